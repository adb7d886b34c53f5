/*
 * Maps a character level to the practice id it opens, read from the intensify-open table.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

@DBTable("t_s_equip_intensify_open")
public class EquipIntensifyOpenConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	/** 开放的人物等级 */
	@DBColumn("level")
	private short level;
	/** 对应开放的修炼id */
	@DBColumn("practice_id")
	private int practiceId;

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getPracticeId() {
		return practiceId;
	}

	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}

	/**
	 * Nothing is derived from the two columns, so init is empty and check reports no problem.
	 */
	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
