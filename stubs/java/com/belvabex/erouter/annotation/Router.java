// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// marks an activity with its route; the route table itself is the app's group mapper class.
package com.belvabex.erouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Router {
    String url();
}
