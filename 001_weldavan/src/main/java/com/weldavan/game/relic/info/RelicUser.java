/*
 * Holds one player's relic state, keyed by player id. It covers group and guild, occupation score
 * with its time, buff level, the guilds already praised, and cooldown timestamps for entering,
 * fighting and inviting. The praised guilds exist twice: as the underscore-joined praiseGuilds
 * column and as the unannotated praiseGuildList. init() builds the list from the string after
 * loading, and initPraiseStr() writes the list back into the string. toRank projects id, score and
 * score time into a RelicUserRank for ranking.
 */
package com.weldavan.game.relic.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.relic.rank.RelicUserRank;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 军魂遗迹玩家
 */
public class RelicUser {
    /** 角色ID */
    @DBColumn(value = "player_id", isKey = true)
    private int playerId;
    /** 军团区服 */
    @DBColumn("group_id")
    private int groupId;
    /** 军团 */
    @DBColumn("guild_id")
    private int guildId;

    /** 占领积分 */
    @DBColumn("score")
    private int score;
    /** 积分刷新时间，可能已经刷新 */
    @DBColumn("score_time")
    private Date scoreTime;
    /** buff等级 */
    @DBColumn("buff_level")
    private short buffLevel;
    /** 已经赞美的所有军团id, 多个用_截开 */
    @DBColumn("praise_guilds")
    private String praiseGuilds;
    /** 赞美时间，用于判断是否刷新 */
    @DBColumn("praise_time")
    private Date praiseTime;

    /** 下次进入军魂遗迹时间，跨天刷新清空 */
    @DBColumn("next_time")
    private Date nextTime;
    
    /** 攻打玩家时间，同nextTime，跨天刷新清空 */
    @DBColumn("fight_time")
    private Date fightTime;
    /** 攻打NPC时间，同nextTime，跨天刷新清空 */
    @DBColumn("npc_fight_time")
    private Date npcFightTime;
    
    /** 邀请作战时间，同nextTime，跨天刷新清空 */
    @DBColumn("invite_time")
    private Date inviteTime;
    /** NPC邀请作战时间，同nextTime，跨天刷新清空 */
    @DBColumn("npc_invite_time")
    private Date npcInviteTime;
    
    @DBColumn("record_red")
    private boolean recordRed;

    /** 已经赞美的军团id列表 */
    private List<Integer> praiseGuildList;

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Date getScoreTime() {
        return scoreTime;
    }

    public void setScoreTime(Date scoreTime) {
        this.scoreTime = scoreTime;
    }

    public short getBuffLevel() {
        return buffLevel;
    }

    public void setBuffLevel(short buffLevel) {
        this.buffLevel = buffLevel;
    }

    public String getPraiseGuilds() {
        return praiseGuilds;
    }

    public void setPraiseGuilds(String praiseGuilds) {
        this.praiseGuilds = praiseGuilds;
    }

    public Date getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(Date praiseTime) {
        this.praiseTime = praiseTime;
    }

    public Date getNextTime() {
        return nextTime;
    }

    public void setNextTime(Date nextTime) {
        this.nextTime = nextTime;
    }

    /**
     * Splits with the regex \\_, which matches a plain underscore, the same separator
     * initPraiseStr joins with. It must run before isPraise, which calls isEmpty on the list and
     * fails with NullPointerException while the list is still null.
     */
    public void init() {
        praiseGuildList = StringUtil.parseListByInt(praiseGuilds, "\\_");
    }

    /**
     * score is copied by value, so a later setScore does not change a rank already built;
     * scoreTime is passed as the same Date reference.
     */
    public RelicUserRank toRank() {
        return new RelicUserRank(playerId, score, scoreTime);
    }

    public List<Integer> getPraiseGuildList() {
        return praiseGuildList;
    }

    /**
     * Replaces only the list; praiseGuilds keeps its old text until initPraiseStr is called.
     */
    public void setPraiseGuildList(List<Integer> praiseGuildList) {
        this.praiseGuildList = praiseGuildList;
    }

    /**
     * Call after any change to praiseGuildList, because nothing else in this class copies the list
     * back into praiseGuilds.
     */
    public void initPraiseStr() {
        this.praiseGuilds = StringUtil.formatList(praiseGuildList, "_");
    }

    public Date getFightTime() {
        return fightTime;
    }

    public void setFightTime(Date fightTime) {
        this.fightTime = fightTime;
    }

    public Date getNpcFightTime() {
        return npcFightTime;
    }

    public void setNpcFightTime(Date npcFightTime) {
        this.npcFightTime = npcFightTime;
    }

    public Date getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(Date inviteTime) {
        this.inviteTime = inviteTime;
    }

    public Date getNpcInviteTime() {
        return npcInviteTime;
    }

    public void setNpcInviteTime(Date npcInviteTime) {
        this.npcInviteTime = npcInviteTime;
    }

    public boolean isRecordRed() {
        return recordRed;
    }

    public void setRecordRed(boolean recordRed) {
        this.recordRed = recordRed;
    }

    /***
     * 
     * 是否已赞美过指定军团
     * @param guildId 检测的军团id
     * @return true则已赞美过
     */
    public boolean isPraise(int guildId) {
        // contains receives the int boxed to Integer and compares by equals, so ids match by
        // value; the isEmpty check only skips the scan for an empty list.
        if (!praiseGuildList.isEmpty() && praiseGuildList.contains(guildId)) {
            return true;
        }
        return false;
    }
}
