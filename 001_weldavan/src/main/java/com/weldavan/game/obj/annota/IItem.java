/*
 * Declares a single no-argument init hook for implementing item types.
 */
package com.weldavan.game.obj.annota;

public interface IItem {
	
	/**
	 * 初始化
	 */
	void init();
}
