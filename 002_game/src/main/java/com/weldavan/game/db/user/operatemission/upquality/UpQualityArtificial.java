/*
 * Holds a manually configured quality upgrade event: its time window and a JSON list of
 * UpQualityItem entries. init parses the JSON into items, stamps each item with this row's roleId,
 * runs the item's own init and groups the items by quality into itemsMap. setAcItems replaces the
 * JSON and the items from an incoming object, after which init has to run again to rebuild the
 * grouping. getBeginTime and getEndTime resolve the window either from the stored dates (time type
 * 0) or as day offsets from the server open time or a user's creation time.
 */
package com.weldavan.game.db.user.operatemission.upquality;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.UpQualityItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品质强化人工修改
 */
@DBTable(value = UpQualityArtificial.TABLE_NAME, mergeType = 2)
public class UpQualityArtificial implements ISetItem<Integer> {

	protected static final String TABLE_NAME = "t_u_up_quality_artificial";
	/** 序列 */
	private static final long serialVersionUID = 1L;

	/** 活动ID */
	@DBColumn(value = "id", isKey = true)
	private int id;

	/** 角色ID */
	@DBColumn(value = "role_id")
	private int roleId;

	/** 开始时间 */
	@DBColumn(value = "start_time")
	private Date startTime;

	/** 配置 */
	@DBColumn(value = "json")
	private String json;

	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;
	/**
	 * 结束时间
	 */
	@DBColumn(value = "end_time")
	private Date endTime;
	/**
	 * 时间类型 0-普通时间 1-服务器开启后 2-用户开始时
	 */
	@DBColumn(value = "time_type")
	protected int timeType;
	/**
	 * 开始时第几天
	 */
	@DBColumn(value = "begin_day")
	protected int beginDay;
	/**
	 * 结束时第几天
	 */
	@DBColumn(value = "end_day")
	protected int endDay;
	/** 数据信息 */
	private List<UpQualityItem> items;

	/**
	 * Items grouped by quality; only init builds it, and it is null before the first init call.
	 */
	private Map<Byte, List<UpQualityItem>> itemsMap;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the startTime
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the json
	 */
	public String getJson() {
		return json;
	}

	/**
	 * @param json
	 *            the json to set
	 */
	public void setJson(String json) {
		this.json = json;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public List<UpQualityItem> getItems() {
		return items;
	}

	public void setItems(List<UpQualityItem> items) {
		this.items = items;
	}

	public UpQualityItem getItem(int id) {
		// Linear search by item id that returns null when no item matches; items must already be
		// set by init or setAcItems.
		for (UpQualityItem item : items) {
			if (item.getId() == id) {
				return item;
			}
		}

		return null;
	}

	/**
	 * @return the endTime
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}


	/**
	 * @return the itemsMap
	 */
	public Map<Byte, List<UpQualityItem>> getItemsMap() {
		return itemsMap;
	}

	/**
	 * @param itemsMap
	 *            the itemsMap to set
	 */
	public void setItemsMap(Map<Byte, List<UpQualityItem>> itemsMap) {
		this.itemsMap = itemsMap;
	}

	public void init() {
		// Items that are already set, for example by setAcItems, are kept, so init does not parse
		// json over them.
		if (items == null) {
			items = JSON.parseArray(json, UpQualityItem.class);
		}

		Map<Byte, List<UpQualityItem>> itemsMap = new HashMap<Byte, List<UpQualityItem>>();
		List<UpQualityItem> list = null;
		if (items != null) {
			for (UpQualityItem item : items) {
				item.setRoleId(roleId);
				item.init();
				list = itemsMap.get(item.getQuality());
				if (list == null) {
					list = new ArrayList<UpQualityItem>();
					itemsMap.put(item.getQuality(), list);
				}
				list.add(item);
			}
		} else {
			items = new ArrayList<UpQualityItem>();
		}

		// Each call replaces the previous grouping entirely rather than adding to it.
		this.itemsMap = itemsMap;
	}

	@Override
	public Integer getKey() {
		// Returns null for every row.
		return null;
	}

	/**
	 * Reads the list from the infoList field and overwrites both json and items but not itemsMap,
	 * so init is needed afterwards.
	 */
	public List<UpQualityItem> setAcItems(JSONObject obj) {
		json = obj.getString("infoList");
		items = JSON.parseArray(json, UpQualityItem.class);
		return items;
	}

	/**
	 * @return the timeType
	 */
	public int getTimeType() {
		return timeType;
	}

	/**
	 * @param timeType
	 *            the timeType to set
	 */
	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}


	/**
	 * @return the beginDay
	 */
	public int getBeginDay() {
		return beginDay;
	}

	/**
	 * @param beginDay
	 *            the beginDay to set
	 */
	public void setBeginDay(int beginDay) {
		this.beginDay = beginDay;
	}

	/**
	 * @return the endDay
	 */
	public int getEndDay() {
		return endDay;
	}

	/**
	 * @param endDay
	 *            the endDay to set
	 */
	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}
	public Date getBeginTime(IUser user) {
		// Type 1 counts from the server open time and returns now when that time is unknown or
		// still in the future; type 2 counts from the user's creation time and returns now when
		// there is none; any other nonzero type returns 10,000,000 ms after now.
		if(timeType != 0){
			Date date = null;
			if (timeType == 1) {
				date = ServerInfoManager.getDefault().getOpenTime();
				if(date == null || date.getTime() > System.currentTimeMillis()){
					return new Date();
				}
			} else if (timeType ==2) {
				if (user == null || user.getCreateTime() == null) {
					return new Date();
				} else {
					date = user.getCreateTime();
				}
			} else {
				return new Date(System.currentTimeMillis()+10000000L);
			}
			// The day offset is 0 for beginDay 0 or 1 and beginDay minus 1 otherwise; for example
			// beginDay 3 passes 2.
			return ResetTimeUtil.getNextTimeByDay(date,beginDay <= 1?0:(beginDay-1));
		}
		// Type 0 uses startTime, or now when it is unset.
		return startTime == null ? new Date() : startTime;
	}
	public Date getEndTime(IUser user) {
		// The fallbacks differ from getBeginTime: for type 1 an unknown or future open time is
		// replaced by now and the endDay offset is still applied; type 2 with no user or creation
		// time ends 10,000,000 ms after now; any other nonzero type ends now.
		if(timeType != 0){
			Date date = null;
			if (timeType == 1) {
				date = ServerInfoManager.getDefault().getOpenTime();
				if(date == null || date.getTime() > System.currentTimeMillis()){
					date = new Date();
				}
			} else if (timeType ==2) {
				if (user == null || user.getCreateTime() == null) {
					return new Date(System.currentTimeMillis()+10000000L);
				} else {
					date = user.getCreateTime();
				}
			} else {
				return new Date();
			}
			// endDay is passed unchanged, without the minus one applied to beginDay.
			return ResetTimeUtil.getNextTimeByDay(date,endDay);
		}else{
			// Type 0 with no endTime ends now.
			return endTime == null ? new Date() : endTime;
		}
	}
}
