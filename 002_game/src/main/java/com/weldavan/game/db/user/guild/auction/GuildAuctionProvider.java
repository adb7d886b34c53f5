/*
 * Reads and changes one GuildAuction per guild and type through GuildAuctionCache. Each guild and
 * type pair is packed into one long key. get always returns an object, because the cache creates a
 * blank row when none exists, and get fills in the guild and type the first time. Member changes
 * rebuild the stored member string and save the auction through the cache's update, which also
 * queues the database write.
 */
package com.weldavan.game.db.user.guild.auction;

import java.util.List;

public class GuildAuctionProvider {
	private static final GuildAuctionProvider DEFAULT = new GuildAuctionProvider();

	public static GuildAuctionProvider getDefault() {
		return DEFAULT;
	}
	
	public GuildAuction get(int guildId, byte type) {
		// findByKey never returns null, so no null check is needed before the guildId test.
		GuildAuction guildAuction = GuildAuctionCache.getDefault().findByKey(getKey(guildId, type));
		// A guildId of 0 or less means a blank row was just created; it is filled and saved once
		// so later reads see the owner.
		if (guildAuction.getGuildId() <= 0) {
			guildAuction.setGuildId(guildId);
			guildAuction.setType(type);
			
			updateDB(guildAuction);
		}
		return guildAuction;
	}
	
	private long getKey(int guildId, byte type) {
		// The guild id goes above the low 7 bits and type fills them; for example guild 3 and type
		// 2 give 3<<7 = 384, then 384|2 = 386. Keys stay distinct only for types 0 to 127.
		return ((long) guildId) << 7 | type;
	}
	
	public void insertDB(GuildAuction guildAuction){
		GuildAuctionCache.getDefault().insert(guildAuction);
	}
	
	public void updateDB(GuildAuction guildAuction){
		GuildAuctionCache.getDefault().update(guildAuction);
	}

	public void deleteDB(GuildAuction guildAuction){
		// Evicts only the cache entry; GuildAuctionCache.remove queues no delete, so the table row
		// stays.
		GuildAuctionCache.getDefault().remove(guildAuction.getId());
	}
	
	/**
	 * 更新列表集合
	 * @param guildId
	 * @param type
	 * @param members
	 */
	public void updateMembers(int guildId, byte type, List<Integer> members) {
		// null means nothing to apply; an empty list is still allowed and clears existing members.
		if (members == null) {
			return;
		}
		// 获取数据
		GuildAuction guildAuction =  this.get(guildId, type);

		// Skips the write when both the new list and the stored list are empty.
		if (members.isEmpty() && guildAuction.getMemberList().isEmpty()) {
			return;
		}

		// The caller's list becomes the stored list, and the member string is rebuilt from it
		// before saving.
		guildAuction.setMemberList(members);
		guildAuction.initMemberStr();

		this.updateDB(guildAuction);
	}

	/**
	 * 添加参与拍卖会玩家
	 * @param guildId
	 * @param type
	 * @param playerId
	 */
	public void addMember(int guildId, byte type, int playerId) {
		try {
			GuildAuction guildAuction = this.get(guildId, type);

			// Quick check without the lock for the common case where the player is already listed.
			if (guildAuction.getMemberList().contains(playerId)) {
				return;
			}
			// Re-checked under the auction object's lock so two threads adding the same player
			// cannot both append it.
			synchronized (guildAuction) {
				if (!guildAuction.getMemberList().contains(playerId)) {
					// 不存在在添加
					guildAuction.getMemberList().add(playerId);
					// 更新字符串
					guildAuction.initMemberStr();
					this.updateDB(guildAuction);
				}
			}
		} catch (Throwable e) {
			// Any failure is printed and swallowed, so callers do not learn that the add failed.
			e.printStackTrace();
		}
	}
}
