/*
 * Holds one player's login progress in a gala activity, mapped column by column to
 * t_u_player_gala_login. The received days are kept both as an underscore-separated string for
 * storage and as a parsed list for use.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DBTable("t_u_player_gala_login")
public class PlayerGalaLogin {

    @DBColumn(value = "player_id", isKey = true)
    private int playerId;

    /** 活动ID */
    @DBColumn(value ="activity_id")
    private int activityId;
    /** 登录时间 */
    @DBColumn(value = "login_time")
    private Date loginTime;
    /** 登录天数 */
    @DBColumn(value = "login_day")
    private int loginDay;
    /** 领取天数 */
    @DBColumn(value = "receive_days")
    private String receiveDays;

    @DBColumn(value = "update_time")
    private Date updateTime;

    /**
     * Not mapped to a column; it reaches the database only through receiveDays, so edits to the
     * returned list must be passed back via setReceiveDayList to be saved.
     */
    private List<Integer> receiveDayList;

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

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public void setLoginDay(int loginDay) {
        this.loginDay = loginDay;
    }

    public String getReceiveDays() {
        return receiveDays;
    }

    public void setReceiveDays(String receiveDays) {
        this.receiveDays = receiveDays;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void init() {
        // The regex "\\_" matches a literal underscore, the same separator setReceiveDayList
        // writes; call this after receiveDays has been loaded.
        receiveDayList = StringUtil.parseListByInt(receiveDays, "\\_");
    }

    public List<Integer> getReceiveDayList() {
        return receiveDayList;
    }

    public void setReceiveDayList(List<Integer> receiveDayList) {
        this.receiveDayList = receiveDayList;
        // Rebuilding the string here keeps the stored column in step with the list.
        this.receiveDays = StringUtil.formatList(receiveDayList, "_");
    }

    /**
     * Clears login progress but keeps playerId and activityId; updateTime is set later when the
     * provider saves the entity.
     */
    public void reset() {
        loginTime = null;
        loginDay = 0;
        receiveDays = "";
        receiveDayList = new ArrayList<Integer>();
    }

}
