/*
 * Holds one top fight match row: a grade, the match grade it is paired with, and the win_score,
 * fail_score and defend_fail_score columns. id and the three score fields have setters only, so
 * grade and matchGrade are the only values this class exposes. init and check add nothing.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_fighttop_match.
 */
@DBTable("t_s_fighttop_match")
public class TopFightMatchConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("grade")
	private int grade;
	@DBColumn("match_grade")
	private int matchGrade;
	@DBColumn("win_score")
	private int winScore;
	@DBColumn("fail_score")
	private int failScore;
	@DBColumn("defend_fail_score")
	private int defendFailScore;

	public void setId(int id) {
		this.id = id;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getMatchGrade() {
		return matchGrade;
	}

	public void setMatchGrade(int matchGrade) {
		this.matchGrade = matchGrade;
	}

	public void setWinScore(int winScore) {
		this.winScore = winScore;
	}

	public void setFailScore(int failScore) {
		this.failScore = failScore;
	}

	public void setDefendFailScore(int defendFailScore) {
		this.defendFailScore = defendFailScore;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
