package com.weldavan.game.obj.keyvalue;

/**
 * init reads the stored string form; toStr writes it back.
 */
public interface IValueItem {

	/**
	 * 初始化
	 * @param value
	 */
	void init(String value);
	
	/**
	 * 
	 * @return
	 */
	String toStr();
}
