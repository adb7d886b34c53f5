/*
 * Arena ranking entry keyed by player id and ranked by integer score through compareToByInt. It
 * also holds a match count that is stored only in this class.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

/**
 * 竞技场
 * 
 *
 */
public class ArenaRank extends BaseRankInfo<Integer, Integer> {
	private static final long serialVersionUID = 1L;

	public ArenaRank(int playerId, int score, Date updateTime, int number) {
		super(playerId, score, updateTime);
		this.number = number;
	}

	@Override
	protected int compare(BaseRankInfo<Integer, Integer> o) {
		return super.compareToByInt(o);
	}

	@Override
	public Integer getKey() {
		return this.id;
	}

	/**
	 * 匹配次数
	 */
	private int number;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
