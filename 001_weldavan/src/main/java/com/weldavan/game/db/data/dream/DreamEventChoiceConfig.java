/*
 * Holds one row of t_s_dream_event_choice together with lookup forms built from its text columns.
 * The row mapper fills the plain fields through setters. The provider then calls init(), which
 * parses attr, range, random_attr and random_range into arrayMap, rangeArray, randomAttrArrays and
 * rangeAttrArrays. isRange, randomAttrValue and getAttrMap read only those parsed fields, so
 * before init() they return false, 0 and null.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 对应数据库表t_s_dream_event_choice
 */
@DBTable("t_s_dream_event_choice")
public class DreamEventChoiceConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	// 对应跳转事件
	@DBColumn("guild")
	private int guild;
	// 随机范围
	@DBColumn("range")
	private String range;
	// 选择结果ID
	@DBColumn("result")
	private int result;
	// 梦境身份ID
	@DBColumn("identity_id")
	private int identityId;
	// 属性增加
	@DBColumn("attr")
	private String attr;
	// 梦境点数
	@DBColumn("point")
	private int point;
	// 事件描述
	@DBColumn("high_light")
	private int highLight;
	@DBColumn("end_des")
	private int endDes;
	// 是否结束 1 表示结事件 
	@DBColumn("death")
	private boolean death;
	// 随机属性增加
	@DBColumn("random_attr")
	private String randomAttr;
	// 随机数字范围
	@DBColumn("random_range")
	private String randomRange;
	
	/**
	 * Starts as an empty map, so callers get a non-null map before init(); init() replaces it with
	 * attr parsed using '|' and '_' as separators.
	 */
	private Map<Integer, Integer> arrayMap = new HashMap<>();
	
	/**
	 * Set by init() from range split on '_'. isRange reads its first two entries as the lower and
	 * upper bound.
	 */
	private int[] rangeArray;
	
	/**
	 * Candidate attribute ids from random_attr split on ','. It stays null when that column is
	 * null or empty.
	 */
	private int[] randomAttrArrays;
	/**
	 * Bounds for the random attribute amount, from random_range split on ','. It stays null when
	 * that column is null or empty.
	 */
	private int[] rangeAttrArrays;
	

	public int getId() {
		return id;
	}

	public String getRange() {
		return range;
	}

	public int getResult() {
		return result;
	}

	public int getIdentityId() {
		return identityId;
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


	public void setRange(String range) {
		this.range = range;
	}


	public void setResult(int result) {
		this.result = result;
	}


	public void setIdentityId(int identityId) {
		this.identityId = identityId;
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

	public int[] getRangeArray() {
		return rangeArray;
	}

	public void setRangeArray(int[] rangeArray) {
		this.rangeArray = rangeArray;
	}
	
	/**
	 * The test is half-open: with rangeArray {0, 50}, 0 and 49 match but 50 does not. Fewer than
	 * two entries, or init() not yet run, gives false.
	 */
	public boolean isRange(int value) {
		if (rangeArray == null || rangeArray.length < 2) {
			return false;
		}
		
		if (value >= rangeArray[0] && value < rangeArray[1]) {
			return true;
		}
		return false;
	}


	public Map<Integer, Integer> getArrayMap() {
		return arrayMap;
	}


	public void setArrayMap(Map<Integer, Integer> arrayMap) {
		this.arrayMap = arrayMap;
	}

	public int getGuild() {
		return guild;
	}

	public void setGuild(int guild) {
		this.guild = guild;
	}

	public boolean isDeath() {
		return death;
	}

	public void setDeath(boolean death) {
		this.death = death;
	}
	
	/**
	 * Returns 0 when no random_range was given. When the first bound is not below the second, the
	 * first bound is returned as a fixed amount; for example {5, 5} gives 5. Otherwise
	 * RandomUtil.randomByNum draws a value between the two bounds.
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
	 * Picks one attribute id from randomAttrArrays and pairs it with a fresh amount from
	 * randomAttrValue, so each call may return a different single-entry map. Null means the row
	 * has no random attribute.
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
	 * The provider calls this once after mapping the row. The random arrays are parsed only when
	 * their columns hold text, so empty columns leave them null.
	 */
	public void init() {
		arrayMap = StringUtil.parseMapByInt(attr, "\\|", "_");
		rangeArray = StringUtil.parseArrayByInt(range, "\\_");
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
