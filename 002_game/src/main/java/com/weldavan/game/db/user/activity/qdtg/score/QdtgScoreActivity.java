/*
 * Defines an activity whose item details live in a JSON column; init() parses its infoList array
 * into a map of details keyed by detail id. Status drives the lifecycle that the provider applies:
 * 0 before start, 1 once the window opens, and 2 once it has passed. Only status 1 counts as not
 * timed out. Copies carry json and status and re-run init(), so each copy builds its own detail
 * map.
 */
package com.weldavan.game.db.user.activity.qdtg.score;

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

@DBTable(value = "t_u_qdtg_score_activity",mergeType = 2)
public class QdtgScoreActivity extends CommActivity<QdtgScoreActivity>{


	
	@DBColumn("json")
	private String json;
	

	@DBColumn(value = "update_time")
	private Date updateTime;
	
	@DBColumn("status")
	private int status;
		
	/**
	 * Built by setAcItems from the parsed json; it stays null until init() succeeds.
	 */
	private Map<Integer,QdtgScoreDetail> itemsMap;

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	/**
	 * Each detail gets init() before it is stored; if an id repeats, the last detail in the list
	 * wins.
	 */
	public void setAcItems(String json,List<QdtgScoreDetail> items) {
		Map<Integer,QdtgScoreDetail> itemsMap = new HashMap<Integer,QdtgScoreDetail>();
		for(QdtgScoreDetail item : items)
		{
			item.init();
			itemsMap.put(item.getId(), item);
		}
		this.json = json;
		this.itemsMap = itemsMap;
	}

	public Map<Integer, QdtgScoreDetail> getItemsMap() {
		return itemsMap;
	}

	public void setItemsMap(Map<Integer, QdtgScoreDetail> itemsMap) {
		this.itemsMap = itemsMap;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Any status other than 1 reads as timed out, including 0 for an activity not yet started.
	 */
	@Override
	public boolean isTimeOut() {
		if(status == 1){
			return false;
		}
		return true;
	}
	
	/**
	 * time判断是否需要检查时间
	 * 如果不要检查则返回true
	 * 如果需要检查时间则返回false
	 */
	public boolean unCheck()
	{
		// True means the provider's time-out scan skips this activity: it is not running, has no
		// window, has not begun, or is still inside its window. Example: status 1, window 10:00 to
		// 12:00, now 12:30 passes every check and returns false.
		if(this.isTimeOut())return true;
		if(this.getBeginTime(null) == null || this.getEndTime(null) == null || this.getBeginTime(null).getTime() > System.currentTimeMillis())
			return true;
		if(TimeUtil.between(new Date(), this.getBeginTime(null), this.getEndTime(null)))
			return true;
		return false;
	}

	/**
	 * Returns null both when the map is unset or empty and when the id is absent.
	 */
	public QdtgScoreDetail getDetail(int id) {
		if(itemsMap == null || itemsMap.isEmpty())
			return null;
		return this.itemsMap.get(id);
	}
	
	@Override
	public QdtgScoreActivity copy() {
		QdtgScoreActivity data = new QdtgScoreActivity();
		data.copyInit(this);
		data.setJson(json);
		data.setStatus(status);
		// Re-parsing json gives the copy its own detail objects instead of sharing this one's map;
		// updateTime is not carried over.
		data.init();
		return data;
	}

	@Override
	public void copy(QdtgScoreActivity data) {
		this.copyInit(data);
		this.json = data.getJson();
		this.status = data.getStatus();
		this.init();
	}
	
	public void init() {
		try {
			// Null or empty json leaves itemsMap as it was.
			if(this.json==null || this.json.length() <= 0)return;
			JSONObject jsonObject = JSONObject.parseObject(json);
			String tjson = jsonObject.getString("infoList");
			List<QdtgScoreDetail> itemDetail = JSON.parseArray(tjson, QdtgScoreDetail.class);
			this.setAcItems(this.json, itemDetail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	@Override
	public String toString() {
		return "QdtgScoreActivity [updateTime=" + updateTime + ", status=" + status + ", itemsMap=" + itemsMap + "]";
	}


}
