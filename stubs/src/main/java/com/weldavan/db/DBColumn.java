// Stands in for the maker's framework (com.weldavan.db), which the sources do not include.
package com.weldavan.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Column of an entity field, read by the schema check and code-generation tools. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {

	String value() default "";

	boolean isKey() default false;

	/** The column holds a text id that row mappers resolve to text. */
	boolean isDes() default false;

	boolean isId() default true;
}
