/*
 * Holds one player's joint spell record, which a set finds by jointId through getKey. The fushi
 * column holds a text form of fushiMap, which maps a joint id to a set of positions. After
 * loading, setFushi must come before init, which parses that text into the map. getFushi goes the
 * other way: it rebuilds the text from the map and stores it back in fushi. For example,
 * "3;1,2|5;4" becomes {3:{1,2}, 5:{4}}.
 */
package com.weldavan.game.db.user.jointspell;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@DBTable("t_u_player_joint_spell")
public class PlayerJointSpell implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 合技id */
	@DBColumn(value = "joint_id", isKey = true)
	private int jointId;
	/** 状态 0未激活 1:可附身 2：已激活未附身*/
	@DBColumn(value = "status")
	private int status;

	/** 合技星级 */
	@DBColumn(value = "star")
	private byte star;
	/** 合技等级 */
	@DBColumn(value = "level")
	private int level;
	/** 附身铭牌  组合技铭牌id;附身铭牌位置1,位置2|组合技铭牌 2 */
	@DBColumn(value = "fushi")
	private String fushi;
	
	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	/** 创建时间 */
	@DBColumn(value = "create_time")
	private Date createTime;
	
	/**
	 * Working form of fushi. It is not a column and is filled only by init or by
	 * addFushi/removeFushi.
	 */
	private Map<Integer, Set<Integer>> fushiMap = new HashMap<>();
	

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	/**
	 * @return jointId
	 */
	public int getJointId() {
		return jointId;
	}
	
	/**
	 * @return star
	 */
	public byte getStar() {
		return star;
	}
	
	/**
	 * @param jointId 要设置的 jointId
	 */
	public void setJointId(int jointId) {
		this.jointId = jointId;
	}
	
	/**
	 * @param star 要设置的 star
	 */
	public void setStar(byte star) {
		this.star = star;
	}
	
	/**
	 * @return status
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * @param status 要设置的 status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

   

	/**
	 * Returns null when no set exists for that jointId.
	 */
	public Set<Integer >getFuShiSet(int jointId) {
		return fushiMap.get(jointId);
	}

	/**
	 * Creates the position set on first use, so repeated calls build up one set per jointId.
	 */
	public void addFushi(int jointId,int pos) {
		Set<Integer> set = fushiMap.get(jointId);
		if (set == null) {
			set = new HashSet<>();
			this.fushiMap.put(jointId, set);
		}
		
		set.add(pos);
	}

	/**
	 * For an unknown jointId this stores an empty set and returns false, so that id then appears
	 * in the getFushi output.
	 */
	public boolean removeFushi(int jointId,int pos) {
		Set<Integer> set = fushiMap.get(jointId);
		if (set == null) {
			set = new HashSet<>();
			this.fushiMap.put(jointId, set);
		}
		return set.remove(pos);
	}

	/**
	 * Status 1 means 可附身 and status 2 means 已激活未附身; a composed spell is either. Status 0 (未激活) makes both checks false.
	 */
	public boolean isCompose() {
		if (status >= 1) {
			return true;
		}
		return false;
	}

	public boolean isActive() {
		if (status == 2) {
			return true;
		}
		return false;
	}
	
	/**
	 * With an empty map this returns "" and leaves the stored fushi field unchanged.
	 */
	public String getFushi() {
		if (fushiMap.isEmpty()) {
			return "";
		}
		
		StringBuffer buffer = new StringBuffer();
		// HashMap iteration order decides the order of the segments, so the text can differ
		// between runs even when the content is the same.
		for (Map.Entry<Integer, Set<Integer>> entry : fushiMap.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}
			String str = StringUtil.formatSet(entry.getValue(), ",");
			buffer.append(entry.getKey())
			.append(";")
			.append(str);
		}
		
		// The rebuilt text overwrites fushi, so what gets persisted is whatever the map holds at
		// this moment.
		fushi = buffer.toString();
		return fushi;
	}
	
	public void setFushi(String fushi) {
		this.fushi = fushi;
	}
	
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * @param level 要设置的 level
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public Integer getKey() {
		return jointId;
	}

	/**
	 * The map is never cleared here, so calling init again overwrites the keys it parses and keeps
	 * any others.
	 */
	public void init() {
		if (fushi == null || "".equals(fushi)) {
			return;
		}
		
		String[] values = fushi.split("\\|");
		for (String string : values) {
			// A segment without ';' gets an empty set. Integer.valueOf throws
			// NumberFormatException if the key is not numeric.
			String[] keyValue = string.split("\\;");
			int key = Integer.valueOf(keyValue[0]);
			Set<Integer> set = keyValue.length >1 ? StringUtil.parseSetByInt(keyValue[1], "\\,") : new HashSet<Integer>();
			fushiMap.put(key, set);
		}
	}

	public Map<Integer, Set<Integer>> getFushiMap() {
		return fushiMap;
	}
}
