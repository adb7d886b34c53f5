/*
 * Holds one row of the t_u_activity table as a plain bean. The DBColumn annotations pair each
 * field with its column. ActivityDaoImpl builds instances from result rows and writes them back
 * through named parameters that mirror the field names. update(ActivityTemp) overwrites every
 * column field from a template object. equals and hashCode use only id, so two objects with the
 * same id count as the same activity whatever their other fields hold.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.temp.ActivityTemp;

import java.io.Serializable;
import java.util.Date;

@DBTable(value = "t_u_activity", mergeType = 2)
public class Activity implements Serializable {
	private static final long serialVersionUID = -6687652431970756503L;

	/**
	 * Primary key. The update and delete statements in ActivityDaoImpl match rows on this column,
	 * and equals and hashCode compare only this value.
	 */
	@DBColumn(value = "id", isKey = true)
	protected int id;

	@DBColumn(value = "name")
	protected String name;

	@DBColumn(value = "title")
	protected String title;

	@DBColumn(value = "type")
	protected int type;

	/**
	 * Starts at 0 for a new object. The row mapper overwrites it with the stored byte when
	 * loading.
	 */
	@DBColumn(value = "time_type")
	protected byte timeType = 0;

	@DBColumn(value = "reset_type")
	protected int resetType = 0;

	@DBColumn(value = "reset_cron")
	protected String resetCron;

	/**
	 * A fresh object starts with status 2 instead of the type default of 0. Loading from the
	 * database or calling update(ActivityTemp) replaces it. A NULL column loads as 0, because
	 * getByte yields 0 for NULL.
	 */
	@DBColumn(value = "status")
	protected byte status = 2;

	@DBColumn(value = "details")
	protected String details;

	/**
	 * Loaded through getTimestamp, so it keeps the column's time of day as well as the date. It is
	 * null when the column is NULL.
	 */
	@DBColumn(value = "begin_time")
	protected Date beginTime;

	@DBColumn(value = "end_time")
	protected Date endTime;

	@DBColumn(value = "icon")
	protected String icon;

	@DBColumn(value = "item_ids")
	protected String itemIds;

	@DBColumn(value = "day_interval")
	protected String dayInterval;

	@DBColumn(value = "mail_template_ids")
	protected String mailTemplateIds;

	@DBColumn(value = "extra_att")
	protected String extraAtt;

	@DBColumn(value = "show_weight")
	protected int showWeight;
	
	@DBColumn(value = "cross_server")
	protected int crossServer;
	
	@DBColumn(value = "show_activity")
	protected int showActivity;
	@DBColumn(value = "limit_store_activity")
	protected int limitStoreActivity;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte getTimeType() {
		return timeType;
	}

	public void setTimeType(byte timeType) {
		this.timeType = timeType;
	}

	public int getResetType() {
		return resetType;
	}

	public void setResetType(int resetType) {
		this.resetType = resetType;
	}

	public String getResetCron() {
		return resetCron;
	}

	public void setResetCron(String resetCron) {
		this.resetCron = resetCron;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	/**
	 * Returns the stored Date object itself, not a copy. Changing it through the returned
	 * reference changes this activity's begin time too.
	 */
	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getItemIds() {
		return itemIds;
	}

	public void setItemIds(String itemIds) {
		this.itemIds = itemIds;
	}

	public String getDayInterval() {
		return dayInterval;
	}

	public void setDayInterval(String dayInterval) {
		this.dayInterval = dayInterval;
	}

	public String getMailTemplateIds() {
		return mailTemplateIds;
	}

	public void setMailTemplateIds(String mailTemplateIds) {
		this.mailTemplateIds = mailTemplateIds;
	}

	public String getExtraAtt() {
		return extraAtt;
	}

	public void setExtraAtt(String extraAtt) {
		this.extraAtt = extraAtt;
	}

	public int getShowWeight() {
		return showWeight;
	}

	public void setShowWeight(int showWeight) {
		this.showWeight = showWeight;
	}

	public int getCrossServer() {
		return crossServer;
	}

	public void setCrossServer(int crossServer) {
		this.crossServer = crossServer;
	}

	public int getShowActivity() {
		return showActivity;
	}

	public void setShowActivity(int showActivity) {
		this.showActivity = showActivity;
	}

	public int getLimitStoreActivity() {
		return limitStoreActivity;
	}

	public void setLimitStoreActivity(int limitStoreActivity) {
		this.limitStoreActivity = limitStoreActivity;
	}

	/**
	 * Lists every column field in declaration order. Null strings print as "null" and dates use
	 * Date.toString.
	 */
	@Override
	public String toString() {
		return "ActivityInfo [id=" + id + ", name=" + name + ", title=" + title + ", type=" + type + ", timeType="
				+ timeType + ", resetType=" + resetType + ", resetCron=" + resetCron + ", status=" + status
				+ ", details=" + details + ", beginTime=" + beginTime + ", endTime=" + endTime + ", icon=" + icon
				+ ", itemIds=" + itemIds + ", dayInterval=" + dayInterval + ", mailTemplateIds=" + mailTemplateIds
				+ ", extraAtt=" + extraAtt + ", showWeight=" + showWeight + ", crossServer=" + crossServer +
				", showActivity=" + showActivity + ", limitStoreActivity=" + limitStoreActivity + "]";
	}

	/**
	 * Mixes only id, which keeps it consistent with equals. For id 7 the result is 31 * 1 + 7 =
	 * 38.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals an Activity even
	 * with the same id. Null or any other type gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Activity other = (Activity) obj;
		if (id != other.getId()) {
			return false;
		}

		return true;
	}

	/**
	 * Copies all twenty column fields from the template, id included. Afterwards, the row that a
	 * later update or delete targets follows the template's id. Because hashCode depends on id,
	 * changing id while the object sits in a hash-based collection leaves it filed under its old
	 * hash. The two objects then share the same Date and String references.
	 */
	public void update(ActivityTemp activityTemp) {
		id = activityTemp.getId();
		name = activityTemp.getName();
		title = activityTemp.getTitle();
		type = activityTemp.getType();
		timeType = activityTemp.getTimeType();
		resetType = activityTemp.getResetType();
		resetCron = activityTemp.getResetCron();
		status = activityTemp.getStatus();
		details = activityTemp.getDetails();
		beginTime = activityTemp.getBeginTime();
		endTime = activityTemp.getEndTime();
		icon = activityTemp.getIcon();
		itemIds = activityTemp.getItemIds();
		dayInterval = activityTemp.getDayInterval();
		mailTemplateIds = activityTemp.getMailTemplateIds();
		extraAtt = activityTemp.getExtraAtt();
		showWeight = activityTemp.getShowWeight();
		crossServer = activityTemp.getCrossServer();
		showActivity = activityTemp.getShowActivity();
		limitStoreActivity = activityTemp.getLimitStoreActivity();
	}
}
