/*
 * Runs a per-player activity that lasts up to 15 days, made of day-numbered missions, two score
 * tracks and score-tier rewards, all held in one PlayerGodBabyMissionSet whose PlayerGodBabyScore
 * stores the start time, score, score2, the stage flags and the list of claimed tier ids.
 * triggerOpen sets the start time and resets the missions. trigger and checkProgress then raise
 * mission progress, from game events or from the player's live data through getProgress. A mission
 * moves from status 0 (in progress) to 1 (completed) to 2 (claimed), through getMissionReward or
 * the phase settlement in across4DayUser, which mails unclaimed rewards. sendAllMsg pushes the
 * full snapshot with command 10753, and the other paths push changed missions with 10754.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.godbaby.GodBabyBookTaskConfig;
import com.weldavan.game.db.data.godbaby.GodBabyBookTaskConfigProvider;
import com.weldavan.game.db.data.godbaby.GodBabyBookWeekConfig;
import com.weldavan.game.db.data.godbaby.GodBabyBookWeekConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitConfigProvider;
import com.weldavan.game.db.data.temp.ClimbTemplate;
import com.weldavan.game.db.data.temp.ClimbTemplateManager;
import com.weldavan.game.db.user.battle.PlayerClimb;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.db.user.castor.PlayerCastor;
import com.weldavan.game.db.user.castor.PlayerCastorProvider;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCave;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveProvider;
import com.weldavan.game.db.user.era.PlayerEra;
import com.weldavan.game.db.user.era.PlayerEraPlot;
import com.weldavan.game.db.user.era.PlayerEraPlotProvider;
import com.weldavan.game.db.user.era.PlayerEraProvider;
import com.weldavan.game.db.user.godbaby.PlayerGodBabyMission;
import com.weldavan.game.db.user.godbaby.PlayerGodBabyMissionProvider;
import com.weldavan.game.db.user.godbaby.PlayerGodBabyScore;
import com.weldavan.game.db.user.godware.PlayerGodWare;
import com.weldavan.game.db.user.godware.PlayerGodWareProvider;
import com.weldavan.game.db.user.goods.PlayerDestinyGrid;
import com.weldavan.game.db.user.goods.PlayerDestinyGridProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.jointspell.PlayerJointSpell;
import com.weldavan.game.db.user.jointspell.PlayerJointSpellProvider;
import com.weldavan.game.db.user.preach.PlayerPreachArea;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.db.user.recruit.PlayerRecruit;
import com.weldavan.game.db.user.recruit.PlayerRecruitProvider;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBook;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBookProvider;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoul;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoulProvider;
import com.weldavan.game.db.user.topfight.PlayerTopFight;
import com.weldavan.game.db.user.topfight.PlayerTopFightProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GodBabyConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGodBabyBookMsg;
import com.weldavan.game.user.log.BabyBookLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.user.set.PlayerDestinyGridSet;
import com.weldavan.game.user.set.PlayerEraPlotSet;
import com.weldavan.game.user.set.PlayerGodBabyMissionSet;
import com.weldavan.game.user.set.PlayerGodWareSet;
import com.weldavan.game.user.set.PlayerJointSpellSet;
import com.weldavan.game.user.set.PlayerPreacherSet;
import com.weldavan.game.user.set.PlayerRecruitSet;
import com.weldavan.game.user.set.PlayerRoleSkyBookSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 小神仙书
 */
public class PlayerGodBabyHelper extends LogicService {

    /**
     * The class keeps one shared instance, handed out by getDefault.
     */
    private static final PlayerGodBabyHelper DEFAULT = new PlayerGodBabyHelper();

    public static PlayerGodBabyHelper getDefault() {
        return DEFAULT;
    }

    /**
     * Source of each player's mission set and score record; changes made here are persisted
     * through its updateDB (missions) and updateScoreDB (score record).
     */
    private PlayerGodBabyMissionProvider playerMissionProvider = PlayerGodBabyMissionProvider.getDefault();

    /** logger */
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 发送所有协议
     *
     * @param user IUser
     */
    public void sendAllMsg(IUser user) {
        PlayerGodBabyMissionSet set = playerMissionProvider.get(user.getId());
        PlayerGodBabyScore playerScore = set.getPlayerGodBabyScore();
        // A null start time means the activity never began for this player, so no book message is
        // sent.
        if (playerScore.getStartTime() == null) {
            return;
        }

        // Settles ended phases before the snapshot, so statuses and the finish list
        // sent below already include them.
        across4DayUser(user);

        // Day is counted from the stored start time by ResetTimeUtil. After day 15 nothing is
        // sent, even though across4DayUser above may just have mailed the final settlement.
        int day = ResetTimeUtil.getCountDay(playerScore.getStartTime());
        if (day > 15) {
            return;
        }

        S2CGodBabyBookMsg.GetBabyBookMsg.Builder builder = S2CGodBabyBookMsg.GetBabyBookMsg.newBuilder();
        builder.setScore(playerScore.getScore());
        builder.setScore2(playerScore.getScore2());
        builder.setStartTime(playerScore.getStartTime().getTime());
        // Finish ids are the week-score tier ids already claimed, whether through getScoreReward
        // or automatically during settlement.
        builder.addAllFinishIds(playerScore.getFinishList());

        S2CGodBabyBookMsg.BabyBookDayInfo.Builder dayInfo = null;
        // One day entry is built per key of the mission map. Missions whose current config id no
        // longer resolves are left out, but their day is still added, possibly with no infos.
        for (Map.Entry<Integer, Map<Integer, PlayerGodBabyMission>> entry : set.getMissionMap().entrySet()) {
            dayInfo = S2CGodBabyBookMsg.BabyBookDayInfo.newBuilder();
            dayInfo.setDay(entry.getKey());

            for (PlayerGodBabyMission mission : entry.getValue().values()) {
                GodBabyBookTaskConfig config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
                if (config != null) {
                    dayInfo.addInfos(toBuilderMissionInfo(mission));
                }
            }

            builder.addInfos(dayInfo);
        }

        // 10753 carries the full snapshot; the incremental paths below send 10754 with only the
        // changed missions.
        CmdUtils.sendCMD(user, new CommandMessage(10753, builder.build().toByteArray()));
    }

    /**
     * 指定玩家的阶段任务的查看
     *
     * @param user void
     */
    public void checkProgress(IUser user) {
        // Loads the player's set and delegates to the overload that takes the user and the set.
        PlayerGodBabyMissionSet set = playerMissionProvider.get(user.getId());
        checkProgress(user, set);
    }

    /**
     * 指定玩家的阶段任务的查看
     *
     * @param playerId
     * @param set void
     */
    public void checkProgress(int playerId, PlayerGodBabyMissionSet set) {
        // Players who are not online are skipped, because getProgress reads live data through the
        // IUser.
        IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
        if (user == null) {
            return;
        }

        checkProgress(user, set);
    }

    /**
     * 指定玩家的阶段任务的查看
     *
     * @param user
     * @param set void
     */
    public void checkProgress(IUser user, PlayerGodBabyMissionSet set) {
        // Re-reads progress from the player's current state for missions whose config has
        // checkType 1. Missions with other check types gain progress only from events through
        // trigger.
        PlayerGodBabyScore score = set.getPlayerGodBabyScore();
        if (score.getStartTime() == null) {
            return;
        }

        int day = ResetTimeUtil.getCountDay(score.getStartTime());
        if (day > 15) {
            return;
        }

        GodBabyBookTaskConfig config = null;

        Set<Integer> daySet = new HashSet<>();

        // The mission list is taken from the set reloaded by user id. Only the score record comes
        // from the set passed in.
        PlayerGodBabyMissionSet missionSet = playerMissionProvider.get(user.getId());
        // getLastMissions(day) supplies the candidates for the current day. A null or empty result
        // ends the check with nothing changed.
        Collection<PlayerGodBabyMission> list = missionSet.getLastMissions(day);
        if (list == null || list.isEmpty()) {
            return;
        }

        for (PlayerGodBabyMission mission : list) {
            // Only missions still in progress (status 0) are re-evaluated, so completed or claimed
            // missions keep their status.
            if (mission.getStatus() != 0) {
                continue;
            }

            config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
            if (config == null) {
                continue;
            }

            if (config.getCheckType() == 1) {
                // For STOREID target types the computed value is discarded, and the stored
                // progress built up by events is compared instead.
                int progress = getProgress(user, config);

                // 特殊类型的不记录进度
                if (!GodBabyConstants.STOREID.contains(config.getTargetType())) {
                    mission.setProgress(progress);
                }

                mission.setUpdateTime(new Date());
                // getVal compares SPECIALID target types against otherValue instead of
                // targetValue.
                int val = getVal(config);

                // Example: target 30 and stored progress 32 give status 1. Progress 29 leaves the
                // mission at status 0.
                if (mission.getProgress() >= val) {
                    // 完成
                    mission.setStatus((byte) 1);
                    daySet.add(config.getDay());
                }

                // Each evaluated mission is persisted because its update time was rewritten. No
                // message is sent to the client from this method.
                playerMissionProvider.updateDB(mission);
            }
        }
    }

    /**
     * 领取任务奖励
     *
     * @param missionId
     * @return short
     */
    public short getMissionReward(IUser user, int pday, int missionId) {
        // Claims one mission's reward and returns 0 on success. Each other return value marks one
        // rejection, checked in the order below, and no state changes on those paths except the
        // resend for status 2.
        PlayerGodBabyMissionSet missionSet = playerMissionProvider.get(user.getId());
        PlayerGodBabyMission mission = missionSet.getMission(pday, missionId);
        if (mission == null) {
            // 1537: the set has no mission for this day and id.
            return 1537;
        }

        // 1538: the mission is still in progress.
        if (mission.getStatus() == 0) {
            return 1538;
        }

        // Status 2 means already claimed. The client is resynced with this mission plus the first
        // mission of target type 1 on the config's day that is completed but unclaimed, and 1539
        // is returned either way.
        if (mission.getStatus() == 2) {
            // 已领取，重发当前任务和当天可领的主线任务
            GodBabyBookTaskConfig config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
            if (config != null) {
                PlayerGodBabyScore playerScore = missionSet.getPlayerGodBabyScore();
                S2CGodBabyBookMsg.UpdateBabyBookMissionMsg.Builder builder = S2CGodBabyBookMsg.UpdateBabyBookMissionMsg.newBuilder();
                builder.setScore(playerScore.getScore());
                builder.setScore2(playerScore.getScore2());
                builder.addInfo(toBuilderMissionInfo(mission));

                Collection<PlayerGodBabyMission> list = missionSet.getMissionList(config.getDay());
                if (list != null && !list.isEmpty()) {
                    for (PlayerGodBabyMission data : list) {
                        config = GodBabyBookTaskConfigProvider.getDefault().get(data.getCurrentId());
                        if (config.getTargetType() == 1 && data.getStatus() == 1) {
                            builder.addInfo(toBuilderMissionInfo(data));
                            break;
                        }
                    }
                }

                CmdUtils.sendCMD(user, new CommandMessage(10754, builder.build().toByteArray()));
            }
            return 1539;
        }

        // A missing config returns 3. An empty reward list or a start time that was never set
        // returns 2.
        GodBabyBookTaskConfig config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
        if (config == null) {
            return 3;
        }

        if (config.getResources() == null || config.getResources().length == 0) {
            return 2;
        }

        PlayerGodBabyScore score = missionSet.getPlayerGodBabyScore();
        if (score.getStartTime() == null) {
            return 2;
        }

        // Phase window: nothing is claimable after day 15. After day 8, missions of days 1 to 7
        // are rejected, and up to day 8, missions of day 9 onward are rejected. Example: on day 10
        // a day-5 mission returns 10753, while a day-8 mission passes on any day up to 15.
        int day = ResetTimeUtil.getCountDay(score.getStartTime());
        if (day > 15) {
            return 10753;
        }

        if (day > 8 && config.getDay() <= 7) {
            return 10753;
        } else if (day <= 8 && config.getDay() > 8) {
            return 10753;
        }

        // With a successor config, the same mission record advances to the next id instead of
        // becoming claimed, so one mission id walks a chain of configs. It ends at status 2 only
        // when there is no successor or the successor id equals the current one, which stops a
        // self-referencing config from looping.
        GodBabyBookTaskConfig nextConfig = config.getNextConfig();
        if (nextConfig == null || mission.getCurrentId() == nextConfig.getId()) {
            mission.setStatus((byte) 2);
        } else {
            mission.setCurrentId(nextConfig.getId());

            // A checkType-1 successor re-reads progress from the player's state. Otherwise the
            // stored progress carries over. Example: carried progress 12 against a next target of
            // 10 makes the new step completed at once.
            int val = getVal(config.getNextConfig());

            if (nextConfig.getCheckType() == 1) {
                int progress = getProgress(user, nextConfig);
                mission.setProgress(progress);
            }

            if (mission.getProgress() >= val) {
                // 完成
                mission.setStatus((byte) 1);
            } else {
                mission.setStatus((byte) 0);
            }
        }

        // 记录积分
        int count = 0;
        if (day > 8) {
            score.setScore2(score.getScore2() + config.getScore());
            count = score.getScore2();
        } else if (day == 8) {
            if (config.getType() == 1) {
                score.setScore(score.getScore() + config.getScore());
                count = score.getScore();
            } else if (config.getType() == 2) {
                score.setScore2(score.getScore2() + config.getScore());
                count = score.getScore2();
            }
        } else {
            score.setScore(score.getScore() + config.getScore());
            count = score.getScore();
        }
        // The mission and score are persisted before the items are handed out and before the
        // client is told.
        playerMissionProvider.updateDB(mission);
        playerMissionProvider.updateScoreDB(score);
        // 奖励
        DropUtil.give(user, config.getResources(), 10753, (byte) 2);

        S2CGodBabyBookMsg.UpdateBabyBookMissionMsg.Builder builder = S2CGodBabyBookMsg.UpdateBabyBookMissionMsg.newBuilder();
        builder.setScore(score.getScore());
        builder.setScore2(score.getScore2());
        builder.addInfo(toBuilderMissionInfo(mission));

        // Only the claimed config's day is checked. Claiming the last ordinary mission of a day
        // can unlock that day's type-1 mission, which then rides along in the same update message.
        Set<Integer> daySet = new HashSet<>();

        daySet.add(config.getDay());
        List<PlayerGodBabyMission> updateList = new ArrayList<>();

        triggerSpecialMission(user, daySet, missionSet, updateList);

        if (!updateList.isEmpty()) {
            for (PlayerGodBabyMission mm : updateList) {
                builder.addInfo(toBuilderMissionInfo(mm));
            }
        }

        CmdUtils.sendCMD(user, new CommandMessage(10754, builder.build()
                .toByteArray()));

        // Reports the claim to PlayerFuncXianceHelper with param 110 set to 1, plus param 113
        // carrying the new track total when a track was credited.
        MissionParams xianceParams = new MissionParams(110, 1);
        if (count > 0) {
            xianceParams.addParam(113, count);
        }
        PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);

        // Logs the requested mission id with the claimed config's beforeId and the requested day.
        BabyBookLogger.received(user, missionId, config.getBeforeId(), pday);

        return 0;
    }

    /**
     * 积分奖励领取
     *
     * @param user
     * @param id 积分ID
     * @return short
     */
    public short getScoreReward(IUser user, int id) {
        // Claims one week-score tier by id. Type 1 tiers compare against score and close after day
        // 8. Type 2 tiers compare against score2 and are open only on days 8 to 15. Example: a
        // type 2 tier needing 300 with score2 at 320 on day 7 returns 10753.
        PlayerGodBabyMissionSet missionSet = playerMissionProvider.get(user.getId());

        GodBabyBookWeekConfig config = GodBabyBookWeekConfigProvider.getDefault().get(id);
        if (config == null || config.getResources() == null || config.getResources().length <= 0) {
            return 3;
        }

        PlayerGodBabyScore score = missionSet.getPlayerGodBabyScore();
        if (score.getStartTime() == null) {
            // A start time that was never set returns 1 before any day check is made.
            return 1;
        }

        int day = ResetTimeUtil.getCountDay(score.getStartTime());

        // 领取过了
        if (score.getFinishList().contains(config.getId())) {
            return 1539;
        }

        if (config.getType() == 1) {
            if (score.getScore() < config.getScore()) {
                return 10754;
            }

            // 活动结束
            if (day > 8) {
                return 10753;
            }
        } else if (config.getType() == 2) {
            if (score.getScore2() < config.getScore()) {
                return 10754;
            }

            // 没开活动
            if (day < 8 || day > 15) {
                return 10753;
            }

        } else {
            // Tier types other than 1 and 2 are rejected with 1.
            return 1;
        }

        // The id goes into the same finish list that across4DayUser checks, so settlement will not
        // mail this tier a second time.
        score.getFinishList().add(id);
        playerMissionProvider.updateScoreDB(score);
        // 奖励
        DropUtil.give(user, config.getResources(), 10753, (byte) 1);

        // The response carries only the tier id; scores are not resent here.
        S2CGodBabyBookMsg.BabyBookScoreRewardResponse.Builder builder = S2CGodBabyBookMsg.BabyBookScoreRewardResponse.newBuilder();
        builder.setId(id);

        CmdUtils.sendCMD(user, new CommandMessage(10756, builder.build()
                .toByteArray()));

        return 0;
    }

    /**
     * 触发事件
     *
     * @param targetType
     * @param value void
     */
    public void trigger(IUser user, int targetType, int value, int otherValue) {
        // Applies one game event to each mission of the matching target type that is not yet
        // claimed, across all days in the map, not just today. Exceptions are printed and
        // swallowed, so a failure never reaches the caller.
        try {
            PlayerGodBabyMissionSet missionSet = playerMissionProvider.get(user.getId());
            PlayerGodBabyScore score = missionSet.getPlayerGodBabyScore();
            if (score.getStartTime() == null) {
                return;
            }

            int day = ResetTimeUtil.getCountDay(score.getStartTime());

            GodBabyBookTaskConfig config = null;

            List<PlayerGodBabyMission> updateList = new ArrayList<>();
            Set<Integer> daySet = new HashSet<>();

            // 超出结束天数了
            if (day > 15) {
                return;
            }

            for (Map.Entry<Integer, Map<Integer, PlayerGodBabyMission>> entry : missionSet.getMissionMap().entrySet()) {
                for (PlayerGodBabyMission mission : entry.getValue().values()) {
                    if (mission.getStatus() == 2) {
                        continue;
                    }

                    // Missions are matched on the target type of their current config, so a
                    // mission further along its chain listens for that step's type.
                    config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
                    if (config == null || config.getTargetType() != targetType) {
                        continue;
                    }

                    // STOREID types skip future-day missions only when they use checkType 0, so
                    // checkType-1 missions of later days can gather progress early. Other types
                    // must lie in the current phase and must not belong to a later day.
                    if (GodBabyConstants.STOREID.contains(targetType)) {
                        if (day < config.getDay() && config.getCheckType() == 0) {
                            continue;
                        } else if (day > 8 && config.getDay() <= 7) {
                            continue;
                        }
                    } else {
                        // 此任务的天数不符合，判断一下当前的天数
                        if (day > 8 && config.getDay() <= 7) {
                            continue;
                        } else if (day <= 8 && config.getDay() > 8) {
                            continue;
                        } else if (day < config.getDay()) {
                            continue;
                        }
                    }

                    // checkType 1 reads the value from the player's state. When that gives 0, or
                    // the check type differs, the event value is used: event otherValue 2202 sets
                    // progress to the value directly. Otherwise the value is added when the
                    // config's otherValue is 0 or no greater than the event's. Example: config
                    // otherValue 5, event otherValue 6, progress 4, value 2 gives 6. With event
                    // otherValue 3, vv stays 0 and the mission is skipped.
                    int vv = 0;
                    if (config.getCheckType() == 1) {
                        vv = getProgress(user, config);
                    }

                    if (vv == 0) {
                        if (otherValue == 2202) {
                            // 直接赋值
                            vv = value;
                        } else {
                            // 累加值
                            if (config.getOtherValue() != 0 && config.getOtherValue() <= otherValue) {
                                vv = mission.getProgress() + value;
                            } else if (config.getOtherValue() == 0) {
                                vv = mission.getProgress() + value;
                            }
                        }
                    }

                    // 准备跟当前的比较，还是小的不要
                    if (vv == 0 || mission.getProgress() >= vv) {
                        continue;
                    }

                    mission.setProgress(vv);
                    mission.setUpdateTime(new Date());

                    int val = getVal(config);

                    // Completion also needs the mission's day to have arrived. Example: on day 3,
                    // a day-5 mission that reaches its target keeps status 0 and waits for a later
                    // check.
                    if (mission.getProgress() >= val && day >= config.getDay()) {
                        // 完成
                        mission.setStatus((byte) 1);
                        daySet.add(config.getDay());
                    }

                    // Each changed mission is listed, whether or not it completed, so the client
                    // sees partial progress too.
                    updateList.add(mission);
                    playerMissionProvider.updateDB(mission);
                }
            }

            if (!updateList.isEmpty()) {
                sendMissionUpdate(user, missionSet, updateList, daySet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the user by player id and forwards to the event overload.
     */
    public void trigger(int playerId, int targetType, int value, int otherValue) {
        IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);

        trigger(user, targetType, value, otherValue);
    }

    /**
     * 触发主线任务
     *
     * @param user void
     */
    public void triggerSpecialMission(IUser user, Set<Integer> daySet, PlayerGodBabyMissionSet missionSet,
            List<PlayerGodBabyMission> updateList) {
        // For each day in daySet, marks that day's target-type-1 mission completed once every
        // other mission of the day is claimed. The unlocked mission is persisted and appended to
        // updateList for the caller to send.
        GodBabyBookTaskConfig config = null;

        if (daySet.isEmpty()) {
            return;
        }

        for (int dd : daySet) {
            Collection<PlayerGodBabyMission> coll = missionSet.getMissionList(dd);
            if (coll == null) {
                continue;
            }

            // flag starts true, and any non-type-1 mission that is not claimed clears it. If a day
            // lists several type-1 missions, the last one seen in iteration order is the one
            // considered.
            boolean flag = true;
            PlayerGodBabyMission tempMission = null;
            for (PlayerGodBabyMission mission : coll) {
                config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
                if (config.getTargetType() == 1) {
                    tempMission = mission;
                    continue;
                }

                // 不是主线的
                if (mission.getStatus() != 2) {
                    flag = false;
                    break;
                }
            }

            // 一般条件全满足
            if (flag && tempMission != null && tempMission.getStatus() != 2) {
                tempMission.setStatus((byte) 1);
                updateList.add(tempMission);
                playerMissionProvider.updateDB(tempMission);
            }

        }
    }

    /**
     * 任务进度
     *
     * @param user
     * @param config
     * @return int
     */
    public int getProgress(IUser user, GodBabyBookTaskConfig config) {
        // Reads current progress for a config from the player's own data, chosen by target type.
        // Unlisted target types yield 0. Branches that return early report sums or counts, and the
        // rest fall through to the final return.
        int progress = 0;

        if (config.getTargetType() == 101) {
            progress = user.getStageId();
        } else if (config.getTargetType() == 201) {
            progress = user.getPracticeId();
        } else if (config.getTargetType() == 301) {
            // Types 301 and 302 sum, over recruit configs of group 1 or 3, the total draws times
            // that config's num. Example: 4 draws at num 10 plus 2 at num 1 give 42. When the
            // group has no configs, the result falls through as 0.
            PlayerRecruitSet recruitSet = PlayerRecruitProvider.getDefault().get(user.getId());
            List<RecruitConfig> configs = RecruitConfigProvider.getDefault().getConfigList((byte) 1);
            if (configs != null && !configs.isEmpty()) {
                PlayerRecruit playerRecruit = null;
                for (RecruitConfig rc : configs) {
                    playerRecruit = recruitSet.get(rc.getId());
                    if (playerRecruit != null) {
                        progress += playerRecruit.getTotalNum() * rc.getNum();
                    }
                }
                return progress;
            }
        } else if (config.getTargetType() == 302) {
            PlayerRecruitSet recruitSet = PlayerRecruitProvider.getDefault().get(user.getId());
            List<RecruitConfig> configs = RecruitConfigProvider.getDefault().getConfigList((byte) 3);
            if (configs != null && !configs.isEmpty()) {
                PlayerRecruit playerRecruit = null;
                for (RecruitConfig rc : configs) {
                    playerRecruit = recruitSet.get(rc.getId());
                    if (playerRecruit != null) {
                        progress += playerRecruit.getTotalNum() * rc.getNum();
                    }
                }
                return progress;
            }
        } else if (config.getTargetType() == 401) {
            PlayerJointSpellSet jointSpellSet = PlayerJointSpellProvider.getDefault().get(user.getId());

            // Counts joint spell records with status 2.
            for (PlayerJointSpell record : jointSpellSet.values()) {
                if (record.getStatus() == 2) {
                    progress++;
                }
            }
            return progress;
        } else if (config.getTargetType() == 402) {
            // Type 402 is all or nothing. Progress equals targetValue when any nonzero star key at
            // or above targetValue has a positive count, and 0 otherwise.
            Map<Byte, Integer> maps = PlayerJointSpellHelper.getDefault().getSpellStarNum(user.getId());
            for (Map.Entry<Byte, Integer> map : maps.entrySet()) {
                if (map.getKey() != 0 && map.getKey() >= config.getTargetValue() && map.getValue() > 0) {
                    progress = config.getTargetValue();
                }
            }
            return progress;
        } else if (config.getTargetType() == 501) {
            GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
            if (guildMember.getGuildId() <= 0) {
                progress = 0; // 未加入军团
            }

            // Progress ends as 1 when a guild resolves from the member's guild id, and 0
            // otherwise.
            Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
            if (guild == null) {
                progress = 0;
            } else {
                progress = 1;
            }
        } else if (config.getTargetType() == 601) {
            PlayerClimbSet set = PlayerClimbProvider.getDefault().get(user.getId());
            // Uses the climb record keyed 1 and reports the layer of its template, or 0 when the
            // template is missing.
            PlayerClimb climb = set.get((byte) 1);
            ClimbTemplate temp = ClimbTemplateManager.getDefault().get(climb.getClimbId());
            if (temp != null) {
                progress = temp.getConfig().getLayer();
            }
        } else if (config.getTargetType() == 701) {
            PlayerEraPlotSet playerEraPlotSet = PlayerEraPlotProvider.getDefault().get(user.getId());
            Collection<PlayerEraPlot> coll = playerEraPlotSet.values((byte) 1);

            if (coll == null) {
                return progress;
            }

            // Reports the highest plot counted as done: a plot with status 3 counts its own id,
            // and any other plot counts its id minus 1. Example: plot 4 at status 3 and plot 6 at
            // status 1 give 5.
            for (PlayerEraPlot per : coll) {
                if (per.getStatus() == 3) {
                    if (per.getPlotId() > progress) {
                        progress = per.getPlotId();
                    }
                } else {
                    if ((per.getPlotId() - 1) > progress) {
                        progress = per.getPlotId() - 1;
                    }
                }
            }
            return progress;
        } else if (config.getTargetType() == 703) {
            PlayerEra playerEra = PlayerEraProvider.getDefault().get(user.getId());
            if (playerEra != null) {
                progress = playerEra.getFinishDifficulty();
            }
        } else if (config.getTargetType() == 901) {
            // Types 901, 902, 905, 1002, 1501, 1605 and 1704 count entries whose key or quality is
            // at least the config's otherValue. Example: levels {10: 2, 20: 3} with otherValue 15
            // give 3.
            Map<Short, Integer> maps = PlayerEquipHelper.getDefault().getLevelMap(user.getId());
            for (Map.Entry<Short, Integer> map : maps.entrySet()) {
                if (map.getKey() >= config.getOtherValue()) {
                    progress += map.getValue();
                }
            }
            return progress;
        } else if (config.getTargetType() == 902) {
            Map<Integer, Integer> maps = PlayerEquipHelper.getDefault().getAdvanceMap(user);
            for (Map.Entry<Integer, Integer> map : maps.entrySet()) {
                if (map.getKey() >= config.getOtherValue()) {
                    progress += map.getValue();
                }
            }
            return progress;
        } else if (config.getTargetType() == 903) {
            // Types 903 and 904 report a single resonance level from PlayerEquipHelper rather than
            // a count.
            progress = PlayerEquipHelper.getDefault().getResonateLevelByIntensify(user);
        } else if (config.getTargetType() == 904) {
            progress = PlayerEquipHelper.getDefault().getResonateLevelByAdvance(user);
        } else if (config.getTargetType() == 905) {
            Map<Byte, Integer> maps = PlayerEquipHelper.getDefault().getQualityMap(user.getId());
            for (Map.Entry<Byte, Integer> map : maps.entrySet()) {
                if (map.getKey() >= config.getOtherValue()) {
                    progress += map.getValue();
                }
            }
            return progress;
        } else if (config.getTargetType() == 1001) {
            PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(user.getId());
            if (godWareSet != null) {
                // Type 1001 counts owned god-ware records, while 1003 below sums their stages.
                progress = godWareSet.size();
            }
        } else if (config.getTargetType() == 1002) {
            Map<Short, Integer> maps = PlayerGodWareHelper.getDefault().getStageNum(user.getId());
            for (Map.Entry<Short, Integer> map : maps.entrySet()) {
                if (map.getKey() >= config.getOtherValue()) {
                    progress += map.getValue();
                }
            }
            return progress;
        } else if (config.getTargetType() == 1003) {
            PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(user.getId());
            for (PlayerGodWare godWare : godWareSet.values()) {
                progress += godWare.getStage();
            }
            return progress;
        } else if (config.getTargetType() == 1201) {
            PlayerPreacherSet set = PlayerPreacherProvider.getDefault().get(user.getId());
            PlayerPreachArea playerPreachArea = set.getPlayerPreachArea();
            if (playerPreachArea != null) {
                // Types 1201, 1301, 1401 and 703 report one stored level or maximum from the
                // player's record.
                progress = playerPreachArea.getAreaLevel();
            }
        } else if (config.getTargetType() == 1301) {
            PlayerCastor castor = PlayerCastorProvider.getDefault().get(user.getId());
            if (castor != null) {
                progress = castor.getNumCount();
            }
        } else if (config.getTargetType() == 1401) {
            PlayerDragonCave dragonCave = PlayerDragonCaveProvider.getDefault().get(user.getId());
            progress = dragonCave.getMaxChapter();
        } else if (config.getTargetType() == 1501) {
            PlayerDestinyGridSet packSet = PlayerDestinyGridProvider.getDefault().get(user.getId());
            for (PlayerDestinyGrid grid : packSet.values()) {
                if (grid.getQuality() >= config.getOtherValue()) {
                    progress += grid.getNumber();
                }
            }
            return progress;
        } else if (config.getTargetType() == 1601) {
            progress = PlayerArtifactHelper.getDefault().getActiveNum(user);
        } else if (config.getTargetType() == 1602) {
            progress = PlayerArtifactHelper.getDefault().getSpellNum(user.getId());
        } else if (config.getTargetType() == 1603) {
            // Sums star level times count. Example: {3: 2, 5: 1} gives 11.
            Map<Integer, Integer> maps = PlayerArtifactHelper.getDefault().getStarMap(user);
            for (Map.Entry<Integer, Integer> map : maps.entrySet()) {
                progress += map.getKey() * map.getValue();
            }
            return progress;
        } else if (config.getTargetType() == 1605) {
            Map<Integer, Integer> maps = PlayerArtifactHelper.getDefault().getQualityMap(user);
            for (Map.Entry<Integer, Integer> map : maps.entrySet()) {
                if (map.getKey() >= config.getOtherValue()) {
                    progress += map.getValue();
                }
            }
            return progress;
        } else if (config.getTargetType() == 1701) {
            // Type 1701 totals the counts of all qualities, unlike 1704, which applies the
            // otherValue threshold.
            Map<Integer, Integer> maps = PlayerSkyBookHelper.getDefault().getQualityMap(user.getId());
            for (int val : maps.values()) {
                progress += val;
            }
            return progress;
        } else if (config.getTargetType() == 1702) {
            // Types 1702 and 1703 sum the intensify level or the awake level over the player's
            // role sky books.
            PlayerRoleSkyBookSet playerRoleSkyBookSet = PlayerRoleSkyBookProvider.getDefault().get(user.getId());
            for (PlayerRoleSkyBook book : playerRoleSkyBookSet.values()) {
                progress += book.getIntensifyLevel();
            }
            return progress;
        } else if (config.getTargetType() == 1703) {
            PlayerRoleSkyBookSet playerRoleSkyBookSet = PlayerRoleSkyBookProvider.getDefault().get(user.getId());
            for (PlayerRoleSkyBook book : playerRoleSkyBookSet.values()) {
                progress += book.getAwakeLevel();
            }
            return progress;
        } else if (config.getTargetType() == 1704) {
            Map<Integer, Integer> maps = PlayerSkyBookHelper.getDefault().getQualityMap(user.getId());
            for (Map.Entry<Integer, Integer> map : maps.entrySet()) {
                if (map.getKey() >= config.getOtherValue()) {
                    progress += map.getValue();
                }
            }
            return progress;
        } else if (config.getTargetType() == 1801) {
            progress = PlayerSpiritHelper.getDefault().getSpiritLevel(user.getId());
        } else if (config.getTargetType() == 1802) {
            // Reports the highest soul level, not the sum.
            Map<Integer, Integer> maps = PlayerSpiritHelper.getDefault().getSoulLevelMap(user.getId());
            for (int val : maps.values()) {
                if (val > progress) {
                    progress = val;
                }
            }
            return progress;
        } else if (config.getTargetType() == 1901) {
            // otherValue is narrowed to a byte and passed as the filter for the role count.
            progress = PlayerRoleHelper.getDefault().getRoleNum(user, (byte) config.getOtherValue());
        } else if (config.getTargetType() == 2001) {
            PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault().get(user.getId());
            progress = playerSkyBookSoul.getAdvance();
        } else if (config.getTargetType() == 2002) {
            PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault().get(user.getId());
            progress = playerSkyBookSoul.getSpellLevel();
        } else if (config.getTargetType() == 2003) {
            PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault().get(user.getId());
            // Counts notes whose value is at least otherValue. With no soul record or no note map,
            // the result falls through as 0.
            if (playerSkyBookSoul != null && playerSkyBookSoul.getNoteMap() != null) {
                for (short valMap : playerSkyBookSoul.getNoteMap().values()) {
                    if (valMap >= config.getOtherValue()) {
                        ++progress;
                    }
                }
                return progress;
            }
        } else if (config.getTargetType() == 2402) {
            PlayerTopFight topfight = PlayerTopFightProvider.getDefault().get(user.getId());
            if (topfight != null) {
                progress = topfight.getMaxGrade();
            }
        }

        return progress;
    }

    /**
     * 跨天刷新所有在线玩家
     */
    public void across4Day() {
        // Daily job over online players. It settles ended phases first, then refreshes today's
        // missions, then sends the snapshot, so the message reflects both. Errors are caught per
        // user so one failure does not stop the rest.
        for (IUser user : UserHelper.getDefault().getOnlines()) {
            try {
                across4DayUser(user);
                across4DayMission(user);
                sendAllMsg(user);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error(" user across 4 clock error :{}", user.getId());
            }
        }
    }

    /**
     * 跨天处理
     */
    public void across4DayMission(IUser user) {
        // Refreshes today's checkType-1 missions from player state. Completions may unlock the
        // day's type-1 mission through triggerSpecialMission, and the refreshed missions are sent
        // to the client.
        PlayerGodBabyMissionSet missionSet = playerMissionProvider.get(user.getId());
        PlayerGodBabyScore score = missionSet.getPlayerGodBabyScore();
        if (score.getStartTime() == null) {
            return;
        }

        int day = ResetTimeUtil.getCountDay(score.getStartTime());
        if (day > 15) {
            return;
        }

        // Only the list for today's day number is refreshed. Earlier days keep the progress they
        // had.
        Collection<PlayerGodBabyMission> coll = missionSet.getMissionList(day);
        if (coll == null) {
            return;
        }

        GodBabyBookTaskConfig config = null;
        List<PlayerGodBabyMission> updateList = new ArrayList<>();
        Set<Integer> daySet = new HashSet<>();

        for (PlayerGodBabyMission mission : coll) {
            config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
            if (config == null) {
                continue;
            }

            if (config.getCheckType() == 1) {
                int progress = getProgress(user, config);

                // 特殊类型的不记录进度
                if (!GodBabyConstants.STOREID.contains(config.getTargetType())) {
                    mission.setProgress(progress);
                }

                mission.setUpdateTime(new Date());
                int val = getVal(config);

                if (mission.getProgress() >= val) {
                    // 完成
                    mission.setStatus((byte) 1);
                    daySet.add(config.getDay());
                }

                playerMissionProvider.updateDB(mission);
                // Each refreshed mission is listed even when nothing changed, so the client
                // receives all of today's checkType-1 missions.
                updateList.add(mission);
            }
        }

        triggerSpecialMission(user, daySet, missionSet, updateList);
        if (!updateList.isEmpty()) {
            sendMissionUpdate(user, missionSet, updateList, daySet);
        }
    }

    /**
     * 到某一天，需要的处理
     *
     * @param user void
     */
    public void across4DayUser(IUser user) {
        // The stage flags in the score record decide which phase is settled. Callers reach this
        // method from the daily job and from each snapshot send, and repeat calls after settlement
        // return early.
        PlayerGodBabyMissionSet set = playerMissionProvider.get(user.getId());

        PlayerGodBabyScore score = set.getPlayerGodBabyScore();
        if (score.getStartTime() == null) {
            return;
        }

        int day = ResetTimeUtil.getCountDay(score.getStartTime());
        // Settlement runs from day 9 for the first phase and from day 16 for the second phase.
        if (day < 9) {
            return;
        }
        // All mission and tier items are collected into one list and sent in a single mail.
        List<DropItem> sendList = new ArrayList<>();
        // 小神仙书的活动奖励邮件发哦
        int minIndex = 0;
        int maxIndex = 0;
        boolean isSend = false;
        int mailTemplateId = 0;
        // From day 9, mission days 1 to 7 and type-1 week rewards are settled. From day 16, days
        // 8 to 15 (the loop stops before maxIndex = 16) and type-2 week rewards. The stage flags
        // make each settlement run once.
        boolean firstStage = (score.getStage() == 0);
        // With stage 0 the first phase is settled on any day from 9 on. Otherwise the second phase
        // runs only after day 15 while stage2 is 0. Example: stage 1 on day 12 returns without
        // changes.
        if (firstStage) {
            isSend = true;
            minIndex = 1;
            maxIndex = 8;
            // 小神仙书活动结束
            mailTemplateId = 1701;
        } else {
            isSend = (day > 15 && score.getStage2() == 0);
            minIndex = 8;
            maxIndex = 16;
            // 神仙书活动结束
            mailTemplateId = 1702;
        }
        if (!isSend) {
            return;
        }

        // 处理任务奖励
        for (int dd = minIndex; dd < maxIndex; ++dd) {
            Collection<PlayerGodBabyMission> coll = set.getMissionList(dd);
            if (coll == null) {
                continue;
            }

            // Only completed but unclaimed missions are paid out: their items are mailed, their
            // score is added to the phase's track, and they become claimed. Missions still in
            // progress are left as they are.
            for (PlayerGodBabyMission mission : coll) {
                if (mission.getStatus() != 1) {
                    continue;
                }
                GodBabyBookTaskConfig config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
                if (config != null && config.getResources() != null && config.getResources().length > 0) {
                    sendList.addAll(ItemUtil.toItems(config.getResources()));
                }
                if (config != null) {
                    if (firstStage) {
                        score.setScore(score.getScore() + config.getScore());
                    } else {
                        score.setScore2(score.getScore2() + config.getScore());
                    }
                }
                // 标记为已领取了
                mission.setStatus((byte) 2);
                playerMissionProvider.updateDB(mission);
            }
        }

        // The totals are read after mission scores were added, so settled missions can lift the
        // player over a tier. Example: score 180 plus 20 from settled missions reaches a tier
        // needing 200.
        int scoreTotal = 0;
        // 处理积分奖励
        List<GodBabyBookWeekConfig> list = null;

        if (firstStage) {
            list = GodBabyBookWeekConfigProvider.getDefault().getConfigs(1);
            // The stage flag is set in the same record that is persisted below.
            score.setStage(1);
            scoreTotal = score.getScore();
        } else {
            list = GodBabyBookWeekConfigProvider.getDefault().getConfigs(2);
            score.setStage2(1);
            scoreTotal = score.getScore2();
        }

        if (list != null && !list.isEmpty()) {
            for (GodBabyBookWeekConfig config : list) {
                // 已经领取了
                if (score.getFinishList().contains(config.getId())) {
                    continue;
                }

                // 自动领取
                if (scoreTotal >= config.getScore()) {
                    if (config.getResources() != null && config.getResources().length > 0) {
                        sendList.addAll(ItemUtil.toItems(config.getResources()));
                    }

                    // 记录一下领取记录
                    score.getFinishList().add(config.getId());
                }
            }
        }
        // The score is persisted before the mail is sent. The stage flag stays set even when there
        // is nothing to mail.
        playerMissionProvider.updateScoreDB(score);
        // 邮件奖励
        if (!sendList.isEmpty()) {
            String att = PlayerMailHelper.toExpression(sendList);

            // Mail template 1701 closes the first phase and 1702 the second.
            PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 17, user.getId(), mailTemplateId,
                    att, new Object[0]);
        }
        // A first phase settled after day 15 is followed by the second phase.
        if (firstStage && day > 15) {
            // The recursive call finds stage already 1, so it takes the second-phase branch and
            // cannot recurse again.
            across4DayUser(user);
        }
    }

    /**
     * 发送已改变的任务
     *
     * @param user
     * @param updateList void
     */
    public void sendMissionUpdate(IUser user, PlayerGodBabyMissionSet missionSet, List<PlayerGodBabyMission> updateList,
            Set<Integer> daySet) {
        // Sends both score totals and each changed mission. It then reports param 111 for each day
        // in daySet that missionSet.isFinish marks finished, and param 112 with how many listed
        // missions are at status 1. Example: three updated missions, two of them completed, report
        // 112 with 2.
        S2CGodBabyBookMsg.UpdateBabyBookMissionMsg.Builder builder = S2CGodBabyBookMsg.UpdateBabyBookMissionMsg.newBuilder();
        PlayerGodBabyScore playerScore = missionSet.getPlayerGodBabyScore();
        builder.setScore(playerScore.getScore());
        builder.setScore2(playerScore.getScore2());
        int count = 0;
        for (PlayerGodBabyMission mission : updateList) {
            builder.addInfo(toBuilderMissionInfo(mission));
            if (mission.getStatus() == 1) {
                ++count;
            }
        }
        CmdUtils.sendCMD(user, new CommandMessage(10754, builder.build()
                .toByteArray()));

        // 天数完成检查
        if (!daySet.isEmpty()) {
            for (int day : daySet) {
                if (missionSet.isFinish(day)) {
                    PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(111, day));
                }
            }
        }

        if (count != 0) {
            PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(112, count));
        }
    }

    /**
     * The info id is the mission id, and missionId carries the current config id. Completed or
     * claimed missions show the config's targetValue as progress. In-progress missions show stored
     * progress, except SPECIALID types, which show 0. Without a config, the raw stored progress is
     * sent.
     */
    public S2CGodBabyBookMsg.BabyBookMissionInfo.Builder toBuilderMissionInfo(PlayerGodBabyMission mission) {
        S2CGodBabyBookMsg.BabyBookMissionInfo.Builder builder = S2CGodBabyBookMsg.BabyBookMissionInfo.newBuilder();
        builder.setId(mission.getMissionId());
        GodBabyBookTaskConfig config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
        if (config != null) {
            int progress = 0;
            if (mission.getStatus() == 1 || mission.getStatus() == 2) {
                progress = config.getTargetValue();
            } else {
                // 特殊类型的不记录进度
                if (!GodBabyConstants.SPECIALID.contains(config.getTargetType())) {
                    progress = mission.getProgress();
                }
            }
            builder.setProgress(progress);
        } else {
            builder.setProgress(mission.getProgress());
        }
        builder.setMissionId(mission.getCurrentId());
        builder.setStatus(mission.getStatus());
        return builder;
    }

    /**
     * 直接完成指定天数的所有非主线任务
     *
     * @param user
     * @param day void
     */
    public void finishAllMission(IUser user, int day) {
        // Marks each mission of the given day that is neither claimed nor of target type 1 as
        // completed, then sends the changes with the day in daySet for the finish check.
        PlayerGodBabyMissionSet missionSet = playerMissionProvider.get(user.getId());
        Collection<PlayerGodBabyMission> coll = missionSet.getMissionList(day);
        if (coll == null || coll.isEmpty()) {
            return;
        }

        Set<Integer> daySet = new HashSet<>();

        GodBabyBookTaskConfig config = null;
        List<PlayerGodBabyMission> updateList = new ArrayList<>();

        for (PlayerGodBabyMission mission : coll) {
            config = GodBabyBookTaskConfigProvider.getDefault().get(mission.getCurrentId());
            if (mission.getStatus() != 2 && config.getTargetType() != 1) {
                // The stored 10000 is not what the client sees, because toBuilderMissionInfo shows
                // targetValue for completed missions.
                mission.setProgress(10000);
                mission.setStatus((byte) 1);
                playerMissionProvider.updateDB(mission);
                updateList.add(mission);
                if (config != null) {
                    daySet.add(config.getDay());
                }
            }
        }

        if (!updateList.isEmpty()) {
            sendMissionUpdate(user, missionSet, updateList, daySet);
        }
    }

    /**
     * 秘籍加积分
     *
     * @param user
     * @param score void
     */
    public void addScoreByMiji(IUser user, int score) {
        // Adds score to the track chosen by day: score before day 8, score2 after it, and both on
        // day 8. Example: on day 8, score 100 and score2 40 plus 10 give 110 and 50, and count
        // becomes 110.
        PlayerGodBabyMissionSet missionSet = playerMissionProvider.get(user.getId());
        PlayerGodBabyScore playerScore = missionSet.getPlayerGodBabyScore();

        if (playerScore.getStartTime() == null) {
            return;
        }

        int day = ResetTimeUtil.getCountDay(playerScore.getStartTime());
        if (day > 15) {
            return;
        }

        int count = 0;
        if (day > 8) {
            playerScore.setScore2(playerScore.getScore2() + score);
            count = playerScore.getScore2();
        } else if (day == 8) {
            playerScore.setScore(playerScore.getScore() + score);
            playerScore.setScore2(playerScore.getScore2() + score);

            count = playerScore.getScore2();
            if (count < playerScore.getScore()) {
                count = playerScore.getScore();
            }

        } else {
            playerScore.setScore(playerScore.getScore() + score);
            count = playerScore.getScore();
        }
        playerMissionProvider.updateScoreDB(playerScore);
        S2CGodBabyBookMsg.UpdateBabyBookMissionMsg.Builder builder = S2CGodBabyBookMsg.UpdateBabyBookMissionMsg.newBuilder();
        builder.setScore(playerScore.getScore());
        builder.setScore2(playerScore.getScore2());
        // The update carries only the new totals, no mission infos.
        CmdUtils.sendCMD(user, new CommandMessage(10754, builder.build()
                .toByteArray()));

        if (count > 0) {
            PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(113, count));
        }
    }

    public void trigger(IUser user, long now) {
        try {
            // Any Throwable from opening is printed and swallowed, so the caller continues.
            triggerOpen(user, now);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发开始
     *
     * @param user void
     */
    public void triggerOpen(IUser user, long now) {
        // Nothing happens until isFuncOpen passes for this user.
        if (!isFuncOpen(user)) {
            return;
        }

        // 可能是老用户
        PlayerGodBabyMissionSet missionSet = playerMissionProvider.get(user.getId());
        PlayerGodBabyScore playerScore = missionSet.getPlayerGodBabyScore();
        // A start time is set only once; later calls return here.
        if (playerScore.getStartTime() != null) {
            return;
        }

        // An untouched record starts now. All missions are reset to progress 0 and status 0, and
        // checkProgress then completes any checkType-1 goals the player already meets. A record
        // with stored score or stage flags but no start time counts its days from the user's
        // creation time instead, and its missions are left unchanged.
        if (playerScore.getScore() == 0 && playerScore.getScore2() == 0 && playerScore.getStage() == 0
                && playerScore.getStage2() == 0) {
            playerScore.setStartTime(new Date(now));

            for (Map.Entry<Integer, Map<Integer, PlayerGodBabyMission>> entry : missionSet.getMissionMap().entrySet()) {
                for (PlayerGodBabyMission mission : entry.getValue().values()) {
                    mission.setProgress(0);
                    mission.setStatus((byte) 0);
                    playerMissionProvider.updateDB(mission);
                }
            }

            checkProgress(user);
        } else {
            playerScore.setStartTime(user.getCreateTime());
        }
        // The start time is persisted and the first snapshot is sent right away.
        playerMissionProvider.updateScoreDB(playerScore);
        sendAllMsg(user);
    }

    /**
     * 特殊任务取otherValue作为目标值
     *
     * @param config
     * @return int
     */
    public int getVal(GodBabyBookTaskConfig config) {
        // Example: a SPECIALID config with targetValue 5 and otherValue 3 completes at progress 3.
        int val = config.getTargetValue();
        if (GodBabyConstants.SPECIALID.contains(config.getTargetType())) {
            val = config.getOtherValue();
        }
        return val;
    }

    @Override
    public int getOpenId() {
        return 503;
    }

    @Override
    public int getSWeight() {
        return 4000601;
    }

    /**
     * Nothing happens here; the start time is set only in triggerOpen.
     */
    @Override
    public void openTrigger(IUser user) {
    }

    @Override
    public void loginMsg(IUser user) {
        // On login the snapshot is sent, and it first settles any phase that ended while the
        // player was away.
        sendAllMsg(user);
    }

}
