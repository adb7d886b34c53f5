/*
 * Records which entry first reached each stage, loading up to capacity stage-pass records of kind
 * 205. check matches by stage alone, whatever the id, so update adds an entry only for a stage not
 * yet present. Later passes of an already recorded stage leave its first entry in place.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.user.guild.boss.GuildBossStagePassDaoImpl;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuildBossFirstPassRankInfoList extends
		AbstractRewardRankingList<Integer, GuildBossPassRankInfo, Integer> {

	public GuildBossFirstPassRankInfoList(int type, int capacity) {
		super(type, capacity, true);
	}

	protected void init() {
		List<GuildBossPassRankInfo> list = GuildBossStagePassDaoImpl.getDefault()
				.queryRanks(205, capacity);
		this.rankList = new ArrayList<>(list);
		if (!list.isEmpty()) {
			this.sort();
		}
		
	}

	@Override
	protected GuildBossPassRankInfo create(Integer guildId, Date updateTime, Object... values) {
		return new GuildBossPassRankInfo(guildId, (int)values[0],(int)values[1], updateTime);
	}
	
	@Override
	protected GuildBossPassRankInfo check(Integer id, Date updateTime, Object... values) {
		// 查找同一关卡已有的记录
		for(GuildBossPassRankInfo p :rankList){
			// values[1] is the stage, matching create's argument order. The first entry found with
			// that stage is returned whatever its id.
			if(p.getStage()==(int)values[1]){
				return p;
			}
		}
		return null;
	}

	public int checkUpdate(Integer id, Date updateTime, Object... values) {
		//1:更新;0:不变;-1:不更新
		for(GuildBossPassRankInfo p :rankList){
			if(p.getStage()==(int)values[1]){
				// Returns -1 when the stage already has an entry and 0 when it does not.
				return -1;
			}
		}
		return 0;
	}
	
	@Override
	public boolean update(GuildBossPassRankInfo info) {
		this.lock.lock();
		try {
			// An existing entry for the stage is kept unchanged and the list only re-sorted, so a
			// later pass never replaces the first one. A new stage is added.
			if (this.check(info.getKey(), info.getUpdateTime(), info.getValue(), info.getStage()) != null) {
				this.sort();
				return true;
			}
			return add(info);
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
	}

	public List<GuildBossPassRankInfo> getRankList() {
		// Returns the live field rather than a copy, so callers see later changes.
		return rankList;
	}

	
}
