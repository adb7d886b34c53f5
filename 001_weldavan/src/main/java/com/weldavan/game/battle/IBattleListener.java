package com.weldavan.game.battle;

import java.util.EventListener;

/**
 * 对战监听器
 *
 */
public interface IBattleListener extends EventListener {
	
	/**
	 * 开场
	 * 
	 * @param battle			对战
	 */
	void start(IBattle battle);
	
	/**
	 * 结束 
	 * 
	 * @param battle		对战
	 */
	void end(IBattle battle);

}
