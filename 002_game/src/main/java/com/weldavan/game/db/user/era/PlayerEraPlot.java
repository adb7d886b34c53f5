/*
 * Entity for one row of `t_u_player_era_plot`. The DBColumn annotations tie each field to its
 * column, and player_id and plot_id are both marked as key, so the pair identifies the row.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.io.Serializable;

/**
 * 玩家时代主线剧情章节信息
 */
@DBTable("t_u_player_era_plot")
public class PlayerEraPlot implements Serializable {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "plot_id", isKey = true)
	private int plotId;

	/**
	 * type and status are stored as single bytes; the DAO's queryAllPlots counts only rows whose
	 * type is 1.
	 */
	@DBColumn(value = "type")
	private byte type;
	
	@DBColumn(value = "status")
	private byte status;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getPlotId() {
		return plotId;
	}

	public void setPlotId(int plotId) {
		this.plotId = plotId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
