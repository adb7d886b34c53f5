/*
 * Holds one row of t_s_guild_siege_fight: a bracket over a power-gap rate together with the win
 * rate and HP values for that bracket. The provider picks the row where minValue < rate <=
 * maxValue. Nothing is derived from the columns, so init and check do nothing.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

@DBTable("t_s_guild_siege_fight")
public class GuildSiegeFightConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	/**
	 * Exclusive lower bound of the bracket, so a rate equal to it falls into the row below.
	 */
	@DBColumn("min_value")
	private int minValue;

	/**
	 * Inclusive upper bound of the bracket.
	 */
	@DBColumn("max_value")
	private int maxValue;

	@DBColumn("win_rate")
	private int winRate;

	@DBColumn("win_hp")
	private int winHp;

	@DBColumn("lose_hp")
	private int loseHp;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getWinRate() {
		return winRate;
	}

	public void setWinRate(int winRate) {
		this.winRate = winRate;
	}

	public int getWinHp() {
		return winHp;
	}

	public void setWinHp(int winHp) {
		this.winHp = winHp;
	}

	public int getLoseHp() {
		return loseHp;
	}

	public void setLoseHp(int loseHp) {
		this.loseHp = loseHp;
	}

	@Override
	public void init() {

	}

	@Override
	public String check() {
		// No validation is done, so this row never adds anything to the provider's report.
		return null;
	}

}
