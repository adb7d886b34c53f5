/*
 * Holds one stored battle-error row keyed by id. It records the player, the battle type, the two
 * sides as strings, parameters, an error code, three binary data blocks and the creation time.
 * Every field is a plain column with a getter and a setter, and nothing is derived from another
 * field.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_battle_error - BattleError
 */
@DBTable("t_u_battle_error")
public class BattleError {

	@DBColumn(value = "id", isKey = true)
	private int id;
	@DBColumn(value = "player_id")
	private int playerId;
	/**
	 * A byte, so battle types must fit in -128 to 127.
	 */
	@DBColumn(value = "battle_type")
	private byte battleType;
	@DBColumn(value = "from_cube")
	private String fromCube;
	@DBColumn(value = "target_cube")
	private String targetCube;
	@DBColumn(value = "params")
	private String params;
	@DBColumn(value = "error_code")
	private int errorCode;
	@DBColumn(value = "start_data")
	private byte[] startData;
	@DBColumn(value = "round_data")
	private byte[] roundData;
	@DBColumn(value = "result_data")
	private byte[] resultData;
	@DBColumn(value = "create_time")
	private Date createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public byte getBattleType() {
		return battleType;
	}

	public void setBattleType(byte battleType) {
		this.battleType = battleType;
	}

	public String getFromCube() {
		return fromCube;
	}

	public void setFromCube(String fromCube) {
		this.fromCube = fromCube;
	}

	public String getTargetCube() {
		return targetCube;
	}

	public void setTargetCube(String targetCube) {
		this.targetCube = targetCube;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller writing into it changes this
	 * record; the other two byte[] getters behave the same way.
	 */
	public byte[] getStartData() {
		return startData;
	}

	/**
	 * Keeps the passed array by reference, so later writes into that array change what this record
	 * holds.
	 */
	public void setStartData(byte[] startData) {
		this.startData = startData;
	}

	public byte[] getRoundData() {
		return roundData;
	}

	public void setRoundData(byte[] roundData) {
		this.roundData = roundData;
	}

	public byte[] getResultData() {
		return resultData;
	}

	public void setResultData(byte[] resultData) {
		this.resultData = resultData;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
