/*
 * Holds one player's draw-counter record as a row of t_u_player_castor, with each field tied to a
 * column by DBColumn and keyed by playerId. PlayerCastorDaoImpl writes the record through named
 * parameters that match these field names, and its row mapper reads it back through the setters. A
 * field added or renamed here must therefore also change in that class's INSERT, UPDATE and row
 * mapper. PlayerCastorProvider builds or loads one record per player and sets the daily fields
 * todayNum, todayBuyNum, halfStatus and free back to 0, 0, 1 and true.
 */
package com.weldavan.game.db.user.castor;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

@DBTable("t_u_player_castor")
public class PlayerCastor implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;
	/**
	 * Primary key of the row; getKey returns it, and both UPDATE and DELETE match on player_id.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;// 玩家ID
	@DBColumn(value = "update_time")
	private Date updateTime;// 更新时间
	@DBColumn(value = "today_num")
	private int todayNum;//今天抽到的橙色
	@DBColumn(value = "purple_num")
	private int purpleNum;//普通鸟蛋，抽到紫橙才清理，
	@DBColumn(value = "orange_num")
	private int orangeNum;//十连用的
	@DBColumn(value = "hotspot_status")
	private int hotspotStatus;//热点
	@DBColumn(value = "half_status")
	private int halfStatus;//领取多倍状态
	@DBColumn(value = "violet_num")
	private int violetNum;//特殊福利次数
	@DBColumn(value = "achievement_id")
	private int achievementId;//当前成就档次
	@DBColumn(value = "achievement_totle")
	private int achievementTotle;//成就进度
	
	
	public int getHotOrangeNum() {
		return hotOrangeNum;
	}

	public void setHotOrangeNum(int hotOrangeNum) {
		this.hotOrangeNum = hotOrangeNum;
	}

	/**
	 * This field is declared after its accessors, which has no effect: the column is written and
	 * read like the rest.
	 */
	@DBColumn(value = "hot_orange_num")
	private int hotOrangeNum;//热点次数
	@DBColumn(value = "num_count")
	private int numCount;// 摩拉罗刹抽卡累计次数，用于保底
	

	/**
	 * The key an ISetItem holder uses, which is playerId boxed to Integer.
	 */
	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * PlayerCastorProvider calls this after a row is loaded and also after a new one is inserted;
	 * the body is empty, so setup placed here runs in both cases.
	 */
	public void init() {

	}

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId
	 *            the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getTodayNum() {
		return todayNum;
	}

	public void setTodayNum(int todayNum) {
		this.todayNum = todayNum;
	}

	public int getPurpleNum() {
		return purpleNum;
	}

	public void setPurpleNum(int purpleNum) {
		this.purpleNum = purpleNum;
	}

	public int getOrangeNum() {
		return orangeNum;
	}

	public void setOrangeNum(int orangeNum) {
		this.orangeNum = orangeNum;
	}

	public int getHotspotStatus() {
		return hotspotStatus;
	}

	public void setHotspotStatus(int hotspotStatus) {
		this.hotspotStatus = hotspotStatus;
	}

	public int getHalfStatus() {
		return halfStatus;
	}

	public void setHalfStatus(int halfStatus) {
		this.halfStatus = halfStatus;
	}

	public int getVioletNum() {
		return violetNum;
	}

	public void setVioletNum(int violetNum) {
		this.violetNum = violetNum;
	}

	public int getAchievementId() {
		return achievementId;
	}

	public void setAchievementId(int achievementId) {
		this.achievementId = achievementId;
	}

	public int getAchievementTotle() {
		return achievementTotle;
	}

	public void setAchievementTotle(int achievementTotle) {
		this.achievementTotle = achievementTotle;
	}

	public int getNumCount() {
		return numCount;
	}

	public void setNumCount(int numCount) {
		this.numCount = numCount;
	}

	

	/**
	 * Daily counter that both PlayerCastorProvider.reset and PlayerCastorDaoImpl.resetAll set back
	 * to 0.
	 */
	@DBColumn(value = "today_buy_num")
	private int todayBuyNum;
	 
	public int getTodayBuyNum() {
		return todayBuyNum;
	}

	public void setTodayBuyNum(int todayBuyNum) {
		this.todayBuyNum = todayBuyNum;
	}
 
	 
	//是否是免费抽卡
	@DBColumn(value = "is_free")
	private boolean free;

	/**
	 * The column is is_free, but the SQL binds :free, which matches this property name; the daily
	 * reset sets it to true, stored as 1.
	 */
	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}
	@DBColumn(value = "castor_num")
	private int castorNum;

	public int getCastorNum() {
		return castorNum;
	}

	public void setCastorNum(int castorNum) {
		this.castorNum = castorNum;
	}
	@DBColumn(value = "senior_num")
	private int seniorNum;

	public int getSeniorNum() {
		return seniorNum;
	}

	public void setSeniorNum(int seniorNum) {
		this.seniorNum = seniorNum;
	}
	
	@DBColumn(value = "special_num")
	private int specialNum;

	public int getSpecialNum() {
		return specialNum;
	}

	public void setSpecialNum(int specialNum) {
		this.specialNum = specialNum;
	}
	
	@DBColumn(value = "new_purple_num")
	private int newPurpleNum;

	public int getNewPurpleNum() {
		return newPurpleNum;
	}

	public void setNewPurpleNum(int newPurpleNum) {
		this.newPurpleNum = newPurpleNum;
	}

	@DBColumn(value = "red_count")
	private int redCount;
	
	@DBColumn(value = "red_num")
	private int redNum;

	public int getRedCount() {
		return redCount;
	}

	public void setRedCount(int redCount) {
		this.redCount = redCount;
	}

	public int getRedNum() {
		return redNum;
	}

	public void setRedNum(int redNum) {
		this.redNum = redNum;
	}

}
