/*
 * Stores one activity row whose item settings are kept as a JSON string and expanded into a map of
 * WxzmItemDetail objects keyed by id. itemsMap stays unset until init runs. WxzmActivityProvider
 * calls init after loading rows, and both copy methods call it after copying json. status drives
 * the lifecycle: checkNew starts from 0 and sets 1, and checkTimeOut sets 2.
 */
package com.weldavan.game.db.user.activity.wxzm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DBTable(value = "t_u_wxzm_activity", mergeType = 2)
public class WxzmActivity extends CommActivity<WxzmActivity> {


    /** 活动道具 */
    @DBColumn("json")
    private String json;

    /** 活动更新时间 */
    @DBColumn("update_time")
    private Date updateTime;

    @DBColumn("status")
    private int status;

    /**
     * Not a column, so it must be rebuilt from json after every load and copy.
     */
    private Map<Integer, WxzmItemDetail> itemsMap;

    public WxzmActivity() {
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Map<Integer, WxzmItemDetail> getItemsMap() {
        return itemsMap;
    }

    public void setItemsMap(Map<Integer, WxzmItemDetail> itemsMap) {
        this.itemsMap = itemsMap;
    }

    /**
     * Scans by sortNo rather than the map key and returns the first match in HashMap order, or
     * null; itemsMap must already be set.
     */
    public WxzmItemDetail getWxzmItemDetail(int sortNo) {
        for (WxzmItemDetail itemDetail : itemsMap.values()) {
            if (sortNo == itemDetail.getSortNo()) {
                return itemDetail;
            }
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only status 1 counts as live; both 0 and 2 report timed out.
     */
    @Override
    public boolean isTimeOut() {
        if (status == 1) {
            return false;
        }
        return true;
    }

    /**
     * False only for a running row with both times set, whose begin has passed and whose window
     * TimeUtil.between no longer covers, e.g. status 1, begun yesterday, ended an hour ago.
     */
    public boolean unCheck() {

        if (isTimeOut()) {
            return true;
        }

        if (beginTime == null || endTime == null || beginTime.getTime() > System.currentTimeMillis()) {
            return true;
        }

        // 是否在有效期内
        if (TimeUtil.between(new Date(), beginTime, endTime)) {
            return true;
        }
        return false;
    }

    /**
     * A null or empty json leaves itemsMap as it was.
     */
    @Override
    public void init() {
        if (json != null && json.length() > 0) {

            JSONObject jsonObject = JSONObject.parseObject(json);
            String tjson = jsonObject.getString("infoList");

            List<WxzmItemDetail> itemDetail = JSON.parseArray(tjson, WxzmItemDetail.class);
            setAcItems(json, itemDetail);
        }
    }

    /**
     * A repeated item id keeps the last item.
     */
    public void setAcItems(String json, List<WxzmItemDetail> items) {

        Map<Integer, WxzmItemDetail> itemsMap = new HashMap<>();

        for (WxzmItemDetail item : items) {
            item.init();
            itemsMap.put(item.getId(), item);
        }

        this.json = json;
        this.itemsMap = itemsMap;
    }

    /**
     * Rebuilding itemsMap from the copied json gives the copy its own item objects; updateTime is
     * not copied.
     */
    @Override
    public WxzmActivity copy() {
        WxzmActivity data = new WxzmActivity();
        data.copyInit(this);
        data.setJson(this.getJson());
        data.setStatus(this.getStatus());
        data.init();
        return data;
    }

    @Override
    public void copy(WxzmActivity data) {
        copyInit(data);
        json = data.getJson();
        status = data.getStatus();
        init();
    }

}
