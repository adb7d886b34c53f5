/*
 * Keeps the role power open ranking. init loads the stored snapshot or rebuilds it from role data.
 * update inserts or refreshes an entry under the list's lock. getDefRankVal supplies the value
 * shown to players who are not on the list.
 */
package com.weldavan.game.user.openranks;

import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.openrank.OpenRank;
import com.weldavan.game.db.user.openrank.OpenRankDaoImpl;
import com.weldavan.game.db.user.role.PlayerRoleDBQueue;
import com.weldavan.game.db.user.role.PlayerRoleDaoImpl;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 拥有武将战力排行列表
 */
public class RolePowerOpenRankList extends AbstractOpenRankingList<Integer, RolePowerOpenRank, Integer> {
	
	public RolePowerOpenRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	protected void init() {
		List<OpenRank> ranks = OpenRankDaoImpl.getDefault().queryRanks(type);
		
		//容错机制
		if(ranks.isEmpty()) {
			//刷新队列
			PlayerRoleDBQueue.getDefault().flush();
			//初始化
			PlayerProvider playerProvider = PlayerProvider.getDefault();
			// With no stored rows, the role queue is flushed before PlayerRoleDaoImpl is queried
			// for up to capacity rows, and ignored players are left out.
			List<RolePowerOpenRank> list = PlayerRoleDaoImpl.getDefault().queryPowerOpenRanks(capacity);
			List<RolePowerOpenRank> rankList = new ArrayList<>();
			//屏蔽玩家
			for(RolePowerOpenRank rank : list) {
				if(playerProvider.isIgnore(rank.getId())) {
					continue;
				}
				rankList.add(rank);
			}
			this.rankList = rankList;
			
			if(!list.isEmpty()) {//第一次可能没有数据
				sort();
			}
			return ;
		}
		
		//数据库的时间戳可能相等，要重新排序
		Collections.sort(ranks);
		
		this.rankList = new ArrayList<>(ranks.size());
		//时间戳+1，兼容以前同样时间戳排名
		long now = System.currentTimeMillis();
		int ranking = 0;
		RolePowerOpenRank rank = null;
		for(OpenRank data : ranks) {
			// Each stored row gets a time one millisecond after the previous one and a ranking
			// from 1 upward, in sorted order.
			now++;
			rank = new RolePowerOpenRank(data.getPlayerId(), data.getValue(), new Date(now));
			ranking++;
			rank.setRanking(ranking);
			this.rankList.add(rank);
		}
	}
	
	@Override
	protected RolePowerOpenRank create(Integer playerId, Date updateTime, Object... values) {
		return new RolePowerOpenRank(playerId, (Integer) values[0], updateTime);
	}

	@Override
	public boolean update(RolePowerOpenRank info) {
		// The lock covers both the check and the following sort or add. When check returns an
		// entry the whole list is re-sorted and true is returned; otherwise add decides the
		// result.
		lock.lock();
		try {
			if(check(info.getKey(), info.getUpdateTime(), info.getValue()) != null) {
				sort();
				return true;
			} else {				
				return add(info);
			}
		} finally {
			lock.unlock();
		}
	}
 
	
	@Override
	protected int getDefRankVal(IUser user) {
		//默认排名数值，查取最高品质武将的品质阶
		PlayerRoleUnitSet set = PlayerRoleUnitProvider.getDefault().get(user.getId());
		PlayerRoleUnit data = set.getMaxQualityRole();
		// When getMaxQualityRole returns null the value is 1; otherwise it is that role's target
		// quality as an int.
		return data == null ? 1 : (int) data.getTargetQuality();
	}
}
