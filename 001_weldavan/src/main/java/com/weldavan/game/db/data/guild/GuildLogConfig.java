/*
 * Maps one row of table t_s_guild_log, an id and a type, to fields through DBColumn; init does
 * nothing and check returns null, so no value is derived or checked here.
 */
package com.weldavan.game.db.data.guild;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_guild_log.
 */
@DBTable("t_s_guild_log")
public class GuildLogConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
