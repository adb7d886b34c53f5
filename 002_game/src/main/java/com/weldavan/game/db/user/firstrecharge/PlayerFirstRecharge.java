/*
 * One stored first-recharge record per player. The raw text columns states and finishs are kept
 * side by side with parsed views, statesMap and finishList. init must run after the strings are
 * loaded, before the map or list getters are used. The setStatesMap and setFinishList setters
 * re-format their string column, so a later write saves the change. The plain setStates and
 * setFinishs change only the string, so the parsed view stays stale until init is called again.
 */
package com.weldavan.game.db.user.firstrecharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stored in t_u_player_first_recharge, and the set key from getKey is playerId.
 */
@DBTable("t_u_player_first_recharge")
public class PlayerFirstRecharge implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * 玩家ID
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/**
	 * 首充状态(充值编号_状态,已经达成|未领取|不可领取)
	 */
	@DBColumn("states")
	private String states;

	/**
	 * 已完成的档位列表
	 */
	@DBColumn("finishs")
	private String finishs;
	
	/**
	 * 创建时间
	 */
	@DBColumn("create_time")
	private Date createTime;

	/**
	 * 领取时间
	 */
	@DBColumn("receive_time")
	private Date receiveTime;

	/**
	 * Parsed from states by init and written back by setStatesMap; it has no DBColumn annotation.
	 */
	private Map<Integer, Integer> statesMap;
	
	/**
	 * Parsed from finishs by init and written back by setFinishList; it has no DBColumn
	 * annotation.
	 */
	private List<Integer> finishList;
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getFinishs() {
		return finishs;
	}

	public void setFinishs(String finishs) {
		this.finishs = finishs;
	}

	/**
	 * The one key column, player_id, doubles as the item key, so a player has at most one record.
	 */
	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * The split patterns are regexes, so | and _ are escaped here but passed literally when
	 * formatting. Following the states comment, "101_1|102_0" would give 101→1 and 102→0.
	 */
	public void init() {
		this.statesMap = StringUtil.parseMapByInt(this.states, "\\|", "\\_");
		this.finishList = StringUtil.parseListByInt(this.finishs, "\\_");
	}

	public Map<Integer, Integer> getStatesMap() {
		return statesMap;
	}

	/**
	 * Also rebuilds the states column from the map.
	 */
	public void setStatesMap(Map<Integer, Integer> statesMap) {
		this.statesMap = statesMap;
		this.states = StringUtil.formatMap(this.statesMap, "|", "_");
	}

	public List<Integer> getFinishList() {
		return finishList;
	}

	/**
	 * Also rebuilds the finishs column, joined with _, so the change is saved on the next update.
	 */
	public void setFinishList(List<Integer> finishList) {
		this.finishList = finishList;
		this.finishs = StringUtil.formatList(this.finishList, "_");
	}
	
}
