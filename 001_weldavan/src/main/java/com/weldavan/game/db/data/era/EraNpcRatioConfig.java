/*
 * Holds one row of t_s_era_npc_ratio, with byte difficulty, quality and type columns and an int
 * ratio. init and check add nothing.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_era_npc_ratio.
 */
@DBTable("t_s_era_npc_ratio")
public class EraNpcRatioConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	/**
	 * The three byte columns each hold -128 to 127.
	 */
	@DBColumn("difficulty")
	private byte difficulty;
	@DBColumn("quality")
	private byte quality;
	@DBColumn("type")
	private byte type;
	/**
	 * ratio is kept as the raw int from the column; no scaling or range check is done in this
	 * class.
	 */
	@DBColumn("ratio")
	private int ratio;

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

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

	public int getRatio() {
		return ratio;
	}

}
