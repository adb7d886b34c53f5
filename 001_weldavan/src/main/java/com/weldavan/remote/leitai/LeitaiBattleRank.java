/*
 * Rank entry keyed by the inherited id, ordered with the higher value first and equal values
 * broken by earlier update time.
 */
package com.weldavan.remote.leitai;

import com.weldavan.game.base.BaseRankInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class LeitaiBattleRank extends BaseRankInfo<Integer, Long> implements Serializable{

	private static final long serialVersionUID = 1L;
	/**战报id*/
	private int recordId;
	/**轮次*/
	private int cycle;
	@Override
	public Integer getKey() {
		return this.id;
	}
	@Override
	protected int compare(BaseRankInfo<Integer, Long> o) {
		return compareToByLong(o);
	}
	@Override
	protected int compareToByLong(BaseRankInfo<Integer, Long> o) {
		// The cast assumes the other entry is also a LeitaiBattleRank. For example, values 500
		// against 300 give -1 for the 500 entry, so it sorts ahead; equal values with times 10 and
		// 20 give -1 for the time-10 entry.
		LeitaiBattleRank obj = (LeitaiBattleRank) o;
		if (Objects.equals(obj.value, this.value)) {
			if (obj.updateTime.getTime() == this.updateTime.getTime()) {
				return 0;
			}
			return obj.updateTime.getTime() > this.updateTime.getTime() ? -1 : 1;
		}
		return obj.value > this.value ? 1 : -1;
	}
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	public int getCycle() {
		return cycle;
	}
	public void setCycle(int cycle) {
		this.cycle = cycle;
	}
	public LeitaiBattleRank(int id, long value, Date updateTime,long hurt, int recordId, int cycle) {
		// Passes recordId, value and updateTime to the parent constructor; the id and hurt
		// parameters are not used here.
		super(recordId, value, updateTime);
		this.recordId = recordId;
		this.cycle = cycle;
	}
	
	public LeitaiBattleRank() {
		super();
	}
}
