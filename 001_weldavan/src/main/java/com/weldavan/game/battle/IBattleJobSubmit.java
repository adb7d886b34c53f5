package com.weldavan.game.battle;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;

/**
 * 每一场对战初始化时的逻辑，战斗开始和战斗结束的时候，所有需要处理的方法心都在这里
 */
public interface IBattleJobSubmit {

	/**
	 * 开打前可以对hp数据做处理
	 */
	void beginInitHp(IRoundBattle battle);
	
	/**
	 * 开打前阵法的初始化数据
	 * 
	 * @param fightBeginBuilder
	 */
	void beginExec(IRoundBattle battle, S2CFightMsg.FightBeginMsg.Builder fightBeginBuilder);
	
	/**
	 * 结果
	 * 
	 * @param battle					对战
	 * @param fightResultBuilder		结果数据包
	 */
	void resultExec(IRoundBattle battle, S2CFightMsg.FightResultMsg.Builder fightResultBuilder);
	
	/**
	 * 结算
	 * @param iRoundBattle
	 */
	void submit(IRoundBattle iRoundBattle);
	
	/**
	 * 参数
	 * 
	 * @return
	 */
	public Object[] getParams();

	/**
	 * The last parameter is named operaType in BattleJobSubmit; its default does nothing.
	 */
	void calculateRewards(IUser user, IRoundBattle iRoundBattle, S2CFightMsg.FightResultMsg.Builder builder, int arenaFightUseact);

	/**
	 * BattleJobSubmit returns -1 unless it is overridden.
	 */
	long getSuppressPower(IRoundBattle battle);

	/**
	 * 创建对战数据记录
	 * 
	 * @param battle
	 */
	void createDataRecord(IRoundBattle battle);

	/**
	 * 保存对战数据记录
	 * 
	 * @param battle
	 */
	void saveDataRecord(IRoundBattle battle);
}
