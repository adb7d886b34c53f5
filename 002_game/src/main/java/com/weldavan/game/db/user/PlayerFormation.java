/*
 * Holds one t_u_player_formation row, keyed by player_id plus formation type, with members and
 * joint spell ids stored as comma-separated strings. Each string has an array form. init() parses
 * both strings into the arrays after loading. initMembers() writes memberArray back into members,
 * and setJointSpellArray() updates the array and its string together.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;

/**
 * t_u_player_formation - PlayerFormation
 */
@DBTable("t_u_player_formation")
public class PlayerFormation implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 类型 */
	@DBColumn(value = "type", isKey = true)
	private int type;
	/** 战力 */
	@DBColumn(value = "power")
	private long power;
	/** 成员，逗号分隔 */
	@DBColumn(value = "members")
	private String members;
	/** 组合技能,逗号分隔*/
	@DBColumn(value = "joint_spell_ids")
	private String jointSpellIds;
	/** 阵容是否改变 */
	@DBColumn(value = "change_notice")
	private boolean changeNotice;
	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	/** 成员 */
	private long[] memberArray;
	/** 组合技能 */
	private int[] jointSpellArray;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	/**
	 * Call after the string columns are set, as happens after the row mapper runs; until then both
	 * array getters return null.
	 */
	public void init() {
		memberArray = StringUtil.parseArrayByLong(members, "\\,");
		jointSpellArray = StringUtil.parseArrayByInt(jointSpellIds, "\\,");
	}

	/**
	 * The set key is the type alone, since a set holds one player's formations and the type tells
	 * them apart.
	 */
	@Override
	public Integer getKey() {
		return type;
	}

	/**
	 * Changes only the array; call initMembers() afterwards, or the members column keeps its old
	 * text on the next write.
	 */
	public void setMemberArray(long[] memberArray) {
		this.memberArray = memberArray;
	}

	public long[] getMemberArray() {
		return memberArray;
	}

	/**
	 * Serializes memberArray back into members, joined by commas.
	 */
	public void initMembers() {
		members = StringUtil.formatArray(memberArray, ",");
	}

	public String getJointSpellIds() {
		return jointSpellIds;
	}

	public int[] getJointSpellArray() {
		return jointSpellArray;
	}

	public void setJointSpellIds(String jointSpellIds) {
		this.jointSpellIds = jointSpellIds;
	}

	/**
	 * Unlike setMemberArray, this keeps jointSpellIds in step with the new array at once.
	 */
	public void setJointSpellArray(int[] jointSpellArray) {
		this.jointSpellArray = jointSpellArray;
		this.jointSpellIds = StringUtil.formatArray(jointSpellArray, ",");
	}

	public boolean isChangeNotice() {
		return changeNotice;
	}

	public void setChangeNotice(boolean changeNotice) {
		this.changeNotice = changeNotice;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
