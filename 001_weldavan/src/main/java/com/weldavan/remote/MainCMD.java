/*
 * Runtime-visible annotation placed on a type to give it the main command number under which
 * remote calls reach it.
 */
package com.weldavan.remote;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 跨服接口的主命令号: 在连接上标识一个 action 接口
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MainCMD {

	int value();
}
