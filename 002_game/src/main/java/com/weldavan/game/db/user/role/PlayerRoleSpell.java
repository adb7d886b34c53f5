/*
 * Holds one skill of a role instance, stored in t_u_player_role_spell with instance id and
 * original skill id together as its key. Fields map to columns through DBColumn, level starts at
 * 1, isInvalid flags a negative level, and buildMsg turns the skill into its client message.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;

import java.util.Date;

@DBTable("t_u_player_role_spell")
public class PlayerRoleSpell {
	/** 实例ID */
	@DBColumn(value = "instance_id", isKey = true)
	protected long instanceId;
	/** 原始技能ID */
	@DBColumn(value = "skill_id", isKey = true)
	protected int skillId;
	/** 替换的技能id  */
	@DBColumn("replace_skill")
	protected int replaceSkill;
	/** 玩家ID */
	@DBColumn("player_id")
	protected int playerId;
	/** 当前等级 */
	@DBColumn("level")
	protected short level = 1;
	/** 是否选择上阵 0没有选择 1已经选择*/
	@DBColumn("selected")
	protected byte selected;
	/** 更新时间  */
	@DBColumn("update_time")
	protected Date updateTime;

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public int getSkillId() {
		return skillId;
	}

	public void setSkillId(int skillId) {
		this.skillId = skillId;
	}

	public int getReplaceSkill() {
		return replaceSkill;
	}

	public void setReplaceSkill(int replaceSkill) {
		this.replaceSkill = replaceSkill;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public byte getSelected() {
		return selected;
	}

	public void setSelected(byte selected) {
		this.selected = selected;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Only a negative level counts as invalid; 0 and above pass.
	 */
	public boolean isInvalid() {
		if (level < 0) {
			return true;
		}

		return false;
	}

	public S2CRoleMsg.SkillInfo buildMsg() {
		S2CRoleMsg.SkillInfo.Builder builder = S2CRoleMsg.SkillInfo.newBuilder();
		// The message carries replaceSkill, not the original skillId, as its skill id, so an unset
		// replaceSkill is sent as 0.
		builder.setSkillId(replaceSkill);
		builder.setLevel(level);
		return builder.build();
	}
}
