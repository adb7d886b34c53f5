package com.weldavan.game.obj.annota;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 秘籍命令注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface MijiCmd {
	
	/**
	 * 命令
	 * @return
	 */
	String cmd();
	
	/**
	 * 名称
	 * @return
	 */
	String name();
	
	/**
	 * 是否显示
	 * @return
	 */
	boolean show() default false;
	
	/**
	 * 提示
	 * @return
	 */
	String tip() default "";
}
