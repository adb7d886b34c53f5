/*
 * Exposes a player's role pack count and a coin count that can be read and written.
 */
package com.weldavan.game.obj.user;

/**
 * 玩家信息接口
 * 
 */
public interface IPlayerInfo {

	int getRolePackNum();

	int getXianYuanCoin();

	void setXianYuanCoin(int xianYuanCoin);
}
