/*
 * Holds one row of t_s_era_mystery_npc_array: difficulty, level and power as read, plus the npcs
 * text that init splits into an int array.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

/**
 * 时代秘境NPC阵容配置
 * npcs holds role template ids separated by commas, one per position.
 */
@DBTable("t_s_era_mystery_npc_array")
public class EraMysteryNpcArrayConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("difficulty")
	private byte difficulty;
	@DBColumn("npcs")
	private String npcs;
	@DBColumn("level")
	private short level;
	@DBColumn("power")
	private int power;
	/** npcs 解析后的阵容 */
	private int[] npcArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(byte difficulty) {
		this.difficulty = difficulty;
	}

	public void setNpcs(String npcs) {
		this.npcs = npcs;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public void init() {
		// Splits on the regex-escaped comma, so npcs "101,102,205" gives [101, 102, 205], in text
		// order.
		npcArray = StringUtil.parseArrayByInt(npcs, "\\,");
	}

	@Override
	public String check() {
		return null;
	}

	/**
	 * Null until init has run; the field's own array is returned, so a caller's changes show in
	 * this row.
	 */
	public int[] getNpcArray() {
		return npcArray;
	}

}
