/*
 * Serializable snapshot of one role in a formation: instance id, role id, level, quality and
 * position. FormationPojo holds a list of these, and the no-arg constructor leaves every field at
 * zero.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;

public class FormationRolePojo implements Serializable {

	/**
	 * Must stay fixed for serialized copies to load back into this class.
	 */
	private static final long serialVersionUID = 1L;

	private long instanceId;
	private int roleId;
	private short level;
	private byte quality;
	private byte pos;

	public FormationRolePojo() {
	}

	public FormationRolePojo(long instanceId, int roleId, short level, byte quality, byte pos) {
		this.instanceId = instanceId;
		this.roleId = roleId;
		this.level = level;
		this.quality = quality;
		this.pos = pos;
	}

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getPos() {
		return pos;
	}

	public void setPos(byte pos) {
		this.pos = pos;
	}
}
