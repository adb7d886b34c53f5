/*
 * Ranks ids by the best stage reached and, within that stage, by the smallest value, with one
 * entry per id for everything that goes through update. init feeds each record of kind 204 through
 * update, so repeated rows for one id merge. update calls check to merge into an existing entry
 * and re-sort, or else adds the entry, all under the lock.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.user.guild.boss.GuildBossStagePassDaoImpl;
import com.weldavan.game.obj.user.IUser;

import java.util.Date;
import java.util.List;

public class GuildBossPassRankInfoList extends
		AbstractRewardRankingList<Integer, GuildBossPassRankInfo, Integer> {

	public GuildBossPassRankInfoList(int type, int capacity) {
		super(type, capacity, true);
	}

	protected void init() {
		List<GuildBossPassRankInfo> list = GuildBossStagePassDaoImpl.getDefault()
				.queryRanks(204, capacity);
		
		for (GuildBossPassRankInfo info : list) {
			// Going through update instead of assigning the list merges several rows for the same
			// guild into one entry.
			this.update(info);
		}
	}

	@Override
	protected GuildBossPassRankInfo create(Integer guildId, Date updateTime, Object... values) {
		return new GuildBossPassRankInfo(guildId, (int)values[0],(int)values[1], updateTime);
	}
	
	@Override
	protected GuildBossPassRankInfo check(Integer guildId, Date updateTime, Object... values) {
		//更新排行榜
		for(GuildBossPassRankInfo p :rankList){
			// values[0] is the value and values[1] the stage. For a matching id, the same stage
			// keeps the smaller value, a higher stage replaces both stage and value, and a lower
			// stage changes nothing. For example, with stage 3 value 120 held, incoming (3, 90)
			// gives value 90, (4, 200) gives stage 4 value 200, and (2, 50) is ignored.
			if(p.getKey().equals(guildId)){
				if(p.getStage()==(int)values[1]){
					//关卡一样则比较时间，小的排前面（大于等于才进入）
					if((int)p.getValue()>(int)values[0]){
						p.setValue((int)values[0]);
					}
					return p;
				}else if(p.getStage()<(int)values[1]){
					//关卡大的排前面
					p.setStage((int)values[1]);
					p.setValue((int)values[0]);
					return p;
				}else if(p.getStage()>(int)values[1]){
					return p;
				} 
			}
		}
		// Returning null means the id has no entry yet, so update adds it.
		return null;
	}
	
	@Override
	public boolean update(GuildBossPassRankInfo info) {
		this.lock.lock();
		try {
			if (this.check(info.getKey(), info.getUpdateTime(), info.getValue(), info.getStage()) != null) {
				// check may have changed the entry in place, so the list is re-sorted before
				// reporting success.
				this.sort();
				return true;
			}
			return add(info);
		} finally {
			this.lock.unlock();
		}
	}

	public int checkUpdate(Integer id, Date updateTime, Object... values) {
		//1:更新;0:不变;-1:不更新
		for(GuildBossPassRankInfo p :rankList){
			// Returns 1 when the same id at the same stage would get a smaller value, and -1 when
			// it would not. Returns 0 when the id is absent or held at another stage. For example,
			// with (3, 120) held, incoming (3, 90) gives 1, (3, 150) gives -1 and (4, 10) gives 0.
			if(p.getKey().equals(id) && p.getStage()==(int)values[1]){
				//关卡一样则比较时间，小的排前面
				if((int)p.getValue()>(int)values[0]){
					return 1;
				}
				return -1;
			}
		}
		return 0;
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
	}

	public List<GuildBossPassRankInfo> getRankList() {
		// Returns the live field, not a copy.
		return rankList;
	}

	
}
