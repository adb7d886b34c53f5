/*
 * Persistent record of one timed gift-bundle activity, stored with its settings as JSON text and
 * an integer status. init parses the "infoList" array inside json into HqmrGiftItemDetail objects,
 * initialises each one and indexes them by id in itemsMap. itemsMap is not a column, so it must be
 * rebuilt with init after a load or a copy. isTimeOut and unCheck combine the status with the
 * inherited begin and end times to tell the provider whether a record still needs a timing check.
 */
package com.weldavan.game.db.user.activity.hqmr.gift;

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
 * @Desc Hqmr_Gift 限时回馈 大礼包 活动 数据表
 */
@DBTable(value="t_u_hqmr_gift_activity",mergeType=2)
public class HqmrGiftActivity extends CommActivity<HqmrGiftActivity> {

	/** json **/
	@DBColumn(value = "json")
	private String json;
	
	/** 更新时间 **/
	@DBColumn(value = "update_time")
	private Date updateTime;
	/** 状态 (0: 未开始，1：进行中，2：结束 **/
	@DBColumn(value = "status")
	private int status;
	/** 活动对象 map **/
	private Map<Integer, HqmrGiftItemDetail> itemsMap;
	
	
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

	public Map<Integer, HqmrGiftItemDetail> getItemsMap() {
		return itemsMap;
	}

	public void setItemsMap(Map<Integer, HqmrGiftItemDetail> itemsMap) {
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
		// Any status other than 1 counts as timed out, so both a not-started (0) and an ended (2)
		// record return true.
		if(this.status != 1){
			return true;
		}
		return false;
	}
	
	
	/**
	 * 是否过滤不作检测
	 */
	public boolean unCheck(){
		if(isTimeOut()){
			return true;
		}
	
		// 开始时间为空, 此活动有问题
		if(beginTime == null || endTime == null) {
			return true;
		}
		
		// 活动已开始
		if(beginTime.getTime() <= System.currentTimeMillis()){
			final Date now = new Date();
			// Returns true, meaning skip, while now is still inside the window. Only a running
			// record whose window has passed gives false, which is the case checkTimeOut acts on.
			return TimeUtil.between(now, beginTime, endTime);
		}
		
		// A running record whose begin time is still ahead is skipped as well.
		return true;
	}
	
	@Override
	public void init(){
		// A null or empty json leaves itemsMap unchanged, so it stays null on a freshly mapped
		// record.
		if(json != null && json.length() > 0){
			JSONObject jsonObject = JSONObject.parseObject(json);
			String tjson = jsonObject.getString("infoList");
			List<HqmrGiftItemDetail> itemDetail = JSON.parseArray(tjson,HqmrGiftItemDetail.class);
			// set 数据
			setAcItems(json, itemDetail);
		}
		
	}
	
	/**
	 * 设置活动对象
	 * @param json
	 * @param items
	 */
	public void setAcItems(String json, List<HqmrGiftItemDetail> items){
		// The new map is filled completely before it replaces the old one in a single assignment.
		// If two items share an id, the later item wins.
		final Map<Integer, HqmrGiftItemDetail> itemsMap = new HashMap<Integer, HqmrGiftItemDetail>();
		for(HqmrGiftItemDetail item : items ){
			// 初始化
			item.init();
			itemsMap.put(item.getId(), item);
		}
		this.json = json;
		this.itemsMap = itemsMap;
	}
	@Override
	public HqmrGiftActivity copy() {
		// Copies the inherited fields, json and status, then runs init so the copy parses its own
		// item objects instead of sharing itemsMap. updateTime is not carried over.
		HqmrGiftActivity data = new HqmrGiftActivity();
		data.copyInit(this); 
		data.setJson(json);
		data.setStatus(status);
		data.init();
		return data;
	}

	@Override
	public void copy(HqmrGiftActivity data) {
		// Overwrites this record in place from data with the same fields as copy(), then rebuilds
		// itemsMap from the new json.
		copyInit(data);
		this.json = data.getJson();
		this.status = data.getStatus();
		this.init();
	}
	


}
