/*
 * Holds one top fight win row: a minWin .. maxWin band and the score tied to it, each returned
 * unchanged by its getter. The class stores both ends as given, and init and check neither order
 * nor compare them.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_fighttop_win.
 */
@DBTable("t_s_fighttop_win")
public class TopFightWinConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("min_win")
	private int minWin;
	@DBColumn("max_win")
	private int maxWin;
	@DBColumn("score")
	private int score;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMinWin() {
		return minWin;
	}

	public void setMinWin(int minWin) {
		this.minWin = minWin;
	}

	public int getMaxWin() {
		return maxWin;
	}

	public void setMaxWin(int maxWin) {
		this.maxWin = maxWin;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
