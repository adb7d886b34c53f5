/*
 * Stored per-player score snapshot in t_u_godfight_score_history: name, icon, frame, score, power,
 * guild and three formation strings. The formations are stored as text. init parses each non-empty
 * one with RoleNpcFormation.toRoleNpcFormation and puts the result in map, keyed by the number in
 * its column name (20, 21 or 44). map has no DBColumn, so it is not written, and it stays empty
 * after loading until init runs.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.RoleNpcFormation;

import java.util.HashMap;
import java.util.Map;

/**
 * t_u_godfight_score_history
 */
@DBTable(value = "t_u_godfight_score_history", mergeType = 2)
public class GodFightScoreHistory implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** playerId */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** name */
	@DBColumn(value = "name")
	private String name;

	/** 当前头像 */
	@DBColumn(value = "use_icon")
	private int useIcon;
	
	/** 当前头像框 */
	@DBColumn(value = "use_frame")
	private int useFrame;
	
	/** 积分 */
	@DBColumn(value = "score")
	private int score;
	
	/** 战术力 */
	@DBColumn(value = "power")
	private long power;
	
	/** 帮派id */
	@DBColumn(value = "guild_id")
	private int guildId;
	
	/** 帮派名称 */
	@DBColumn(value = "guild_name")
	private String guildName;
	
	/** 魔兽阵型 */
	@DBColumn(value = "type20")
	private String type20;
	
	/** 神灵阵型 */
	@DBColumn(value = "type21")
	private String type21;

	/** 智慧阵型 */
	@DBColumn(value = "type44")
	private String type44;

	/** 所有阵容 */
	private Map<Integer, RoleNpcFormation> map = new HashMap<>();

	/**
	 * 获取：playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * 设置：playerId
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * 获取：name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置：name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取：score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * 设置：score
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * 获取：power
	 */
	public long getPower() {
		return power;
	}

	/**
	 * 设置：power
	 */
	public void setPower(long power) {
		this.power = power;
	}

	/**
	 * 获取：当前头像
	 */
	public int getUseIcon() {
		return useIcon;
	}

	/**
	 * 设置：当前头像
	 */
	public void setUseIcon(int useIcon) {
		this.useIcon = useIcon;
	}

	/**
	 * 获取：useFrame
	 */
	public int getUseFrame() {
		return useFrame;
	}

	/**
	 * 设置：useFrame
	 */
	public void setUseFrame(int useFrame) {
		this.useFrame = useFrame;
	}

	/**
	 * 获取：guildId
	 */
	public int getGuildId() {
		return guildId;
	}

	/**
	 * 设置：guildId
	 */
	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	/**
	 * 获取：guildName
	 */
	public String getGuildName() {
		return guildName;
	}

	/**
	 * 设置：guildName
	 */
	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	/**
	 * 获取：type20
	 */
	public String getType20() {
		return type20;
	}

	/**
	 * 设置：type20
	 */
	public void setType20(String type20) {
		this.type20 = type20;
	}

	/**
	 * 获取：type21
	 */
	public String getType21() {
		return type21;
	}

	/**
	 * 设置：type21
	 */
	public void setType21(String type21) {
		this.type21 = type21;
	}

	/**
	 * Returns the live map itself. It holds only what init has put in, so it is empty for a row
	 * that has not been init-ed.
	 */
	public Map<Integer, RoleNpcFormation> getMap() {
		return map;
	}

	/**
	 * Replacing the map drops any parsed formations, and a later init adds to the new map.
	 */
	public void setMap(Map<Integer, RoleNpcFormation> map) {
		this.map = map;
	}

	/**
	 * 获取：type44
	 */
	public String getType44() {
		return type44;
	}

	/**
	 * 设置：type44
	 */
	public void setType44(String type44) {
		this.type44 = type44;
	}

	/**
	 * Same value as playerId, autoboxed; GodFightHistoryCache also keys its score map by playerId.
	 */
	@Override
	public Integer getKey() {
		return this.playerId;
	}

	/**
	 * Calling init again parses each string anew and overwrites the entries under the same keys. A
	 * null or empty string leaves any existing entry for its key in place.
	 */
	public void init() {
		// Null and empty strings are both skipped, so a player with no formation of a given type
		// has no entry under that key.
		if (type20 != null && type20.length() > 0) {
			RoleNpcFormation formation = RoleNpcFormation.toRoleNpcFormation(type20);
			map.put(20, formation);
		}
		
		if (type21 != null && type21.length() > 0) {
			RoleNpcFormation formation = RoleNpcFormation.toRoleNpcFormation(type21);
			map.put(21, formation);
		}
		
		if (type44 != null && type44.length()>0) {
			RoleNpcFormation formation = RoleNpcFormation.toRoleNpcFormation(type44);
			map.put(44, formation);
		}
	}
	
}
