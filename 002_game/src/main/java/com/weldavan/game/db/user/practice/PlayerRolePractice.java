/*
 * Holds one player's practice state as a row of t_u_player_role_practice. The fields are counters,
 * a long progress value, a tip flag and several timestamps, each copied to and from its column
 * through the getters and setters. Nothing here computes or checks these values, so any limit on
 * them is up to the callers.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * playerId is the only field marked isKey, so the player id alone identifies a row in this table.
 */
@DBTable(value = "t_u_player_role_practice")
public class PlayerRolePractice implements ISetItem<Integer> {

	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 玩家ID
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/**
	 * 功法ID
	 */
	@DBColumn("practice_id")
	private int practiceId;
	
	/**
	 * 真元数量
	 */
	@DBColumn("toner_num")
	private int tonerNum;

	/**
	 * 功法进度
	 */
	@DBColumn("progress")
	private long progress;

	/**
	 * 开脉丹数量
	 */
	@DBColumn("drug_num")
	private int drugNum;

	/**
	 * 累计真元数量
	 */
	@DBColumn("toner_total")
	private int tonerTotal;

	/**
	 * 灵力值
	 */
	@DBColumn("reiki")
	private int reiki;

	/**
	 * 吸收值
	 */
	@DBColumn("absorb")
	private int absorb;

	/**
	 * 突破加成
	 */
	@DBColumn("rate")
	private int rate;
	
	/**
	 * 修炼结束时间
	 */
	@DBColumn("end_time")
	private Date endTime;
	
	/**
	 * 真元产出开始时间
	 */
	@DBColumn("begin_time")
	private Date beginTime;
	
	/**
	 * 更新（修炼开始）时间
	 */
	@DBColumn("update_time")
	private Date updateTime;
	
	/**
	 * 下次真元产出开始时间
	 */
	@DBColumn("next_time")
	private Date nextTime;
	
	/**
	 * Maps the first_practice_tip column; on a newly constructed object it starts false, like any
	 * Java boolean field.
	 */
	@DBColumn("first_practice_tip")
	private boolean firstPracticeTip;
	
	/**
	 * 真元恢复时间
	 */
	@DBColumn("toner_recover_time")
	private Date tonerRecoverTime;
	
	/**
	 * 累计开脉丹数量
	 */
	@DBColumn("drug_total_num")
	private int drugTotalNum;
	
	/**
	 * 真元收获数量
	 */
	@DBColumn("toner_reward_num")
	private int tonerRewardNum;
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getPracticeId() {
		return practiceId;
	}

	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}

	public int getTonerNum() {
		return tonerNum;
	}

	/**
	 * No setter here validates its argument; negative or out-of-range values are stored exactly as
	 * given.
	 */
	public void setTonerNum(int tonerNum) {
		this.tonerNum = tonerNum;
	}

	/**
	 * progress is the only long field; int counters such as tonerNum and tonerTotal are limited to
	 * 2147483647.
	 */
	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public int getDrugNum() {
		return drugNum;
	}

	public void setDrugNum(int drugNum) {
		this.drugNum = drugNum;
	}

	public int getTonerTotal() {
		return tonerTotal;
	}

	public void setTonerTotal(int tonerTotal) {
		this.tonerTotal = tonerTotal;
	}

	public int getReiki() {
		return reiki;
	}

	public void setReiki(int reiki) {
		this.reiki = reiki;
	}
	public int getAbsorb() {
		return absorb;
	}

	public void setAbsorb(int absorb) {
		this.absorb = absorb;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * Date fields such as endTime, beginTime and nextTime are null on a new object until they are
	 * set or loaded.
	 */
	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getNextTime() {
		return nextTime;
	}

	public void setNextTime(Date nextTime) {
		this.nextTime = nextTime;
	}

	public boolean isFirstPracticeTip() {
		return firstPracticeTip;
	}

	public void setFirstPracticeTip(boolean firstPracticeTip) {
		this.firstPracticeTip = firstPracticeTip;
	}

	public Date getTonerRecoverTime() {
		return tonerRecoverTime;
	}

	public void setTonerRecoverTime(Date tonerRecoverTime) {
		this.tonerRecoverTime = tonerRecoverTime;
	}

	public int getDrugTotalNum() {
		return drugTotalNum;
	}

	public void setDrugTotalNum(int drugTotalNum) {
		this.drugTotalNum = drugTotalNum;
	}

	public int getTonerRewardNum() {
		return tonerRewardNum;
	}

	public void setTonerRewardNum(int tonerRewardNum) {
		this.tonerRewardNum = tonerRewardNum;
	}

	@Override
	public Integer getKey() {
		return null;
	}

	/**
	 * Empty: there are no derived fields to rebuild after loading.
	 */
	@Override
	public void init() {
		
	}

}
