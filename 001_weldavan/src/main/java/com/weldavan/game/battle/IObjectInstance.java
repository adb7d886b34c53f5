package com.weldavan.game.battle;

import java.io.Serializable;

/**
 * 描述某一个具体的对象实例
 * 
 */
public interface IObjectInstance {

	/**
	 * 获取对象的实例Id
	 * 
	 * @return
	 */
	public long getInstanceId();

	/**
	 * 对象的静态信息template
	 * 
	 * @return
	 */
	public Serializable getTemplate();

}
