/*
 * Holds one mission row keyed by player, type and id, with a status text column. init() parses
 * status into statusMap, and getStatus() formats statusMap back with "|" and "_" separators, so
 * what is written follows the map. getKey() returns the mission id.
 */
package com.weldavan.game.db.user.gatepass;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@DBTable("t_u_player_gate_pass_mission")
public class PlayerGatePassMission implements ISetItem<Integer> {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private int type;
	
	@DBColumn(value = "id", isKey = true)
	private int id;

	@DBColumn("status")
	private String status;

	@DBColumn("create_time")
	private Date createTime;

	// 以下非数据库存储字段
	private Map<Integer, Integer> statusMap = new HashMap<>();

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Built from statusMap, not from the status field, so setStatus() alone does not change what
	 * this returns.
	 */
	public String getStatus() {
		return StringUtil.formatMap(statusMap, "|", "_");
	}

	public Map<Integer, Integer> getStatusMap() {
		return statusMap;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusMap(Map<Integer, Integer> statusMap) {
		this.statusMap = statusMap;
	}

	/**
	 * Adds each missing kind with status 0; kinds already present and kinds absent from the set
	 * keep their values.
	 */
	public void calStatusMap(Set<Integer> set) {
		for (int kind : set) {
			if (!statusMap.containsKey(kind)) {
				statusMap.put(kind, 0);
			}
		}
	}
	
	/**
	 * The key is the mission id, so ids are the keys within a player's set.
	 */
	@Override
	public Integer getKey() {
		return id;
	}

	/**
	 * Replaces statusMap with the parsed status text; it is needed after loading, because the row
	 * mapper sets only the raw text.
	 */
	public void init() {
		statusMap = StringUtil.parseMapByInt(status, "\\|", "\\_");
	}
	
}
