/*
 * One award row of an activity template: a resource type, resource id and number, with a
 * description and extra text. toActivityAward copies all six fields into a new ActivityAward
 * entity. No value is checked or changed on the way.
 */
package com.weldavan.game.user.activity.temp;

import com.weldavan.game.db.user.activity.ActivityAward;

/**
 * 活动表奖励
 *
 */
public class ActivityTempAward {
	private int awardId;
	private int resourceType;
	private int resourceId;
	private int number;
	private String desc;
	private String extraAtt;

	public int getAwardId() {
		return awardId;
	}

	public void setAwardId(int awardId) {
		this.awardId = awardId;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getExtraAtt() {
		return extraAtt;
	}

	public void setExtraAtt(String extraAtt) {
		this.extraAtt = extraAtt;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Returns a new object on each call, so two calls give separate entities with equal field
	 * values.
	 */
	public ActivityAward toActivityAward() {
		ActivityAward activityTarget = new ActivityAward();
		activityTarget.setAwardId(awardId);
		activityTarget.setResourceType(resourceType);
		activityTarget.setResourceId(resourceId);
		activityTarget.setNumber(number);
		activityTarget.setExtraAtt(extraAtt);
		activityTarget.setDesc(desc);
		return activityTarget;
	}
}
