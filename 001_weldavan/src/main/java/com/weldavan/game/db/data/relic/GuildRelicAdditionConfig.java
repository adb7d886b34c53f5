/*
 * Holds one guild relic addition row: an id, a name column marked isDes, a num and an addition,
 * each returned unchanged by its getter. init and check do nothing of their own, so no column is
 * parsed or validated here.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_guild_relic_addition.
 */
@DBTable("t_s_guild_relic_addition")
public class GuildRelicAdditionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn(value = "name", isDes = true)
	private String name;
	@DBColumn("num")
	private int num;
	@DBColumn("addition")
	private int addition;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getAddition() {
		return addition;
	}

	public void setAddition(int addition) {
		this.addition = addition;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
