/*
 * Stored row of t_u_player_godfight_upload that keeps, for each player, the time of the last
 * lineup upload. player_id is the key column, and getKey returns the same id.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * t_u_player_godfight_upload
 */
@DBTable(value = "t_u_player_godfight_upload")
public class PlayerGodFightUpLoad implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** playerId */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 上一次上传阵容时间 */
	@DBColumn(value = "upload_time")
	private Date uploadTime;

	/**
	 * 获取：playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * 设置：playerId
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * 获取：uploadTime
	 */
	public Date getUploadTime() {
		return uploadTime;
	}

	/**
	 * 设置：uploadTime
	 */
	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}

	@Override
	public Integer getKey() {
		// The int player id is autoboxed to Integer to satisfy ISetItem<Integer>, and it is the
		// same value held in the key column.
		return this.playerId;
	}

	public void init() {
	}
}
