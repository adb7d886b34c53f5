/*
 * Holds one guild's cross-server notice snapshot, mapped to table t_u_notice_guild with guild_id
 * as the key column. Every field except nextTime carries a DBColumn annotation and is written and
 * read by NoticeGuildDaoImpl. nextTime has no column, so it lives only in memory and reads 0 on a
 * freshly loaded object. reset clears the profile fields in place but keeps the key, the dismiss
 * flag and nextTime.
 */
package com.weldavan.game.db.user.noticecross;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.io.Serializable;

/**
 * 公会跨服数据
 */
@DBTable("t_u_notice_guild")
public class NoticeGuild implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 公会ID
     */
    @DBColumn(value = "guild_id", isKey = true)
    private int guildId;

    /**
     * 服务器ID
     */
    @DBColumn(value = "server_id")
    private int serverId;

    /**
     * 公会名
     */
    @DBColumn(value = "guild_name")
    private String guildName;
    /**
     * 公会长ID
     */
    @DBColumn(value = "player_id")
    private int playerId;
    /**
     * 公会等级
     */
    @DBColumn(value = "level")
    private short level;
    /**
     * 公会战力
     */
    @DBColumn(value = "power")
    private long power;
    /**
     * 公会Banner ID
     */
    @DBColumn(value = "banner_id")
    private String bannerId;

    /**
     * 是否解散
     */
    @DBColumn(value = "dismiss")
    private boolean dismiss;

    /**
     * 图腾品质
     */
    @DBColumn(value = "tuteng_quality")
    private int tutengQuality;

    /**
     * 下次刷新时间
     */
    private long nextTime;

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * Shifts guildId right by 16 bits (arithmetic shift), so guildId 65537 (0x10001) gives 1. The
     * result is computed from guildId alone and does not read the stored serverId field.
     */
    public int getSid() {
        return this.guildId >> 16;
    }

    public boolean isDismiss() {
        return dismiss;
    }

    public void setDismiss(boolean dismiss) {
        this.dismiss = dismiss;
    }

    public int getTutengQuality() {
        return tutengQuality;
    }

    public void setTutengQuality(int tutengQuality) {
        this.tutengQuality = tutengQuality;
    }

    /**
     * Not persisted: the DAO's SQL and row mapper leave it out, so a value set here is lost when
     * the row is reloaded.
     */
    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    /**
     * Leaves guildId, dismiss and nextTime untouched, so the object keeps its identity. guildName
     * and bannerId become null here, not the empty strings the provider gives a new record.
     */
    public void reset() {
        this.serverId = 0;
        this.guildName = null;
        this.playerId = 0;
        this.level = 0;
        this.power = 0L;
        this.bannerId = null;
        this.tutengQuality = 0;
    }

}
