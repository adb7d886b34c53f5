/*
 * Stores one hero per player and layer as a row of t_u_player_xuanyuan_role, kept as the text
 * column role_npc. init() parses that text into a RoleNpc, and setRole writes the text back.
 * getKey returns the layer id, so items in a keyed set are told apart by layer, not by player.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.RoleNpc;

import java.util.Date;

@DBTable("t_u_player_xuanyuan_role")
public class PlayerXuanYuanRole implements ISetItem<Integer> {
	/** 序列号 */
	private static final long serialVersionUID = 1L;

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 层id */
	@DBColumn(value = "layer_id", isKey = true)
	private int layerId;
	/** 英雄 */
	@DBColumn(value = "role_npc")
	private String roleNpc;
	/** 刷新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** 这些字段只会在玩家在线生命周期中存在 */
	private RoleNpc role;

	public PlayerXuanYuanRole() {
	}

	public int getPlayerId() { 
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getLayerId() {
		return layerId;
	}

	public void setLayerId(int layerId) {
		this.layerId = layerId;
	}

	public String getRoleNpc() {
		return roleNpc;
	}

	public void setRoleNpc(String roleNpc) {
		this.roleNpc = roleNpc;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		// The layer id is the key, since one player owns one row per layer.
		return layerId;
	}

	public void init() {
		if (roleNpc != null) {
			// The trimmed text replaces the stored value, so the next save writes it trimmed.
			roleNpc = roleNpc.trim();
			// A blank string leaves role null rather than parsing an empty value.
			if (roleNpc.length() > 0) {
				this.role = RoleNpc.toRoleNpc(roleNpc);
			}
		}
	}

	public RoleNpc getRole() {
		return role;
	}

	public void setRole(RoleNpc role) {
		this.role = role;
		// Persists through RoleNpc.toString(), so role must not be null or this line throws.
		this.roleNpc = role.toString();
	}

}
