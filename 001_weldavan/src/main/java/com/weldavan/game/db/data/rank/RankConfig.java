/*
 * Maps one row of table t_s_rank: an id, a byte type, a maxNum and an openId. type has a setter
 * but no getter, so no code outside this class reads it through this class. init and check do no
 * work.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_rank.
 */
@DBTable("t_s_rank")
public class RankConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private byte type;
	@DBColumn("max_num")
	private int maxNum;
	@DBColumn("open_id")
	private int openId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public int getOpenId() {
		return openId;
	}

	public void setOpenId(int openId) {
		this.openId = openId;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
