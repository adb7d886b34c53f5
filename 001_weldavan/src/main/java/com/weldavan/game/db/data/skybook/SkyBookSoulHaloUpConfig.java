/*
 * Holds one sky book soul halo up row, pairing a level and a pos level with a number, each
 * returned unchanged by its getter. The two short fields hold the columns as given, init parses
 * nothing, and check returns null for every row.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_skybook_soul_halo_up.
 */
@DBTable("t_s_skybook_soul_halo_up")
public class SkyBookSoulHaloUpConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("level")
	private short level;
	@DBColumn("pos_level")
	private short posLevel;
	@DBColumn("number")
	private int number;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public short getPosLevel() {
		return posLevel;
	}

	public void setPosLevel(short posLevel) {
		this.posLevel = posLevel;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
