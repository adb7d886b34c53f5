/*
 * Holds one player's assorted state as a row of t_u_player_record, keyed by playerId through
 * getKey. Scalar fields map one-to-one to columns through @DBColumn. Four delimited-string columns
 * (targetkinds, guideId, members, recomms) each have a working collection beside them. init parses
 * the strings into those collections and must run after the strings are filled; after that, the
 * collection getters hand out the live collections. getGuideId, getTargetkinds and getRecomms
 * rebuild their strings from the collections on every call, but members is rebuilt only when
 * initMembers is called. addStateNum is the one synchronized mutator, and it saturates instead of
 * wrapping.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 玩家记录
 */
@DBTable("t_u_player_record")
public class PlayerRecord implements ISetItem<Integer> {

    private static final long serialVersionUID = 1L;

    /** 玩家 */
    @DBColumn(value = "player_id", isKey = true)
    private int playerId;

    /** 个人签名 */
    @DBColumn("signature")
    private String signature;

    /** 排位赛排名 */
    @DBColumn("arena_rank")
    private int arenaRank;

    /** 排位赛奖励 */
    @DBColumn("arena_reward")
    private byte arenaReward;

    /** 排位赛赛季排名 */
    @DBColumn("arena_season_rank")
    private int arenaSeasonRank;

    /** 排位赛赛季奖励 */
    @DBColumn("arena_season_reward")
    private byte arenaSeasonReward;

    /** 排位赛已刷新次数 */
    @DBColumn("arena_num")
    private int arenaNum;

    /** 排位赛已胜利次数 */
    @DBColumn("arena_win_num")
    private int arenaWinNum;

    /** 副本通关开启天梯 */
    @DBColumn("open_climb")
    private Date openClimb;

    /** 玩家改名次数 */
    @DBColumn("modify_name_num")
    private int modifyNameNum;

    /** 玩家改性别次数 */
    @DBColumn("modify_sex_num")
    private int modifySexNum;

    /** 赞赏次数 */
    @DBColumn("use_power_praise")
    private int usePowerPraise;

    /** 登录重制英雄属性时间 */
    @DBColumn("login_reset_attr_time")
    private Date loginResetAttrTime;

    /** 指引ID */
    @DBColumn("guide_id")
    private String guideId;

    /** 开启ID */
    @DBColumn("open_list")
    private String openList;

    /** 更新时间 */
    @DBColumn("update_time")
    private Date updateTime;

    /** 公会BOSS冷却 */
    @DBColumn("guild_boss_cd")
    private long guildBossCd;

    /** 运营活动完成的目标 */
    @DBColumn("target_kinds")
    private String targetkinds;

    /** 每日登录按天数领取 */
    @DBColumn("login_day")
    private int loginDay;

    /** 登录最后一次领取每日礼包时间 */
    @DBColumn("login_last_time")
    private Date loginLastTime;

    /** 自动战斗 */
    @DBColumn("auto_battle")
    private boolean autoBattle;

    /** 战斗加速 */
    @DBColumn("battle_speed")
    private int battleSpeed;

    /** 首次失败 0-初始状态，1-记录首次失败 2-记录首次失败结束-首次胜利就发奖励 */
    @DBColumn("first_fail_status")
    private int firstFailStatus;

    /** 首次失败剩余次数 */
    @DBColumn("first_fail_num")
    private int firstFailNum;

    /** 首次失败 成员列表 */
    @DBColumn("members")
    private String members;

    /** 上一次挑战公会BOSS时间 */
    @DBColumn("guild_boss_time")
    private Date guildBossTime;

    /** 上一次替换人物更新时间 */
    @DBColumn("last_icon_time")
    private Date lastIconTime;

    /** 上一次替换头像更新时间 */
    @DBColumn("last_frame_time")
    private Date lastFrameTime;

    /** 今日领取回忆录奖励次数 */
    @DBColumn("memoirs_reward_num")
    private int memoirsRewardNum;

    /** 遗迹探险通关等级 */
    @DBColumn("relic_level")
    private short relicLevel;

    /** 免费重生时间冷却 */
    @DBColumn("free_reborn_time")
    private Date freeRebornTime;

    /** 免费重生次数 */
    @DBColumn("free_reborn_count")
    private int freeRebornCount;

    /** 跨服状态刷新时间 */
    @DBColumn("cross_state_time")
    private Date crossStateTime;

    /** 跨服状态刷新次数 */
    @DBColumn("cross_state_num")
    private int crossStateNum;

    /** VIP权限 */
    @DBColumn("vip_auth")
    private boolean vipAuth;

    /** 推荐 */
    @DBColumn("recomms")
    private String recomms;

    /** APP版本号 */
    @DBColumn(value = "app_version")
    private String appVersion;

    /** 新手福利领取 */
    @DBColumn(value = "benefits")
    private boolean benefits;

    /** 角色品质 */
    @DBColumn(value = "role_quality")
    private byte roleQuality;

    /** 今日评论赞赏次数 */
    @DBColumn(value = "feedback_num")
    private int feedbackNum;

    /** 任务数据 */
    private Map<Integer, Integer> targetMap = new HashMap<>();

    /** 指引数据 */
    private Set<Integer> guideSet = new HashSet<>();

    /** 首次失败 成员列表对象 */
    private List<Long> memberList = new ArrayList<>();

    /** 跨服英雄展示 */
    private List<Integer> recommendList = new ArrayList<>();

    /**
     * The primary key column, and also the value getKey returns and the WHERE key of SQL_UPDATE in
     * PlayerRecordDaoImpl.
     */
    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getArenaRank() {
        return arenaRank;
    }

    public void setArenaRank(int arenaRank) {
        this.arenaRank = arenaRank;
    }

    public byte getArenaReward() {
        return arenaReward;
    }

    public void setArenaReward(byte arenaReward) {
        this.arenaReward = arenaReward;
    }

    public int getArenaSeasonRank() {
        return arenaSeasonRank;
    }

    public void setArenaSeasonRank(int arenaSeasonRank) {
        this.arenaSeasonRank = arenaSeasonRank;
    }

    public byte getArenaSeasonReward() {
        return arenaSeasonReward;
    }

    public void setArenaSeasonReward(byte arenaSeasonReward) {
        this.arenaSeasonReward = arenaSeasonReward;
    }

    public int getArenaNum() {
        return arenaNum;
    }

    public void setArenaNum(int arenaNum) {
        this.arenaNum = arenaNum;
    }

    public int getArenaWinNum() {
        return arenaWinNum;
    }

    public void setArenaWinNum(int arenaWinNum) {
        this.arenaWinNum = arenaWinNum;
    }

    public Date getOpenClimb() {
        return openClimb;
    }

    public void setOpenClimb(Date openClimb) {
        this.openClimb = openClimb;
    }

    public int getModifyNameNum() {
        return modifyNameNum;
    }

    public void setModifyNameNum(int modifyNameNum) {
        this.modifyNameNum = modifyNameNum;
    }

    public int getModifySexNum() {
        return modifySexNum;
    }

    public void setModifySexNum(int modifySexNum) {
        this.modifySexNum = modifySexNum;
    }

    /**
     * This counter and feedbackNum are cleared together: per player by PlayerRecordProvider.reset,
     * and for every row by PlayerRecordDaoImpl.resetAll.
     */
    public int getUsePowerPraise() {
        return usePowerPraise;
    }

    public void setUsePowerPraise(int usePowerPraise) {
        this.usePowerPraise = usePowerPraise;
    }

    public Date getLoginResetAttrTime() {
        return loginResetAttrTime;
    }

    public void setLoginResetAttrTime(Date loginResetAttrTime) {
        this.loginResetAttrTime = loginResetAttrTime;
    }

    /**
     * PlayerRecordProvider.insertDB and updateDB stamp this with the current time just before
     * queuing; nothing in this class sets it.
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns guideSet joined with commas, not the guideId field. The text stored by setGuideId is
     * read only by init, so it no longer matches once guideSet changes.
     */
    public String getGuideId() {
        return StringUtil.formatSet(guideSet, ",");
    }

    /**
     * Returns the live set, so an element added through it appears in the next getGuideId result
     * without any setter call.
     */
    public Set<Integer> getGuideSet() {
        return guideSet;
    }

    /**
     * Stores the raw column text only; guideSet stays as it is until init runs.
     */
    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    /**
     * Replaces the whole set, and getGuideId then formats the new one.
     */
    public void setGuideSet(Set<Integer> guideSet) {
        this.guideSet = guideSet;
    }

    public String getOpenList() {
        return openList;
    }

    public void setOpenList(String openList) {
        this.openList = openList;
    }

    public long getGuildBossCd() {
        return guildBossCd;
    }

    public void setGuildBossCd(long guildBossCd) {
        this.guildBossCd = guildBossCd;
    }

    /**
     * Builds the column text from targetMap using ';' and '_', the same two delimiters init gives
     * parseMapByInt. The raw targetkinds field is not consulted here.
     */
    public String getTargetkinds() {
        return StringUtil.formatMap(targetMap, ";", "_");
    }

    /**
     * Live map, so changes made through it reach the next getTargetkinds call directly.
     */
    public Map<Integer, Integer> getTargetMap() {
        return targetMap;
    }

    /**
     * Raw column text, consumed only by init.
     */
    public void setTargetkinds(String targetkinds) {
        this.targetkinds = targetkinds;
    }

    public void setTargetMap(Map<Integer, Integer> targetMap) {
        this.targetMap = targetMap;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public void setLoginDay(int loginDay) {
        this.loginDay = loginDay;
    }

    public Date getLoginLastTime() {
        return loginLastTime;
    }

    public void setLoginLastTime(Date loginLastTime) {
        this.loginLastTime = loginLastTime;
    }

    public boolean isAutoBattle() {
        return autoBattle;
    }

    public int getBattleSpeed() {
        return battleSpeed;
    }

    public void setAutoBattle(boolean autoBattle) {
        this.autoBattle = autoBattle;
    }

    public void setBattleSpeed(int battleSpeed) {
        this.battleSpeed = battleSpeed;
    }

    public int getFirstFailStatus() {
        return firstFailStatus;
    }

    public void setFirstFailStatus(int firstFailStatus) {
        this.firstFailStatus = firstFailStatus;
    }

    /**
     * Unlike the other three string columns, this returns the stored field as is. It reflects
     * changes to memberList only after initMembers has been called.
     */
    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    /**
     * Live list. putMember is the path that enforces the five-entry cap and the zero and duplicate
     * checks; direct adds through this list bypass them.
     */
    public List<Long> getMemberList() {
        return memberList;
    }

    /**
     * Replaces the list without any checks and without touching members.
     */
    public void setMemberList(List<Long> memberList) {
        this.memberList = memberList;
    }

    public int getFirstFailNum() {
        return firstFailNum;
    }

    public void setFirstFailNum(int firstFailNum) {
        this.firstFailNum = firstFailNum;
    }

    public Date getGuildBossTime() {
        return guildBossTime;
    }

    public void setGuildBossTime(Date guildBossTime) {
        this.guildBossTime = guildBossTime;
    }

    /**
     * Linear scan of memberList that returns true at the first id equal to roleId.
     */
    public boolean isMember(long roleId) {
        // The loop unboxes each Long, so every element must be non-null.
        for (long id : memberList) {
            // Zero ids are skipped, so isMember(0) is false even when the list holds a 0.
            if (id == 0) {
                continue;
            }

            if (id == roleId) {
                return true;
            }
        }

        return false;
    }

    public Date getLastIconTime() {
        return lastIconTime;
    }

    public void setLastIconTime(Date lastIconTime) {

        this.lastIconTime = lastIconTime;
    }

    public Date getLastFrameTime() {

        return lastFrameTime;
    }

    public void setLastFrameTime(Date lastFrameTime) {
        this.lastFrameTime = lastFrameTime;
    }

    public int getMemoirsRewardNum() {
        return memoirsRewardNum;
    }

    public void setMemoirsRewardNum(int memoirsRewardNum) {
        this.memoirsRewardNum = memoirsRewardNum;
    }

    public short getRelicLevel() {
        return relicLevel;
    }

    public void setRelicLevel(short relicLevel) {
        this.relicLevel = relicLevel;
    }

    /**
     * Appends an id only when the list has fewer than five entries, the id is non-zero and the id
     * is not already present. Each failed check returns silently, with no signal to the caller.
     */
    public void putMember(long uniqueId) {
        // Example: with [11, 12, 13, 14, 15], a call with 16 is dropped; with four entries it
        // would be added, making five.
        if (memberList.size() >= 5) {
            return;
        }

        if (uniqueId == 0) {
            return;
        }

        // contains boxes uniqueId to a Long and compares with equals, so duplicates are detected
        // by value.
        if (memberList.contains(uniqueId)) {
            return;
        }

        // Only memberList changes here; initMembers must be called before getMembers returns the
        // new id.
        memberList.add(uniqueId);
    }

    /**
     * Overwrites members with memberList joined by commas, the reverse of the parseListByLong step
     * in init.
     */
    public void initMembers() {
        members = StringUtil.formatList(memberList, ",");
    }

    public Date getFreeRebornTime() {

        return freeRebornTime;
    }

    public void setFreeRebornTime(Date freeRebornTime) {
        this.freeRebornTime = freeRebornTime;
    }

    public int getFreeRebornCount() {

        return freeRebornCount;
    }

    public void setFreeRebornCount(int freeRebornCount) {
        this.freeRebornCount = freeRebornCount;
    }

    public Date getCrossStateTime() {

        return crossStateTime;
    }

    public void setCrossStateTime(Date crossStateTime) {
        this.crossStateTime = crossStateTime;
    }

    public int getCrossStateNum() {

        return crossStateNum;
    }

    public void setCrossStateNum(int crossStateNum) {
        this.crossStateNum = crossStateNum;
    }

    /**
     * Built from recommendList with commas on every call; the recomms field is ignored here.
     */
    public String getRecomms() {

        return StringUtil.formatList(recommendList, ",");
    }

    public List<Integer> getRecommendList() {
        return recommendList;
    }

    /**
     * Raw column text, used only by init.
     */
    public void setRecomms(String recomms) {

        this.recomms = recomms;
    }

    public void setRecommendList(List<Integer> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Adds value to crossStateNum and clamps the result to the range -Integer.MAX_VALUE through
     * Integer.MAX_VALUE. synchronized orders concurrent addStateNum calls on the same record, but
     * setCrossStateNum is not covered by it.
     */
    public synchronized void addStateNum(final int value) {
        // Widening to long first means the sum cannot overflow before the bounds are checked.
        long tempNum = (long) crossStateNum + value;
        // Example: 2147483000 plus 1000 gives 2147484000 as a long, which is above the cap, so the
        // field becomes 2147483647 instead of wrapping negative.
        if (tempNum > Integer.MAX_VALUE) {
            crossStateNum = Integer.MAX_VALUE;
        } else if (tempNum < -Integer.MAX_VALUE) {
            // The floor is -2147483647, one above Integer.MIN_VALUE.
            crossStateNum = -Integer.MAX_VALUE;
        } else {
            // Inside the range, narrowing the long sum back to int is exact.
            crossStateNum = (int) tempNum;
        }
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Rebuilds all four collections from their string fields, replacing whatever collections were
     * held before. Call it only after the row mapper or the setters have filled the strings.
     */
    public void init() {
        // Uses the same delimiter pair as getTargetkinds, written here with backslashes, unlike
        // the plain forms given to the format calls.
        targetMap = StringUtil.parseMapByInt(targetkinds, "\\;", "\\_");
        guideSet = StringUtil.parseSetByInt(guideId, "\\,");
        // After this, members and memberList agree until memberList is next changed.
        memberList = StringUtil.parseListByLong(members, "\\,");
        recommendList = StringUtil.parseListByInt(recomms, "\\,");
    }

    /**
     * Exposes playerId, boxed to Integer, as the ISetItem key; PlayerRecordProvider is keyed by
     * the same Integer type.
     */
    @Override
    public Integer getKey() {
        return playerId;
    }

    public boolean isVipAuth() {
        return vipAuth;
    }

    public void setVipAuth(boolean vipAuth) {
        this.vipAuth = vipAuth;
    }

    public boolean isBenefits() {
        return benefits;
    }

    public void setBenefits(boolean benefits) {
        this.benefits = benefits;
    }

    public byte getRoleQuality() {
        return roleQuality;
    }

    public void setRoleQuality(byte roleQuality) {
        this.roleQuality = roleQuality;
    }

    /**
     * Cleared alongside usePowerPraise; see getUsePowerPraise.
     */
    public int getFeedbackNum() {
        return feedbackNum;
    }

    public void setFeedbackNum(int feedbackNum) {
        this.feedbackNum = feedbackNum;
    }

}
