/*
 * Holds one dream identity and converts it to and from a single text line. The string constructor
 * splits five ';'-separated fields and parses the attribute field into arrayMap. toStr joins the
 * fields back in the same order, with getAttr rebuilding the attribute text from arrayMap.
 * arrayMap is the working form of the attributes: addArray and getValue read and change it, and
 * PlayerDreamEvent joins several of these lines with '&'.
 */
package com.weldavan.game.db.user.dream;

import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class DreamIdentityPojo {

	private int id;
	
	private int levelId;
	
	private String attr;
	
	private int point;
	
	private int age;
	
	/**
	 * Starts empty, so getValue, addArray and getAttr work on objects built without attribute
	 * text.
	 */
	private Map<Integer, Integer> arrayMap = new HashMap<>();
	
	public int getId() {
		return id;
	}

	public int getLevelId() {
		return levelId;
	}

	/**
	 * Ignores the attr field and formats arrayMap instead, so attribute changes made through
	 * addArray reach toStr.
	 */
	public String getAttr() {
		return StringUtil.formatMap(arrayMap, "|", "_");
	}

	public int getPoint() {
		return point;
	}

	public int getAge() {
		return age;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setAge(int age) {
		this.age = age;
	}
	

	public Map<Integer, Integer> getArrayMap() {
		return arrayMap;
	}

	public void setArrayMap(Map<Integer, Integer> arrayMap) {
		this.arrayMap = arrayMap;
	}

	/**
	 * A missing key reads as 0 rather than null.
	 */
	public int getValue(int key) {
		if(arrayMap.containsKey(key))
			return arrayMap.get(key);
		
		return 0;
	}

	public DreamIdentityPojo() {
		
	}
	
	/**
	 * Stores attr as given but leaves arrayMap empty, so getAttr and toStr reflect only the map.
	 */
	public DreamIdentityPojo(int id, int levelId, String attr, int point, int age) {
		this.id=id;
		this.levelId=levelId;
		this.attr=attr;
		this.point=point;
		this.age=age;
	}

	public DreamIdentityPojo(String data) {
		// Expects at least five fields (id;levelId;attr;point;age); fewer throw
		// ArrayIndexOutOfBoundsException, and non-numeric id, level, point or age throw
		// NumberFormatException.
		String[] s=data.split("\\;");
		this.id=Integer.parseInt(s[0]);
		this.levelId=Integer.parseInt(s[1]);
		this.attr=s[2];
		this.point=Integer.parseInt(s[3]);
		this.age=Integer.parseInt(s[4]);
		
		// An empty attribute field, as in "1;2;;3;4", keeps the empty map.
		if (this.attr != null && this.attr.length() > 0) {
			arrayMap = StringUtil.parseMapByInt(attr, "\\|", "\\_");
		} 
	}
	
	public String toStr() {
		StringBuffer bf=new StringBuffer();
		bf.append(id).append(";").append(levelId).append(";").append(getAttr()).append(";").append(point).append(";").append(age);
		return bf.toString();
	}
	
	public DreamIdentityPojo copy() {
		DreamIdentityPojo pojo=new DreamIdentityPojo();
		pojo.setAge(this.age);
		// The copy shares this map object, so addArray on either one changes both.
		pojo.setArrayMap(this.arrayMap);
		pojo.setAttr(this.attr);
		pojo.setId(this.id);
		pojo.setLevelId(this.levelId);
		pojo.setPoint(this.point);
		
		return pojo;
	}
	
	public void addArray(Map<Integer, Integer> map) {
		if(map==null) {
			return;
		}
		// Existing keys are summed and clamped at zero, e.g. 5 plus -8 stores 0; new keys are
		// stored as given, even when negative.
		for(Map.Entry<Integer, Integer> entry: map.entrySet()) {
			Integer value = arrayMap.get(entry.getKey());
			if(value!=null) {
				int val=arrayMap.get(entry.getKey())+entry.getValue();
				arrayMap.put(entry.getKey(), val < 0?0:val);
				continue;
			}
			
			arrayMap.put(entry.getKey(), entry.getValue());
		}
	}
}
