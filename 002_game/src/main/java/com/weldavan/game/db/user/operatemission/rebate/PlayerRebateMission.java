/*
 * Stores one player's progress on one rebate mission type: the mission id bought, the days bought
 * and the days currently allowed. The table key is player id plus type.
 */
package com.weldavan.game.db.user.operatemission.rebate;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 玩家 返利充值任务信息
 * 
 * 
 */
@DBTable(value = "t_u_player_rebate_mission")
public class PlayerRebateMission implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	// 玩家 ID
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	// 类型
	@DBColumn(value = "type", isKey = true)
	private int type;
	// 购买天数
	@DBColumn(value = "buy_day")
	private int buyDay;
	// 购买的任务id
	@DBColumn(value = "mission_id")
	private int missionId;
	// 可购买天数
	@DBColumn(value = "can_buy_day")
	private int canBuyDay;
	// 更新时间
	@DBColumn(value = "update_time")
	private Date updateTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBuyDay() {
		return buyDay;
	}

	public void setBuyDay(int buyDay) {
		this.buyDay = buyDay;
	}

	public int getCanBuyDay() {
		return canBuyDay;
	}

	public void setCanBuyDay(int canBuyDay) {
		this.canBuyDay = canBuyDay;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getMissionId() {
		return missionId;
	}

	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	public void init() {
	}

	/**
	 * Only the type is returned. Type is unique only among one player's rows, since the table key
	 * also includes player_id.
	 */
	@Override
	public Integer getKey() {
		return type;
	}
}
