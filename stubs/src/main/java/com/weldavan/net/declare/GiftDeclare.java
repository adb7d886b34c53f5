/*
 * Stands in for the maker's framework (absent from this repository): the recharge gift action
 * declaration, read by ContextListener and RechargeGiftAction.
 */
package com.weldavan.net.declare;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Marks a recharge gift action bean, registered with RechargeManager under giftType.
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GiftDeclare {

	byte giftType();
}
