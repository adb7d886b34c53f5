/*
 * Stores one piece of player feedback, keyed by id, with the text, extra information, the OS and
 * resource versions and when it was made. Every field is a column and there is no init or derived
 * state, so the accessors are all there is.
 */
package com.weldavan.game.db.user.feedback;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_game_feedback - GameFeedback
 */
@DBTable("t_u_game_feedback")
public class GameFeedback {

	/**
	 * The only key column; player_id is plain, so one player may send many feedback rows.
	 */
	@DBColumn(value = "id", isKey = true)
	private int id;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "content")
	private String content;

	@DBColumn(value = "information")
	private String information;

	@DBColumn(value = "os_version")
	private String osVersion;

	@DBColumn(value = "res_version")
	private String resVersion;

	/**
	 * Only a creation time is kept; no update_time column is mapped here.
	 */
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getResVersion() {
		return resVersion;
	}

	public void setResVersion(String resVersion) {
		this.resVersion = resVersion;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
