/*
 * Holds one row of t_u_activity_item, plus two int arrays parsed from its target and award id
 * strings. The arrays are filled only by init. ActivityItemProvider calls init after loading, and
 * update calls it after copying from an ActivityTempItem. Until then, both array getters return
 * null.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.user.activity.temp.ActivityTempItem;
import com.weldavan.util.StringUtil;

import java.io.Serializable;

@DBTable(value = "t_u_activity_item", mergeType = 2)
public class ActivityItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "item_id", isKey = true)
	private int itemId;

	@DBColumn(value = "target_ids")
	private String targetIds;

	@DBColumn(value = "award_ids")
	private String awardIds;

	@DBColumn(value = "get_count")
	private int getCount;

	@DBColumn(value = "extra_att")
	private String extraAtt;
	
	/** 任务id集合 **/
	private int[] targetIdArray;

	/** 奖励id集合 **/
	private int[] awardIdArray;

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

	public int[] getTargetIdArray() {
		return targetIdArray;
	}

	public int[] getAwardIdArray() {
		return awardIdArray;
	}

	public void init() {
		// Parses both strings with a backslash-escaped comma as the separator. The string fields
		// themselves stay unchanged.
		targetIdArray = StringUtil.parseArrayByInt(targetIds, "\\,");
		awardIdArray = StringUtil.parseArrayByInt(awardIds, "\\,");
	}

	/**
	 * Copies all five column fields, then re-parses the arrays so they match the new strings.
	 */
	public void update(ActivityTempItem tempItem) {
		itemId = tempItem.getItemId();
		awardIds = tempItem.getAwardIds();
		targetIds = tempItem.getTargetIds();
		getCount = tempItem.getGetCount();
		extraAtt = tempItem.getExtraAtt();
		init();
	}
}
