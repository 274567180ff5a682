/*
 * Runtime annotation tying a field or type to a JSON key (paramName), a database column (dbName)
 * and a table name (TBName).
 */
package com.cn.zalmenia.android.model.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: 用于JSon生成Bean以及比较两个Bean中域的不同
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface DbName {
    String paramName() default "";
    String dbName() default "";
    String TBName() default "";
}
