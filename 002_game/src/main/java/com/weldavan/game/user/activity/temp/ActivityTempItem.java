/*
 * One item of an activity template. It holds the target and award id strings, a count, extra text,
 * and the parsed lists of its targets and awards. toActivityItem copies only the five scalar
 * fields into a new ActivityItem. The two lists stay behind, and their entries convert themselves
 * through ActivityTempTarget and ActivityTempAward.
 */
package com.weldavan.game.user.activity.temp;

import com.weldavan.game.db.user.activity.ActivityItem;

import java.util.List;

/**
 * 活动小项
 *
 */

public class ActivityTempItem {
	private int itemId;
	private String targetIds;
	private String awardIds;
	private int getCount;
	private String extraAtt;

	/**
	 * Neither list is filled from targetIds or awardIds in this class; both are set only through
	 * their setters.
	 */
	private List<ActivityTempTarget> activityTargetList;// 完成条件
	private List<ActivityTempAward> activityAwardList;// 活动 完成奖励

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getTargetIds() {
		return targetIds;
	}

	public void setTargetIds(String targetIds) {
		this.targetIds = targetIds;
	}

	public String getAwardIds() {
		return awardIds;
	}

	public void setAwardIds(String awardIds) {
		this.awardIds = awardIds;
	}

	public int getGetCount() {
		return getCount;
	}

	public void setGetCount(int getCount) {
		this.getCount = getCount;
	}

	public String getExtraAtt() {
		return extraAtt;
	}

	public void setExtraAtt(String extraAtt) {
		this.extraAtt = extraAtt;
	}

	public List<ActivityTempTarget> getActivityTargetList() {
		return activityTargetList;
	}

	public void setActivityTargetList(List<ActivityTempTarget> activityTargetList) {
		this.activityTargetList = activityTargetList;
	}

	public List<ActivityTempAward> getActivityAwardList() {
		return activityAwardList;
	}

	public void setActivityAwardList(List<ActivityTempAward> activityAwardList) {
		this.activityAwardList = activityAwardList;
	}

	/**
	 * Returns a new ActivityItem on each call with itemId, targetIds, awardIds, getCount and
	 * extraAtt copied. Neither list is passed on, so targets and awards must be converted one by
	 * one.
	 */
	public ActivityItem toActivityItem() {
		ActivityItem activityItem = new ActivityItem();
		activityItem.setItemId(itemId);
		activityItem.setTargetIds(targetIds);
		activityItem.setAwardIds(awardIds);
		activityItem.setGetCount(getCount);
		activityItem.setExtraAtt(extraAtt);
		return activityItem;
	}

}
