/*
 * A battle replay row keyed by id, holding raw begin, round and result data as byte arrays plus
 * the time it was written. Through the battle record interface it can be filled with replay data,
 * and copy gives a duplicate whose arrays are independent.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.battle.unit.IBattleRecord;

import java.io.Serializable;
import java.util.Date;

/**
 * 战斗录像
 * 
 */
@DBTable(value = "t_u_server_battle_record", mergeType = 1)
public class ServerBattleRecord implements IBattleRecord, Serializable {

	/**
	 * Version id for Java serialization, so serialized records stay readable as long as it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**id*/
	@DBColumn(value = "id", isKey = true)
	private int id;
	
	/**开始数据*/
	@DBColumn("begin_data")
	private byte[] beginData;

	/**回合数据*/
	@DBColumn("round_data")
	private byte[] roundData;
	
	/**结束数据*/
	@DBColumn("result_data")
	private byte[] resultData;
	
	/**录像生成时间*/
	@DBColumn("update_time")
	private Date updateTime;

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
	 * Each byte array is cloned, so editing the copy's arrays leaves this record untouched, and
	 * null arrays stay null. The Date object is shared by both records.
	 */
	public IBattleRecord copy() {
		ServerBattleRecord record = new ServerBattleRecord();
		record.setId(id);
		record.setBeginData(beginData == null ? null : beginData.clone());
		record.setRoundData(roundData == null ? null : roundData.clone());
		record.setResultData(resultData == null ? null : resultData.clone());
		record.setUpdateTime(updateTime);
		return record;
	}
	

}
