/*
 * A plain serializable holder for a general's identity, level and quality, with no logic. Because
 * serialVersionUID is fixed at 1, changing the fields must keep older serialized forms in mind.
 */
package com.weldavan.game.obj.other;

import java.io.Serializable;

/**
 *  武将基本信息
 *  
 */
public class RolePojo implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 1L;

	/** 唯一id */
	private long instanceId;
	/** 表现id */
	private int roleId;
	/** 等级 */
	private short level;
	/** 升星等级 */
	private byte quality;
	 
	
	public RolePojo(){
		super();
	}
	
	
	
	public RolePojo(long instanceId, int roleId, short level, byte quality) {
		super();
		this.instanceId = instanceId;
		this.roleId = roleId;
		this.level = level;
		this.quality = quality;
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




	 
	
}
