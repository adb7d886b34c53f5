/*
 * Keeps every WxzmActivity row in the inherited dataMap keyed by id and moves rows through their
 * status lifecycle. init loads all rows, builds their item maps and reads the opening-day gate.
 * checkNew and checkTimeOut are polled, and each switches at most one activity per call and
 * returns it. hasActivity and getActivity look only at time windows. Writes go through
 * WxzmActivityDBQueue, and inserts and updates stamp updateTime first.
 */
package com.weldavan.game.db.user.activity.wxzm;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.PlayerUnlimitRecruitActivityHelper;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 无限招募活动提供器
 *
 */
public class WxzmActivityProvider extends AbstractOtherProvider<Integer, WxzmActivity> {

    private static final WxzmActivityProvider DEFAULT = new WxzmActivityProvider();

    public static WxzmActivityProvider getDefault() {
        return DEFAULT;
    }

    private WxzmActivityDBQueue dbQueue;

    private Logger logger;
    // 开服需要的天数
    private int needOpenDay;

    public WxzmActivityProvider() {
        dbQueue = WxzmActivityDBQueue.getDefault();
        logger = LoggerFactory.getLogger(getClass());
        needOpenDay = 10;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void init() {

        List<WxzmActivity> list = dbQueue.getDao().queryAll();

        if (list != null && !list.isEmpty()) {
            for (WxzmActivity art : list) {
                art.init();
                dataMap.put(art.getId(), art);
            }
        }
        // The key falls back to 10. With a value of 7, the four gated methods work from open day 7
        // on, and at open day 6 they return null or false.
        needOpenDay = ConstantConfigProvider.getDefault().getValue("wxzm.activity.openday", 10);

    }

    public int getNeedOpenDay() {
        return needOpenDay;
    }

    /**
     * Returns null, so lookups never create a row.
     */
    @Deprecated
    @Override
    protected WxzmActivity create(Integer missionId) {
        return null;
    }

    @Override
    public void reset() {

    }

    /**
     * Stamps updateTime before queueing; deleteDB does not stamp.
     */
    public void insertDB(WxzmActivity data) {
        data.setUpdateTime(new Date());
        dbQueue.insert(data);
    }

    public void updateDB(WxzmActivity data) {
        data.setUpdateTime(new Date());
        dbQueue.update(data);
    }

    public void deleteDB(WxzmActivity data) {
        dbQueue.delete(data);
    }

    /**
     * activity is timeout
     * 
     * @return
     */
    public Object checkTimeOut() {

        // Returns the one activity it ended, or null; ending several takes several calls.
        if (ServerInfoManager.getDefault().getOpenDay() < needOpenDay) {
            return null;
        }

        for (Map.Entry<Integer, WxzmActivity> entry : dataMap.entrySet()) {
            WxzmActivity activity = entry.getValue();

            // Unlocked filter that keeps only running rows that have begun and have left their
            // window.
            if (activity.unCheck()) {
                continue;
            }

            // Checking again under the activity's lock stops two threads from both ending the same
            // row; entry.getValue is re-read so a replaced value is the one checked.
            synchronized (activity) {

                activity = entry.getValue();
                if (activity.unCheck() || TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                    continue;
                }

                logger.info("is time out {}", activity.getId());
                // Status 2 makes isTimeOut true, so later polls skip this row.
                activity.setStatus(2);
                updateDB(activity);
                return activity;
            }
        }
        return null;
    }

    /**
     * activity is starting
     * 
     * @return
     */
    public Object checkNew() {

        // Starts the first entry whose window covers now and whose status is still 0.
        if (ServerInfoManager.getDefault().getOpenDay() < needOpenDay) {
            return null;
        }

        for (Map.Entry<Integer, WxzmActivity> entry : dataMap.entrySet()) {
            WxzmActivity activity = entry.getValue();

            // 是否在有效期内
            if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                continue;
            }

            // 开启活动
            if (activity.getStatus() != 0) {
                continue;
            }

            // The same checks are repeated under the lock so concurrent callers cannot both start
            // it.
            synchronized (activity) {

                activity = entry.getValue();
                // 是否在有效期内
                if (!TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                    continue;
                }

                // 开启活动
                if (activity.getStatus() != 0) {
                    continue;
                }

                logger.info("wxzm activity is starting {}", activity.getId());
                activity.setStatus(1);
                updateDB(activity);
                return activity;
            }
        }
        return null;
    }

    /**
     * 判断是否有进行的无限招募活动
     * 
     * @return
     */
    public boolean hasActivity() {
        if (ServerInfoManager.getDefault().getOpenDay() < needOpenDay) {
            return false;
        }
        if (dataMap.isEmpty()) {
            return false;
        }

        List<WxzmActivity> list = new ArrayList<>();

        for (WxzmActivity activity : dataMap.values()) {
            // Status is ignored; the window alone decides.
            if (TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                list.add(activity);
            }
        }

        if (list.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 获取当前的无限招募活动
     * 
     * @return
     */
    public WxzmActivity getActivity() {

        if (ServerInfoManager.getDefault().getOpenDay() < needOpenDay) {
            return null;
        }

        if (dataMap.isEmpty()) {
            return null;
        }
        List<WxzmActivity> list = new ArrayList<>();

        for (WxzmActivity activity : dataMap.values()) {
            if (TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))) {
                list.add(activity);
            }
        }
        if (list.isEmpty()) {
            return null;
        }

        // With overlapping windows, the choice follows dataMap iteration order.
        return list.get(0);
    }

    /**
     * isLegalParam
     * 
     * @param id
     * @param startTime
     * @param endTime
     * @return
     */
    public boolean isLegalParam(int id, Date startTime, Date endTime) {
        // An empty map accepts any window.
        if (dataMap.isEmpty()) {
            return true;
        }

        for (WxzmActivity activity : dataMap.values()) {

            // Skips the row being edited, so an activity's own old dates never conflict with its
            // new ones.
            if (activity.getId() == 0) {
                continue;
            }
            if (id == activity.getId()) {
                continue;
            }

            // Fails on the first other activity for which TimeUtil.isNotContain rejects the
            // proposed start and end.
            if (!TimeUtil.isNotContain(startTime, endTime, activity.getBeginTime(null), activity.getEndTime(null))) {
                return false;
            }
        }

        return true;
    }

    /**
     * deleteActivity
     * 
     * @param id
     * @return
     */
    public boolean deleteActivity(int id) {
        // Two concurrent deleteActivity calls for one id find the row once, so deleteDB is queued
        // once.
        synchronized (dataMap) {
            WxzmActivity config = remove(id);
            if (config != null) {
                deleteDB(config);
                return true;
            }
        }
        return false;
    }

    public void earlyTermination() {

        if (dataMap == null || dataMap.isEmpty()) {
            return;
        }
        try {
            Collection<WxzmActivity> values = dataMap.values();
            for (WxzmActivity data : values) {

                // A failure here is caught outside the loop, so it ends the scan.
                if (data.getBeginTime(null).getTime() <= System.currentTimeMillis()
                        && data.getEndTime(null).getTime() > System.currentTimeMillis()) {
                    earlyTermination(data);
                }
            }

        } catch (Throwable e) {
            logger.error("", e);
        }
    }

    /**
     * Checks the window again because it can also be called directly.
     */
    public void earlyTermination(WxzmActivity data) {
        try {

            if (data.getBeginTime(null).getTime() <= System.currentTimeMillis()
                    && data.getEndTime(null).getTime() > System.currentTimeMillis()) {
                // timeType 0 simply ends now. Other types clear beginDay and endDay and pull a
                // future endTime back to now.
                if (data.getTimeType() == 0) {
                    data.setEndTime(new Date());
                } else {
                    data.setBeginDay(0);
                    data.setEndDay(0);

                    if (data.getEndTime() != null && data.getEndTime().getTime() > System.currentTimeMillis()) {
                        data.setEndTime(new Date());
                    }
                }

                // Status is left unchanged; the next checkTimeOut sees the shortened window.
                updateDB(data);

                PlayerUnlimitRecruitActivityHelper.getDefault().sendOnlineMsg();
            }

        } catch (Throwable e) {
            logger.error("", e);
        }
    }
}
