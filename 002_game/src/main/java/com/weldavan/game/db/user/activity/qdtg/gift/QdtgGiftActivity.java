/*
 * Represents one server-wide gift activity, with timing fields from CommActivity plus a JSON
 * config and a status. init reads the infoList array out of json, initialises each item and
 * indexes it by id in itemsMap. Both copy methods rerun init, so a copy parses its own items.
 * isTimeOut and unCheck use the status and the time window to decide whether an activity is a
 * candidate for closing.
 */
package com.weldavan.game.db.user.activity.qdtg.gift;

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
 * 请到天宫礼包活动
 * 
 */
@DBTable(value = "t_u_qdtg_gift_activity", mergeType = 2)
public class QdtgGiftActivity extends CommActivity<QdtgGiftActivity> {
	/**
	 * 礼包配置
	 */
	@DBColumn("json")
	private String json;
	/**
	 * 更新时间
	 */
	@DBColumn("update_time")
	private Date updateTime;
	/**
	 * 0未开启1已开启 2已关闭
	 */
	@DBColumn("status")
	private int status;
	/**
	 * 礼包商品，key为商品id
	 */
	private Map<Integer, QdtgGiftItemDetail> itemsMap;

	public QdtgGiftActivity() {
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

	public Map<Integer, QdtgGiftItemDetail> getItemsMap() {
		return itemsMap;
	}

	public void setItemsMap(Map<Integer, QdtgGiftItemDetail> itemsMap) {
		this.itemsMap = itemsMap;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean isTimeOut() {
		// Any status other than 1 counts as timed out, including 0, not yet open.
		if (status != 1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true to mean skip: the activity is not open, lacks a begin or end, has a begin still
	 * in the future, or TimeUtil.between says now is inside the window. It returns false only for
	 * an open activity that has begun and whose window no longer contains now, which is what
	 * checkTimeOut closes.
	 */
	public boolean unCheck() {
		if (isTimeOut()) {
			return true;
		}
		if (beginTime == null || endTime == null) {
			return true;
		}
		if (beginTime.getTime() > System.currentTimeMillis()) {
			return true;
		}
		if (TimeUtil.between(new Date(), beginTime, endTime)) {
			return true;
		}
		return false;
	}

	@Override
	public void init() {
		// With no json, itemsMap keeps its previous value, which is null on a fresh object.
		if (json == null || json.length() <= 0) {
			return;
		}
		JSONObject jsonObject = JSONObject.parseObject(json);
		String tjson = jsonObject.getString("infoList");
		List<QdtgGiftItemDetail> itemDetail = JSON.parseArray(tjson, QdtgGiftItemDetail.class);
		setAcItems(json, itemDetail);
	}

	/**
	 * Builds a new map and swaps json and itemsMap in together; if an item id repeats, the last
	 * item wins.
	 */
	public void setAcItems(String json, List<QdtgGiftItemDetail> items) {
		Map<Integer, QdtgGiftItemDetail> itemsMap = new HashMap<Integer, QdtgGiftItemDetail>();
		for (QdtgGiftItemDetail item : items) {
			item.init();
			itemsMap.put(item.getId(), item);
		}
		this.json = json;
		this.itemsMap = itemsMap;
	}

	@Override
	public QdtgGiftActivity copy() {
		// updateTime is not carried over. When json is non-empty, init parses fresh item objects,
		// so the copy shares none with the source.
		QdtgGiftActivity data = new QdtgGiftActivity();
		data.copyInit(this);
		data.setJson(json);
		data.setStatus(status);
		data.init();
		return data;
	}

	@Override
	public void copy(QdtgGiftActivity data) {
		copyInit(data);
		json = data.getJson();
		status = data.getStatus();
		init();
	}
}
