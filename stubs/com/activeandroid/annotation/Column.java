// Stands in for ActiveAndroid's com.activeandroid.annotation.Column (ActiveAndroid is not on Maven
// Central): marks a Model field as a stored column; the column takes the field's name unless a
// name is given.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/**
	 * Unlike ActiveAndroid's Column, there are no notNull, unique or length options.
	 */
	String name() default "";
}
