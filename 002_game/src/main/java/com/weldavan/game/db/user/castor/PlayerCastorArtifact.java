/*
 * Holds one artifact row keyed by its own id, linking a player to an artifact id and quality, with
 * an update time. playerName is stored as its own column next to playerId, so the row keeps the
 * name as written, and nothing here updates it when the player's name changes.
 */
package com.weldavan.game.db.user.castor;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_player_castor_artifact - PlayerCastorArtifact
 */
@DBTable("t_u_player_castor_artifact")
public class PlayerCastorArtifact {

	/**
	 * The key is id, not player_id, so one player can have several rows.
	 */
	@DBColumn(value = "id", isKey = true)
	private int id;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "update_time")
	private Date updateTime;

	@DBColumn(value = "artifact_id")
	private int artifactId;

	@DBColumn(value = "artifact_quality")
	private int artifactQuality;

	@DBColumn(value = "player_name")
	private String playerName;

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

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	public int getArtifactQuality() {
		return artifactQuality;
	}

	public void setArtifactQuality(int artifactQuality) {
		this.artifactQuality = artifactQuality;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
}
