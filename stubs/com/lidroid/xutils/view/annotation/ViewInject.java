/* Stand-in for xUtils' ViewInject annotation (the library is not served here). */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /**
     * No parentId element here, unlike xUtils' ViewInject.
     */
    int value();
}
