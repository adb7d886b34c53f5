/*
 * Stands in for the maker's framework (absent from this repository): the command handler
 * declaration, read by ContextListener and SynchronizedHandlerContorller.
 */
package com.weldavan.net.declare;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Marks a command handler: the component scan makes it a bean, ContextListener finds it with
 * getBeansWithAnnotation and registers it under cmdCode. requestClass is the protobuf message the
 * body is parsed into.
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CmdDeclare {

	int cmdCode();

	Class<?> requestClass();
}
