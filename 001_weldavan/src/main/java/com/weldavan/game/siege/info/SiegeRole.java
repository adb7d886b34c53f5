package com.weldavan.game.siege.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.obj.other.ISetItem;

/**
 * 军团攻坚战 : 武将疲劳
 * Kept per role instance in the player's role set, keyed by the instance id.
 */
public class SiegeRole implements ISetItem<Long> {

	private static final long serialVersionUID = 1L;

	/** 武将实例ID */
	@DBColumn(value = "instance_id", isKey = true)
	private long instanceId;
	/** 玩家ID */
	@DBColumn(value = "player_id")
	private int playerId;
	/** 疲劳值 */
	@DBColumn(value = "fatigue")
	private int fatigue;

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getFatigue() {
		return fatigue;
	}

	public void setFatigue(int fatigue) {
		this.fatigue = fatigue;
	}

	@Override
	public Long getKey() {
		return instanceId;
	}

	@Override
	public void init() {
	}

}
