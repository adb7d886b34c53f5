package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;

import java.util.Date;

/**
 * 军团攻坚战 : 待刷新的任务进度
 * A mission step reached during the battle (type 1 for a player target, 2 for a guild target)
 * that the game server still has to apply. failTime is kept in memory only and delays the next
 * try after a failed one.
 */
public class SiegeMissionStatus {

	/** ID */
	@DBColumn(value = "id", isKey = true)
	private int id;
	/** 组ID */
	@DBColumn(value = "group_id")
	private int groupId;
	/** 类型 */
	@DBColumn(value = "type")
	private byte type;
	/** 目标ID */
	@DBColumn(value = "target_id")
	private int targetId;
	/** 任务目标类型 */
	@DBColumn(value = "target_type")
	private int targetType;
	/** 参数1 */
	@DBColumn(value = "param1")
	private int param1;
	/** 参数2 */
	@DBColumn(value = "param2")
	private int param2;
	/** 失败后重试时间 */
	private Date failTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getParam2() {
		return param2;
	}

	public void setParam2(int param2) {
		this.param2 = param2;
	}

	public Date getFailTime() {
		return failTime;
	}

	public void setFailTime(Date failTime) {
		this.failTime = failTime;
	}

}
