// Stands in for the maker's framework (com.weldavan.db), which the sources do not include.
package com.weldavan.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Table of an entity or design-data row class; {@link BaseGameDaoImpl#getTableName()} reads it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DBTable {

	String value() default "";

	/** How the server-merge tool merges the table. */
	int mergeType() default 0;

	boolean isCustomSql() default false;

	boolean isIgnoreKey() default false;

	String mergeColumn() default "";
}
