/*
 * Keeps each player's theme-activity record in memory and in the database, building mission
 * entries from the current activity's configuration. Records are loaded or created through the
 * inherited cache, which calls create and newInstance. Writes go through a shared queue that
 * stamps the update time first. Daily reset rebuilds the daily missions and can notify the player.
 * When an activity ends, clearAndRewards queues a task that empties the cache, purges the
 * activity's rows and turns each player's leftover activity item into mailed rewards.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家主题活动数据提供者
 *
 */
public class PlayerThemeRoleProvider extends AbstractUserProvider<Integer, PlayerThemeRole> {

    /**
     * Shared instance that callers reach through getDefault.
     */
    private static final PlayerThemeRoleProvider DEFAULT = new PlayerThemeRoleProvider();

    public static PlayerThemeRoleProvider getDefault() {
        return DEFAULT;
    }

    /**
     * Used to log the recycle and activity failures in clearAndRewardsIn.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Every insert, update, delete, flush and DAO call in this class goes through this one queue.
     */
    private PlayerThemeRoleDBQueue dbQueue = PlayerThemeRoleDBQueue.getDefault();

    /**
     * Loads the stored record, or builds and inserts a new one if none exists. A record whose
     * daily mission map is missing or empty gets its daily missions rebuilt without sending a
     * message.
     */
    @Override
    protected PlayerThemeRole create(Integer playerId) {
        PlayerThemeRole data = dbQueue.getDao().queryByKey(playerId);
        if (data == null) {
            data = newInstance(playerId);
        } else {
            data.init();
        }
        Map<Integer, PlayerThemeRoleMission> dailyMissionMap = data.getDailyMissionMap();
        if (dailyMissionMap == null || dailyMissionMap.isEmpty()) {
            resetDailyMission(playerId, data, false);
        }
        return data;
    }

    /**
     * Inserts straight away, so a first lookup for a player leaves a database row even before any
     * mission changes.
     */
    @Override
    protected PlayerThemeRole newInstance(Integer playerId) {
        PlayerThemeRole data = new PlayerThemeRole();
        data.setPlayerId(playerId);
        data.init();
        insertDB(data);
        return data;
    }

    /**
     * With auto set, players not already cached are skipped, so the automatic daily pass does not
     * load every player. A non-auto call loads or creates the record through get.
     */
    public void reset(IUser user, boolean auto) {
        // 惰性创建
        if (!containsKey(user.getId()) && auto) {
            return;
        }

        ThemeRoleActivity activity = ThemeRoleActivityProvider.getDefault().getCurActivity();
        if (activity == null) {
            return;
        }

        PlayerThemeRole data = get(user.getId());
        // Rebuilds the daily missions and sends the update to the client before the login hook
        // runs.
        this.resetDailyMission(user.getId(), data, true);
        // 登陆监听,自动登录
        PlayerThemeRoleHelper.getDefault().loginAction(user);
    }

    public void resetDB() {
        dbQueue.getDao().dailyReset();
    }

    /**
     * Sets the update time before queueing so the stored row carries the time of this write.
     */
    public void insertDB(PlayerThemeRole data) {
        data.setUpdateTime(new Date());
        dbQueue.insert(data);
    }

    public void updateDB(PlayerThemeRole data) {
        data.setUpdateTime(new Date());
        dbQueue.update(data);
    }

    public void deleteDB(PlayerThemeRole data) {
        dbQueue.delete(data);
    }

    /**
     * Replaces the whole daily map rather than merging into it, so earlier daily progress is lost.
     * Nothing changes when there is no current activity, the player cannot be found, or the
     * activity has not started for them.
     */
    public void resetDailyMission(int playerId, PlayerThemeRole playerThemeRole, boolean notify) {
        ThemeRoleActivity activity = ThemeRoleActivityProvider.getDefault().getCurActivity();
        if (activity == null) {
            return;
        }

        IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
        if (user == null || !activity.isStart(user)) {
            return;
        }

        Map<Integer, PlayerThemeRoleMission> dailyMissionMap = null;

        // Each configured id becomes both the entry key and the mission id, with zero progress and
        // status zero. For a set {3, 8}, the map holds entries 3 and 8.
        Set<Integer> set = activity.getEveryDayInitMissionSet();
        if (set != null && !set.isEmpty()) {
            dailyMissionMap = new HashMap<>(set.size());
            for (int id : set) {
                PlayerThemeRoleMission roleMission = new PlayerThemeRoleMission();
                roleMission.setId(id);
                roleMission.setMissionId(id);
                roleMission.setProgress(0);
                roleMission.setStatus((byte) 0);
                dailyMissionMap.put(roleMission.getId(), roleMission);
            }
        } else {
            // An empty set still stores an empty map. That map is the case create treats as
            // needing a rebuild.
            dailyMissionMap = new HashMap<>(0);
        }
        playerThemeRole.setDailyMissionMap(dailyMissionMap);
        updateDB(playerThemeRole);

        if (notify) {
            PlayerThemeRoleHelper.getDefault().sendMsg(user);
        }
    }

    /**
     * 初始化任务数据
     *
     * @param playerThemeRole
     * @param activity
     */
    public void initMission(PlayerThemeRole playerThemeRole, ThemeRoleActivity activity) {
        Map<Integer, PlayerThemeRoleMission> roleMissionMap = playerThemeRole.getMissionMap();
        List<ThemeRoleMission> initMissionList = activity.getInitMissionList();
        if (initMissionList != null && !initMissionList.isEmpty()) {
            for (ThemeRoleMission mission : initMissionList) {
                PlayerThemeRoleMission roleMission = new PlayerThemeRoleMission();
                // Permanent missions are keyed by the configured mission number.
                roleMission.setId(mission.getNum());
                roleMission.setMissionId(mission.getNum());
                roleMission.setProgress(0);
                roleMission.setStatus((byte) 0);
                roleMissionMap.put(roleMission.getId(), roleMission);
            }
            playerThemeRole.setMissionMap(roleMissionMap);
        }

        Map<Integer, PlayerThemeRoleMission> dailyMissionMap = playerThemeRole.getDailyMissionMap();
        Set<Integer> everyDayInitMissionSet = activity.getEveryDayInitMissionSet();
        if (everyDayInitMissionSet != null && !everyDayInitMissionSet.isEmpty()) {
            for (int id : everyDayInitMissionSet) {
                PlayerThemeRoleMission roleMission = new PlayerThemeRoleMission();
                roleMission.setId(id);
                roleMission.setMissionId(id);
                roleMission.setProgress(0);
                roleMission.setStatus((byte) 0);
                dailyMissionMap.put(roleMission.getId(), roleMission);
            }
            playerThemeRole.setDailyMissionMap(dailyMissionMap);
        }
    }

    /**
     * Runs on the task thread queued by clearAndRewards. Any exception is logged with the activity
     * id instead of escaping the task.
     */
    private void clearAndRewardsIn(ThemeRoleActivity activity) {
        try {
            // 内存保存数据不出，不并发
            List<PlayerThemeRole> list = null;
            try {
                // The lock covers clearing the cache, flushing pending writes, reading the rows
                // and deleting them. Without it, a concurrent load could cache a record that is
                // about to be purged. The flush makes the read see all queued changes.
                lock.lock();
                // 清除内存数据
                dataMap.clear();
                dbQueue.flush();
                list = dbQueue.getDao().queryActivityData(activity.getId());
                dbQueue.getDao().clear(activity.getId());
            } finally {
                lock.unlock();
            }

            if (list == null || list.isEmpty()) {
                return;
            }

            List<ThemeRoleRecycle> recycleList = activity.getRecycleList();

            Resource from = null;
            Resource[] to = null;
            if (recycleList != null && !recycleList.isEmpty()) {
                // Only the first recycle entry and the first source resource in it are used.
                ThemeRoleRecycle roleRecycle = recycleList.get(0);
                if (roleRecycle != null && roleRecycle.getFromResources() != null && roleRecycle.getToResources() != null) {
                    from = roleRecycle.getFromResources()[0];
                    to = roleRecycle.getToResources();
                }
            }

            if (from != null) {
                // Without a target list nothing is recycled.
                if (to == null || to.length <= 0) {
                    logger.error("recycle to item is null");
                    return;
                }

                // The whole held amount is taken, and the reward is multiplied by the held amount
                // divided by the source number, rounded up. For example, holding 7 with a source
                // number of 3 gives (7+3-1)/3 = 3 reward sets.
                int fromNum = from.number;
                for (PlayerThemeRole playerThemeRole : list) {
                    // Each player is handled in its own try block, so one failure does not stop
                    // rewards for the rest of the list.
                    try {
                        IUser user = UserHelper.getDefault().getUserByPlayerId(playerThemeRole.getPlayerId());
                        // Players who cannot be found are skipped.
                        if (user == null) {
                            continue;
                        }
                        int hasNum = DropUtil.checkGoodsAmount(user, from.type, from.id);
                        if (hasNum <= 0) {
                            continue;
                        }
                        int multi = (hasNum + fromNum - 1) / fromNum;
                        if (multi > 0) {
                            // The numeric codes here and in the mail call are passed through
                            // unchanged.
                            DropUtil.lost(user, from.type, from.id, hasNum, 14538);
                            String format = ItemUtil.formatResources(to, "|", "_", multi);
                            // The held amount is passed as the mail template argument.
                            PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 45, user.getPlayerId(), 4501, format, new Object[]{hasNum});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                logger.error("recycle from item is null");
            }
        } catch (Exception e) {
            logger.error("theme role activity:{}, {}", activity.getId(), e);
        }
    }

    /**
     * 清除活动结束后的数据并奖励活动道具
     *
     * @param activity
     */
    protected void clearAndRewards(ThemeRoleActivity activity) {
        logger.info("theme role clear and rewards:{}", activity.getId());

        TaskMsg taskMsg = new TaskMsg(new Runnable() {
            @Override
            public void run() {
                clearAndRewardsIn(activity);
            }
        });
        TaskMsgProvider.getDefault().addTaskMsg(taskMsg);
    }
}
