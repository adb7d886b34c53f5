/*
 * Holds one row of t_s_role_train with plain column fields. init and check do nothing, so the
 * provider adds no derived data and this table never reports errors.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

@DBTable("t_s_role_train")
public class RoleTrainConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("quality")
	private byte quality;
	
	@DBColumn("quality_level")
	private byte qualityLevel;
	
	@DBColumn("type")
	private byte type;
	
	//强化增益
	@DBColumn("streng_then")
	private float strengThen;
	
	@DBColumn("param1")
	private int param1;
	
	@DBColumn("param2")
	private int param2;

	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public byte getQuality() {
		return quality;
	}


	public void setQuality(byte quality) {
		this.quality = quality;
	}


	public byte getQualityLevel() {
		return qualityLevel;
	}


	public void setQualityLevel(byte qualityLevel) {
		this.qualityLevel = qualityLevel;
	}


	public byte getType() {
		return type;
	}


	public void setType(byte type) {
		this.type = type;
	}


	public float getStrengThen() {
		return strengThen;
	}


	public void setStrengThen(float strengThen) {
		this.strengThen = strengThen;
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


	/**
	 * There are no derived fields, so no preparation is needed.
	 */
	@Override
	public void init() {
		
	}


	/**
	 * Always null, so every row counts as valid in checkData.
	 */
	@Override
	public String check() {
		return null;
	}
	
}
