/*
 * One completion condition of an activity template: a resource type, resource id and required
 * number, plus extra text and a description. toActivityTarget copies all six fields unchanged into
 * a new ActivityTarget entity. Its layout matches ActivityTempAward field for field.
 */
package com.weldavan.game.user.activity.temp;

import com.weldavan.game.db.user.activity.ActivityTarget;

/**
 * 活动表条件
 *
 */
public class ActivityTempTarget {
	private int targetId;
	private int resourceType;
	private int resourceId;
	private int number;
	private String extraAtt;
	private String desc;

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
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
	 * Returns a new object on each call, so changing the returned target leaves this template's
	 * fields as they were.
	 */
	public ActivityTarget toActivityTarget() {
		ActivityTarget activityTarget = new ActivityTarget();
		activityTarget.setTargetId(targetId);
		activityTarget.setResourceType(resourceType);
		activityTarget.setResourceId(resourceId);
		activityTarget.setNumber(number);
		activityTarget.setExtraAtt(extraAtt);
		activityTarget.setDesc(desc);

		return activityTarget;
	}

}
