/*
 * Records one dragon cave battle of a player: the team, the chapter, the member type, the result
 * and the battle time, keyed by id alone. It is a plain row with accessors and has no set key or
 * init step.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_player_dragoncave_record - PlayerDragonCaveRecord
 */
@DBTable("t_u_player_dragoncave_record")
public class PlayerDragonCaveRecord {

	/**
	 * The only key column, so player_id is a plain column and one player may have many records.
	 */
	@DBColumn(value = "id", isKey = true)
	private int id;
	/**
	 * The column name is written as teamId, unlike the snake_case names around it, and must match
	 * the table as given.
	 */
	@DBColumn(value = "teamId")
	private long teamId;
	@DBColumn(value = "player_id")
	private int playerId;
	@DBColumn(value = "chapter")
	private int chapter;
	@DBColumn(value = "member_type")
	private int memberType;
	@DBColumn(value = "win")
	private int win;
	@DBColumn(value = "battle_time")
	private Date battleTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public Date getBattleTime() {
		return battleTime;
	}

	public void setBattleTime(Date battleTime) {
		this.battleTime = battleTime;
	}

}
