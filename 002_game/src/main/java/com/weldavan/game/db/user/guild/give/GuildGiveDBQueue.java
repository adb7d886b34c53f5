/*
 * Queues GuildGive writes for GuildGiveDaoImpl and groups them by guild id, not by the player_id
 * row key. findDBQueue(int) gathers one guild's pending inserts and updates, then drops those also
 * pending delete. The caller gets the unsaved state to lay over stored rows.
 */
package com.weldavan.game.db.user.guild.give;

import com.weldavan.db.queue.AbstractDBQueue;
import com.weldavan.db.queue.IQueue;

import java.util.ArrayList;
import java.util.List;

public class GuildGiveDBQueue extends AbstractDBQueue<GuildGive, GuildGiveDaoImpl> {
	
	private static final GuildGiveDBQueue DEFAULT = new GuildGiveDBQueue();

	public static GuildGiveDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = GuildGiveDaoImpl.getDefault();
	}
	
	@Override
	protected Object getCacheKey(GuildGive data) {
		// Groups queued entries by guild, matching the guild-wide key the cache uses.
		return data.getGuildId();
	}
	
	public List<GuildGive> findDBQueue(int guildId) {
		List<GuildGive> list = null;
		list = findDBQueue(guildId, insertQueue, list);
		list = findDBQueue(guildId, updateQueue, list);
		// Deletes are matched with contains/remove, which use equals. GuildGive does not override
		// equals, so only the very same queued object is dropped.
		list = remoteDBQueue(guildId, deleteQueue, list);
		return list;
	}

	private List<GuildGive> findDBQueue(int guildId, IQueue<GuildGive> queue, List<GuildGive> list) {
		if (queue != null) {
			try {
				for (GuildGive gg : queue.values()) {
					if (gg.getGuildId() == guildId) {
						if (list == null) {
							list = new ArrayList<>();
						}
						// An object queued for both insert and update is listed once.
						if (!list.contains(gg)) {
							list.add(gg);
						}
					}
				}
			} catch (Exception e) {
				// An exception while iterating is printed, and the list gathered so far is still
				// returned.
				e.printStackTrace();
			}
		}
		return list;
	}
	
	private List<GuildGive> remoteDBQueue(int guildId, IQueue<GuildGive> queue, List<GuildGive> list) {
		// Returns the list unchanged, null included, when there is nothing to remove from.
		if (queue != null && list != null && !list.isEmpty()) {
			try {
				for (GuildGive gg : queue.values()) {
					if (gg.getGuildId() == guildId && list.contains(gg)) {
						list.remove(gg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
