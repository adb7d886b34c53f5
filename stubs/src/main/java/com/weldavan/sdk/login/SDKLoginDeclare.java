/*
 * Stands in for the maker's framework (absent from this repository): the SDK login action
 * declaration, read by ContextListener.
 */
package com.weldavan.sdk.login;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Marks an SDK login action bean (a BaseSDKLoginAction), registered with SDKLoginManager.
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SDKLoginDeclare {
}
