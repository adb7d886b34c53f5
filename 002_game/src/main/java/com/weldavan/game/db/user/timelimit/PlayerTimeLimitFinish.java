/*
 * Entity for one completed limited-time trigger record, mapped to t_u_player_time_limit_finish by
 * the DBTable and DBColumn annotations. The key columns are player_id and trigge_type, and the DAO
 * updates and deletes rows by that same pair. getKey returns the trigger type, so within one
 * player's set each record is looked up by trigger type. Besides the purchase gear and price, it
 * keeps the trigger, buy and end times.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 玩家限时触发完成记录
 * 
 */
@DBTable("t_u_player_time_limit_finish")
public class PlayerTimeLimitFinish implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;// 玩家id
	@DBColumn(value = "trigge_type", isKey = true)
	private int triggeType;// 触发方式
	@DBColumn(value = "buy_gear")
	private int buyGear;// 道具档位
	@DBColumn(value = "buy_time")
	private Date buyTime;// 购买时间
	@DBColumn(value = "trigger_time")
	private Date triggerTime;	//触发时间
	@DBColumn(value = "end_time")
	private Date endTime;	//结束时间
	@DBColumn(value = "min_gear")
	private int minGear;// 当前触发时间的最小档位
	@DBColumn(value = "buy_price")
	private double buyPrice; //购买价格
	@DBColumn(value = "next_kind")
	private int nextKind;// 下一档限时购ID

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getNextKind() {
		return nextKind;
	}

	public void setNextKind(int nextKind) {
		this.nextKind = nextKind;
	}

	public Date getTriggerTime() {
		return triggerTime;
	}

	public void setTriggerTime(Date triggerTime) {
		this.triggerTime = triggerTime;
	}

	public int getTriggeType() {
		return triggeType;
	}

	public void setTriggeType(int triggeType) {
		this.triggeType = triggeType;
	}
	
	public Date getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(Date buyTime) {
		this.buyTime = buyTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getBuyGear() {
		return buyGear;
	}

	public void setBuyGear(int buyGear) {
		this.buyGear = buyGear;
	}

	public int getMinGear() {
		return minGear;
	}

	public void setMinGear(int minGear) {
		this.minGear = minGear;
	}

	public double getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}

	/**
	 * No field here is derived from the columns, so there is nothing to rebuild after loading.
	 */
	public void init() {
		
	}

	/**
	 * Returns triggeType, not playerId, so the Finish provider's reset can remove entries by
	 * trigger type values such as 6 or 19.
	 */
	@Override
	public Integer getKey() {
		return triggeType;
	}
	
	
}
