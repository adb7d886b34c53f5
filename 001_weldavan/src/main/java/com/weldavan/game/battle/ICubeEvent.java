package com.weldavan.game.battle;

/**
 * Run with the formation it acts on; params carry whatever extra values the caller supplies.
 */
public interface ICubeEvent {

	/**
	 * 执行
	 * 
	 * @param formation		阵法
	 * @param params		外部参数
	 */
	void exec(IBattleCubeFormation formation, Object... params);
}
