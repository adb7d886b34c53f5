/*
 * Rank entry for a guild keyed by guild id, with the guild level as the Short value and member
 * count and power as tie-breakers.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;

public class GuildRank extends BaseRankInfo<Integer, Short> {

	private static final long serialVersionUID = 1L;

	/** 成员人数 */
	private int number;
	/** 战斗力 */
	private long power;

	public GuildRank(int id, short value, int number, long power, Date updateTime) {
		super(id, value, updateTime);
		this.power = power;
		this.number = number;
	}

	@Override
	protected int compare(BaseRankInfo<Integer, Short> o) {
		// Returns a positive number when o has the higher level. On equal levels it is positive
		// when o has more power, then when o has more members. When all three are equal it returns
		// this.id - obj.id, for example 4 for id 7 against id 3. The cast requires o to be a
		// GuildRank.
		if (o.getValue().shortValue() == this.value.shortValue()) {
			GuildRank obj = (GuildRank) o;
			if (obj.power != this.power) {
				return obj.power > this.power ? 1 : -1;
			} else if (obj.number != this.number) {
				return obj.number - this.number;
			}
			return this.id - obj.id;
		}
		
		return o.getValue() - this.value;
	}

	
	@Override
	public String toString() {
		return "RankInfo [id=" + id + ", value=" + value + ", number=" + number + ", power=" + power + "]";
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}
	
	
	@Override
	public Integer getKey() {
		return id;
	}
	
}
