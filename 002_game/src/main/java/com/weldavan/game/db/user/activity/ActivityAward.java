/*
 * Maps a t_u_activity_award row and can be refilled from an ActivityTempAward template. All fields
 * are plain columns, with award_id as the only key, and update copies the template over every
 * field in one call.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.temp.ActivityTempAward;

/**
 * 活动奖励, keyed by award_id: number of the resource (resourceType, resourceId).
 */
@DBTable(value = "t_u_activity_award", mergeType = 2)
public class ActivityAward {

	/**
	 * This is the only key column, and update overwrites it too.
	 */
	@DBColumn(value = "award_id", isKey = true)
	private int awardId;

	@DBColumn(value = "resource_type")
	private int resourceType;

	@DBColumn(value = "resource_id")
	private int resourceId;

	@DBColumn(value = "number")
	private int number;

	@DBColumn(value = "desc")
	private String desc;

	@DBColumn(value = "extra_att")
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getExtraAtt() {
		return extraAtt;
	}

	public void setExtraAtt(String extraAtt) {
		this.extraAtt = extraAtt;
	}

	/**
	 * Takes every field of the template, the id included.
	 */
	public void update(ActivityTempAward tempAward) {
		// Because the id is copied as well, updating an existing row from another template's award
		// changes the key it is stored under. The template's strings are taken as they are, nulls
		// included.
		awardId = tempAward.getAwardId();
		resourceType = tempAward.getResourceType();
		resourceId = tempAward.getResourceId();
		number = tempAward.getNumber();
		desc = tempAward.getDesc();
		extraAtt = tempAward.getExtraAtt();
	}
}
