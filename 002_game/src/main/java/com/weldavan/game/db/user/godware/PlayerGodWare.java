package com.weldavan.game.db.user.godware;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_godware
 */
@DBTable("t_u_player_godware")
public class PlayerGodWare implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 神器ID */
	@DBColumn(value = "godware_id", isKey = true)
	private int godWareId;

	/** 获得时间 */
	@DBColumn(value = "create_time")
	private Date ctrateTime;

	/** 等阶 */
	@DBColumn(value = "stage")
	private short stage;

	/** 等级 */
	@DBColumn(value = "level")
	private short level;

	/**
	 * @return playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId
	 *            要设置的 playerId
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return godWareId
	 */
	public int getGodWareId() {
		return godWareId;
	}

	/**
	 * @param godWareId
	 *            要设置的 godWareId
	 */
	public void setGodWareId(int godWareId) {
		this.godWareId = godWareId;
	}

	/**
	 * @return ctrateTime
	 */
	public Date getCtrateTime() {
		// The DAO's SQL binds this value as :ctrateTime, so this name must stay in step with those
		// statements.
		return ctrateTime;
	}

	/**
	 * @param ctrateTime
	 *            要设置的 ctrateTime
	 */
	public void setCtrateTime(Date ctrateTime) {
		this.ctrateTime = ctrateTime;
	}

	/**
	 * @return stage
	 */
	public short getStage() {
		return stage;
	}

	/**
	 * @param stage
	 *            要设置的 stage
	 */
	public void setStage(short stage) {
		this.stage = stage;
	}

	/**
	 * @return level
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            要设置的 level
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	@Override
	public Integer getKey() {
		// The set key is godWareId alone, so one player's set holds each god ware once. In the
		// table the row key also includes playerId.
		return godWareId;
	}


	@Override
	public void init() {
		
	}

}
