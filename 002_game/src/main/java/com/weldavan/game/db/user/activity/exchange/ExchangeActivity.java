/*
 * Holds one exchange activity row whose json column carries two lists: infoList of exchange items
 * and infoList2 of recovery entries. init parses that text, and setAcItems turns it into maps
 * keyed by entry id plus a set of recovered good ids. These maps are not persisted and stay null
 * until a parse succeeds. status drives isTimeOut and unCheck, which the provider uses to pick
 * activities to end. Both copy methods re-run init, so each copy builds its own maps from the
 * json.
 */
package com.weldavan.game.db.user.activity.exchange;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 兑换活动
 * 
 */
@DBTable(value = "t_u_exchange_activity", mergeType = 2)
public class ExchangeActivity extends CommActivity<ExchangeActivity> {
	/** json数据 */
	@DBColumn("json")
	private String json;
	
	@DBColumn("update_time")
	private Date updateTime;
	/**
	 * 当前状态
	 * 0未开始，1进行中，2结束
	 */
	@DBColumn("status")
	private int status;
	/**
	 * 兑换物品
	 */
	private Map<Integer, ExchangeItemDetail> itemsMap;
	/**
	 * 回收信息
	 */
	private Map<Integer, ExchangeRecoverDetail> recoverMap;
	/**
	 * 显示列表
	 */
	private Set<Integer> showList;
	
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
	
	public Map<Integer, ExchangeItemDetail> getItemsMap() {
		return itemsMap;
	}
	
	public ExchangeItemDetail getDetail(int id) {
		if (itemsMap == null || itemsMap.isEmpty()) {
			return null;
		}
		
		return itemsMap.get(id);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean isTimeOut() {
		if (status != 1) {
			return true;
		}
		
		return false;
	}

	public Map<Integer, ExchangeRecoverDetail> getRecoverMap() {
		return recoverMap;
	}

	/**
	 * recoverMap is keyed by entry id, so a lookup by good id scans every entry and returns the
	 * first match or null; init must have built recoverMap first.
	 */
	public ExchangeRecoverDetail getRecovoerDetail(int goodId) {
		ExchangeRecoverDetail detail;
		for (Iterator<ExchangeRecoverDetail> itr = recoverMap.values().iterator(); itr.hasNext();) {
			detail = itr.next();
			if (detail.getGoodId() == goodId) {
				return detail;
			}
		}
		
		return null;
	}

	public Set<Integer> getShowList() {
		return showList;
	}

	/**
	 * Returns false only when status is 1, both times are set, begin has passed and now is no
	 * longer between begin and end, meaning a running activity whose window has expired; every
	 * other case means there is nothing to end.
	 */
	public boolean unCheck() {
		if (this.isTimeOut()) {
			return true;
		}
		
		if (this.beginTime == null || this.endTime == null) {
			return true;
		}
		
		if (this.beginTime.getTime() > System.currentTimeMillis()) {
			return true;
		}
		
		if (TimeUtil.between(new Date(), beginTime, endTime)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void init() {
		try {
			// A null or empty json returns early and leaves the maps as they were; any parse or
			// build failure is printed and swallowed, which also keeps the previous maps.
			if (json == null || json.length() <= 0) {
				return;
			}
			
			JSONObject obj = JSONObject.parseObject(json);
			String json1 = obj.getString("infoList");
			String json2 = obj.getString("infoList2");
			
			List<ExchangeItemDetail> list = JSON.parseArray(json1, ExchangeItemDetail.class);
			List<ExchangeRecoverDetail> list2 = JSON.parseArray(json2, ExchangeRecoverDetail.class);
			
			setAcItems(json, list, list2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setAcItems(String json, List<ExchangeItemDetail> list, List<ExchangeRecoverDetail> list2) {
		// The maps are built in locals and assigned together at the end, so a failure in the loops
		// keeps the old maps; when an id repeats, the last entry wins.
		Map<Integer, ExchangeItemDetail> itemsMap = new HashMap<>();
		for (ExchangeItemDetail en : list) {
			en.init();
			itemsMap.put(en.getId(), en);
		}
		
		Set<Integer> set = new HashSet<>();
		Map<Integer, ExchangeRecoverDetail> recoverMap = new HashMap<>();
		for (ExchangeRecoverDetail en : list2) {
			en.init();
			recoverMap.put(en.getId(), en);
			set.add(en.getGoodId());
		}
		
		this.json = json;
		this.itemsMap = itemsMap;
		this.recoverMap = recoverMap;
		this.showList = set;
	}
	
	@Override
	public ExchangeActivity copy() {
		ExchangeActivity data = new ExchangeActivity();
		data.copyInit(this);
		data.setJson(this.json);
		data.setStatus(this.status);
		data.init();
		return data;
	}
	
	@Override
	public void copy(ExchangeActivity data) {
		this.copyInit(data);
		this.json = data.getJson();
		this.status = data.getStatus();
		this.init();
	}
}
