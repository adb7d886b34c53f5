/*
 * Describes one cumulative recharge activity: its id, type, status and a JSON list of reward
 * tiers, plus the timing fields inherited from CommActivity. After loading, init() parses the JSON
 * into items and indexes them by id in itemsMap, which getDetail() reads. Status drives the
 * lifecycle. isTimeOut() treats any value other than 1 as not running, and unCheck() tells the
 * provider whether a running activity needs an expiry check.
 */
package com.weldavan.game.db.user.activity.recharge;

import com.alibaba.fastjson.JSON;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DBTable(value = "t_u_recharge_total_activity", mergeType = 2)
public class RechargeTotalActivity extends CommActivity<RechargeTotalActivity> {
	
	/** 活动id*/
	@DBColumn(value = "id", isKey = true)
	private int id;
	
	/** 类型*/
	@DBColumn(value = "type")
	private int type;
	
	/** 道具配置 */
	@DBColumn(value = "json")
	private String json;
	
	/** 状态: 0-未开始, 1-进行中, 2-已过期 **/
	@DBColumn(value = "status")
	private int status;
	
	// 道具列表
	private List<RechargeTotalDetail> items;
	/**
	 * Rebuilt on each init() and null until then, so getDetail() returns null for every id before
	 * init().
	 */
	private Map<Integer, RechargeTotalDetail> itemsMap;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<RechargeTotalDetail> getItems() {
		return items;
	}

	public void setItems(List<RechargeTotalDetail> items) {
		this.items = items;
	}

	public Map<Integer, RechargeTotalDetail> getItemsMap() {
		return itemsMap;
	}

	public RechargeTotalDetail getDetail(int id) {
		// An absent or empty index and an unknown tier id all give null.
		if(itemsMap != null && !itemsMap.isEmpty()){
			return itemsMap.get(id);
		}
		return null;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	@Override
	public boolean isTimeOut(){
		// Statuses 0 and 2 both count as timed out here, so only a running activity passes.
		if(status != 1){
			return true;
		}
		return false;
	}

	/** 非检查活动状态*/
	public boolean unCheck() {
		// Returns false only when status is 1, both times are set, the begin time has passed and
		// now lies outside the window. For example, with status 1, begin yesterday and end an hour
		// ago, it returns false; with the same begin and end tomorrow, it returns true.
		if (isTimeOut()){
			return true;
		}

		// 时间状态
		if (getBeginTime(null) == null || getEndTime(null) == null) {
			return true;
		} else if (getBeginTime(null).getTime() > System.currentTimeMillis()) {
			return true;
		}
		
		if (!TimeUtil.between(new Date(), getBeginTime(null), getEndTime(null))) {
			return false;
		}
		// 通过
		return true;
	}

	@Override
	public RechargeTotalActivity copy() {
		return null;
	}

	@Override
	public void copy(RechargeTotalActivity cpy) {}

	@Override
	public void init() {
		if(items == null){
			// Parsed only when items is null, so a list passed in through setAcItems() is kept as
			// given.
			items = JSON.parseArray(json, RechargeTotalDetail.class);
		}

		// Filled in a local variable and assigned at the end, so readers never see a half-built
		// map; if two tiers share an id, the later one wins.
		Map<Integer, RechargeTotalDetail> itemsMap = new HashMap<>();
		if (items != null) {
			for (RechargeTotalDetail item : items) {
				item.init();
				itemsMap.put(item.getId(), item);
			}
		} else {
			// An empty list when nothing was parsed, so callers that loop over getItems() need no
			// null check.
			items = new ArrayList<>();
		}
		this.itemsMap = itemsMap;
	}

	public void setAcItems(String json, List<RechargeTotalDetail> items) {
		// Does not rebuild itemsMap; call init() afterwards for getDetail() to see the new tiers.
		this.json = json;
		this.items = items;
	}

}
