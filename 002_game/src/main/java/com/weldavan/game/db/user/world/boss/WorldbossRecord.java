package com.weldavan.game.db.user.world.boss;

/**
 * 世界boss-挑战记录
 * 
 */
public class WorldbossRecord {

    /**
     * Serialized in PlayerWorldBoss values as hurt_reportId_createTime; hurt is parsed back as a
     * long, reportId and createTime as int.
     */
    private long hurt;
    private int  reportId;
    private int  createTime;

    public WorldbossRecord() {
    }

    public WorldbossRecord(long hurt, int reportId, int createTime) {
        this.hurt = hurt;
        this.reportId = reportId;
        this.createTime = createTime;
    }

    /**
     * @return the createTime
     */
    public int getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the hurt
     */
    public long getHurt() {
        return hurt;
    }

    /**
     * @return the reportId
     */
    public int getReportId() {
        return reportId;
    }

    /**
     * @param hurt the hurt to set
     */
    public void setHurt(long hurt) {
        this.hurt = hurt;
    }

    /**
     * @param reportId the reportId to set
     */
    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

}
