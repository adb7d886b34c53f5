/*
 * One martial boss battle replay, keyed by battle id. It holds three byte blobs for the start, the
 * rounds and the result, plus a type and an update time. It fills the IBattleRecord contract, so
 * battle code can write the blobs through the setters and take a copy whose arrays are
 * independent.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.battle.unit.IBattleRecord;

import java.io.Serializable;
import java.util.Date;

/**
 * 迷踪幻境战斗录像
 */
@DBTable(value = "t_u_gala_martial_boss_record", mergeType = 1)
public class GalaMartialBossRecord implements IBattleRecord, Serializable {

	/**
	 * A fixed value, so serialized records stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 战斗ID */
	@DBColumn(value = "id", isKey = true)
	private int id;
	/** 战斗类型, 1 服务器战斗 */
	@DBColumn("type")
	private byte type;
	/** 开始数据 */
	@DBColumn("begin_data")
	private byte[] beginData;
	/** 回合数据 */
	@DBColumn("round_data")
	private byte[] roundData;
	/** 结果数据 */
	@DBColumn("result_data")
	private byte[] resultData;
	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;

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

	@Override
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

	/** 服务器战斗 */
	public boolean isServer() {
		// Any other type, including the default 0, counts as not a server battle.
		return type == 1;
	}

	/**
	 * The byte arrays are cloned; the update time is shared.
	 */
	@Override
	public IBattleRecord copy() {
		GalaMartialBossRecord record = new GalaMartialBossRecord();
		record.setId(id);
		record.setType(type);
		// A null blob stays null in the copy.
		record.setBeginData(beginData == null ? null : beginData.clone());
		record.setRoundData(roundData == null ? null : roundData.clone());
		record.setResultData(resultData == null ? null : resultData.clone());
		// Setting a new Date on one record leaves the other alone, but changing the shared Date in
		// place affects both.
		record.setUpdateTime(updateTime);
		return record;
	}
}
