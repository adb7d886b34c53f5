/*
 * Holds one player's running recharge total and the set of reward ids they have already claimed,
 * stored as a row keyed by player id. The claimed ids exist in two forms: a comma-joined string in
 * the receive column, and receiveSet in memory. init() turns the loaded string into the set, and
 * getReceive() builds the string back from the set. Once init() has run, receiveSet is the copy
 * that matters.
 */
package com.weldavan.game.db.user.activity.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 玩家充值信息
 *
 *
 */
@DBTable("t_u_player_recharge_total_activity")
public class PlayerRechargeTotalActivity implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	/** 角色id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 累计充值数值 */
	@DBColumn(value = "recharge_num")
	private double rechargeNum;
	/** 领取过的奖励编号id*/
	@DBColumn(value = "receive")
	private String receive;
	
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/**
	 * Starts empty so that a freshly built object can be used before init(); init() then replaces
	 * it.
	 */
	private Set<Integer> receiveSet = new HashSet<Integer>();
	
	/** 角色id */
	public int getPlayerId() {
		return playerId;
	}

	/** 角色id */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/** 最后更新时间 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/** 最后更新时间 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public double getRechargeNum() {
		return rechargeNum;
	}

	public void setRechargeNum(double rechargeNum) {
		this.rechargeNum = rechargeNum;
	}

	public String getReceive() {
		// Built from receiveSet rather than from the receive field, so changes to the set are what
		// get written back.
		return StringUtil.formatSet(receiveSet, ",");
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}

	public Set<Integer> getReceiveSet() {
		return receiveSet;
	}

	public void setReceiveSet(Set<Integer> receiveSet) {
		this.receiveSet = receiveSet;
	}
	
	/**
	 * Synchronized so that concurrent top-ups are all counted; for example, adding 30.0 and then
	 * 68.0 to 0 gives 98.0.
	 */
	public synchronized void addReachargeNum(double value){
		rechargeNum += value;
	}
	
	public void init(){
		// The separator is a regex-escaped comma. This must run after setReceive(), or the ids
		// loaded from the row are not seen.
		receiveSet = StringUtil.parseSetByInt(receive, "\\,");
	}

	@Override
	public Integer getKey() {
		return playerId;
	}
	
	public void reset(){
		// Changes memory only; nothing is stored until the caller queues an update.
		rechargeNum = 0;
		receiveSet.clear();
	}
}
