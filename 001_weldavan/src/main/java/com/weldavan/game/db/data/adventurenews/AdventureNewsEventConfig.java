/*
 * Holds one adventure news event row: type, quality, weight, time, role requirements, camp list
 * and item rewards. init turns the underscore-separated camp list into a count per camp and parses
 * the item string into resources through ItemUtil. getCampMap, getCountCamp and getResources
 * return those parsed values, so init must run first.
 */
package com.weldavan.game.db.data.adventurenews;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

@DBTable("t_s_adventure_news_event")
public class AdventureNewsEventConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	/** id */
	@DBColumn("id")
	private int id; //id
	
	/** type */
	@DBColumn("type")
	private byte type; //type
	
	/** name */
	@DBColumn("name")
	private String name; //name
	
	/** quality */
	@DBColumn("quality")
	private byte quality; //quality
	
	/** rate */
	@DBColumn("rate")
	private int rate; //rate
	
	/** time */
	@DBColumn("time")
	private int time; //time
	
	/** role_quality */
	@DBColumn("role_quality")
	private byte roleQuality; //role_quality
	
	/** role_quality_num */
	@DBColumn("role_quality_num")
	private int roleQualityNum; //role_quality_num
	
	/** role_camps */
	@DBColumn("role_camps")
	private String roleCamps; //role_camps
	
	/** items */
	@DBColumn("items")
	private String items; //items

	/**
	 * Maps each camp value to how many times it appears in roleCamps.
	 */
	private Map<Byte, Integer> campMap;
	private Resource[] resources;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}
	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
	public byte getRoleQuality() {
		return roleQuality;
	}

	public void setRoleQuality(byte roleQuality) {
		this.roleQuality = roleQuality;
	}
	public int getRoleQualityNum() {
		return roleQualityNum;
	}

	public void setRoleQualityNum(int roleQualityNum) {
		this.roleQualityNum = roleQualityNum;
	}
	public String getRoleCamps() {
		return roleCamps;
	}

	public void setRoleCamps(String roleCamps) {
		this.roleCamps = roleCamps;
	}
	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public void init(){
		// A fresh map on each call, so running init again does not add to the old counts.
		campMap = new HashMap<>();
		// Duplicates are counted rather than dropped: role_camps 1_1_3 gives {1=2, 3=1}.
		for(byte camp:StringUtil.parseArrayByByte(roleCamps, "\\_")){
			Integer value = campMap.get(camp);
			if(value == null){
				campMap.put(camp, 1);
			}else{
				campMap.put(camp, value + 1);
			}
		}
		resources = ItemUtil.parseResources(items);
	}

	public Map<Byte, Integer> getCampMap() {
		return campMap;
	}

	/**
	 * Sum of the per-camp counts, which equals the number of entries parsed from roleCamps; for
	 * 1_1_3 it is 3.
	 */
	public int getCountCamp(){
		int count = 0;
		for(int val:campMap.values()){
			count += val;
		}
		return count;
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkResources marks the item list as an error to report.
		if(DataCheckUtil.checkResources(resources)){
			buffer = DataCheckUtil.append(buffer, "[items : " + items + "]");
		}
		if(buffer != null){
	    	// Prefixes the message with the table name read from this class's DBTable annotation
	    	// and the row id; with no error the method returns null.
	    	buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> " );
	    	return buffer.toString();
		}
		return null;
	}
}
