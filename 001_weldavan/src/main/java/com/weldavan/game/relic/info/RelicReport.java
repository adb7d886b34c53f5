/*
 * Stores one team battle report that can hold up to three replays. Each replay is a begin, round
 * and result byte array in its own parallel column set (unsuffixed, 1 and 2). getReportNum counts
 * the replays by which begin arrays are non-null. toReport selects one set by a 1-based number and
 * wraps it with that count in a RemoteReport. Only the begin arrays decide whether a slot exists,
 * so a writer must fill beginData1 or beginData2 for that replay to be seen.
 */
package com.weldavan.game.relic.info;

import com.weldavan.db.DBColumn;
import com.weldavan.remote.battle.RemoteReport;

import java.util.Date;

/**
 * 组队战报内容
 */
public class RelicReport {
    /** ID */
    @DBColumn(value = "id", isKey = true)
    private int id;
    /** 军团区服 */
    @DBColumn("group_id")
    private int groupId;
    
    /** 战斗开始数据 */
    @DBColumn("begin_data")
    private byte[] beginData;
    /** 战斗回合数据 */
    @DBColumn("round_data")
    private byte[] roundData;
    /** 战斗结果 */
    @DBColumn("result_data")
    private byte[] resultData;
    
    /** 战斗开始数据 */
    @DBColumn("begin_data1")
    private byte[] beginData1;
    /** 战斗回合数据 */
    @DBColumn("round_data1")
    private byte[] roundData1;
    /** 战斗结果 */
    @DBColumn("result_data1")
    private byte[] resultData1;
    
    /** 战斗开始数据 */
    @DBColumn("begin_data2")
    private byte[] beginData2;
    /** 战斗回合数据 */
    @DBColumn("round_data2")
    private byte[] roundData2;
    /** 战斗结果 */
    @DBColumn("result_data2")
    private byte[] resultData2;
    

    /** 更新日期 */
    @DBColumn("update_time")
    private Date updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public byte[] getBeginData() {
        return beginData;
    }

    public void setBeginData(byte[] beginData) {
        this.beginData = beginData;
    }

    public byte[] getRoundData() {
        return roundData;
    }

    public void setRoundData(byte[] roundData) {
        this.roundData = roundData;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public void setResultData(byte[] resultData) {
        this.resultData = resultData;
    }

    public byte[] getBeginData1() {
        return beginData1;
    }

    public void setBeginData1(byte[] beginData1) {
        this.beginData1 = beginData1;
    }

    public byte[] getRoundData1() {
        return roundData1;
    }

    public void setRoundData1(byte[] roundData1) {
        this.roundData1 = roundData1;
    }

    public byte[] getResultData1() {
        return resultData1;
    }

    public void setResultData1(byte[] resultData1) {
        this.resultData1 = resultData1;
    }

    public byte[] getBeginData2() {
        return beginData2;
    }

    public void setBeginData2(byte[] beginData2) {
        this.beginData2 = beginData2;
    }

    public byte[] getRoundData2() {
        return roundData2;
    }

    public void setRoundData2(byte[] roundData2) {
        this.roundData2 = roundData2;
    }

    public byte[] getResultData2() {
        return resultData2;
    }

    public void setResultData2(byte[] resultData2) {
        this.resultData2 = resultData2;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
    
    /**
     * curNum is 1-based: 2 picks the 1 columns and 3 the 2 columns when their begin array is set.
     * Any other value, such as 0, 1, 4 or a negative number, returns the first set. The count
     * passed on is always getReportNum(), never curNum.
     */
    public RemoteReport toReport(int curNum) {
        if(curNum > 1 && curNum <= 3) {
            if(curNum == 2 && null != beginData1) {
                return new RemoteReport(beginData1, roundData1, resultData1, getReportNum());
            }else if(curNum == 3 && null != beginData2) {
                return new RemoteReport(beginData2, roundData2, resultData2, getReportNum());
            }
            // Reached when curNum is 2 or 3 but that slot has no begin data, e.g. curNum 3 with
            // only two replays stored falls back to the first replay, not the second.
            return new RemoteReport(beginData, roundData, resultData, getReportNum());
        }else {
            return new RemoteReport(beginData, roundData, resultData, getReportNum());
        }
    }

    public int getReportNum() {
        // beginData2 is checked first, so a report with the 2 columns filled but beginData1 null
        // still counts 3.
        if(null != beginData2) {
            return 3;
        }else if(null != beginData1) {
            return 2;
        }
        return 1;
    }
}
