/*
 * Holds one markup row, a member-count threshold and its markup coefficient. isCustomSql goes with
 * the DAO building its own select, sorted by member_num descending. init() and check() do nothing,
 * so check() reports no problem.
 */
package com.weldavan.game.db.data.haotian;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

@DBTable(value = "t_s_haotian_tower_markup", isCustomSql = true)
public class HaotianTowerMarkUpConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;

	/** id */
	@DBColumn("id")
	private int id;
	
	/** 成员个数 */
	@DBColumn("member_num")
	private int memberNum;
	
	/** 加成系数 */
	@DBColumn("mark_up")
	private int markUp;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public int getMarkUp() {
		return markUp;
	}

	public void setMarkUp(int markUp) {
		this.markUp = markUp;
	}

	@Override
	public void init() {

	}

	@Override
	public String check() {
		return null;
	}
}
