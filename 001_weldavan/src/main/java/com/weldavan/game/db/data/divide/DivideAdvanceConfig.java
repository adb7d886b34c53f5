/*
 * Holds one row of the mech experience-tier table: a suite, a tier (advance) within it, and two
 * experience amounts. getExperience picks one of the two amounts by soft type. init and check do
 * nothing, so rows need no work after loading.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 机兵经验阶配置
 */
@DBTable("t_s_divide_advance")
public class DivideAdvanceConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("suite")
	private int suite;

	@DBColumn("advance")
	private int advance;

	/**
	 * Read only through getExperience, for every soft type other than 2, such as 0 or 1.
	 */
	@DBColumn("hidden_experience")
	private int hiddenExperience;

	/**
	 * Read through getExperience only when the soft type passed is exactly 2.
	 */
	@DBColumn("sun_experience")
	private int sunExperience;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSuite() {
		return suite;
	}

	public void setSuite(int suite) {
		this.suite = suite;
	}

	public int getAdvance() {
		return advance;
	}

	public void setAdvance(int advance) {
		this.advance = advance;
	}

	public void setHiddenExperience(int hiddenExperience) {
		this.hiddenExperience = hiddenExperience;
	}
	
	/** 类型2取sun经验, 其余取隐性经验 */
	public int getExperience(byte softType) {
		return 2 == softType ? sunExperience : hiddenExperience;
	}

	public void setSunExperience(int sunExperience) {
		this.sunExperience = sunExperience;
	}

	@Override
	public void init() {

	}
	@Override
	public String check() {
		return null;
	}
}
