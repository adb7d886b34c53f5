package com.weldavan.game.siege.provider;

import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.siege.info.SiegeQueue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 军团攻坚战 : 报名队伍
 * Each guild has the queues 1 .. QUEUE_MAX_NUM, keyed by guild id and then by queue number.
 */
public abstract class SiegeQueueProvider<T extends SiegeQueue> {

	/** 军团 - 队伍编号 = 队伍 */
	protected Map<Integer, Map<Integer, T>> dataMap = new ConcurrentHashMap<>();

	public void init() {
		for (T data : loadAll()) {
			getQueues(data.getGuildId()).put(data.getQueueNum(), data);
		}
	}

	/**
	 * @return the queue, or null when the guild has no such queue yet
	 */
	public T get(int guildId, int queueNum) {
		Map<Integer, T> queues = dataMap.get(guildId);
		return queues == null ? null : queues.get(queueNum);
	}

	/**
	 * All queues of the guild. Missing queue numbers up to QUEUE_MAX_NUM are created first, so the
	 * guild always has its full set.
	 */
	public Map<Integer, T> getAll(int guildId) {
		Map<Integer, T> queues = getQueues(guildId);
		if (queues.size() < GuildSiegeConstants.QUEUE_MAX_NUM) {
			synchronized (queues) {
				for (int queueNum = 1; queueNum <= GuildSiegeConstants.QUEUE_MAX_NUM; queueNum++) {
					if (!queues.containsKey(queueNum)) {
						queues.put(queueNum, create(guildId, queueNum));
					}
				}
			}
		}
		return queues;
	}

	private Map<Integer, T> getQueues(int guildId) {
		Map<Integer, T> queues = dataMap.get(guildId);
		if (queues == null) {
			synchronized (dataMap) {
				queues = dataMap.get(guildId);
				if (queues == null) {
					queues = new ConcurrentHashMap<>();
					dataMap.put(guildId, queues);
				}
			}
		}
		return queues;
	}

	/*************************************************************************/
	protected abstract List<T> loadAll();

	/**
	 * Creates and stores a new queue.
	 */
	protected abstract T create(int guildId, int queueNum);

	public abstract void insertDB(T data);

	public abstract void updateDB(T data);

	public abstract void deleteDB(T data);

}
