/*
 * Keeps the world boss damage ranking as a list of WorldBossInfo entries and announces climbs.
 * update runs under the inherited lock: an entry found by check gets its damage and report id
 * overwritten and the list is re-sorted, otherwise the new entry is added. execRankings rewrites
 * each entry's 1-based position and, on moves upward, queues broadcasts from the type-601
 * BroadcastConfig list through rankTask.
 */
package com.weldavan.remote.worldboss;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.base.IRankTask;
import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.chat.BroadcastConfigProvider;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorldBossRankList extends AbstractRankingList<Integer, WorldBossInfo, Integer> {

	/**排行榜广播监听器*/
	private IRankTask<WorldBossInfo> rankTask;

	/**
	 * 构造函数
	 * @param type 排行榜类型  
	 * @param capacity 排行榜大小
	 * @param rankTask 排行榜广播监听器
	 */
	public WorldBossRankList(int type, int capacity, IRankTask<WorldBossInfo> rankTask) {
		super(type, capacity, true);
		this.rankTask = rankTask;
	}

	@Override
	protected void init() {
		rankList = new ArrayList<>(capacity);
	}

	@Override
	protected WorldBossInfo create(Integer id, Date updateTime, Object... params) {
		// params are grade, damage, report id; damage goes through toString so a boxed Integer or
		// Long both parse as a long.
		WorldBossInfo info = new WorldBossInfo(id, updateTime, (int) params[0],
				Long.valueOf(params[1].toString()), (int) params[2]);
		return info;
	}

	@Override
	protected WorldBossInfo check(Integer id, Date updateTime, Object... params) {
		// check receives value, damage, report id from update(WorldBossInfo), so it reads indices
		// 1 and 2; grade is not refreshed on an existing entry.
		WorldBossInfo rank = super.check(id, updateTime, params);
		if (rank != null) {
			rank.setHurt(Long.valueOf(params[1].toString()));
			rank.setReportId((int) params[2]);
		}
		return rank;
	}

	/**
	 * 更新排行榜
	 * @param data 更新对象
	 * @return 是否更新成功
	 */
	@Override
	public boolean update(WorldBossInfo data) {
		lock.lock();
		try {
			WorldBossInfo obj = check(data.getKey(), data.getUpdateTime(),
					data.getValue(), data.getHurt(), data.getReportId());
			if (obj != null) {
				// Re-sorting is needed because a changed damage can change the order.
				sort();
				return true;
			} else {
				return add(data);
			}
		} finally {
			lock.unlock();
		}

	}

	/**
	 * 更新世界BOSS排行榜
	 * @param playerId 玩家ID
	 * @param updateTime 更新时间
	 * @param grade 段位
	 * @param hurt 伤害
	 * @param reportId 战报ID
	 * @return 是否更新成功
	 */
	public boolean update(int playerId, Date updateTime, int grade, long hurt, int reportId) {
		WorldBossInfo data = create(playerId, updateTime, grade, hurt, reportId);
		return update(data);
	}

	@Override
	public void clear() {
		synchronized (rankList) {
			rankList.clear();
		}
	}

	@Override
	@Deprecated
	public void sendRankMsg(IUser user, int beginIndex, int length) {

	}

	@Override
	protected void execRankings() {
		// Falls back to the base ranking when not initialised, without a rank task, or with no
		// type-601 configs.
		if (!init || rankTask == null) {
			super.execRankings();
			return;
		}
		List<BroadcastConfig> typeList = BroadcastConfigProvider.getDefault().getTypeList(601);
		if (typeList == null) {
			super.execRankings();
			return;
		}
		if (typeList.size() == 1) {
			BroadcastConfig config = typeList.get(0);
			int ranking = 0;
			for (WorldBossInfo rank : rankList) {
				ranking++;
				if (rank.getRanking() == ranking) {
					continue;
				}
				// Only a move to a smaller number broadcasts: from 7 to 2 checks
				// config.isTrigger(2), while a drop only updates the stored ranking.
				if (ranking < rank.getRanking() && config.isTrigger(ranking)) {
					rankTask.addBroadcast(rank, config, ranking);
				}
				rank.setRanking(ranking);
			}
			return;
		}
		int ranking = 0;
		for (WorldBossInfo rank : rankList) {
			ranking++;
			if (rank.getRanking() == ranking) {
				continue;
			}
			// With several configs, each one triggering at the new position queues its own
			// broadcast.
			if (ranking < rank.getRanking()) {
				for (BroadcastConfig config : typeList) {
					if (config.isTrigger(ranking)) {
						{
							rankTask.addBroadcast(rank, config, ranking);
						}
					}
				}
			}
			rank.setRanking(ranking);
		}
	}
}
