/*
 * Keeps the in-memory registry of activities, keyed by id, and applies create, modify and delete
 * requests given as ActivityTemp objects. init loads every stored Activity into an ActivityUnit
 * and registers the IActivityAction helpers. update first upserts the items, targets and awards,
 * then inserts or updates the unit under a lock on the map, persists it, and broadcasts the new
 * info and progress through ActivityCmdUtil. An activity ends through ActivityLifecycleJob.timeout
 * plus a 10242 deletion broadcast, either when it is deleted or when checkTimeout finds it has
 * become disabled. findFirstByType picks one unit per type, and checkTimeout and dailyReset fan
 * out to the registered actions.
 */
package com.weldavan.game.user.activity;

import com.weldavan.game.db.user.activity.Activity;
import com.weldavan.game.db.user.activity.ActivityAward;
import com.weldavan.game.db.user.activity.ActivityAwardProvider;
import com.weldavan.game.db.user.activity.ActivityItem;
import com.weldavan.game.db.user.activity.ActivityItemProvider;
import com.weldavan.game.db.user.activity.ActivityProvider;
import com.weldavan.game.db.user.activity.ActivityTarget;
import com.weldavan.game.db.user.activity.ActivityTargetProvider;
import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.temp.ActivityTemp;
import com.weldavan.game.user.activity.temp.ActivityTempAward;
import com.weldavan.game.user.activity.temp.ActivityTempItem;
import com.weldavan.game.user.activity.temp.ActivityTempTarget;
import com.weldavan.game.user.helper.PlayerDreamEventHelper;
import com.weldavan.game.user.helper.PlayerExchangeActivityHelper;
import com.weldavan.game.user.helper.PlayerExchangeDropActivityHelper;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.game.user.helper.PlayerGiftActivityHelper;
import com.weldavan.game.user.helper.PlayerHqmrGiftHelper;
import com.weldavan.game.user.helper.PlayerHqmrScoreHelper;
import com.weldavan.game.user.helper.PlayerQdtgGiftHelper;
import com.weldavan.game.user.helper.PlayerQdtgScoreHelper;
import com.weldavan.game.user.helper.PlayerRebateMissionHelper;
import com.weldavan.game.user.helper.PlayerRechargeTotalHelper;
import com.weldavan.game.user.helper.PlayerUnlimitRecruitActivityHelper;
import com.weldavan.game.user.helper.PlayerUpQualityMissionHelper;
import com.weldavan.game.user.helper.PlayerWeekMonthGiftHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityHelper {

    private static final ActivityHelper DEFAULT = new ActivityHelper();

    public static ActivityHelper getDefault() {
        return DEFAULT;
    }

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * A concurrent map lets readers such as ActivityCmdUtil iterate while updates run; update also
     * locks it for its read-then-write step.
     */
    private Map<Integer, ActivityUnit> dataMap = new ConcurrentHashMap<>();

    private ActivityProvider activityProvider = ActivityProvider.getDefault();
    private ActivityItemProvider activityItemProvider = ActivityItemProvider.getDefault();
    private ActivityTargetProvider activityTargetProvider = ActivityTargetProvider.getDefault();
    private ActivityAwardProvider activityAwardProvider = ActivityAwardProvider.getDefault();
    private ActivityLifecycleJob activityLifecycleJob = ActivityLifecycleJob.getDefault();

    /**
     * Actions called in this order by checkTimeout and dailyReset; filled by initAction.
     */
    private List<IActivityAction> activityActionList = new ArrayList<IActivityAction>();

    /**
     * Loads every stored activity into a unit, then initializes the lifecycle job and registers
     * the actions.
     */
    public void init() {
        List<Activity> infos = activityProvider.getAllActivity();
        for (Activity info : infos) {
            dataMap.put(info.getId(), new ActivityUnit(info));
        }

        activityLifecycleJob.init();
        
        initAction();
    }

    public void initAction() {
        activityActionList.add(PlayerRechargeTotalHelper.getDefault());
        activityActionList.add(PlayerExchangeActivityHelper.getDefault());
        activityActionList.add(PlayerGiftActivityHelper.getDefault());
        activityActionList.add(PlayerExchangeDropActivityHelper.getDefault());
        activityActionList.add(PlayerDreamEventHelper.getDefault());
        activityActionList.add(PlayerHqmrGiftHelper.getDefault());
        activityActionList.add(PlayerHqmrScoreHelper.getDefault());
        activityActionList.add(PlayerQdtgGiftHelper.getDefault());
        activityActionList.add(PlayerQdtgScoreHelper.getDefault());
        activityActionList.add(PlayerUnlimitRecruitActivityHelper.getDefault());
    }

    /**
     * Returns 3 when an activity with this id is already in the registry, otherwise 0 after
     * creating it through update.
     */
    public short createActivity(ActivityTemp activityTemp) {
        ActivityUnit activityUnit = dataMap.get(activityTemp.getId());
        if (activityUnit != null) {
            // 活动id已存在
            return 3;
        }

        update(activityTemp);

        return 0;
    }

    /**
     * update inserts when the id is unknown, so modifying a missing activity creates it; the
     * result is always 0.
     */
    public short modifyActivity(ActivityTemp activityTemp) {
        update(activityTemp);
        return 0;
    }


    /**
     * Returns 4 for an unknown id. Otherwise it ends the activity, removes it from the registry,
     * deletes its database row and tells online clients to drop it; items, targets and awards stay
     * in their providers.
     */
    public short deleteActivity(int id) {
        ActivityUnit unit = dataMap.get(id);
        if (unit == null) {
            // 活动不存在
            return 4;
        }
        logger.info("delete activity {}", unit.getActivity());

        activityLifecycleJob.timeout(unit);
        dataMap.remove(id);
        activityProvider.deleteDB(unit.getActivity());
        ActivityCmdUtil.sendActDelMsg(id);
        return 0;
    }

    /**
     * Upserts each item of the template, with the targets and awards listed under it. Each record
     * is looked up by id in its provider: a missing one is converted from the template, cached and
     * inserted, while an existing one is updated in place and written back.
     */
    private void updateItem(ActivityTemp temp) {
        List<ActivityTempItem> tempItems = temp.getActivityItemExtList();
        if (tempItems == null || tempItems.isEmpty()) {
            return;
        }
        ActivityItem item;
        ActivityTarget target;
        ActivityAward award;
        for (ActivityTempItem tempItem : tempItems) {
            //条件
            item = activityItemProvider.get(tempItem.getItemId());
            if (item == null) {
                item = tempItem.toActivityItem();
                activityItemProvider.put(item.getItemId(), item);
                activityItemProvider.insertDB(item);
            } else {
                item.update(tempItem);
                activityItemProvider.updateDB(item);
            }
            // init runs on both new and updated items, after their fields have been set.
            item.init();
            //目标
            List<ActivityTempTarget> targetList = tempItem.getActivityTargetList();
            if (targetList != null) {
                for (ActivityTempTarget tempTarget : targetList) {
                    target = activityTargetProvider.get(tempTarget.getTargetId());
                    if (target == null) {
                        target = tempTarget.toActivityTarget();
                        activityTargetProvider.insertDB(target);
                        activityTargetProvider.put(target.getTargetId(), target);
                    } else {
                        target.update(tempTarget);
                        activityTargetProvider.updateDB(target);
                    }
                }
            }
            //奖励
            List<ActivityTempAward> awardList = tempItem.getActivityAwardList();
            if (awardList != null) {
                for (ActivityTempAward tempAward : awardList) {
                    award = activityAwardProvider.get(tempAward.getAwardId());
                    if (award == null) {
                        award = tempAward.toActivityAward();
                        activityAwardProvider.insertDB(award);
                        activityAwardProvider.put(award.getAwardId(), award);
                    } else {
                        award.update(tempAward);
                        activityAwardProvider.updateDB(award);
                    }
                }
            }

        }
    }


    /**
     * updateItem runs first so that the items, targets and awards are already in their providers
     * when clients are sent the reward expression built from them.
     */
    private void update(ActivityTemp temp) {
        updateItem(temp);

        ActivityUnit newUnit;
        // The lock makes the existence check and the following insert or update a single step, so
        // two concurrent calls for the same id cannot both insert.
        synchronized (dataMap) {
            newUnit = dataMap.get(temp.getId());
            if (newUnit != null) {
                // The enabled state is captured before updating, so a change from enabled to
                // disabled can be detected afterwards; isEnable(null) is the check made without a
                // user's creation time.
                boolean enable = newUnit.isEnable(null);
                int currentType = newUnit.getType();
                // A type change ends the activity under its old settings before the new ones are
                // applied.
                if (currentType != temp.getType()) {
                    activityLifecycleJob.timeout(newUnit);
                    logger.info("update activity change type {} : {}", currentType, temp);
                    newUnit.update(temp);
                } else {
                    newUnit.update(temp);
                    // With the same type, the activity is ended only if this update switched it
                    // from enabled to disabled.
                    if (enable && !newUnit.isEnable(null)) {
                        activityLifecycleJob.timeout(newUnit);
                    }
                    logger.info("update activity : {}", temp);
                }
                activityProvider.updateDB(newUnit.getActivity());
            } else {
                logger.info("add activity {}", temp);
                newUnit = new ActivityUnit(temp);
                dataMap.put(newUnit.getId(), newUnit);
                activityProvider.insertDB(newUnit.getActivity());
            }
        }
        // Broadcasts run outside the lock; every online user gets the refreshed info and, where
        // they have a record, their progress.
        ActivityCmdUtil.sendActivityUpdate(newUnit);
        ActivityCmdUtil.sendProgress(newUnit.getId());
    }

    /**
     * Returns null for an unknown id.
     */
    public ActivityUnit getActivityUnit(int activityId) {
        return dataMap.get(activityId);
    }

    /**
     * Returns the concurrent map's live values view, not a copy.
     */
    public Collection<ActivityUnit> values() {
        return dataMap.values();
    }

    /**
     * Periodic sweep: a unit is ended and a deletion is sent to online clients only when
     * isTimeoutChanged reports a change and the unit is now disabled. Unlike deleteActivity, the
     * unit stays in the registry and the database. Afterwards the fixed helpers, then each
     * registered action, run updateArtificial, and the first-activity server mail is sent last.
     */
    public void checkTimeout() {
        for (ActivityUnit unit : dataMap.values()) {
            if (unit.isTimeoutChanged(null)) {
                if (!unit.isEnable(null)) {
                    activityLifecycleJob.timeout(unit);
                    ActivityCmdUtil.sendActDelMsg(unit.getId());
                }
            }
        }

        CommActivityManager.getDefault().check();
        PlayerWeekMonthGiftHelper.getDefault().updateArtificial();
        PlayerRebateMissionHelper.getDefault().updateArtificial();
        PlayerUpQualityMissionHelper.getDefault().updateArtificial();
        for (IActivityAction list : activityActionList) {
            list.updateArtificial();
        }

        PlayerFirstActivityHelper.getDefault().sendServerMail();
    }

    /**
     *
     * @param type
     * @param crossServer 是否跨服活动
     * @return
     */
    public ActivityUnit findFirstByType(int type, int crossServer) {
        // Picks one unit whose type and crossServer match exactly, preferring enabled units: among
        // enabled units the earlier by isBefore wins, among disabled units the later wins, and a
        // disabled unit never replaces an enabled one. For example, disabled A, then enabled B,
        // then enabled C with C.isBefore(B) gives C. Returns null when nothing matches.
        ActivityUnit result = null;
        boolean currentEnable = false;
        boolean tmpEnable;
        for (ActivityUnit unit : dataMap.values()) {
            if (unit.getType() != type) {
                continue;
            }
            if (unit.getCrossServer() != crossServer) {
                continue;
            }
            //当前活动未找到
            if (result == null) {
                result = unit;
                currentEnable = result.isEnable(null);
                continue;
            }
            tmpEnable = unit.isEnable(null);
            if (!currentEnable) {
                //之前只找到非开启活动
                if (tmpEnable) {
                    result = unit;
                    currentEnable = result.isEnable(null);
                }
                //之前和现在都是非开启活动，比较时间
                else if (result.isBefore(unit, null)) {
                    //时间靠后
                    result = unit;
                    currentEnable = result.isEnable(null);
                }
            } else if (tmpEnable) {
                //两个都是开启活动, 比较时间
                if (unit.isBefore(result, null)) {
                    //时间靠前
                    result = unit;
                    currentEnable = result.isEnable(null);
                }
            }
        }
        return result;
    }

    /**
     * 查找跨服类型的活动
     * @param type
     * @return
     */
    public ActivityUnit findCrossFirstByType(int type) {
        // Here a crossServer value of 1 selects cross-server activities.
        return findFirstByType(type, 1);
    }
    
    /**
     * 每日重置
     */
    public void dailyReset(IUser user, long now) {
        // Actions run in registration order; an exception from one is printed and the remaining
        // actions still run.
        for (IActivityAction action : activityActionList) {
            try {
				action.dailyAction(user, now);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
}
