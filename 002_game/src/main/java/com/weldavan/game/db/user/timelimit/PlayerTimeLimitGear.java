/*
 * Entity holding a limited-time gear record, mapped to t_u_player_time_limit_gear with player_id
 * as its only key, which getKey also returns. The first_types column stores a list of integers as
 * one string joined with '_'. firstTypeList is the parsed form of that string and has no column
 * mapping, so it lives only in memory. init rebuilds the list from the string, and
 * setFirstTypeList writes both fields so they stay in step.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 玩家限时档位
 * 
 *
 */
@DBTable("t_u_player_time_limit_gear")
public class PlayerTimeLimitGear implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;// 玩家id
	@DBColumn(value = "first_gear")
	private int fristGear;// 第一次开启档次
	@DBColumn(value = "gear")
	private int gear; // 最低活动档次
	@DBColumn(value = "debase")
	private boolean debase; // 是否降低过
	@DBColumn(value = "first_types")
	private String firstTypes;
	@DBColumn(value = "update_time")
	private Date updateTime;

	/**
	 * Not persisted; it stays null until init or setFirstTypeList runs.
	 */
	private List<Integer> firstTypeList;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getFristGear() {
		return fristGear;
	}

	public void setFristGear(int fristGear) {
		this.fristGear = fristGear;
	}

	public int getGear() {
		return gear;
	}

	public void setGear(int gear) {
		this.gear = gear;
	}

	public boolean isDebase() {
		return debase;
	}

	public void setDebase(boolean debase) {
		this.debase = debase;
	}

	public String getFirstTypes() {
		return firstTypes;
	}

	public void setFirstTypes(String firstTypes) {
		// Sets only the string; call init afterwards if firstTypeList must reflect it.
		this.firstTypes = firstTypes;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void init() {
		this.firstTypeList = StringUtil.parseListByInt(firstTypes, "\\_");
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	public List<Integer> getFirstTypeList() {
		return firstTypeList;
	}

	public void setFirstTypeList(List<Integer> firstTypeList) {
		this.firstTypeList = firstTypeList;
		this.firstTypes = StringUtil.formatList(firstTypeList, "_");
	}
	
	
}
