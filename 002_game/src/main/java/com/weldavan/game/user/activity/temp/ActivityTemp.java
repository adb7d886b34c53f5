/*
 * Plain holder for one activity template: its names, type, timing, reset rule, status, display
 * flags and the list of its items. toActivity turns the template into an Activity entity by
 * copying every scalar field one for one. The item list is not part of that copy. Each
 * ActivityTempItem in it converts itself, and its targets and awards, through its own to-methods.
 * Unset fields keep their Java defaults, except timeType, resetType and status, which start at 0,
 * 0 and 2.
 */
package com.weldavan.game.user.activity.temp;

import com.weldavan.game.db.user.activity.Activity;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 活动模板
 *
 */

public class ActivityTemp {
	private int id;// id
	private String name;// 活动名称
	private String title;// 标题
	/**
	 * Stored as given and copied unchanged into the Activity by toActivity.
	 */
	private int type;// 活动类型 1 对应 活动编号
	private byte timeType = 0;// 时间类型:0不限时间
	private int resetType = 0;// 重置频率类型:0永不重置，1每日，2每周，3每月。
	private String resetCron;// 重置刷新表达式
	private byte status = 2;// 是否开始,0为无效 1，已开启; 2,未开启
	private String details;// 活动描述
	private Date beginTime;// 活动开始时间
	private Date endTime;// 活动结束时间
	private String icon;// 活动图标id
	/**
	 * Kept as a raw string beside activityItemExtList; neither field is derived from the other
	 * here.
	 */
	private String itemIds;// 表ActivityItem 主键ID
	private String dayInterval;// 展示天数
	private String mailTemplateIds;// 表mail_template主键ID 领取成功邮件
	private String extraAtt;// 运营自定义字段

	private int showWeight;// 显示优先级，越大越靠前
	private int crossServer;// 是否跨服 0 ：否；1：是

	/**
	 * Plain int flag copied as is; this class gives no meaning to values other than what callers
	 * set.
	 */
	private int showActivity;// 是否显示该活动
	private int limitStoreActivity;// 是否指向限时商店

	/**
	 * Left out of toActivity, so an Activity built from this template carries none of these items.
	 */
	private List<ActivityTempItem> activityItemExtList;// 每个活动里面的 actItem 列表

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

	public List<ActivityTempItem> getActivityItemExtList() {
		return activityItemExtList;
	}

	public void setActivityItemExtList(List<ActivityTempItem> activityItemExtList) {
		this.activityItemExtList = activityItemExtList;
	}

	@Override
	public String toString() {
		// Delegates to StringUtil.toString with this object, so the text form depends on that
		// helper rather than on a field list here.
		return StringUtil.toString(this);
	}

	/**
	 * Builds a new Activity on every call and copies the twenty-one scalar fields, from id through
	 * limitStoreActivity. A template that was never changed gives timeType 0, resetType 0 and
	 * status 2. Later changes to the returned Activity do not write back into this template's
	 * fields.
	 */
	public Activity toActivity() {
		Activity activity = new Activity();
		activity.setId(id);
		activity.setName(name);
		activity.setTitle(title);
		activity.setType(type);
		activity.setTimeType(timeType);
		activity.setResetType(resetType);
		activity.setResetCron(resetCron);
		activity.setStatus(status);
		activity.setDetails(details);
		activity.setBeginTime(beginTime);
		activity.setEndTime(endTime);
		activity.setIcon(icon);
		activity.setItemIds(itemIds);
		activity.setDayInterval(dayInterval);
		activity.setMailTemplateIds(mailTemplateIds);
		activity.setExtraAtt(extraAtt);
		
		activity.setShowWeight(showWeight);
		activity.setCrossServer(crossServer);
		
		activity.setShowActivity(showActivity);
		activity.setLimitStoreActivity(limitStoreActivity);
		return activity;
	}


}
