package com.arcsoft.homelink.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation declares that the table column name for which the annotated
 * field is declared.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Column {

	/**
	 * Returns the name of the column in database table.
	 */
	String name();

	/**
	 * Returns the flag that the column is belong to unique key of the database.
	 */
	boolean key() default false;

	/**
	 * Returns the flag that the column should be unique in database.
	 */
	boolean unique() default false;
}
