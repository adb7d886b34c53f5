/*
 * Serializable log row holding its own id, a log id, a free-form parameter string, a record id,
 * the atk and def ids, and a creation time. Every field starts at zero or null and is set only
 * through setters.
 */
package com.weldavan.remote.godfight;

import java.io.Serializable;
import java.util.Date;

public class GodFightLogResult implements Serializable {

	/** 序列化ID **/
	private static final long serialVersionUID = 1L;

	private int id;
	private int logId;
	private String param;
	private int recordId;
	private int atkId;
	private int defId;
	private Date createTime;

	public int getId() {
		return id;
	}

	public int getLogId() {
		return logId;
	}

	public String getParam() {
		return param;
	}

	public int getRecordId() {
		return recordId;
	}

	public int getAtkId() {
		return atkId;
	}

	public int getDefId() {
		return defId;
	}

	/**
	 * Returns the stored Date object itself, so changes made to it show up in this record too.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public void setAtkId(int atkId) {
		this.atkId = atkId;
	}

	public void setDefId(int defId) {
		this.defId = defId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
