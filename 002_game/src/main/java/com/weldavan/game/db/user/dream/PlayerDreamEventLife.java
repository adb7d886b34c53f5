/*
 * Holds one row of a player's dream life log, keyed by player and log id, with age, event, choice,
 * topic, the points before and after, a highlight flag and attribute changes. The attr text from
 * the database becomes map only when init runs. After that, addMap works on map, and getAttr
 * returns text rebuilt from map rather than the stored attr.
 */
package com.weldavan.game.db.user.dream;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

@DBTable("t_u_player_dream_event_life")
public class PlayerDreamEventLife implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;// 仙界id
	
	@DBColumn(value = "log_id", isKey = true)
	private int logId;//唯一id
	
	@DBColumn("age")
	private int age;//年龄
	
	@DBColumn("event_id")
	private int eventId;//事件id
	
	@DBColumn("trigger_id")
	private int triggerId;//选择id
	
	@DBColumn("topic_id")
	private int topicId;//属于那道命
	
	@DBColumn("old_point")
	private int oldPoint;//开始积分
	
	@DBColumn("new_point")
	private int newPoint;//结束积分
	
	@DBColumn("hight_light")//是否是高光
	private boolean hightLight;
	
	@DBColumn("attr")//属性变更
	private String attr;
	
	/**
	 * Null until init parses a non-empty attr or addMap creates it.
	 */
	private Map<Integer, Integer> map;//内存数据

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getLogId() {
		return logId;
	}

	public int getAge() {
		return age;
	}

	public int getEventId() {
		return eventId;
	}

	public int getTriggerId() {
		return triggerId;
	}

	public int getOldPoint() {
		return oldPoint;
	}

	public int getNewPoint() {
		return newPoint;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setTriggerId(int triggerId) {
		this.triggerId = triggerId;
	}

	public void setOldPoint(int oldPoint) {
		this.oldPoint = oldPoint;
	}

	public void setNewPoint(int newPoint) {
		this.newPoint = newPoint;
	}

	public boolean isHightLight() {
		return hightLight;
	}

	public void setHightLight(boolean hightLight) {
		this.hightLight = hightLight;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	
	

	/**
	 * Reads map, not attr, so before init or addMap it sees the null map.
	 */
	public String getAttr() {
		return StringUtil.formatMap(this.map, "|", "_");
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public Map<Integer, Integer> getMap() {
		return map;
	}

	public void setMap(Map<Integer, Integer> map) {
		this.map = map;
	}
	
	/**
	 * Adds configMap into map key by key with no floor, e.g. {3:2} plus {3:5,4:1} gives {3:7,4:1};
	 * a null or empty argument leaves map untouched, even when map is still null.
	 */
	public void addMap(Map<Integer, Integer> configMap) {
		if(configMap==null || configMap.isEmpty()) {
			return;
		}
		if(map==null) {
			map=new HashMap<>();
		}
		
		for(Map.Entry<Integer, Integer> entry:configMap.entrySet()) {
			Integer val=map.get(entry.getKey());
			if(val==null) {
				map.put(entry.getKey(), entry.getValue());
			}else{
				map.put(entry.getKey(), val+entry.getValue());
			}
		}
		
	}

	/**
	 * Returns only playerId, though log_id is also a key column, so every row of one player yields
	 * the same key.
	 */
	@Override
	public Integer getKey() {
		return this.playerId;
	}

	
	
	/**
	 * Leaves map unchanged when attr is null or empty, so a prior addMap result survives.
	 */
	public void init() {
		if (attr != null && attr.length() > 0) {
			this.map=StringUtil.parseMapByInt(attr, "\\|", "\\_");
		}
	}
	
}
