/*
 * Keeps the ladder ranking as a list of LadderInfo entries and announces climbs. Each update runs
 * under the inherited lock: an entry found by check is refreshed in place and the list re-sorted,
 * otherwise the new entry is added; robot ids never enter. execRankings then stores each entry's
 * 1-based position as its ranking and, on upward moves, has rankTask queue broadcasts from the
 * type-601 BroadcastConfig list.
 */
package com.weldavan.remote.topfight;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.base.IRankTask;
import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.chat.BroadcastConfigProvider;
import com.weldavan.game.general.constants.TopFightConstants;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 天梯赛的排行榜
 * 
 * 
 */
public class TopFightRankList extends AbstractRankingList<Integer, LadderInfo, Integer> {

	/**排行榜广播监听器*/
	private IRankTask<LadderInfo> rankTask;

	/**
	 * 构造函数
	 * @param type 排行榜类型
	 * @param capacity 排行榜大小
	 * @param rankTask 排行榜广播监听器
	 */
	public TopFightRankList(int type, int capacity, IRankTask<LadderInfo> rankTask) {
		super(type, capacity, true);
		this.rankTask = rankTask;
	}

	@Override
	protected void init() {
		rankList = new ArrayList<>(capacity);
	}

	@Override
	protected LadderInfo create(Integer id, Date updateTime, Object... params) {
		// params arrive as grade, roleId, score, the order used by update(int, Date, int, int,
		// int).
		LadderInfo info = new LadderInfo(id, (int) params[0], updateTime, (int) params[1], (int) params[2]);
		return info;
	}

	@Override
	protected LadderInfo check(Integer id, Date updateTime, Object... params) {
		// Here params are shifted by one compared with create: params[0] is the entry's value,
		// then grade, roleId and score, as passed by update(LadderInfo). A non-null result is an
		// entry already listed, which takes the new fields in place.
		LadderInfo rank = super.check(id, updateTime, params);
		if (rank != null) {
			rank.setGrade((int) params[1]);
			rank.setRoleId((int) params[2]);
			rank.setScore((int) params[3]);
		}
		return rank;
	}

	/**
	 * 更新排行榜
	 * @param data 更新对象
	 * @return 是否更新成功
	 */
	@Override
	public boolean update(LadderInfo data) {
		lock.lock();
		try {
			LadderInfo obj = check(data.getKey(), data.getUpdateTime(),
					data.getValue(), data.getGrade(), data.getRoleId(), data.getScore());
			if (obj != null) {
				// A changed score can change the order, so the list is re-sorted before reporting
				// success.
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
	 * 更新天梯赛
	 * @param playerId 玩家ID
	 * @param updateTime 更新时间
	 * @param score 分数
	 * @param grade 段位
	 * @param roleId 角色ID
	 * @return 是否更新成功
	 */
	public boolean update(int playerId, Date updateTime, int score, int grade, int roleId) {
		//机器人不添加到排行榜
		if (TopFightConstants.isRobot(playerId)) {
			// Robots count as a successful update although nothing is stored.
			return true;
		}
		LadderInfo data = create(playerId, updateTime, grade, roleId, score);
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
		// Without initialisation, a rank task or any type-601 config, ranking is left wholly to
		// the base class.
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
			for (LadderInfo rank : rankList) {
				ranking++;
				if (rank.getRanking() == ranking) {
					continue;
				}
				// Only a move to a smaller number broadcasts: an entry stored at 5 that is now
				// third gives 3 < 5 and queues a broadcast if config.isTrigger(3); a drop from 2
				// to 4 only rewrites the ranking.
				if (ranking < rank.getRanking() && config.isTrigger(ranking)) {
					rankTask.addBroadcast(rank, config, ranking);
				}
				rank.setRanking(ranking);
			}
			return;
		}
		int ranking = 0;
		for (LadderInfo rank : rankList) {
			ranking++;
			if (rank.getRanking() == ranking) {
				continue;
			}
			if (ranking < rank.getRanking()) {
				// With several configs, each one that triggers at the new position queues its own
				// broadcast.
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
