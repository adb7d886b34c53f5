/*
 * Maps one climb record row (a climb id, player, power, pass time, formation and record id) to a
 * keyed set item whose key is its own id. The formation is stored as a delimited string column. A
 * separate, unpersisted list of roles is derived from it by init or written back to it by
 * setFormationRoles.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.battle.SimpleRole;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

/**
 * 爬塔记录
 */
@DBTable(value = "t_u_battle_climb_record", mergeType = 2)
public class BattleClimbRecord implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key, and the value getKey returns for set membership.
	 */
	@DBColumn(value = "id", isKey = true)
	private int id;

	/**
	 * The dao selects rows by this column, and the DB queue groups pending writes by it.
	 */
	@DBColumn("climb_id")
	private int climbId;

	@DBColumn("player_id")
	private int playerId;

	@DBColumn("power")
	private long power;

	@DBColumn("pass_time")
	private Date passTime;

	@DBColumn("formations")
	private String formations;

	@DBColumn("record_id")
	private int recordId;

	/**
	 * Carries no DBColumn, so it is not stored; it stays null after a row is mapped until init or
	 * setFormationRoles is called.
	 */
	private List<SimpleRole> formationRoles;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getClimbId() {
		return climbId;
	}

	public void setClimbId(int climbId) {
		this.climbId = climbId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public Date getPassTime() {
		return passTime;
	}

	public void setPassTime(Date passTime) {
		this.passTime = passTime;
	}

	public String getFormations() {
		return formations;
	}

	public void setFormations(String formations) {
		this.formations = formations;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	@Override
	public Integer getKey() {
		return this.id;
	}

	public void init() {
		// The escaped separators here match the plain '|' and '_' that setFormationRoles writes,
		// so the string round-trips between the two methods.
		this.formationRoles = ItemUtil.parseSimpleRoles(formations, "\\|", "\\_");
	}

	public List<SimpleRole> getFormationRoles() {
		return formationRoles;
	}

	public void setFormationRoles(List<SimpleRole> formationRoles) {
		// Both fields are updated together so the persisted string always reflects the role list
		// that was last set.
		this.formationRoles = formationRoles;
		this.formations = ItemUtil.toStringBySimpleRoles(formationRoles, "|", "_");
	}

}
