package com.weldavan.game.battle;

import com.weldavan.game.obj.user.IUser;

/**
 * 对战接口
 *
 */
public interface IBattle extends IGroup<Number, IBattleUnit> {
	
	/**
	 * 获取持有者
	 * 
	 * @return
	 */
	IUser getHolder();
	
	/**
	 * 开始
	 */
	void start();
	
	/**
	 * 游戏结束
	 */
	void gameOver();
	
	/**
	 * 获取对战状态
	 * 
	 * @return
	 */
	byte getState();
	
	/**
	 * 是否交战中
	 * 
	 * @return
	 */
	boolean isFighting();
	
	/**
	 * 是否结束
	 * 
	 * @return
	 */
	boolean isEnd();
	
	/**
	 * 是否获胜
	 * 
	 * @return
	 */
	boolean isWin();
	
	/**
	 * 重置
	 */
	void reset();
	
	/**
	 * 获取类型
	 * @return
	 */
	byte getType();
}
