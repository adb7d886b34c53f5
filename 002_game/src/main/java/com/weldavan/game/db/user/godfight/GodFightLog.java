/*
 * Stores one god fight log row, keyed by id, with a log id, a text param, a record id, the
 * attacking and defending ids and a creation time. Besides the no-argument form, it can be built
 * field by field from a GodFightLogResult.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.remote.godfight.GodFightLogResult;

import java.util.Date;

/**
 * t_u_godfight_log - GodFightLog
 */
@DBTable("t_u_godfight_log")
public class GodFightLog {

	@DBColumn(value = "id", isKey = true)
	private int id;
	@DBColumn(value = "log_id")
	private int logId;
	@DBColumn(value = "param")
	private String param;
	@DBColumn(value = "record_id")
	private int recordId;
	@DBColumn(value = "atk_id")
	private int atkId;
	@DBColumn(value = "def_id")
	private int defId;
	@DBColumn(value = "create_time")
	private Date createTime;

	/**
	 * Declaring the copying constructor removes Java's implicit default constructor, so this empty
	 * one keeps creation without arguments possible; it leaves every field at its default.
	 */
	public GodFightLog() {
	}

	/**
	 * A copy of a log the cross server sent.
	 */
	public GodFightLog(GodFightLogResult result) {
		// Copies all seven fields one to one, the id included, so the local row takes the same id
		// as the result.
		this.id = result.getId();
		this.logId = result.getLogId();
		this.param = result.getParam();
		this.recordId = result.getRecordId();
		this.atkId = result.getAtkId();
		this.defId = result.getDefId();
		this.createTime = result.getCreateTime();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLogId() {
		return logId;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public int getAtkId() {
		return atkId;
	}

	public void setAtkId(int atkId) {
		this.atkId = atkId;
	}

	public int getDefId() {
		return defId;
	}

	public void setDefId(int defId) {
		this.defId = defId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
