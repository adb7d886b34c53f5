/*
 * Builds and pushes the activity protobuf messages to clients: the activity list (command 10241),
 * activity deletion (10242) and activity progress (10243). Activity data comes from the
 * ActivityHelper registry and per-user progress from ActivityProgressProvider. buildActivityMsg
 * turns each unit into an ActivityInfo, and its reward field is a text expression built from the
 * unit's items, targets and awards. Single-user senders serve one player, while the broadcast
 * variants loop over UserHelper's online users and either reuse the single-user path or send one
 * shared message. ActivityHelper calls the broadcast methods after an activity is added, changed
 * or removed.
 */
package com.weldavan.game.user.activity;

import com.weldavan.game.db.user.activity.ActivityAward;
import com.weldavan.game.db.user.activity.ActivityAwardProvider;
import com.weldavan.game.db.user.activity.ActivityItem;
import com.weldavan.game.db.user.activity.ActivityItemProvider;
import com.weldavan.game.db.user.activity.ActivityProgress;
import com.weldavan.game.db.user.activity.ActivityProgressProvider;
import com.weldavan.game.db.user.activity.ActivityTarget;
import com.weldavan.game.db.user.activity.ActivityTargetProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CActivityMsg;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.ActivityProgressSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动消息数据
 * message GetActivitysMsg cmd 10241 {
 * repeated ActivityInfo infos=1;
 * }
 * message ActivityInfo {
 * optional int32 id=1; //id
 * optional string name=2; //变量名
 * optional string title=3; //标题
 * optional string details=4; //描述
 * optional int32 type=5; //类型
 * optional string resetCron=6; //重置时间
 * optional int32 status=7; //状态
 * optional bool history=8; //是否为历史活动
 * optional string reward=9; //活动奖励描述
 * optional int32 icon=10; //活动图标
 * optional string beginTime=11; //生效时间
 * optional string endTime=12; //失效时间
 * optional int32 showWeight=13; //排序权重
 * optional bool crossServer=14; //是否是跨服活动
 * optional bool show=15; //是否显示
 * optional bool limitStore=16; //是否为限时商店
 * }
 * 活动进度消息
 * message GetActivityProgressMsg cmd 10243{
 * repeated ActivityProgressInfo infos=1;
 * }
 * message ActivityProgressInfo {
 * optional int32 id=1;
 * optional string progress=2; //进度
 * optional string got=3; //是否领取奖励 0,1
 * optional string lastUpdate=4; //进度上次更新时间
 * optional string extend=5; //扩展(未用)
 * }
 * 删除活动消息
 * message DeleteActivityMsg cmd 10242{
 * required int32 id=1;  //活动id
 * }
 *
 */
public class ActivityCmdUtil {

    private static final Logger logger = LoggerFactory.getLogger(ActivityCmdUtil.class);

    private static final ActivityItemProvider activityItemProvider = ActivityItemProvider.getDefault();
    private static final ActivityTargetProvider activityTargetProvider = ActivityTargetProvider.getDefault();
    private static final ActivityAwardProvider activityAwardProvider = ActivityAwardProvider.getDefault();
    private static final ActivityProgressProvider activityProgressProvider = ActivityProgressProvider.getDefault();

    /**
     * Registry of all loaded activity units; the full list and the progress filter both read from
     * it.
     */
    private static final ActivityHelper activityHelper = ActivityHelper.getDefault();

    /**
     * Sends the user one 10241 message listing every activity that is enabled for that user's
     * creation time. It returns without sending only when the registry is empty; if every unit is
     * filtered out or fails, an empty list is still sent.
     */
    public static final void sendAllActMsg(IUser user) {
        Collection<ActivityUnit> list = activityHelper.values();
        if (list == null || list.isEmpty()) {
            return;
        }
        S2CActivityMsg.GetActivitysMsg.Builder builder = S2CActivityMsg.GetActivitysMsg.newBuilder();
        ActivityProgress activityProgress;
        for (ActivityUnit unit : list) {
            // isEnable is given the user's creation time, so which activities are available can
            // differ from player to player.
            if (!unit.isEnable(user.getCreateTime())) {
                continue;
            }
            // Errors are caught per unit, so one broken activity is logged and skipped instead of
            // losing the whole list.
            try {
                activityProgress = activityProgressProvider.getActivityProgress(user.getId(), unit.getId());
                builder.addInfos(buildActivityMsg(user, unit, activityProgress));
            } catch (Exception e) {
                logger.error("activity exception : " + unit.getId(), e);
            }
        }
        CmdUtils.sendCMD(user, new CommandMessage(10241, builder.build().toByteArray()));
    }

    /**
     * 只发送一个活动消息
     *
     * @param user
     * @param unit
     */
    public static void sendSimpleActMsg(IUser user, ActivityUnit unit) {
        // Unlike sendAllActMsg there is no isEnable check, so the unit is sent whatever its state.
        // ActivityLifecycleJob uses this after deleting a user's progress to refresh that one
        // entry. Any failure is logged and nothing is sent.
        try {
            ActivityProgress activityProgress = activityProgressProvider.getActivityProgress(user.getId(), unit.getId());
            S2CActivityMsg.GetActivitysMsg.Builder builder = S2CActivityMsg.GetActivitysMsg.newBuilder();
            builder.addInfos(buildActivityMsg(user, unit, activityProgress));

            CmdUtils.sendCMD(user, new CommandMessage(10241, builder.build().toByteArray()));
        } catch (Exception e) {
            logger.error("activity exception : " + unit.getId(), e);
        }
    }

    /**
     * Broadcasts one activity through sendSimpleActMsg, so each online user gets a separate
     * message: begin and end times are formatted against each user's creation time, and progress
     * is looked up per user.
     */
    public static final void sendActivityUpdate(ActivityUnit unit) {
        Collection<IUser> onlinePlayers = UserHelper.getDefault().getOnlines();
        if (onlinePlayers == null || onlinePlayers.isEmpty()) {
            return;
        }
        for (IUser user : onlinePlayers) {
            sendSimpleActMsg(user, unit);
        }
    }

    /**
     * The deletion message carries only the activity id, so it is built once and the same
     * CommandMessage goes to every online user; nothing is built when no one is online.
     */
    public static final void sendActDelMsg(int activityId) {
        Collection<IUser> onlinePlayers = UserHelper.getDefault().getOnlines();
        if (onlinePlayers == null || onlinePlayers.isEmpty()) {
            return;
        }
        S2CActivityMsg.DeleteActivityMsg.Builder builder = S2CActivityMsg.DeleteActivityMsg.newBuilder();
        builder.setId(activityId);
        CommandMessage msg = new CommandMessage(10242, builder.build().toByteArray());
        for (IUser user : onlinePlayers) {
            CmdUtils.sendCMD(user, msg);
        }
    }

    /**
     * Copies unit fields into an ActivityInfo. The begin and end time strings depend on the user's
     * creation time, and the limitStore field is filled from isLimitScore.
     */
    private static S2CActivityMsg.ActivityInfo buildActivityMsg(IUser user, ActivityUnit unit, ActivityProgress progress) {
        S2CActivityMsg.ActivityInfo.Builder builder = S2CActivityMsg.ActivityInfo.newBuilder();
        builder.setId(unit.getId());
        builder.setName(unit.getName());
        builder.setTitle(unit.getTitle());
        builder.setType(unit.getType());
        builder.setResetCron(unit.getResetCron());
        builder.setStatus(unit.getStatus());
        builder.setHistory(unit.isHistory());
        builder.setDetails(unit.getDetails());
        builder.setReward(toRewardExpression(progress, unit));
        builder.setIcon(unit.getIcon());
        builder.setBeginTime(unit.getBeginTimeFormat(user.getCreateTime()));
        builder.setEndTime(unit.getEndTimeFormat(user.getCreateTime()));
        builder.setShowWeight(unit.getShowWeight());
        builder.setCrossServer(unit.isCrossActivity());
        builder.setShow(unit.isTempShow());
        builder.setLimitStore(unit.isLimitScore());
        return builder.build();
    }

    /**
     * 补充奖励描述
     * @param progress
     * @param activityUnit
     * @return
     */
    private static String toRewardExpression(ActivityProgress progress, ActivityUnit activityUnit) {
        // The progress argument is not read; the reward text depends only on the unit's item list.
        return convertSingleTarget(activityUnit.getItemList());
    }

    /**
     * Builds the reward expression: items are joined by ";", and each is written as
     * targetNumber|award&award|getCount, with every award as resourceType,resourceId,number. For
     * example, an item with target number 10, awards (1,100,5) and (2,200,3) and getCount 1,
     * followed by an item with target number 20 and no awards, gives "10|1,100,5&2,200,3|1;20". A
     * null or empty list gives "".
     */
    private static String convertSingleTarget(List<ActivityItem> itemList) {

        if (itemList == null || itemList.size() == 0) {
            return "";
        }
        StringBuffer awardExpression = new StringBuffer();
        for (ActivityItem item : itemList) {
            int[] targetIdArray = item.getTargetIdArray();
            if (targetIdArray == null || targetIdArray.length == 0) {
                continue;
            }
            // Only the first target id of each item is used. Items with no target ids, or whose
            // target is not in the provider, are skipped entirely.
            ActivityTarget target = activityTargetProvider.get(targetIdArray[0]);
            if (target == null) {
                continue;
            }
            // The separator is added only once a target has been found and text already exists, so
            // skipped items leave no empty segments or leading ";".
            if (awardExpression.length() > 0) {
                awardExpression.append(";");
            }

            int[] awardIdArray = item.getAwardIdArray();
            // An item without awards contributes only its target number, with no "|" and no
            // getCount.
            if (awardIdArray == null || awardIdArray.length == 0) {
                awardExpression.append(target.getNumber());
                continue;
            }
            awardExpression.append(target.getNumber()).append("|");
            for (int i = 0; i < awardIdArray.length; i++) {
                ActivityAward activityAward = activityAwardProvider.get(awardIdArray[i]);
                if (i > 0) {
                    awardExpression.append("&");
                }
                awardExpression.append(activityAward.getResourceType()).append(",");
                awardExpression.append(activityAward.getResourceId()).append(",");
                awardExpression.append(activityAward.getNumber());
            }
            awardExpression.append("|").append(item.getGetCount());
        }

        return awardExpression.toString();
    }

    /**
     * 发活动进度消息
     *
     * @param user
     * @param activityId
     */
    public static final void sendProgress(IUser user, int activityId) {
        // Nothing is sent when the user has no progress record for this activity.
        ActivityProgress progress = activityProgressProvider.getActivityProgress(user.getId(), activityId);
        if (progress == null) {
            return;
        }
        sendProgress(user, progress);
    }

    /**
     * 发活动进度消息
     *
     * @param user
     * @param progress
     */
    public static final void sendProgress(IUser user, ActivityProgress progress) {
        // Wraps this one progress entry in a single-element 10243 list.
        S2CActivityMsg.GetActivityProgressMsg.Builder builder = S2CActivityMsg.GetActivityProgressMsg.newBuilder();
        builder.addInfos(buildActivityProgress(progress));
        CmdUtils.sendCMD(user, new CommandMessage(10243, builder.build().toByteArray()));
    }

    /**
     * 发送所有的进度
     *
     * @param user
     */
    public static final void sendAllProgress(IUser user) {
        // Users with no progress set, or an empty one, are sent nothing.
        ActivityProgressSet progressSet = activityProgressProvider.get(user.getId());
        if (progressSet == null || progressSet.isEmpty()) {
            return;
        }
        S2CActivityMsg.GetActivityProgressMsg.Builder builder = S2CActivityMsg.GetActivityProgressMsg.newBuilder();
        ActivityUnit activityUnit;
        // Entries whose activity is gone from the registry or is not enabled for this user are
        // left out; if all of them are left out, an empty 10243 list still goes out.
        for (ActivityProgress progress : progressSet.values()) {
            activityUnit = activityHelper.getActivityUnit(progress.getActivityId());
            if (activityUnit == null || !activityUnit.isEnable(user.getCreateTime())) {
                continue;
            }
            builder.addInfos(buildActivityProgress(progress));
        }
        CmdUtils.sendCMD(user, new CommandMessage(10243, builder.build().toByteArray()));
    }

    /**
     * Pushes one activity's progress to every online user through sendProgress(user, activityId),
     * so players with no record for it receive nothing.
     */
    public static final void sendProgress(int activityId) {
        Collection<IUser> onlinePlayers = UserHelper.getDefault().getOnlines();
        if (onlinePlayers == null || onlinePlayers.isEmpty()) {
            return;
        }
        for (IUser user : onlinePlayers) {
            sendProgress(user, activityId);
        }
    }

    private static S2CActivityMsg.ActivityProgressInfo buildActivityProgress(ActivityProgress progress) {
        S2CActivityMsg.ActivityProgressInfo.Builder builder = S2CActivityMsg.ActivityProgressInfo.newBuilder();
        builder.setId(progress.getActivityId());
        builder.setProgress(progress.getProgress());
        // Only the activity id and progress text are carried; got, lastUpdate and extend are
        // always sent as empty strings.
        builder.setGot("");
        builder.setLastUpdate("");
        builder.setExtend("");

        return builder.build();
    }
}
