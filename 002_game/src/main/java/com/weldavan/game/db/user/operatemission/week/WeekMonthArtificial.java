/*
 * Holds one manually configured week/month gift activity row: an id, a type, a start time and the
 * reward list as JSON. init parses that JSON into WeekMonthGiftActItem objects, groups them by
 * weekStart and records the largest weekEnd in maxWeek. getItems(week) then serves the group for a
 * week from that index.
 */
package com.weldavan.game.db.user.operatemission.week;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.temp.WeekMonthGiftActItem;
import com.weldavan.game.obj.other.ISetItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DBTable(value = "t_u_week_month_artificial" , mergeType = 2)
public class WeekMonthArtificial implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;
	
	/** ID  **/
	@DBColumn(value = "id", isKey = true)
	private int id;
	@DBColumn(value = "type")
	private int type;
	/** 活动开始时间  **/
	@DBColumn(value = "start_time")
	private Date startTime;
	/** 奖励  **/
	@DBColumn(value = "json")
	private String json;
	
	/** 更新时间  **/
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/** 道具  **/
	private List<WeekMonthGiftActItem> items;
	
	/**
	 * Keyed by weekStart and filled only by init.
	 */
	private Map<Integer,List<WeekMonthGiftActItem>> itemsMap = new HashMap<>();
	
	/**
	 * Largest weekEnd seen by init; it stays 0 before init runs or when there are no items.
	 */
	private int maxWeek = 0;
	
	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	public Date getStartTime() {
		return startTime;
	}



	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}



	public String getJson() {
		return json;
	}



	public void setJson(String json) {
		this.json = json;
	}



	public List<WeekMonthGiftActItem> getItems() {
		return items;
	}

	
	/**
	 * Caps week at maxWeek, then walks down to the nearest weekStart that has a group. Example:
	 * groups at 0 and 3 with maxWeek 5. Week 4 checks 4, then finds 3. Week 9 is capped to 5 and
	 * also lands on 3. Returns null when no group lies at or below the week, for example when the
	 * week is negative.
	 */
	public List<WeekMonthGiftActItem> getItems(int week) {
		if(week >= maxWeek){
			week = maxWeek;
		}
		List<WeekMonthGiftActItem> list = null;
		for(int i = week;i >= 0;i--){
			list = itemsMap.get(i);
			if(list !=null){
				break;
			}
		}
		return list;
	}


	public void setItems(List<WeekMonthGiftActItem> items) {
		this.items = items;
	}



	public Date getUpdateTime() {
		return updateTime;
	}



	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}



	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
	}



	public int getMaxWeek() {
		return maxWeek;
	}



	public void setMaxWeek(int maxWeek) {
		this.maxWeek = maxWeek;
	}



	public void init(){
		items = JSON.parseArray(json, WeekMonthGiftActItem.class);
		// A null parse result becomes an empty list, so the loop below and callers of getItems()
		// need no null check.
		if(items != null){
			for(WeekMonthGiftActItem item :items){
				item.init();
			}
		}else{
			items = new ArrayList<>();
		}
		
		for(WeekMonthGiftActItem config : items){
			List<WeekMonthGiftActItem> list = itemsMap.get(config.getWeekStart());
			if(list == null){
				list = new ArrayList<>();
				itemsMap.put(config.getWeekStart(), list);
			}
			list.add(config);
			
			// maxWeek only grows, so it ends as the largest weekEnd across all items.
			if(maxWeek < config.getWeekEnd()){
				maxWeek = config.getWeekEnd();
			}
		}
	}
	
	@Override
	public Integer getKey() {
		// WeekMonthArtificialProvider stores these objects by getId, not by this key.
		return null;
	}
	
	/**
	 * Stores the giftInfoList string as json and parses it into items. It does not run item init
	 * or rebuild itemsMap and maxWeek, so getItems(week) reflects it only after init.
	 */
	public List<WeekMonthGiftActItem> setAcItems(JSONObject jsonObject) {
		json = jsonObject.getString("giftInfoList");
		items = JSON.parseArray(json, WeekMonthGiftActItem.class);
		return items;
	}

}
