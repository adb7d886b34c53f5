/*
 * Holds the hooks that run when an activity, or a user's progress in it, ends. The per-user
 * timeout deletes the progress record from the database and from the user's progress set, then
 * resends that activity's info to the user. The activity-level timeout, called by ActivityHelper,
 * only logs. sendRewards queues a task that looks up the handler for the activity's type and lets
 * it send the rewards.
 */
package com.weldavan.game.user.activity;

import com.weldavan.game.db.user.activity.ActivityProgress;
import com.weldavan.game.db.user.activity.ActivityProgressProvider;
import com.weldavan.game.db.user.activity.ActivityProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.handler.IActivityHandler;
import com.weldavan.game.user.set.ActivityProgressSet;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityLifecycleJob {

    private static final ActivityLifecycleJob DEFAULT = new ActivityLifecycleJob();

    public static ActivityLifecycleJob getDefault() {
        return DEFAULT;
    }

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final ActivityProvider activityProvider = ActivityProvider.getDefault();
    private final ActivityProgressProvider activityProgressProvider = ActivityProgressProvider.getDefault();

    /**
     * Handlers keyed by activity type, read by sendRewards.
     */
    private final Map<Integer, IActivityHandler> handlerMap = new HashMap<>();

    public void init() {

    }

    public void timeout(IUser user, ActivityUnit unit, ActivityProgress progress) {
        try {
            logger.info("activity progress timeout : {}, {}, {}", progress.getActivityId(), user.getId(), progress);
            // The user's progress set is fetched first so the record can be removed from both the
            // database and the cached set; any failure is logged and the caller continues.
            ActivityProgressSet activityProgressSet = activityProgressProvider.get(user.getId());
            activityProgressProvider.deleteDB(progress);
            activityProgressSet.remove(progress);
            ActivityCmdUtil.sendSimpleActMsg(user, unit);
        } catch (Exception e) {
            logger.error("", e);
        }
    }


    public void timeout(ActivityUnit activityUnit) {
        try {
            logger.info("activity timeout : {}", activityUnit);
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    public void sendRewards(final ActivityUnit unit) {
        // The work runs later as a TaskMsg on the task queue, not on the caller's thread. If no
        // handler exists for the unit's type, an error is logged and no rewards are sent.
        TaskMsg taskMsg = new TaskMsg(new Runnable() {
            @Override
            public void run() {
                IActivityHandler handler = handlerMap.get(unit.getType());
                if (handler == null) {
                    logger.error("not found activity handler : {}", unit);
                    return;
                }
                logger.info("send activity reward : {}", unit);
                handler.sendReward(unit);

            }
        });
        TaskMsgProvider.getDefault().addTaskMsg(taskMsg);
    }
}
