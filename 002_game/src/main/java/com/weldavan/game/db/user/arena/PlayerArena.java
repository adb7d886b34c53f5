/*
 * Holds one player's arena row keyed by player_id: score, win count, best score, a count stored in
 * number and the update time. battleList and nextTime have no DBColumn, so they live only in
 * memory, and a reloaded row starts with null and 0.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;
import java.util.List;

/**
 * t_u_player_arena - PlayerArena
 */
@DBTable("t_u_player_arena")
public class PlayerArena {

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "score")
	private int score;
	@DBColumn(value = "win_num")
	private int winNum;
	@DBColumn(value = "max_score")
	private int maxScore;
	@DBColumn(value = "number")
	private int number;
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** Not stored: the ids offered as opponents, null until the first refresh. */
	private List<Integer> battleList;
	/** Not stored: the time before which a refresh resends the current list. */
	private long nextTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getWinNum() {
		return winNum;
	}

	public void setWinNum(int winNum) {
		this.winNum = winNum;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public List<Integer> getBattleList() {
		return battleList;
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to that list show up here.
	 */
	public void setBattleList(List<Integer> battleList) {
		this.battleList = battleList;
	}

	public long getNextTime() {
		return nextTime;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}

}
