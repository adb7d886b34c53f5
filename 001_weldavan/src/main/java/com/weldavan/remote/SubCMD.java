package com.weldavan.remote;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 跨服接口方法的子命令号; 调用按 (主命令, 子命令) 分派, 不按方法名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubCMD {

	int value();

	/** true 时无返回值的方法只发送不等待; 有返回值的方法仍等待结果 */
	boolean async() default false;

	/** 等待结果的秒数 */
	int timeOutTime() default 5;
}
