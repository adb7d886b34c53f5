/*
 * Queues box writes for the database and lets readers see a guild's pending boxes before they are
 * written. Queued items are grouped by guild id. findDBQueue gathers a guild's boxes from the
 * insert queue and then the update queue, and drops any box that is also queued for delete.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.db.queue.AbstractDBQueue;
import com.weldavan.db.queue.IQueue;

import java.util.ArrayList;
import java.util.List;

public class GuildFairyLandBoxDBQueue extends AbstractDBQueue<GuildFairyLandBox, GuildFairyLandBoxDaoImpl>{

	/** 默认 */
	private final static GuildFairyLandBoxDBQueue DEFAULT = new GuildFairyLandBoxDBQueue();

	/**
	 * 默认
	 * 
	 * @return
	 */
	public static GuildFairyLandBoxDBQueue getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		this.daoImpl = GuildFairyLandBoxDaoImpl.getDefault();
	}
	
	@Override
	protected Object getCacheKey(GuildFairyLandBox data) {
		return data.getGuildId();
	}

	/**
	 * 获取缓存队列数据
	 * 
	 * @param guildId
	 *            guildId
	 * @return List<GuildFairyLandBox>
	 */
	public List<GuildFairyLandBox> findDBQueue(int guildId) {
		List<GuildFairyLandBox> list = findDBQueue(guildId, this.insertQueue, null);
		list = findDBQueue(guildId, this.updateQueue, list);

		// Returns null when neither the insert queue nor the update queue holds a box for the
		// guild.
		return	remoteDBQueue(guildId, this.deleteQueue, list);
	}
	
	private List<GuildFairyLandBox> findDBQueue(int guildId, IQueue<GuildFairyLandBox> queue, List<GuildFairyLandBox> list) {
		if (queue != null) {
			try {
				for (GuildFairyLandBox gg : queue.values()) {
					if (gg.getGuildId() == guildId) {
						if (list == null) {
							list = new ArrayList<>();
						}

						// contains relies on equals, which GuildFairyLandBox does not override, so
						// the same object queued for both insert and update is listed only once.
						if (!list.contains(gg)) {
							list.add(gg);
						}
					}
				}
			} catch (Exception e) {
				// A failure while iterating is printed, and the list built up to that point is
				// returned.
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * 移除队列元素
	 * 
	 * @param guildId
	 * @param queue
	 * @param list
	 * @return
	 */
	private List<GuildFairyLandBox> remoteDBQueue(int guildId, IQueue<GuildFairyLandBox> queue, List<GuildFairyLandBox> list) {
		if (queue != null && list != null && !list.isEmpty()) {
			try {
				for (GuildFairyLandBox gg : queue.values()) {
					if (gg.getGuildId() == guildId) {
						if (list.contains(gg)) {
							list.remove(gg);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}
}
