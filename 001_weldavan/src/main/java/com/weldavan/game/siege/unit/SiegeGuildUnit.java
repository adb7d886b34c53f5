/*
 * Holds one guild's siege state: its record, its queues keyed by queue number, and settlement
 * rewards with a due time. The constructor attaches each siege user of this guild to the queue its
 * queue number names, clears numbers that name no queue, then sorts the queues.
 */
package com.weldavan.game.siege.unit;

import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeGuild;
import com.weldavan.game.siege.info.SiegeQueue;
import com.weldavan.game.siege.info.SiegeUser;

import java.util.Collection;
import java.util.Map;

public class SiegeGuildUnit<T extends SiegeGuild> {

	private final T siegeGuild;

	private final Map<Integer, SiegeQueue> queueMap;

	public SiegeGuildUnit(T siegeGuild) {
		this.siegeGuild = siegeGuild;
		this.queueMap = SiegeManager.queue.getAll(siegeGuild.getGuildId());

		// 有玩家
		Collection<SiegeUser> ulist = SiegeManager.user.values();
		if (!ulist.isEmpty()) {

			boolean sort = false;
			for (SiegeUser siegeUser : ulist) {
				// Users of other guilds, or with a queue number of zero or less, belong to no
				// queue here.
				if (siegeUser.getGuildId() != siegeGuild.getGuildId() || siegeUser.getQueueNum() <= 0) {
					continue;
				}

				SiegeQueue siegeQueue = queueMap.get(siegeUser.getQueueNum());
				if (siegeQueue == null) {
					// 队列已不存在，清除玩家的队列序号
					siegeUser.setQueueNum(0);
					continue;
				}

				siegeQueue.getMemberList().add(siegeUser);
				sort = true;
			}

			// Sorting runs once after all members are added, and only if at least one was.
			if (sort) {
				for (SiegeQueue siegeQueue : queueMap.values()) {
					siegeQueue.sortQueueMembers();
				}
			}
		}
	}

	public int getGuildId() {
		return siegeGuild.getGuildId();
	}

	public int getGroupId() {
		return siegeGuild.getGroupId();
	}

	public T getSiegeGuild() {
		return siegeGuild;
	}

	/**
	 * @return the queueMap
	 */
	public Map<Integer, SiegeQueue> getQueueMap() {
		return queueMap;
	}

	/**
	 * 根据序号获取军团占领信息
	 * 
	 * @param queueNum
	 * @return
	 */
	public SiegeQueue getSiegeQueue(int queueNum) {
		return queueMap.get(queueNum);
	}

	/**
	 * 根据玩家id获取军团占领信息
	 * 
	 * @param playerId
	 * @return
	 */
	public SiegeQueue getSiegeQueueByPlayerId(int playerId) {
		for (SiegeQueue q : queueMap.values()) {
			if (q.getPlayerId() == playerId) {
				return q;
			}
		}

		return null;
	}

	/**
	 * 下一次结算时间
	 */
	private long nextJiShiTime;
	/**
	 * 结算奖励
	 */
	private int[] jishis;

	/**
	 * @return the nextJiShiTime
	 */
	public long getNextJiShiTime() {
		return nextJiShiTime;
	}

	/**
	 * @return the jishis
	 */
	public int[] getJishis() {
		return jishis;
	}

	/**
	 * @param jishis the jishis to set
	 */
	public void setJishis(int[] jishis) {// 结算10秒后向前端发送
		this.jishis = jishis;
		// Due time is the call time plus 10000 ms, so a call at t=5000 gives 15000.
		this.nextJiShiTime = System.currentTimeMillis() + 10000;
	}

}
