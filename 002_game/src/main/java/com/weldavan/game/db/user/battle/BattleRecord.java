/*
 * Persisted battle record keyed by id, holding a type byte, begin, round and result payloads as
 * raw bytes, and an update time. copy gives a record whose byte arrays are separate clones, and
 * isServer tests the type.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.obj.battle.AbstractRecordUseItem;

import java.io.Serializable;
import java.util.Date;

/**
 * 战斗记录
 */
@DBTable(value = "t_u_battle_record", mergeType = 1)
public class BattleRecord extends AbstractRecordUseItem implements IBattleRecord, Serializable {

	private static final long serialVersionUID = 1L;

	/** 战斗ID */
	@DBColumn(value = "id", isKey = true)
	protected int id;

	/** 战斗类型 */
	@DBColumn("type")
	protected byte type;

	/** 开始数据 */
	@DBColumn("begin_data")
	protected byte[] beginData;

	/** 回合数据 */
	@DBColumn("round_data")
	protected byte[] roundData;

	/**
	 * Raw result bytes, set through the interface's setResultData like the other two payloads.
	 */
	@DBColumn("result_data")
	protected byte[] resultData;

	/** 更新时间 */
	@DBColumn("update_time")
	protected Date updateTime;

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte[] getBeginData() {
		return beginData;
	}

	@Override
	public void setBeginData(byte[] beginData) {
		this.beginData = beginData;
	}

	public byte[] getRoundData() {
		return roundData;
	}

	@Override
	public void setRoundData(byte[] roundData) {
		this.roundData = roundData;
	}

	public byte[] getResultData() {
		return resultData;
	}

	@Override
	public void setResultData(byte[] resultData) {
		this.resultData = resultData;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Each non-null array is cloned so that changes to the copy's payloads leave this record
	 * untouched. updateTime is the same Date object, not a clone, and null arrays stay null.
	 */
	public IBattleRecord copy() {
		BattleRecord record = new BattleRecord();
		record.setId(id);
		record.setType(type);
		record.setBeginData(beginData == null ? null : beginData.clone());
		record.setRoundData(roundData == null ? null : roundData.clone());
		record.setResultData(resultData == null ? null : resultData.clone());
		record.setUpdateTime(updateTime);
		return record;
	}

	public boolean isServer() {
		// True only when type is exactly 1; every other value, 0 included, gives false.
		if (this.type == 1) {
			return true;
		}
		return false;
	}

}
