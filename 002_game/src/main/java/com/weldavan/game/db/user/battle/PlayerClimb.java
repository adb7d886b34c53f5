/*
 * Holds one player's climb progress for one type, stored in t_u_player_climb under the player id
 * and type pair; inside a player's set the type alone is the key. Box progress is kept twice, as
 * the underscore-separated climbBoxs column and as the parsed boxList. init rebuilds the list from
 * the string after a load, and setBoxList rewrites the string. Changes made to the returned list
 * in place only reach the column when setBoxList is called again.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

@DBTable(value = "t_u_player_climb")
public class PlayerClimb implements ISetItem<Byte> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private byte type;

	@DBColumn(value = "climb_id")
	private int climbId;

	@DBColumn(value = "today_win")
	private int todayWin;

	@DBColumn(value = "climb_box")
	private int climbBox;

	@DBColumn(value = "climb_boxs")
	private String climbBoxs;

	@DBColumn(value = "battle_time")
	private Date battleTime;

	@DBColumn(value = "update_time")
	private Date updateTime;

	/**
	 * Not a column; stays null until init or setBoxList runs.
	 */
	private List<Integer> boxList;

	/**
	 * 玩家ID
	 */
	public int getPlayerId() {
		return this.playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * 类型
	 */
	public byte getType() {
		return this.type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 爬塔ID
	 */
	public int getClimbId() {
		return this.climbId;
	}

	public void setClimbId(int climbId) {
		this.climbId = climbId;
	}

	/**
	 * 今日胜利
	 */
	public int getTodayWin() {
		return this.todayWin;
	}

	public void setTodayWin(int todayWin) {
		this.todayWin = todayWin;
	}

	/**
	 * 爬塔宝箱
	 */
	public int getClimbBox() {
		return this.climbBox;
	}

	public void setClimbBox(int climbBox) {
		this.climbBox = climbBox;
	}

	/**
	 * 战斗时间
	 */
	public Date getBattleTime() {
		return this.battleTime;
	}

	public void setBattleTime(Date battleTime) {
		this.battleTime = battleTime;
	}

	/**
	 * 修改时间
	 */
	public Date getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getClimbBoxs() {
		return climbBoxs;
	}

	public void setClimbBoxs(String climbBoxs) {
		this.climbBoxs = climbBoxs;
	}

	/**
	 * Only the type is returned, so a player's set holds at most one entry per type.
	 */
	@Override
	public Byte getKey() {
		return type;
	}

	/**
	 * Must run after climbBoxs is loaded; the separator is the regex-escaped underscore, matching
	 * the "_" that setBoxList writes.
	 */
	public void init() {
		boxList = StringUtil.parseListByInt(climbBoxs, "\\_");
	}

	public List<Integer> getBoxList() {
		return boxList;
	}

	/**
	 * Keeps the climbBoxs column in step with the list; the list itself is stored by reference.
	 */
	public void setBoxList(List<Integer> boxList) {
		this.boxList = boxList;
		climbBoxs = StringUtil.formatList(boxList, "_");
	}
}
