/*
 * Persists a role's divide base row, keyed by instance id, whose spells column is a text form of a
 * position-to-spell map. The map and the text are kept in step in two directions. init parses
 * spells into spellMap after the row's fields are filled, and setSpellMap formats a new map back
 * into spells before it is saved.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * t_u_player_role_divide_base - PlayerRoleDivideBase
 */
@DBTable("t_u_player_role_divide_base")
public class PlayerRoleDivideBase {

	@DBColumn(value = "instance_id", isKey = true)
	private long instanceId;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "spells")
	private String spells;

	@DBColumn(value = "update_time")
	private Date updateTime;

	@DBColumn(value = "create_time")
	private Date createTime;

	/** spells parsed: slot position to spell order (0 = empty); no column */
	private Map<Integer, Integer> spellMap;

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getSpells() {
		return spells;
	}

	/**
	 * Writing the text alone leaves spellMap as it was until init runs again.
	 */
	public void setSpells(String spells) {
		this.spells = spells;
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

	public Map<Integer, Integer> getSpellMap() {
		return spellMap;
	}

	/**
	 * Writing the map also rewrites spells, so the stored column matches the map.
	 */
	public void setSpellMap(Map<Integer, Integer> spellMap) {
		this.spellMap = spellMap;
		// Only this setter refreshes spells; changing entries of the map afterwards leaves the
		// column text stale until setSpellMap is called again.
		this.spells = StringUtil.formatMap(spellMap, "|", "_");
	}

	public void init() {
		// The separators are passed in escaped form, \| and \_, while setSpellMap writes the plain
		// | and _; the two pairs must name the same characters.
		this.spellMap = StringUtil.parseMapByInt(spells, "\\|", "\\_");
	}
}
