/*
 * Stands in for the maker's framework (absent from this repository): the activity action
 * declaration, read by ContextListener and CommActivityAction.
 */
package com.weldavan.net.declare;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Marks an activity action bean, registered with CommActivityManager under actType.
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityDeclare {

	short actType();
}
