/*
 * Holds one activity record whose item configuration is stored as a JSON string and rebuilt into
 * an id-keyed map of HqmrScoreDetail. init reads the "infoList" array from that JSON and passes it
 * to setAcItems, which initializes each detail and indexes it by id. Both copy methods re-run
 * init, so each copy parses its own map. status drives isTimeOut, and unCheck combines it with the
 * begin and end times to tell the provider's time-out scan which records to skip.
 */
package com.weldavan.game.db.user.activity.hqmr.score;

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

/**
 * 活动
 */
@DBTable(value = "t_u_hqmr_score_activity", mergeType = 2)
public class HqmrScoreActivity extends CommActivity<HqmrScoreActivity> {
    /** 存储数据 */
    @DBColumn("json")
    private String json;

    /** 更新时间 */
    @DBColumn("update_time")
    private Date updateTime;
    
    @DBColumn("status")
    private int status;

    /** 道具详细配置 */
    private Map<Integer, HqmrScoreDetail> itemsMap;

    @Override
    public int getId() {
        return super.id;
    }

    @Override
    public void setId(int id) {
        super.id = id;
    }

    /**
     * 更新时间
     * 
     * @return
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置更新时间
     * 
     * @param updateTime
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * json
     * 
     * @return
     */
    public String getJson() {
        return json;
    }

    /**
     * 设置 json
     * 
     * @param json
     */
    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Later items with a repeated id overwrite earlier ones. If items is null, the loop throws
     * before json and itemsMap are assigned, so both keep their old values.
     */
    public void setAcItems(String json, List<HqmrScoreDetail> items) {
        Map<Integer, HqmrScoreDetail> itemsMap = new HashMap<>();
        for (HqmrScoreDetail item : items) {
            item.init();
            itemsMap.put(item.getId(), item);
        }
        this.json = json;
        this.itemsMap = itemsMap;
    }

    /**
     * 获取itemMap
     * 
     * @return
     */
    public Map<Integer, HqmrScoreDetail> getItemsMap() {
        return itemsMap;
    }

    public void setItemsMap(Map<Integer, HqmrScoreDetail> itemsMap) {
        this.itemsMap = itemsMap;
    }
    
    public int getStatus() {
		return status;
	}

    /**
     * 状态（0：未开始，1：进行中，2：已结束）
     * 
     * @param status
     */
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean isTimeOut() {
		// Any status other than 1 counts as timed out, including 0 for a record that has not
		// started.
		if (status != 1) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns false only when status is 1, both times are set, the begin time has passed and
	 * TimeUtil.between reports that now is outside the range; every other case returns true.
	 */
	public boolean unCheck() {
		if (isTimeOut()) {
			return true;
		}
		
		if (getBeginTime(null) == null || getEndTime(null) == null) {
			return true;
		}
		
		if (getBeginTime(null).getTime() > System.currentTimeMillis()) {
            return true;
        }
		
		if (TimeUtil.between(new Date(), getBeginTime(null), getEndTime(null))) {
			return true;
		}
		
		return false;
	}

    public HqmrScoreDetail getDetail(int id) {
        if (itemsMap != null && !itemsMap.isEmpty()) {
            return itemsMap.get(id);
        }
        return null;
    }

    @Override
    public HqmrScoreActivity copy() {
        HqmrScoreActivity data = new HqmrScoreActivity();
        data.copyInit(this);

        data.setJson(json);
        data.setStatus(status);
        // updateTime is not copied, and init rebuilds itemsMap from json instead of sharing the
        // source's map.
        data.init();
        return data;
    }

    @Override
    public void copy(HqmrScoreActivity data) {
        copyInit(data);

        this.json = data.getJson();
        this.status = data.getStatus();
        this.init();
    }

    @Override
    public void init() {
        try {
            // An empty or null json leaves itemsMap as it was, which is null on a freshly built
            // record.
            if (json == null || json.length() <= 0) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(json);

            String tjson = jsonObject.getString("infoList");
            List<HqmrScoreDetail> itemDetail = JSON.parseArray(tjson, HqmrScoreDetail.class);

            setAcItems(json, itemDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public String toString() {
		return "HqmrScoreActivity [updateTime=" + updateTime + ", status=" + status + ", itemsMap=" + itemsMap
				+ "]";
	}
}
