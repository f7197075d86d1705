// Stand-in for the Baidu navigation SDK: names the listener interface that handles a callback type.
package com.baidu.navisdk.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CommandDeclare {
    Class<?> value();
}
