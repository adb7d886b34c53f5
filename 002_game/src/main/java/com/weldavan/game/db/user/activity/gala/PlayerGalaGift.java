/*
 * Holds one player's gala gift claim state, stored in t_u_player_gala_gift. Claim counts and daily
 * claims are each kept twice: as a string column and as a parsed Integer map. init() rebuilds both
 * maps from the strings, while the map setters rewrite the strings, so a caller must pick one side
 * to change and sync through the matching method.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

/**
 * 玩家领取聚合庆典礼包
 */
@DBTable("t_u_player_gala_gift")
public class PlayerGalaGift {

    /**
     * 玩家编号
     */
    @DBColumn(value = "player_id", isKey = true)
    private int playerId;
    /**
     * 聚合庆典活动id(ActivityTimeConfig id)
     */
    @DBColumn(value = "activity_id")
    private int activityId;
    /**
     * 领取记录
     */
    @DBColumn(value = "nums")
    private String nums;

    /**
     * 每日领取记录
     */
    @DBColumn(value = "daily_gifts")
    private String dailyGifts;

    @DBColumn(value = "update_time")
    private Date updateTime;

    /**
     * Parsed form of nums; it is null until init() or setNumMap runs.
     */
    private Map<Integer, Integer> numMap;

    /**
     * Parsed form of dailyGifts; it is null until init() or setDailyGiftMap runs.
     */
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

    public String getNums() {
        return nums;
    }

    /**
     * The row mapper sets this raw string; numMap follows only after init().
     */
    public void setNums(String nums) {
        this.nums = nums;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Map<Integer, Integer> getNumMap() {
        return numMap;
    }

    public void setNumMap(Map<Integer, Integer> numMap) {
        // Also rebuilds nums with '|' between entries and '_' inside each. Changing the map
        // returned by getNumMap does not update nums until this setter is called again.
        this.numMap = numMap;
        this.nums = StringUtil.formatMap(numMap, "|", "_");
    }

    public int getNumStatus(int num) {
        // An absent key yields 0. This needs numMap to have been built by init() or setNumMap.
        Integer status = numMap.get(num);
        return status == null ? 0 : status;
    }

    public String getDailyGifts() {
        return dailyGifts;
    }

    public void setDailyGifts(String dailyGifts) {
        // Only the string changes here; dailyGiftMap keeps its old value until init() runs.
        this.dailyGifts = dailyGifts;
    }

    public Map<Integer, Integer> getDailyGiftMap() {
        return dailyGiftMap;
    }

    public void setDailyGiftMap(Map<Integer, Integer> dailyGiftMap) {
        this.dailyGiftMap = dailyGiftMap;
        this.dailyGifts = StringUtil.formatMap(dailyGiftMap, "|", "_");
    }

    public void init() {
        // The separators are regex-escaped forms of the '|' and '_' that the setters write.
        this.numMap = StringUtil.parseMapByInt(nums, "\\|", "\\_");
        this.dailyGiftMap = StringUtil.parseMapByInt(dailyGifts, "\\|", "\\_");
    }

    public void reset(){
        // playerId and updateTime are kept; the two strings and activityId are cleared, and init()
        // rebuilds both maps from the cleared strings.
        this.nums = "";
        this.dailyGifts = "";
        this.activityId = 0;
        init();
    }
}
