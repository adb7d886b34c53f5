/*
 * Holds one dream activity row. It stores a status, a number and a JSON text whose infoList array
 * init expands into itemsMap, keyed by item id. Both copy methods copy the inherited fields and
 * the stored fields, then rerun init, so itemsMap is rebuilt from json rather than shared.
 */
package com.weldavan.game.db.user.activity.dream;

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

@DBTable(mergeType = 2, value = "t_u_dream_activity")
public class DreamActivity extends CommActivity<DreamActivity> {

	/** json数据 **/
	@DBColumn("json")
	private String json;

	/** 状态 **/
	@DBColumn("status")
	private int status;
	@DBColumn("number")
	private int number;
	/** key 梦境项id, value 该梦境项属性 **/
	private Map<Integer, DreamItemDetail> itemsMap;

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public Map<Integer, DreamItemDetail> getItemsMap() {
		return itemsMap;
	}

	public void setItemsMap(Map<Integer, DreamItemDetail> itemsMap) {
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
		// Every status other than 1 counts as timed out.
		return this.status != 1 ? true : false;
	}

	/**
	 * Returns true (skip) when the activity is timed out, has no begin or end, has not begun, or
	 * is still inside its window. So it returns false only for a status-1 activity whose window
	 * has passed.
	 */
	public boolean unCheck() {
		if (isTimeOut()) {
			return true;
		}

		// 没有开始
		if (beginTime == null || endTime == null || beginTime.getTime() > System.currentTimeMillis()) {
			return true;
		}

		// 处于活动开始结束时间中
		if (TimeUtil.between(new Date(), beginTime, endTime)) {
			return true;
		}

		return false;
	}

	@Override
	public void init() {
		// Null or empty json leaves itemsMap untouched, which stays null on a fresh object.
		if (json == null || json.length() <= 0) {
			return;
		}

		JSONObject jsonObject = JSONObject.parseObject(json);
		String tjson = jsonObject.getString("infoList");
		List<DreamItemDetail> itemDetail = JSON.parseArray(tjson, DreamItemDetail.class);
		setAcItems(json, itemDetail);
	}

	/**
	 * Each item is initialised and keyed by id; a repeated id keeps the later item.
	 */
	public void setAcItems(String json, List<DreamItemDetail> items) {
		Map<Integer, DreamItemDetail> itemsMap = new HashMap<>();
		for (DreamItemDetail item : items) {
			item.init();
			itemsMap.put(item.getId(), item);
		}
		this.json = json;
		this.itemsMap = itemsMap;
	}

	@Override
	public DreamActivity copy() {
		DreamActivity data = new DreamActivity();
		data.copyInit(this);
		data.setJson(json);
		data.setStatus(status);
		data.setNumber(number);
		data.init();
		return data;
	}

	@Override
	public void copy(DreamActivity data) {
		copyInit(data);
		this.json = data.getJson();
		this.status = data.getStatus();
		this.number = data.getNumber();
		init();
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
