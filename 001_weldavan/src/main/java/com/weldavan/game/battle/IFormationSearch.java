package com.weldavan.game.battle;

import java.util.List;

/**
 * "Undead" means still alive. Positions run 1 to 9 and indexes are one lower, so index 0 is
 * position 1. The single-target finders, such as findUndeadRole, return null when nothing matches.
 * Profession 0 makes findUndeadBeforeRole pick at random. The row and column finders put the
 * target at the given index last in the list. findUndeadXZi, findUndeadColumnTargetsNew,
 * findUnAndDownTargets, findBehindTargets and findSymmetryTargets always return IBattleUnit lists
 * whatever V is. findUndeadMaxCurrentHp is overloaded: with no argument it returns one unit, and
 * with a count it returns a list.
 */
public interface IFormationSearch<V> {
	
	/**
	 * 查找第一个未死亡对象，以position为准，1~9
	 * @return
	 */
	V findUndeadTarget();
	
	/**
	 * 查找第一个未死亡对象，以index为起始，index和position会相差1
	 * @param index					起始下标
	 * @param backward				是否向后查找(true向右，false向左)
	 * @return
	 */
	V findUndeadTarget(byte index, boolean backward);
	
	/**
	 * 查找所有未死亡对象的列表
	 * @return						所有存活的成员
	 */
	List<V> findAllAlive();
	
	/**
	 * 查找所有可攻击的对象列表
	 * @return						所有可攻击的成员
	 */
	List<V> findAllAttackable();
	
	/**
	 * 查找position所在列的后一列中position最小的那一个
	 * 
	 * @param position
	 * @return
	 */
	V findUndeadAfterTarget(byte position);
	
	/**
	 * 查找position所在列的前一列中position最大的那一个
	 * 
	 * @param position
	 * @return
	 */
	V findUndeadBeforeTarget(byte position);
	
	/**
	 * 查找position对面的目标，没有就返回最靠前的目标
	 * 
	 * @param position				起始位置
	 * @param profession			职业，随机使用0
	 * @return
	 */
	V findUndeadBeforeRole(byte position, int profession);
	
	/**
	 * 获取一个未死亡的职业目标,如果没有目标,就返回null
	 * @param profession
	 * @return
	 */
	V findUndeadRole(int profession);
	
	/**
	 * 查找第index个目标，以及同行的前列目标，把index个目标放到列表的最后一个
	 * @param index
	 * @return
	 */
	List<V> findUndeadRowTargets(byte index);
	
	/**
	 * 查找第index个目标，以及同列前列目标，把index个目标放到列表的最后一个
	 * @param index
	 * @return
	 */
	List<V> findUndeadColumnTargets(byte index);
	
	/**
	 * 查询一个未死亡目标，随机的
	 * 
	 * @return
	 */
	V findUndeadRandomTarget();
	
	/**
	 * 查找未死亡目标，随机的
	 * @param num			查找数量
	 * @param except		排除掉下标
	 * @return
	 */
	List<V> findUndeadRandomTargets(int num, int except);
	
	/**
	 * 查找未死亡目标，当前血量最低的目标
	 * @return
	 */
	V findUndeadMinCurrentHp();
	
	/**
	 * 查找未死亡目标，当前血量最低的目标
	 * @return
	 */
	List<V> findUndeadMinCurrentHps(int num);
	
	/**
	 * 查找未死亡目标，当前血量最高的目标
	 * @return
	 */
	V findUndeadMaxCurrentHp();
	
	/**
	 * 查找未死亡目标，当前血量最高的目标
	 * @return
	 */
	List<V> findUndeadMaxCurrentHp(int num);
	
	/**
	 * 查找目标，最低属性
	 * @param type
	 * @return
	 */
	V findUndeadMinAttribute(int type);
	
	/**
	 * 查找目标，最低属性，非宠物
	 * @param type
	 * @param num			要求目标个数
	 * @return
	 */
	List<V> findUndeadMinAttributes(int type, int num);
	
	/**
	 * 查找目标，最高属性
	 * @param type
	 * @return
	 */
	V findUndeadMaxAttribute(int type);
	
	/**
	 * 查找目标，最高属性，非宠物
	 * @param type
	 * @param num			要求目标个数
	 * @return
	 */
	List<V> findUndeadMaxAttributes(int type, int num);
	
	/**
	 * 获取尸字形对面位置的单位(index的的位置)
	 * @param index
	 * @return
	 */
	List<V> findUndeadShiZi(byte index);
	
	/**
	 * 获取当前血量比例最底的目标
	 * @return
	 */
	List<V> findUndeadLowHps(int size);
	
	/**
	 * 查找目标，职业(一个位置只能有一个对应此职业的英雄存在)
	 * @param profession
	 * @param randomAgre
	 * @return
	 */
	List<V> findUndeadProfession(int profession, int randomAgre);
	
	/**
	 * 查找一个未死亡目标，最高战力
	 * @return
	 */
	V findUndeadMaxPower();
	
	/**
	 * 查找一个未死亡目标，最低战力
	 * @return
	 */
	V findUndeadMinPower();
	
	/**
	 * 查找目标，职业(所有存活的英雄中职业与传入相同的，如果数目不够，取战力最低)
	 * @param profession
	 * @param num
	 * @return
	 */
	List<V> findUndeadProfessionWithNoRandom(int profession, int num);
	
	/**
	 * 根据X行查找对应的位置目标
	 * @param index X
	 * @return
	 */
	List<IBattleUnit> findUndeadXZi(byte index);
	
	/**
	 * 根据index的位置查找对面的目标
	 * @param index 位置
	 * @return
	 */
	List<IBattleUnit> findUndeadColumnTargetsNew(byte index);
	
	/**
	 * 获取上下对面位置索引
	 * @param index
	 * @return
	 */
	List<IBattleUnit> findUnAndDownTargets(byte index);
	
	/**
	 * 获取对应index后面的目标.
	 * 
	 * @param index
	 * @param count 目标数量
	 * @return 后面的目标
	 */
	List<IBattleUnit> findBehindTargets(byte index, int count);
	
	/**
	 * 获取对应index对称后面的目标.
	 * 
	 * @param index
	 * @return
	 */
	List<IBattleUnit> findSymmetryTargets(byte index);
	
	/**
	 * 随机选择索引,其中包括自己.
	 * 
	 * @param index
	 * @param count
	 * @return
	 */
	List<V> findUndeadRandomTargetsWithMyself(byte index, int count);
	
	/**
	 * 获取最长的列
	 * 
	 * @param index
	 * @return
	 */
	List<V> findMaxRowTargets(int index);
	
	/**
	 * 获取最大的行
	 * 
	 * @return
	 */
	List<V> findMaxColumnTargets();
	
	/**
	 * 获取阵营中的真人玩家返回
	 * 
	 * @param index
	 *            阵营
	 * @return
	 */
	List<V> findCampTargets(byte index);
	
	/**
	 * 查找pos和前面的pos的怪
	 * 
	 * @param pos
	 * @param num
	 * @return
	 */
	List<V> findBeforeTargets(int pos, int num);
	
	/**
	 * 获取当前血量比例最底的目标
	 * 
	 * @return
	 */
	List<V> findMinRateBloodTargets(int size);

	/**
	 * search old 1，5，9
	 * @return
	 */
	List<V> findUndeadNewShiZi();
}
