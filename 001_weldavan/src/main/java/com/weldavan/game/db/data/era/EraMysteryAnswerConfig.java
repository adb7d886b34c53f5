/*
 * Holds one row of t_s_era_mystery_answer mapping an id to an int answer; init and check add
 * nothing.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_era_mystery_answer.
 */
@DBTable("t_s_era_mystery_answer")
public class EraMysteryAnswerConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	/**
	 * answer is a plain int; this class puts no range on it.
	 */
	@DBColumn("answer")
	private int answer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

	public int getAnswer() {
		return answer;
	}

}
