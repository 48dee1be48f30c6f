// Stand-in for the maker's erouter library (com.belvabex.erouter), which no registry serves:
// names an EInterceptor; ERouter finds the annotated classes of the app package at run time.
package com.belvabex.erouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Interceptor {
    String name();
}
