/*
 * Marks a field or method with a key string for saving state; with runtime retention the key can
 * be read by reflection.
 */
package com.pelsavex.zhnews.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SaveInstanceState {
	public String key();
}
