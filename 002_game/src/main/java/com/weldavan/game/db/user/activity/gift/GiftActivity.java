/*
 * Gift-package activity row of table t_u_gift_activity, holding raw JSON config, a status and an
 * update time, plus an item map derived from the JSON. init parses the JSON's "infoList" array
 * into GiftItemDetail objects, initialises each and indexes them by id. Status alone decides
 * isTimeOut: only 1 counts as running. Both copy forms re-run init, so the item map is rebuilt
 * from the copied JSON.
 */
package com.weldavan.game.db.user.activity.gift;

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

@DBTable(value = "t_u_gift_activity", mergeType = 2)
public class GiftActivity extends
		CommActivity<GiftActivity> {

	/** 活动内容 */
	@DBColumn(value = "json")
	private String json;

	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/** 礼包活动 状态0:还没开始 1:正在进行 2:结束 */
	@DBColumn(value = "status")
	private int status;

	/** 礼包项 */
	private Map<Integer, GiftItemDetail> itemsMap;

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

	public Map<Integer, GiftItemDetail> getItemsMap() {
		return itemsMap;
	}

	public void setItemsMap(Map<Integer, GiftItemDetail> itemsMap) {
		this.itemsMap = itemsMap;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean isTimeOut() {
		// 1 是启动， 0 和 2 是关闭
		if (status != 1) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 是否无需做超时检查（已开始且已过结束时间时返回false）
	 * 
	 * @return
	 */
	public boolean unCheck() {

		// Trace: status not 1 gives true. Status 1 with both times set and the begin already
		// passed gives true while now lies between begin and end, and false once it does not. A
		// missing time or a future begin gives true. For example, status 1 with begin yesterday
		// and end an hour ago gives false, so the provider's timeout check acts on it.
		if (isTimeOut()) {
			return true;
		}
		if (beginTime != null && endTime != null
				&& beginTime.getTime() <= System.currentTimeMillis()) {
			if (TimeUtil.between(new Date(), beginTime, endTime)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public void init() {
		// Null or empty JSON returns early and leaves itemsMap as it was.
		if (json == null || json.length() <= 0) {
			return;
		}
		JSONObject jsonObject = JSONObject.parseObject(json);
		String tjson = jsonObject.getString("infoList");
		List<GiftItemDetail> itemDetail = JSON.parseArray(tjson,
				GiftItemDetail.class);
		setAcItems(json, itemDetail);
	}

	/**
	 * 设置信息
	 * 
	 * @param json
	 * @param items
	 */
	public void setAcItems(String json, List<GiftItemDetail> items) {
		// The map is built fully and then assigned. If two items share an id, the later one
		// replaces the earlier.
		Map<Integer, GiftItemDetail> itemsMap = new HashMap<Integer, GiftItemDetail>();
		for (GiftItemDetail item : items) {
			item.init();
			itemsMap.put(item.getId(), item);
		}
		this.json = json;
		this.itemsMap = itemsMap;
	}

	@Override
	public GiftActivity copy() {
		GiftActivity data = new GiftActivity();
		// Inherited fields come from copyInit; json and status are set here, then init rebuilds
		// the item map.
		data.copyInit(this);
		data.setJson(json);
		data.setStatus(status);
		data.init();
		return data;
	}

	@Override
	public void copy(GiftActivity data) {
		copyInit(data);
		json = data.getJson();
		status = data.getStatus();
		init();
	}

}
