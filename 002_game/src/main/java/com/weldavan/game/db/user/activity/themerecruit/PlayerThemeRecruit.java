/*
 * Holds one player's theme recruit gift purchase counts, stored as two strings and worked on as
 * two maps. Loaded rows carry only the strings, so init must run before the maps are read. The map
 * setters write the formatted string back, keeping the stored columns in step with in-memory
 * changes.
 */
package com.weldavan.game.db.user.activity.themerecruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * 玩家主题限时招募礼包购买记录
 */
@DBTable("t_u_player_theme_recruit")
public class PlayerThemeRecruit {

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 活动id */
	@DBColumn("activity_id")
	private int activityId;
	/** 活动期间购买次数 id_次数| */
	@DBColumn("gifts")
	private String gifts;
	/** 每日购买次数 id_次数| */
	@DBColumn("daily_gifts")
	private String dailyGifts;
	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/**
	 * Parsed forms of gifts and dailyGifts, gift id to count; null until init or a map setter
	 * runs.
	 */
	private Map<Integer, Integer> giftMap;
	private Map<Integer, Integer> dailyGiftMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public String getDailyGifts() {
		return dailyGifts;
	}

	public void setDailyGifts(String dailyGifts) {
		this.dailyGifts = dailyGifts;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Map<Integer, Integer> getGiftMap() {
		return giftMap;
	}

	/** Also rewrites gifts, so the stored column follows the map. */
	public void setGiftMap(Map<Integer, Integer> giftMap) {
		this.giftMap = giftMap;
		this.gifts = StringUtil.formatMap(giftMap, "|", "_");
	}

	public Map<Integer, Integer> getDailyGiftMap() {
		return dailyGiftMap;
	}

	/** Also rewrites dailyGifts, so the stored column follows the map. */
	public void setDailyGiftMap(Map<Integer, Integer> dailyGiftMap) {
		this.dailyGiftMap = dailyGiftMap;
		this.dailyGifts = StringUtil.formatMap(dailyGiftMap, "|", "_");
	}

	public void init() {
		// The separators are regexes, hence the escapes. A gifts value such as 101_2|102_1 yields
		// 101 to 2 and 102 to 1.
		this.giftMap = StringUtil.parseMapByInt(gifts, "\\|", "\\_");
		this.dailyGiftMap = StringUtil.parseMapByInt(dailyGifts, "\\|", "\\_");
	}

	/**
	 * Clears both purchase records; the activity id is left to the caller.
	 */
	public void reset() {
		// The strings are emptied first and init then reparses them, so the maps and the columns
		// agree after the reset.
		this.gifts = "";
		this.dailyGifts = "";
		init();
	}
}
