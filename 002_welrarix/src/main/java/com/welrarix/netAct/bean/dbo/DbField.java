/*
 * Runtime-retained field annotation that ties a Java field to a database column name.
 */
package com.welrarix.netAct.bean.dbo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// DbField 用于表示相对应的数据库字段名称
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbField {
	/**
	 * Has no default, so every use must state the name.
	 */
	String dbFieldName();
}
