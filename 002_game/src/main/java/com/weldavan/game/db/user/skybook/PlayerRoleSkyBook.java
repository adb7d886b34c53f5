/*
 * Persistent record of one sky book instance owned by a player, which can be turned into the
 * client SkyBookInfo message. The table identifies a row by instance id and player id together,
 * while getKey returns only the instance id. isMark reports whether the book carries any progress
 * beyond its template, spell and count.
 */
package com.weldavan.game.db.user.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.IDataItem;
import com.weldavan.game.protobuf.s2c.S2CSkyBookMsg;

import java.util.Date;

@DBTable("t_u_player_role_skybook")

public class PlayerRoleSkyBook implements IDataItem<Long, S2CSkyBookMsg.SkyBookInfo> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Part of the table key together with playerId, and the only value returned by getKey.
	 */
	@DBColumn(value = "instance_id", isKey = true)
	private long instanceId;
	
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	@DBColumn("template_id")
	private int templateId;

	@DBColumn("role_id")
	private long roleId;
	
	@DBColumn("spell_id")
	private int spellId;
	
	@DBColumn("refining_spell_id")
	private int refiningSpellId;
	
	/**
	 * May be null, for example when the column is empty; buildMsg then sends the current time
	 * instead.
	 */
	@DBColumn("refining_spell_time")
	private Date refiningSpellTime;
	
	@DBColumn("intensify_level")
	private short intensifyLevel;
	
	@DBColumn("intensify_exp")
	private int intensifyExp;
	
	@DBColumn("awake_level")
	private byte awakeLevel;
	
	@DBColumn("number")
	private int number;
	
	/** 修改时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;
	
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

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	
	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getSpellId() {
		return spellId;
	}

	public void setSpellId(int spellId) {
		this.spellId = spellId;
	}

	public int getRefiningSpellId() {
		return refiningSpellId;
	}

	public void setRefiningSpellId(int refiningSpellId) {
		this.refiningSpellId = refiningSpellId;
	}

	public Date getRefiningSpellTime() {
		return refiningSpellTime;
	}

	public void setRefiningSpellTime(Date refiningSpellTime) {
		this.refiningSpellTime = refiningSpellTime;
	}


	public short getIntensifyLevel() {
		return intensifyLevel;
	}

	public void setIntensifyLevel(short intensifyLevel) {
		this.intensifyLevel = intensifyLevel;
	}
	
	public int getIntensifyExp() {
		return intensifyExp;
	}

	public void setIntensifyExp(int intensifyExp) {
		this.intensifyExp = intensifyExp;
	}

	public byte getAwakeLevel() {
		return awakeLevel;
	}

	public void setAwakeLevel(byte awakeLevel) {
		this.awakeLevel = awakeLevel;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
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
	 * True once any of role id, refining spell id, intensify level, intensify exp or awake level
	 * is above zero. Template id, spell id and number do not count, so a book with only number 3
	 * returns false.
	 */
	public boolean isMark() {
		if (roleId > 0 || refiningSpellId > 0 || intensifyLevel > 0 || intensifyExp > 0 || awakeLevel > 0) {
			return true;
		}
		return false;
	}

	@Override
	public Long getKey() {
		return instanceId;
	}
	
	/**
	 * Has no derived fields to rebuild after loading, so there is nothing to do.
	 */
	public void init() {
	}

	@Override
	public S2CSkyBookMsg.SkyBookInfo buildMsg() {
		S2CSkyBookMsg.SkyBookInfo.Builder builder = S2CSkyBookMsg.SkyBookInfo.newBuilder();
		builder.setId(getTemplateId());
		builder.setInstanceId(getInstanceId());
		builder.setRoleId(getRoleId());
		builder.setNum(getNumber());
		builder.setSpellId(getSpellId());
		builder.setRefiningSpellId(getRefiningSpellId());
		Date refiningSpellTime = getRefiningSpellTime();
		// A missing refining time is sent as the moment the message is built, so two builds of the
		// same book can carry different values.
		builder.setRefiningSpellTime(refiningSpellTime == null ? System.currentTimeMillis() : refiningSpellTime.getTime());
		builder.setIntensifyLevel(intensifyLevel);
		builder.setIntensifyExp(intensifyExp);
		builder.setAwakeLevel(awakeLevel);
		return builder.build();
	}

}
