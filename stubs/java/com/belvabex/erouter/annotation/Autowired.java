// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// marks a field filled from an intent extra by the app's *Autowired mappers.
package com.belvabex.erouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Autowired {
    String value() default "";
}
