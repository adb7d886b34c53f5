/*
 * One relic mission of one player. player_id and mission_id together form the table key, and
 * progress and status hold its state. As an ISetItem it is keyed by missionId alone, so inside a
 * set entries are told apart only by mission id.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

/**
 * t_u_player_relic_mission - PlayerRelicMission
 */
@DBTable("t_u_player_relic_mission")
public class PlayerRelicMission implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Both key columns are marked isKey. They match the two-column where clauses in
	 * PlayerRelicMissionDaoImpl.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "mission_id", isKey = true)
	private int missionId;
	@DBColumn(value = "progress")
	private int progress;
	@DBColumn(value = "status")
	private byte status;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getMissionId() {
		return missionId;
	}

	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * The mission id is boxed to Integer. PlayerRelicMissionProvider compares these keys against
	 * the config ids.
	 */
	@Override
	public Integer getKey() {
		return missionId;
	}

	/**
	 * No setup is needed. A new mission starts with progress 0, and the provider sets status 0
	 * itself.
	 */
	@Override
	public void init() {
	}

}
