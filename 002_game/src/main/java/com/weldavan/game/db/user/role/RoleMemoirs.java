/*
 * Row of t_u_role_memoirs holding a praise count and an update time for each memoirs id, with
 * getKey returning that id so sets can index it.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

@DBTable(value = "t_u_role_memoirs", mergeType = 2)
public class RoleMemoirs implements ISetItem<Integer> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * memoirs_id is the only key column, so it alone picks the row for update and delete.
	 */
	@DBColumn(value = "memoirs_id", isKey = true)
	private int memoirsId;
	
	@DBColumn(value = "praise")
	private int praise;
	
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	public int getMemoirsId() {
		return memoirsId;
	}

	public void setMemoirsId(int memoirsId) {
		this.memoirsId = memoirsId;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		return memoirsId;
	}

	/**
	 * No derived state, so nothing has to be built after a row is loaded.
	 */
	@Override
	public void init() {
		
	}

	
	
	
}
