/*
 * Maps one row of table t_s_guild_fairyland_limit: an id, a byte type, an arg and a num, each with
 * a getter and setter. Nothing is derived or checked, because init is empty and check returns
 * null, so what arg and num mean is left to the code that reads them.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_guild_fairyland_limit.
 */
@DBTable("t_s_guild_fairyland_limit")
public class GuildfairyLandLimitConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private byte type;
	@DBColumn("arg")
	private int arg;
	@DBColumn("num")
	private int num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getArg() {
		return arg;
	}

	public void setArg(int arg) {
		this.arg = arg;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
