// Stand-in for SmartTable's table annotation (com.github.huangyanbin:SmartTable), written from the app's callers:
// names the table drawn by core.SmartTable; count asks for a totals row.
package com.bin.david.form.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SmartTable {
    String name() default "";

    boolean count() default false;
}
