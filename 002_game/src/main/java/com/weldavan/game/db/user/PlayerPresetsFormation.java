/*
 * Holds one saved formation of a player, stored in its own table with the player id and a
 * formation number as the key. The members and joint spell ids are kept as comma-separated text
 * columns, each mirrored by an array. init builds both arrays from the text. The array setters
 * rewrite the text, but the text setters leave the arrays unchanged, so init must run after
 * loading or after setting the text. isEmpty and downFormation read only the member array.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

@DBTable("t_u_player_presets_formation")
public class PlayerPresetsFormation implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;

	/**
	 * Together with number, this forms the composite key. getKey returns only number, so keys are
	 * unique only within one player's set.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "number", isKey = true)
	private int number;

	@DBColumn("members")
	private String members;

	@DBColumn("joint_spell_ids")
	private String jointSpellIds;

	/**
	 * Not a mapped column. It is derived from members by init, or set along with members through
	 * setMemberArray.
	 */
	private long[] memberArray;

	private int[] jointSpellArray;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public void init() {
		// "\\," is a regex-escaped comma used as the separator.
		memberArray = StringUtil.parseArrayByLong(members, "\\,");
		jointSpellArray = StringUtil.parseArrayByInt(jointSpellIds, "\\,");
	}

	@Override
	public Integer getKey() {
		return number;
	}

	public void setMemberArray(long[] memberArray) {
		this.memberArray = memberArray;
		// Keeps the stored text in step with the array, so the next save writes the new members.
		this.members = StringUtil.formatArray(memberArray, ",");
	}

	public long[] getMemberArray() {
		return memberArray;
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

	public void setJointSpellArray(int[] jointSpellArray) {
		this.jointSpellArray = jointSpellArray;
		// Rebuilds the stored text from the array, just as setMemberArray does for members.
		this.jointSpellIds = StringUtil.formatArray(jointSpellArray, ",");
	}

	/**
	 * 是否空编队
	 * @return
	 */
	public boolean isEmpty() {
		// A null or zero-length array counts as an empty formation, as does an array whose members
		// are all 0.
		if (memberArray == null || memberArray.length <= 0) {
			return true;
		}

		for (int i = 0; i < memberArray.length; i++) {
			if (memberArray[i] != 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 指定实例是否在编队中
	 * @param instanceId
	 * @return
	 */
	public boolean downFormation(long instanceId) {
		// Returns true as soon as instanceId is found among the members. Because 0 marks an empty
		// slot, asking for 0 returns true whenever the formation has a free slot.
		if (memberArray == null || memberArray.length <= 0) {
			return false;
		}
		
		for (int i = 0; i < memberArray.length; i++) {
			if (memberArray[i] == instanceId) {
				return true;
			}
		}

		return false;
	}
}
