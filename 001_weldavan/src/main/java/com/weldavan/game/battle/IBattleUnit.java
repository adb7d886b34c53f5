package com.weldavan.game.battle;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.server.ServerBattleCube;
import com.weldavan.game.battle.state.StateActionEnd;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.Statistic;

/**
 * 对战单元
 */
public interface IBattleUnit extends IUnit {
	
	/**
	 * 获取原始单位
	 * 
	 * @return
	 */
	IUnit getSrc();
	
	/**
	 * 获取阵法
	 * 
	 * @return
	 */
	IBattleCubeFormation getFormation();	

	/**
	 * 设置formation
	 */
	void setFormation(IBattleCubeFormation formation);

	/**
	 * 获取敌方阵地
	 * 
	 * @return
	 */
	IBattleCubeFormation getEnemyFormation();
	
	/**
	 * 获取战场位置
	 * @return
	 */
	byte getWarIndex();
	
	/**
	 * 设置战场位置
	 * @param warIndex
	 */
	void setWarIndex(byte warIndex);
	
	/**
	 * 设置熔炉倍率
	 * 
	 * @param furnaceMultiple
	 */
	void setMultiple(float furnaceMultiple);

	/**
	 * 获取静态属性
	 * @return
	 */
	UnitInstanceAttributes getStaticAttribute();
	
	
	/**
	 * 是否已经复活
	 * @return
	 */
	boolean isRevived();
	
	/**
	 * 复活
	 */
	void revived();
	
	/**
	 * 赋加cd值
	 * @param cd
	 */
	void addCd(int cd);
	
	/**
	 * 获取cd值
	 * @return
	 */
	int getCd();
	
	/**
	 * 设置行动结束状态
	 * @param stateActionEnd
	 */
	void setStateActionEnd(StateActionEnd stateActionEnd);
	/**
	 * 获取行动结束状态
	 * @return
	 */
	StateActionEnd getStateActionEnd();
	
	/**
	 * 获取本次战斗统计
	 */
	Statistic getStatistic();
	
	/**
	 * 获取免疫属性(单属性值)
	 * @return
	 */
	ZipFormatIntArray getStaticImmuneRate();
	
	/**
	 * 获取拥有的主动效果
	 * @return
	 */
	ZipFormatIntArray getStaticEffectActive();
	
	/**
	 * 获取固定被动
	 * @return
	 */
	ZipFormatIntArray getStaticEffectPassive();
	
	/**
	 * 获取技能主动效果数值
	 * @param effectId
	 * @return
	 */
	int getActiveEffectValue(int effectId);
	
	/**
	 * 获取技能被动效果数值
	 * @param effectId
	 * @return
	 */
	int getPassiveEffectValue(int effectId);
	
	/**
	 * 获取主动和技能同类型 优先级最大的一个效果值
	 * @param effectId
	 * @return
	 */
	int getEffectValue(int effectId);
	
	/**
	 * 检查技能是否释放
	 * @return
	 */
	boolean isReleaseSkill();
	
	/**
	 * 更新技能释放状态
	 */
	void updateReleaseSkill();
	
	/**
	 *	获取攻击怒气
	 * @return
	 */
	int getSkillAgre();
	
	/**
	 * 计算修改怒气伤害值
	 * @param value
	 */
	void challengeSkillAgre(int value);
	
	/**
	 * 设置怒气
	 * @param value
	 */
	void setSkillAgre(int value);
	
	/**
	 * 更改当前血量
	 * @param value
	 */
	void changeCurrentHp(int value);
	
	/**
	 * 对已死亡的单元 造成伤害总值
	 * @return
	 */
	long getDeadHurtHp();
	
	/**
	 * 对死亡单元 伤害值
	 * @param value
	 */
	void addDeadHurtHp(long value);
	
	/**
	 * 铜雀 设置免疫波数
	 * @param value
	 */
	void addSpecialCD(int value);
	
	/**
	 * 铜雀 波数
	 * @return
	 */
	int getSpecialCD();
	
	/**
	 * 受到攻击次数
	 * @return
	 */
	int addBeAttack();

	/**
	 * 重置受到攻击次数
	 */
	void resetBeAttack();
	
	/**
	 * 攻击次数
	 * @return
	 */
	int addAtkCount();

	/**
	 * 获取攻击次数
	 */
	int getAtkCount();

	/**
	 * 重置攻击次数
	 */
	void resetAtkCount();
	
	/**
	 * 目标次数
	 * @return
	 */
	int addTargetAtkCount();

	/**
	 * 重置目标次数
	 */
	void resetTargetAtkCount();
	
	/**
	 * 重置单元数据
	 */
	void resetUnit();
	
	/**
	 * 设置阵法
	 * @param cube
	 */
	void setServerBattleCube(ServerBattleCube cube);
	
	/**
	 * 获取阵法
	 * @return
	 */
	ServerBattleCube getCube();
	/**
	 * 获取位置
	 * @return
	 */
	int getPosition();	
	
	/**
	 * 是否首次行动
	 * @return
	 */
	boolean isFirstSpecial();
	
	/**
	 * 首次行动
	 * @param value
	 */
	public void setFirstSpecial(boolean value);

	/**
	 * 持用刷新规则次数
	 * @return
	 */
	int addTrigger36Count();

	/**
	 * 重置持续刷新次数
	 */
	void resetTrigger36Count();
	
	/**
	 * 获取持续刷新次数
	 * @return
	 */
	int getTrigger36Count();

	/**
	 * 临时怒气值
	 * @return
	 */
	int getTempAnger();
	
	/**
	 * 设置临时怒气值
	 * @param tempAnger
	 */
	void setTempAnger(int tempAnger);

	void resetStaticAttributes(UnitInstanceAttributes unitAttrs);

	/**
	 * Pairs with getAction; a unit may hold another unit as its action here.
	 */
	void setAction(IBattleUnit action);

	IBattleUnit getAction();
	
	/**
	 * Replaces the active effect array; the passive array is set separately through
	 * setEffectPassive.
	 */
	void setEffectActive(ZipFormatIntArray effectActive);
	
	void setEffectPassive(ZipFormatIntArray effectPassive);
	
	UnitInstanceAttributes getDivideAttr();
	
	/**
	 * Pairs with getDivideAttr and is kept apart from the static attributes that
	 * resetStaticAttributes replaces.
	 */
	void setDivideAttr(UnitInstanceAttributes unitAttrs);
}
