/*
 * Ranking entry for an id that carries a stage as well as an Integer value. compare returns a
 * negative number when this entry has the higher stage or, on equal stages, the smaller value.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.base.BaseRankInfo;

import java.util.Date;
import java.util.Objects;

public class GuildBossPassRankInfo extends BaseRankInfo<Integer, Integer> {
	
	private static final long serialVersionUID = 1L;
	
	private int stage;
	
	public GuildBossPassRankInfo(int id, int value, int stage,Date updateTime) {
		super(id, value, updateTime);
		this.stage = stage;
	}

	protected int compare(BaseRankInfo<Integer, Integer> o) {
		GuildBossPassRankInfo obj = (GuildBossPassRankInfo) o;
		if(obj.stage == this.stage){
			if(!Objects.equals(obj.value, this.value)){
				// For example, on the same stage this value 90 against 120 gives -1, and equal
				// values give 0.
				return ((int)obj.value > (int)this.value) ? -1 : 1;
			}
			return 0;
		}
		// For example, this stage 5 against stage 3 gives 3 - 5 = -2.
		return obj.stage - this.stage;  //关卡大的名次靠前
	}

	@Override
	public Integer getKey() {
		return this.id;
	}
	

	public int getStage() {
		return stage;
	}

	/**
	 * The setter lets GuildBossPassRankInfoList raise an entry's stage in place.
	 */
	public void setStage(int stage) {
		this.stage = stage;
	}


	@Override
	public String toString() {
		return "RankInfo [id=" + this.id + ", stage=" + stage + ", value=" + this.value 
				+ "]";
	}

}
