/*
 * Holds one wine battle row. Its first column is role_id and it has no id column; it also carries
 * a type, a consume amount and a rate. Each value is returned unchanged by its getter, and init
 * and check add no parsing or validation.
 */
package com.weldavan.game.db.data.winebattle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_wine_battle.
 */
@DBTable("t_s_wine_battle")
public class WineBattleConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("role_id")
	private int roleId;
	@DBColumn("type")
	private int type;
	@DBColumn("consume")
	private int consume;
	@DBColumn("rate")
	private int rate;

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getConsume() {
		return consume;
	}

	public void setConsume(int consume) {
		this.consume = consume;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
