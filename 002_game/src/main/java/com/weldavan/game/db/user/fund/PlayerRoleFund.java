/*
 * Holds one fund row per player and fund type, mapped to its table through the column annotations.
 * The collects column is text of "|"-separated id_status_progress entries: init() parses it into
 * collectMap keyed by id, and setCollectMap() writes the map back into that text. Rows loaded from
 * the database have a null collectMap until init() or setCollectMap() runs, so callers must call
 * one of them before using getCollectMap(). getKey() returns the type, so within one player's set
 * each fund type is one item.
 */
package com.weldavan.game.db.user.fund;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.RoleFundCollect;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@DBTable("t_u_player_role_fund")
public class PlayerRoleFund implements ISetItem<Byte> {

	private static final long serialVersionUID = 1L;

	/** 角色ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 基金类型 */
	@DBColumn(value = "type", isKey = true)
	private byte type;
	/** 品质数量 */
	@DBColumn(value = "quality_nums")
	private String qualityNums;
	/** 已领取ID */
	@DBColumn(value = "receive_ids")
	private String receiveIds;
	/** 可领取收集列表ID_状态_进度 */
	@DBColumn(value = "collects")
	private String collects;
	/** 已完成 */
	@DBColumn(value = "finish")
	private boolean finish;
	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	/** 结束时间 */
	@DBColumn(value = "end_time")
	private Date endTime;

	/**
	 * Not a column; it is null until init() or setCollectMap() assigns it.
	 */
	private Map<Integer, RoleFundCollect> collectMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getQualityNums() {
		return qualityNums;
	}

	public void setQualityNums(String qualityNums) {
		this.qualityNums = qualityNums;
	}

	public String getReceiveIds() {
		return receiveIds;
	}

	public void setReceiveIds(String receiveIds) {
		this.receiveIds = receiveIds;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getCollects() {
		return collects;
	}

	public void setCollects(String collects) {
		this.collects = collects;
	}

	public void init() {
		this.collectMap = new HashMap<>();
		// The trimmed text is stored back into collects; null or blank text leaves an empty map.
		if (this.collects == null || (this.collects = this.collects.trim()).length() == 0) {
			return;
		}

		RoleFundCollect data = null;
		for (String st : collects.split("\\|")) {
			// An entry such as "7_1_abc" gives id 7, status 1 and progress "abc"; an entry with
			// fewer than three parts throws here, and so does a non-numeric id or status.
			String[] ss = st.trim().split("\\_");
			data = new RoleFundCollect(Integer.valueOf(ss[0]), Byte.valueOf(ss[1]), ss[2]);
			// If two entries share an id, the later one replaces the earlier in the map.
			this.collectMap.put(data.getId(), data);
		}
	}

	/**
	 * The type is the key, so a player's set holds at most one row per fund type.
	 */
	@Override
	public Byte getKey() {
		return this.type;
	}

	public Map<Integer, RoleFundCollect> getCollectMap() {
		return collectMap;
	}

	/**
	 * Replaces the map and rebuilds collects from it, so the persisted column follows the map;
	 * entries follow the map's iteration order, and an empty map gives an empty string.
	 */
	public void setCollectMap(Map<Integer, RoleFundCollect> collectMap) {
		this.collectMap = collectMap;
		StringBuilder buffer = new StringBuilder();
		for (RoleFundCollect data : collectMap.values()) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}

			buffer.append(data.getId());
			buffer.append("_");
			buffer.append(data.getStatus());
			buffer.append("_");
			buffer.append(data.getProgressStr());
		}
		this.collects = buffer.toString();
	}

}
