/*
 * Holds one row of t_s_godfight_challenge_log: id, type, param, round and a tip text flagged
 * isDes. Only id has a getter; the other four columns can be set but cannot be read back through
 * this class.
 */
package com.weldavan.game.db.data.champions;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_godfight_challenge_log.
 */
@DBTable("t_s_godfight_challenge_log")
public class GodFightChallengeLogConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	@DBColumn("param")
	private int param;
	@DBColumn("round")
	private int round;
	/**
	 * tip is the only text column.
	 */
	@DBColumn(value = "tip", isDes = true)
	private String tip;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
