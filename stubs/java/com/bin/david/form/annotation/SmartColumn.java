// Stand-in for SmartTable's column annotation (com.github.huangyanbin:SmartTable), written from the app's callers:
// marks a field as a column of core.SmartTable, ordered by id; autoMerge joins equal neighbouring cells.
package com.bin.david.form.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SmartColumn {
    int id();

    String name() default "";

    boolean autoMerge() default false;

    boolean autoCount() default false;

    /** Least cell height in dp. */
    int minHeight() default 0;
}
