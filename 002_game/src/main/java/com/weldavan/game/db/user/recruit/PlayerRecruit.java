/*
 * Holds one player's progress in one recruit pool, mapped to t_u_player_recruit with player id and
 * pool id together as the key. PlayerRecruitDaoImpl's row mapper fills these fields, and its named
 * SQL parameters read them back, so column and property names must match those statements. getKey
 * returns only rid, so within one player's set, pools are told apart by pool id alone. buildMsg
 * copies id, todayNum, selectId and exchangeNum into the client message.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.IDataItem;
import com.weldavan.game.protobuf.s2c.S2CRecruitMsg;

import java.util.Date;

@DBTable("t_u_player_recruit")
public class PlayerRecruit implements IDataItem<Integer, S2CRecruitMsg.RecruitInfo> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "rid", isKey = true)
	private int rid;

	/**
	 * Zeroed together with exchangeNum by PlayerRecruitProvider.reset and by
	 * PlayerRecruitDaoImpl.resetAll.
	 */
	@DBColumn("today_num")
	private int todayNum;

	/**
	 * Stored and loaded but left out of buildMsg, as is totalNum.
	 */
	@DBColumn("ten_count")
	private int tenCount;

	@DBColumn("total_num")
	private int totalNum;

	@DBColumn("update_time")
	private Date updateTime;

	@DBColumn("select_id")
	private int selectId; // 选择英雄ID

	@DBColumn("exchange_num")
	private int exchangeNum; // 该卡池兑换次数

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public int getTodayNum() {
		return todayNum;
	}

	public void setTodayNum(int todayNum) {
		this.todayNum = todayNum;
	}

	public int getTenCount() {
		return tenCount;
	}

	public void setTenCount(int tenCount) {
		this.tenCount = tenCount;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getSelectId() {
		return selectId;
	}

	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getExchangeNum() {
		return exchangeNum;
	}

	public void setExchangeNum(int exchangeNum) {
		this.exchangeNum = exchangeNum;
	}

	public void init() {
	}

	@Override
	public Integer getKey() {
		return rid;
	}

	@Override
	public S2CRecruitMsg.RecruitInfo buildMsg() {
		S2CRecruitMsg.RecruitInfo.Builder builder = S2CRecruitMsg.RecruitInfo.newBuilder();
		builder.setId(rid);
		builder.setTodayNum(todayNum);
		builder.setSelectId(selectId);
		builder.setExchangeNum(exchangeNum);
		return builder.build();
	}

}
