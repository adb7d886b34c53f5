package com.weldavan.game.battle;

import com.google.protobuf.GeneratedMessage;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.battle.unit.IUnit;

/**
 * 回合制对战
 */
public interface IRoundBattle extends IBattle {

	/**
	 * 回合开始
	 */
	void roundStart();

	/**
	 * 回合结束
	 */
	void roundEnd();
	
	/**
	 * 添加阵营
	 * 
	 * @param warSide
	 */
	void addWarSide(IBattleCubeFormation warSide);
	
	/**
	 * 移除阵营
	 * 
	 * @param warSide
	 */
	void removeWarSide(IBattleCubeFormation warSide);
	
	/**
	 * 阵营
	 */
	IBattleCubeFormation[] getWarSides();
	
	/**
	 * 查找对战单元
	 * @param id
	 * @return
	 */
	IUnit getUnit(int id);
	
	/**
	 * 是否超时
	 * @return
	 */
	boolean isTimeout();
	
	/**
	 * 获取战斗记录
	 * @return
	 */
	IBattleRecord getBattleRecord();
	
	/**
	 * 设置战斗记录
	 * @param fightRecord
	 */
	void setBattleRecord(IBattleRecord fightRecord);
	
	/**
	 * 阵法等级效验码
	 * @return
	 */
	int getValidateCode(); 
	
	/**
	 * 获取战力
	 * @return
	 */
	int getScore();
	
	/**
	 * 设置战力
	 * @param score
	 */
	void setScore(int score);
	
	/**
	 * 出战伙伴序列
	 * @return
	 */
	byte getHireType();
	
	/**
	 * 压制参数
	 * @return
	 */
	int[] initSuppress();
	
	/**
	 * 开始界面发送数据包
	 * @param msg
	 */
	public void setBeginData(GeneratedMessage msg);
	
	/**
	 * 开始界面发送数据包
	 * @return
	 */
	public GeneratedMessage getBeginData();
	
	/**
	 * 回合中发送数据包
	 * @param msg
	 */
	public void setRoundData(GeneratedMessage msg);
	
	/**
	 * 回合中发送数据包
	 * @return
	 */
	public GeneratedMessage getRoundData();
	
	/**
	 * 结束界面发送数据包
	 * @param msg
	 */
	public void setResultData(GeneratedMessage msg);
	
	/**
	 * 结束界面发送数据包
	 * @return
	 */
	public GeneratedMessage getResultData();
	
	/**
	 * 是否可以发送战斗数据包
	 * @return
	 */
	public boolean hasData();
}
