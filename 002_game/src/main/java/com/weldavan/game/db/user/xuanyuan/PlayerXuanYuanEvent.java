/*
 * Holds one event slot of a player, keyed by player, layer and position together, as a row of
 * t_u_player_xuanyuan_event. The type byte decides how the event string is read. init() turns it
 * into an int array for type 1 and also rebuilds roleHpMap, into a RoleNpcFormation for type 4 and
 * sums NPC power, and into an Integer list for type 3. Other types leave eventObj unset.
 * setEventObj works the other way, writing the event string from the object by type, so type must
 * be set before either call. tempBuffList is memory-only and never persisted.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.RoleNpc;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DBTable("t_u_player_xuanyuan_event")
public class PlayerXuanYuanEvent implements Serializable {
	/** 序列号 */
	private static final long serialVersionUID = 1L;

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 层id */
	@DBColumn(value = "layer", isKey = true)
	private int layer;
	/** 位置 */
	@DBColumn(value = "pos", isKey = true)
	private byte pos;
	/** 事件类型 */
	@DBColumn(value = "type")
	private byte type;
	/** 状态 */
	@DBColumn(value = "status")
	private byte status;
	/** 事件 */
	@DBColumn(value = "event")
	private String event;
	/** 历史血量 */
	@DBColumn(value = "role_hps")
	private String roleHps;
	/** 刷新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** 这些字段只会在玩家在线生命周期中存在 */
	private Object eventObj;
	/** 临时buff */
	private List<Integer> tempBuffList;
	/**
	 * Sum of RoleNpc.getPower() over the formation's NPCs, filled only for type 4.
	 */
	private long npcPower;
	/**
	 * Kept only for type 1 events, in the same "id_a_b|..." layout as roleHps.
	 */
	private Map<Long, int[]> roleHpMap;

	public PlayerXuanYuanEvent() {
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public byte getPos() {
		return pos;
	}

	public void setPos(byte pos) {
		this.pos = pos;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getRoleHps() {
		return roleHps;
	}

	public void setRoleHps(String roleHps) {
		this.roleHps = roleHps;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void init() {
		if (type == 1) {
			// For type 1 the event string is comma-separated integers held as an int[].
			this.eventObj = StringUtil.parseArrayByInt(this.event, "\\,");
			this.roleHpMap = new HashMap<>();
			// A blank column gives an empty map and skips splitting, since "" would produce one
			// group without a fields[1].
			if (this.roleHps != null && this.roleHps.length() > 0) {
				String[] groups = this.roleHps.split("\\|");
				for (String group : groups) {
					String[] fields = group.split("\\_");
					// Example: "7_300_900" maps 7 to [300,900].
					this.roleHpMap.put(Long.valueOf(fields[0]),
							new int[] { Integer.valueOf(fields[1]), Integer.valueOf(fields[2]) });
				}
			}
		} else if (type == 4) {
			RoleNpcFormation formation = RoleNpcFormation.toRoleNpcFormation(this.event);
			for (RoleNpc npc : formation.getRoleNpcs()) {
				// init adds onto the current npcPower, which is 0 on a freshly mapped object.
				npcPower += npc.getPower();
			}
			this.eventObj = formation;
		} else if (type == 3) {
			// For type 3 the event string is a comma-separated Integer list.
			List<Integer> list = StringUtil.parseListByInt(this.event, "\\,");
			this.eventObj = list;
		}
	}

	public Object getEventObj() {
		return eventObj;
	}

	public void setEventObj(Object eventObj) {
		this.eventObj = eventObj;
		if (type == 1) {
			// For type 1 eventObj must be an int[], or the cast throws. roleHpMap is replaced by
			// an empty map, but roleHps is not rewritten here.
			this.event = StringUtil.formatArray((int[]) eventObj, ",");
			this.roleHpMap = new HashMap<>();
		} else if (type == 4) {
			RoleNpcFormation formation = (RoleNpcFormation) eventObj;
			// npcPower is reset before summing, so repeated calls do not keep adding.
			npcPower = 0L;
			for (RoleNpc npc : formation.getRoleNpcs()) {
				npcPower += npc.getPower();
			}
			this.event = formation.format();
		} else if (type == 3) {
			// Unchecked cast: for type 3 the caller must pass a List<Integer>.
			List<Integer> list = (List<Integer>) eventObj;
			this.event = StringUtil.formatList(list, ",");
		} else {
			// Any other type stores toString() of the object, or null when there is no object.
			if (eventObj != null) {
				this.event = eventObj.toString();
			} else {
				this.event = null;
			}
		}
		// Hit-point data belongs to type 1 only, so any other type clears both the map and its
		// string. Example: switching an event to type 4 sets roleHps to null in the next save.
		if (roleHpMap != null && type != 1) {
			this.roleHpMap = null;
			this.roleHps = null;
		}
	}

	public List<Integer> getTempBuffList() {
		return tempBuffList;
	}

	public void setTempBuffList(List<Integer> tempBuffList) {
		this.tempBuffList = tempBuffList;
	}

	public long getNpcPower() {
		return npcPower;
	}

	public Map<Long, int[]> getRoleHpMap() {
		return roleHpMap;
	}

	public void setRoleHpMap(Map<Long, int[]> roleHpMap) {
		this.roleHpMap = roleHpMap;
		// Serializes the map the same way as PlayerXuanYuan: a null or empty map becomes "",
		// otherwise "id_a_b" groups joined by "|".
		if (roleHpMap == null || roleHpMap.isEmpty()) {
			this.roleHps = "";
		} else {
			StringBuffer buffer = new StringBuffer();
			for (Map.Entry<Long, int[]> entry : roleHpMap.entrySet()) {
				if (buffer.length() > 0) {
					buffer.append("|");
				}
				buffer.append(entry.getKey()).append("_").append(entry.getValue()[0]);
				buffer.append("_").append(entry.getValue()[1]);
			}
			this.roleHps = buffer.toString();
		}
	}

}
