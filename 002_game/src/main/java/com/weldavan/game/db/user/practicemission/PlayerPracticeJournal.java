/*
 * Maps one row of the practice journal table, keyed by player and mission, and keeps the progress
 * column in two forms: the stored string and a parsed map of integers. setProgressMap takes a map
 * and encodes it into the string, with "|" between entries and "_" inside each entry. init does
 * the reverse and parses the string back into the map. Rows read from the database carry only the
 * string until init is called. getKey exposes the mission id, so a per-player set can index
 * entries by mission.
 */
package com.weldavan.game.db.user.practicemission;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

@DBTable("t_u_player_practice_journal")
public class PlayerPracticeJournal implements ISetItem<Integer> {
    /** 序列化ID */
    private static final long serialVersionUID = 1L;

    public PlayerPracticeJournal() {
        super();
    }

    /** 玩家id */
    @DBColumn(value = "player_id", isKey = true)
    private int playerId;

    /** 任务Id */
    @DBColumn(value = "mission_id", isKey = true)
    private int missionId;

    /** 当前任务Id */
    @DBColumn("cur_mission_id")
    private int curMissionId;

    /** 任务进度 */
    @DBColumn("progress")
    private String progress;

    /** 状态，-1未开放 */
    @DBColumn("status")
    private byte status;

    /** 更新时间 */
    @DBColumn("update_time")
    private Date updateTime;

    /**
     * Not a column and only assigned by init or setProgressMap, so getProgressMap on a freshly
     * loaded row returns null.
     */
    private Map<Integer, Integer> progressMap;

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public int getCurMissionId() {
        return curMissionId;
    }

    public void setCurMissionId(int curMissionId) {
        this.curMissionId = curMissionId;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Map<Integer, Integer> getProgressMap() {
        return progressMap;
    }

    /**
     * Keeps the string column in step with the map, so a later insert or update stores the new
     * progress. Changing the returned map in place afterwards does not touch the progress string.
     */
    public void setProgressMap(Map<Integer, Integer> progressMap) {
        this.progressMap = progressMap;
        this.progress = StringUtil.formatMap(progressMap, "|", "_");
    }

    @Override
    public Integer getKey() {
        return this.missionId;
    }

    public void init() {
        // The separators are written in escaped form here, matching the "|" and "_" that
        // setProgressMap uses when encoding.
        this.progressMap = StringUtil.parseMapByInt(progress, "\\|", "\\_");
    }

}
