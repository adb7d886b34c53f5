/*
 * Holds one player's state for one contract, mapped by annotations to t_u_player_contract with
 * player id and contract id as the composite key. Besides plain properties, it reports whether the
 * contract's end time has passed. Within a set it is keyed by contract id alone, since the
 * provider builds each set from one player's rows.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * PlayerContract
 * 
 *
 */
@DBTable("t_u_player_contract")
public class PlayerContract implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both key columns together identify a row; the update in PlayerContractDaoImpl matches on
	 * this pair.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "contract_id", isKey = true)
	private int contractId;
	@DBColumn("begin_time")
	private Date beginTime;
	@DBColumn("end_time")
	private Date endTime;
	@DBColumn("reward_time")
	private Date rewardTime;
	@DBColumn("money")
	private double money;
	@DBColumn("can_receive")
	private boolean canReceive;
	@DBColumn("can_send_mail")
	private boolean canSendMail;
	
	public boolean isCanSendMail() {
		return canSendMail;
	}

	public void setCanSendMail(boolean canSendMail) {
		this.canSendMail = canSendMail;
	}

	public boolean isCanReceive() {
		return canReceive;
	}

	public void setCanReceive(boolean canReceive) {
		this.canReceive = canReceive;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getContractId() {
		return contractId;
	}

	public void setContractId(int contractId) {
		this.contractId = contractId;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getRewardTime() {
		return rewardTime;
	}

	public void setRewardTime(Date rewardTime) {
		this.rewardTime = rewardTime;
	}

	public boolean isEnd() {
		// Compares against the current clock, so the answer changes over time. A null end time
		// never counts as ended, while an end time equal to now already does.
		if(endTime != null && endTime.getTime() <= System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	@Override
	public Integer getKey() {
		// Only the contract id is used, so contracts of different players share keys; a set must
		// hold the contracts of one player only.
		return contractId;
	}

	@Override
	public void init() {
	}

}
