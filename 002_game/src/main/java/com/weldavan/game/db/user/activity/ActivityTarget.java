/*
 * Plain column fields with target_id as the only key. update replaces every field from an
 * ActivityTempTarget template in one call.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.temp.ActivityTempTarget;

/**
 * 活动目标, keyed by target_id: reach number of the resource (resourceType, resourceId).
 */
@DBTable(value = "t_u_activity_target", mergeType = 2)
public class ActivityTarget {

	/**
	 * This is the key column, and update changes it as well.
	 */
	@DBColumn(value = "target_id", isKey = true)
	private int targetId;

	@DBColumn(value = "resource_type")
	private int resourceType;

	@DBColumn(value = "resource_id")
	private int resourceId;

	/**
	 * The count the target asks for; no range check is made here.
	 */
	@DBColumn(value = "number")
	private int number;

	@DBColumn(value = "extra_att")
	private String extraAtt;

	@DBColumn(value = "desc")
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
	 * Takes every field of the template, the id included.
	 */
	public void update(ActivityTempTarget tempTarget) {
		// Copying the id gives the row the template's identity. extraAtt and desc are taken as the
		// template holds them, null included.
		targetId = tempTarget.getTargetId();
		resourceType = tempTarget.getResourceType();
		resourceId = tempTarget.getResourceId();
		number = tempTarget.getNumber();
		extraAtt = tempTarget.getExtraAtt();
		desc = tempTarget.getDesc();
	}
}
