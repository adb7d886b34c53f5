/*
 * Holds one random-event row: its id, a pipe-separated list of integer resource values and an
 * object type. init turns the string into objectResArray, and randomRes picks one entry from that
 * array.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

/**
 * 时空抉择随机事件配置
 * 
 * 
 */
@DBTable("t_s_era_random_event")
public class EraRandomEventConfig implements IDataConfig {
	/** 版本号 */
	private static final long serialVersionUID = 1L;

	@DBColumn("event_id")
	private int eventId;
	@DBColumn("object_res")
	private String objectRes;
	@DBColumn("object_type")
	private int objectType;

	private int[] objectResArray;

	/**
	 * @return eventId
	 */
	public int getEventId() {
		return eventId;
	}

	/**
	 * @param eventId
	 *            要设置的 eventId
	 */
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return objectRes
	 */
	public String getObjectRes() {
		return objectRes;
	}

	/**
	 * @param objectRes
	 *            要设置的 objectRes
	 */
	public void setObjectRes(String objectRes) {
		this.objectRes = objectRes;
	}

	/**
	 * @return objectType
	 */
	public int getObjectType() {
		return objectType;
	}

	/**
	 * @param objectType
	 *            要设置的 objectType
	 */
	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	/**
	 * @return objectResArray
	 */
	public int[] getObjectResArray() {
		return objectResArray;
	}

	public void init() {
		// Must run before randomRes; until then the array is null and randomRes returns 0.
		this.objectResArray = StringUtil.parseArrayByInt(this.objectRes, "\\|");
	}

	public String check() {
		// No field checks: always null, which the provider passes to DataCheckUtil.appendrn for
		// every row.
		return null;
	}
	
	/**
	 * 获取一个随机res
	 * 
	 * @return
	 *         int
	 */
	public int randomRes() {
		// A null or empty array gives 0; otherwise the index comes from RandomUtil.random called
		// with the array length.
		if (objectResArray == null || objectResArray.length == 0) {
			return 0;
		}
		return objectResArray[RandomUtil.random(this.objectResArray.length)];
	}
}
