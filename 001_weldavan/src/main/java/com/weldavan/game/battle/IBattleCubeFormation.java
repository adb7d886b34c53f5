package com.weldavan.game.battle;

import com.weldavan.game.battle.spell.CustomSkillStrategy;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.spirit.SpiritSoulSpellConfig;

import java.util.List;

/**
 * A formation combines its member slots with the target search over them. In BattleCubeFormation,
 * setPet also points the pet back at this formation. addHurt keeps a signed running total, while
 * execHurtAddAttr receives its absolute value. isAliveById compares the profession type, returns
 * the first living match and never returns the pet.
 */
public interface IBattleCubeFormation extends IFormation<IBattleUnit>, IFormationSearch<IBattleUnit> {

	/**
	 * 是否全部死亡
	 * 
	 * @return
	 */
	boolean isAllDead();
	
	/**
	 * 死亡的数量
	 * 
	 * @return
	 */
	int deadNumber();
	
	/**
	 * 阵法内部总血量
	 * 
	 * @return
	 */
	int getAliveTotalHp();
	
	/**
	 * 增加或减少怒气
	 * 
	 * @param anger
	 */
	void changeAnger(int anger);
	
	/**
	 * 是否满足怒气值
	 * 
	 * @param anger
	 * @return
	 */
	boolean checkAnger(int anger);
	
	/**
	 * 当前怒气
	 * 
	 * @return
	 */
	int getAnger();
	
	/**
	 * 设置怒气
	 * 
	 * @param anger
	 */
	void setAnger(int anger);
	
	/**
	 * buff光圈列表
	 * 
	 * @return
	 */
	List<UnitSpellInfo> getBuffAuraList();
	
	/**
	 * debuff光圈列表
	 * 
	 * @return
	 */
	List<UnitSpellInfo> getDebuffAuraList();
	
	/**
	 * 死亡阵法对面检查，返回值表示阵法头像
	 * 
	 * @param unit
	 */
	boolean[] dead(IBattleUnit unit);
	
	/**
	 * 复活后阵法对面检查
	 * 
	 * @param unit
	 * @return
	 */
	boolean[] relive(IBattleUnit unit);
	
	/**
	 * 获取对面阵法
	 * 
	 * @return
	 */
	IBattleCubeFormation getEnemyFormation();
	
	/**
	 * 设置对面阵法
	 * 
	 * @param battleCubeFormation
	 */
	void setEnemyFormation(IBattleCubeFormation battleCubeFormation);
	
	/**
	 * 获取阵法对面的自定义技能策略
	 * 
	 * @return
	 */
	CustomSkillStrategy getStrategy();
	
	/**
	 * 获取阵法对面的战场阵法参数
	 * 
	 * @return
	 */
	int getBattleArrayId();
	
	/**
	 * 设置宠物
	 * 
	 * @param pet
	 */
	void setPet(IBattleUnit pet);
	
	/**
	 * 获取宠物
	 * 
	 * @return
	 */
	IBattleUnit getPet();
	
	/**
	 * 是否存活（除宠物）
	 * @return
	 */
	IBattleUnit isAliveById(int id);
	
	/**
	 * 获取加血的list--(嫦娥)
	 * @return
	 */
	List<IBattleUnit> getHpUnits();
	
	/**
	 * 初始化加血的list--(嫦娥)
	 */
	void initAddLimitHpUnits();
	
	/**
	 * 阵法战力
	 * @return
	 */
	long getFormationPower();
	
	
	/**
	 * 增加目标伤害值
	 * 
	 * @param hurt
	 */
	void addHurt(long hurt);
	
	/**
	 * 总demage
	 * 
	 * @return
	 */
	long getHurt();
	
	/**
	 * 获取宝物技能列表
	 * @return
	 */
	List<ArtifactSoulSpellConfig> getArtifactSoulSpellList();
	
	/**
	 * 设置宝物宠物
	 * @param unit
	 */
	void setArtifactUnit(IBattleUnit unit);
	
	/**
	 * 获取宝物宠物
	 * @return
	 */
	IBattleUnit getArtifactUnit();
	
	/**
	 * 设置神格觉醒宠物
	 * @param units
	 */
	void setJointSpellUnit(IBattleUnit[] units);
	
	/**
	 * 获取神格觉醒宠物
	 * @return
	 */
	IBattleUnit[] getJointSpellUnit();
	
	/**
	 * 设置灵兽宠物
	 * @param unit
	 */
	void setSpiritUnit(IBattleUnit unit);
	
	/**
	 * 获取灵兽宠物
	 * @return
	 */
	IBattleUnit getSpiritUnit();
	
	/**
	 * 灵兽技能列表
	 * @return
	 */
	List<SpiritSoulSpellConfig> getSpiritSoulSpellList();
	
	/**
	 * 灵兽技能set
	 * @param spiritSoulSpellList
	 */
	void setSpiritSoulSpellList(List<SpiritSoulSpellConfig> spiritSoulSpellList);
	
	/**
	 * 设置宝物技能列表
	 * @param artifactSoulSpellList
	 */
	void setArtifactSoulSpellList(List<ArtifactSoulSpellConfig> artifactSoulSpellList);
	
	/**
	 * 获取神格技能列表
	 * @return
	 */
	public List<Integer> getGodEffectList();
	
	/**
	 * 设置神格技能列表
	 * @param godEffectList
	 */
	public void setGodEffectList(List<Integer> godEffectList) ;
	
	/**
	 * 是否刷新血量
	 */
	boolean isFlushHp();
	
	/**
	 * 设置是否刷新血量
	 * @param flushHp
	 */
	void setFlushHp(boolean flushHp);
	
	/**
	 * 检查中立State
	 * @return
	 */
	boolean isNoCampAttr();
	
	/**
	 * 设置轩辕诀参数
	 * @param buffList
	 */
	public void setXuanyuanBuffList(UnitSpellInfo[] buffList);
	
	/**
	 * 获取轩辕诀参数
	 * @return
	 */
	public UnitSpellInfo[] getXuanyuanBuffList();
	
	/**
	 * 设置天神联动技能参数
	 * @param jointSpellIds
	 */
	public void setJointSpellIds(int[] jointSpellIds);
	
	/**
	 * 获取天神联动技能参数
	 * @return
	 */
	public int[] getJointSpellIds();
	
	public List<Integer> getFrameIds();
	
	public void setFrameIds(List<Integer> frameIds);
	
	/**
	 * 获取战斗中的出手回合
	 * @return
	 */
	public int getAttackNum();
	
	/**
	 * 设置战斗中的出手回合
	 * @param attackNum
	 */
	public void setAttackNum(int attackNum);

	/**
	 * 此阵营添加英雄属性的接口
	 */
	void execBeginAddAttr();
	
	/**
	 * 设置战斗开始前的Event
	 * @param event
	 */
	void setAddAttrBeginEvent(ICubeEvent event);
	
	/**
	 * 此阵营添加英雄属性的接口
	 * @param hurt
	 */
	void execHurtAddAttr(long hurt);
	
	/**
	 * 设置战斗过程的Event
	 * @param event
	 */
	void setAddAttrHurtEvent(ICubeEvent event);
}
