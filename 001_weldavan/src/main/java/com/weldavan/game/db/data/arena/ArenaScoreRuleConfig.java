/*
 * Holds one arena score rule from t_s_arena_score_rule: a byte type, an interval given by begin
 * and end values, and the score for a win and for a loss. The values stay as read; init derives
 * nothing and check returns null for any row.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_arena_score_rule.
 */
@DBTable("t_s_arena_score_rule")
public class ArenaScoreRuleConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	/**
	 * type is a byte, so it holds -128 to 127.
	 */
	@DBColumn("type")
	private byte type;
	@DBColumn("interval_begin")
	private int intervalBegin;
	@DBColumn("interval_end")
	private int intervalEnd;
	@DBColumn("win_score")
	private int winScore;
	/**
	 * lose_score is an int like win_score, so it can hold a negative value.
	 */
	@DBColumn("lose_score")
	private int loseScore;

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getIntervalBegin() {
		return intervalBegin;
	}

	public void setIntervalBegin(int intervalBegin) {
		this.intervalBegin = intervalBegin;
	}

	public int getIntervalEnd() {
		return intervalEnd;
	}

	public void setIntervalEnd(int intervalEnd) {
		this.intervalEnd = intervalEnd;
	}

	public int getWinScore() {
		return winScore;
	}

	public void setWinScore(int winScore) {
		this.winScore = winScore;
	}

	public int getLoseScore() {
		return loseScore;
	}

	public void setLoseScore(int loseScore) {
		this.loseScore = loseScore;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
