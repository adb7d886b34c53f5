/*
 * Holds one row of t_s_dream_event_pool: a dream event tied to a topic, with an age span, a point
 * cost, a death flag, and attribute, choice and trigger columns. The row mapper fills the column
 * fields. The provider then calls init(), which parses attr into arrayMap, choice into
 * choiceArray, trigger_event into triggerList and the two random columns into int arrays.
 * randomValue draws from the age span. randomAttrValue and getAttrMap use the parsed random
 * arrays, so they return 0 and null until init() has run.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @1.对应数据库表t_s_dream_event_pool
 * @2.梦境事件
 */
@DBTable("t_s_dream_event_pool")
public class DreamEventPoolConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	// 话题事件
	@DBColumn("topic_id")
	private int topicId;
	// 年龄
	@DBColumn("min_age")
	private int minAge;
	@DBColumn("max_age")
	private int maxAge;
	// 点数消耗
	@DBColumn("point")
	private int point;
	// 是否是死亡事件
	@DBColumn("death")
	private boolean death;
	// 属性增加
	@DBColumn("attr")
	private String attr;
	@DBColumn("choice")
	private String choice;
	// 触发事件
	@DBColumn("trigger_event")
	private String triggerEvent;
	// 概要
	@DBColumn("high_light")
	private int highLight;
	@DBColumn("end_des")
	private int endDes;
	// 随机属性增加
	@DBColumn("random_attr")
	private String randomAttr;
	// 随机数字范围
	@DBColumn("random_range")
	private String randomRange;
	
	/**
	 * Set by init() only when trigger_event held exactly one group; init() never resets it to
	 * false.
	 */
	private boolean isRandom;
	
	/**
	 * Empty until init() replaces it with attr parsed using '|' and '_' as separators.
	 */
	private Map<Integer, Integer> arrayMap = new HashMap<>();
	
	/**
	 * Set by init() from choice split on '|'.
	 */
	private int[] choiceArray;
	
	/**
	 * Holds one int[] per '|'-separated group of trigger_event, each group split on '_'; for
	 * example "3_4|5" gives two groups.
	 */
	private List<int[]> triggerList = new ArrayList<int[]>();
	
	private int[] randomAttrArrays;
	private int[] rangeAttrArrays;
	

	public int getId() {
		return id;
	}


	public String getAttr() {
		return attr;
	}


	public int getPoint() {
		return point;
	}


	public int getHighLight() {
		return highLight;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setAttr(String attr) {
		this.attr = attr;
	}


	public void setPoint(int point) {
		this.point = point;
	}


	public void setHighLight(int highLight) {
		this.highLight = highLight;
	}


	public Map<Integer, Integer> getArrayMap() {
		return arrayMap;
	}


	public void setArrayMap(Map<Integer, Integer> arrayMap) {
		this.arrayMap = arrayMap;
	}


	public int getTopicId() {
		return topicId;
	}


	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}


	public int getMinAge() {
		return minAge;
	}


	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}


	public int getMaxAge() {
		return maxAge;
	}


	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}


	public boolean isDeath() {
		return death;
	}


	public void setDeath(boolean death) {
		this.death = death;
	}


	public String getChoice() {
		return choice;
	}


	public void setChoice(String choice) {
		this.choice = choice;
	}


	public String getTriggerEvent() {
		return triggerEvent;
	}


	public void setTriggerEvent(String triggerEvent) {
		this.triggerEvent = triggerEvent;
	}


	public int[] getChoiceArray() {
		return choiceArray;
	}


	public void setChoiceArray(int[] choiceArray) {
		this.choiceArray = choiceArray;
	}


	public List<int[]> getTriggerList() {
		return triggerList;
	}


	public void setTriggerList(List<int[]> triggerList) {
		this.triggerList = triggerList;
	}


	public boolean isRandom() {
		return isRandom;
	}


	public void setRandom(boolean isRandom) {
		this.isRandom = isRandom;
	}
	
	/**
	 * Returns minAge when the span is empty or inverted. Otherwise it adds
	 * RandomUtil.random(maxAge - minAge) to minAge; for example, ages 10 to 20 give random(10) +
	 * 10.
	 */
	public int randomValue(){
		if(minAge >= maxAge){
			return minAge;
		}
		return RandomUtil.random(maxAge - minAge)+minAge;
	}
	
	/**
	 * Returns 0 without random_range, and the first bound when it is not below the second.
	 * Otherwise RandomUtil.randomByNum draws between the two bounds.
	 */
	public int randomAttrValue() {
		if (rangeAttrArrays == null || rangeAttrArrays .length <= 0) {
			return 0;
		}
		
		if(rangeAttrArrays[0] >= rangeAttrArrays[1]){
			return rangeAttrArrays[0];
		}
		
		return RandomUtil.randomByNum(rangeAttrArrays[0],rangeAttrArrays[1],0);
	}
	
	public String getRandomAttr() {
		return randomAttr;
	}


	public void setRandomAttr(String randomAttr) {
		this.randomAttr = randomAttr;
	}


	public String getRandomRange() {
		return randomRange;
	}


	public void setRandomRange(String randomRange) {
		this.randomRange = randomRange;
	}


	public int[] getRandomAttrArrays() {
		return randomAttrArrays;
	}


	public void setRandomAttrArrays(int[] randomAttrArrays) {
		this.randomAttrArrays = randomAttrArrays;
	}


	public int[] getRangeAttrArrays() {
		return rangeAttrArrays;
	}


	public void setRangeAttrArrays(int[] rangeAttrArrays) {
		this.rangeAttrArrays = rangeAttrArrays;
	}


	public int getEndDes() {
		return endDes;
	}


	public void setEndDes(int endDes) {
		this.endDes = endDes;
	}


	/**
	 * Picks one id from randomAttrArrays at a random index and pairs it with a fresh
	 * randomAttrValue, so repeated calls can differ. Returns null when random_attr was empty.
	 */
	public Map<Integer,Integer> getAttrMap(){
		if (randomAttrArrays == null || randomAttrArrays.length <= 0) {
			return null;
		}
		
		int randomIndex = RandomUtil.random(randomAttrArrays.length);
		Map<Integer,Integer> map = new HashMap<Integer, Integer>(); 
		map.put(randomAttrArrays[randomIndex], randomAttrValue());
		return map;
	}
	
	
	/**
	 * Must run only once per object: triggerList is appended to rather than rebuilt, so a second
	 * call would add every group again.
	 */
	public void init() {
		arrayMap = StringUtil.parseMapByInt(attr, "\\|", "_");
		choiceArray = StringUtil.parseArrayByInt(choice, "\\|");
		if(triggerEvent != null && triggerEvent.length() > 0){
			// A null or empty trigger_event skips parsing and leaves triggerList empty.
			String[] str = triggerEvent.split("\\|");
			for(String s:str){
				int[] tarr = StringUtil.parseArrayByInt(s, "\\_");
				triggerList.add(tarr);
			}
		}
		
		// "7_8" gives one group and sets isRandom to true; "7_8|9" gives two groups and leaves it
		// false.
		if(triggerList != null && triggerList.size()==1){
			isRandom = true;
		}
		
		// The random arrays stay null when their columns are null or empty, which makes getAttrMap
		// return null and randomAttrValue return 0.
		if(randomAttr != null && randomAttr.length() > 0){
			randomAttrArrays = StringUtil.parseArrayByInt(randomAttr, "\\,");
		}
		
		if(randomRange != null && randomRange.length() > 0){
			rangeAttrArrays = StringUtil.parseArrayByInt(randomRange, "\\,");
		}
	}

	public String check() {
		
		return null;
	}

}
