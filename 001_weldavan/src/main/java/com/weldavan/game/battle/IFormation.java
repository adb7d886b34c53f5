package com.weldavan.game.battle;

import com.weldavan.game.battle.unit.UserUnit;

import java.util.Collection;

/**
 * Slots are written with a byte index in set and read with an int in getByIndex, and leaderIndex
 * gives the leader's slot. getFirst takes an int id while get takes a long id, so the two are
 * separate lookups.
 */
public interface IFormation<V> {
	
	/**
	 * 获取队长
	 * 
	 * @return
	 */
	V getLeader();
	
	/**
	 * 获取玩家单元
	 * 
	 * @return
	 */
	UserUnit getUserUnit();
	
	/**
	 * 查询成员的下标
	 * 
	 * @param member
	 * @return
	 */
	int indexOf(V member);
	
	/**
	 * 是否包含
	 * 
	 * @param member
	 * @return
	 */
	boolean contains(V member);
	
	/**
	 * 是否包含
	 * @param templateId
	 * @return
	 */
	boolean contains(int templateId);
	
	/**
	 * 查询第一个位置对应的模板id
	 * @param templateId
	 * @return
	 */
	V getFirstByTemplateId(int templateId);
	
	/**
	 * 查询多个位置对应的模板id
	 * @param templateId
	 * @return
	 */
	Collection<V> allOfTemplateId(int templateId);
	
	/**
	 * 获取对战单元
	 * @param id
	 * @return
	 */
	V getFirst(int id);
	
	/**
	 * 获取对战单元
	 * @param id
	 * @return
	 */
	V get(long id);

	/**
	 * 放入成员
	 * 
	 * @param index
	 * @param member
	 */
	void set(byte index, V member);
	
	/**
	 * 计算所有队员的属性
	 */
	void calculateAllUnitAttributes();
	
	/**
	 * 获取成员
	 * 
	 * @param index
	 * @return
	 */
	V getByIndex(int index);
	
	/**
	 * 成员数量
	 * 
	 * @return
	 */
	int size();
	
	/**
	 * 是否为空
	 * 
	 * @return
	 */
	boolean isEmpty();
	
	/**
	 * 获取队长的下标
	 * 
	 * @return
	 */
	int leaderIndex();
	
	/**
	 * 获取成员数组
	 * 
	 * @return
	 */
	V[] array();
	
	/**
	 * 获取成员列表数组
	 * 
	 * @return
	 */
	Collection<V>[] all();
	
	/**
	 * 获取队伍中最高战力成员
	 * 
	 * @return
	 */
	V getTopPowerUnit();

	void setMercenaryId(long mercenaryId);

	long getMercenaryId();
	
	int getFormationType();
}
