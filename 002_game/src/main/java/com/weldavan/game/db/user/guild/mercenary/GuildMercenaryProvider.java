/*
 * Loads each player's mercenary slots as a GuildMercenarySet and searches the slots of a guild's
 * members for lent mercenaries. create reads rows by player id through the queue's DAO and pads
 * missing positions. findByGuild and getAllByGuild walk the caller's guild member list through
 * get. The insertDB, updateDB, deleteDB and flushDB methods pass writes to GuildMercenaryDBQueue,
 * stamping the update time on insert and update.
 */
package com.weldavan.game.db.user.guild.mercenary;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.GuildMercenarySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class GuildMercenaryProvider extends AbstractUserProvider<Integer, GuildMercenarySet> {

	private final static GuildMercenaryProvider DEFAULT = new GuildMercenaryProvider();

	/**
	 * 默认实例
	 * 
	 * @return
	 */
	public static GuildMercenaryProvider getDefault() {
		return DEFAULT;
	}

	private GuildMercenaryDBQueue dbQueue = GuildMercenaryDBQueue.getDefault();

	@Override
	protected GuildMercenarySet create(Integer playerId) {
		List<GuildMercenary> infos = dbQueue.getDao().queryListByPlayerId(playerId);

		GuildMercenarySet set = new GuildMercenarySet(infos);

		// 没有5个记录
		if (infos.size() < 5) {
			// 补足5个佣兵记录
			for (byte i = 1; i <= 5; i++) {
				GuildMercenary data = set.get(i);

				if (data == null) {
					data = new GuildMercenary();
					data.setPlayerId(playerId);
					data.setPos(i);

					// Each new slot is queued for insert with its update time stamped. It is then
					// added to the set, so the returned set holds all five positions.
					insertDB(data);

					set.put(data);
				}
			}

			return set;
		}

		return set;
	}

	@Override
	@Deprecated
	protected GuildMercenarySet newInstance(Integer key) {
		return null;
	}

	/**
	 * 查找佣兵
	 * 
	 * @param user
	 * @param roleId 角色ID
	 * @return
	 */
	public GuildMercenary findByGuild(IUser user, long roleId) {
		// A role id of 0 or less counts as no mercenary, the same rule getAllByGuild uses to skip
		// slots, so null is returned without walking the guild.
		if (roleId <= 0)
			return null;

		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0)
			return null;

		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null)
			return null;

		GuildMercenarySet set = null;

		// Returns the first slot, across all members, whose role id matches, in the order
		// getMembers yields the members.
		for (int memberId : guild.getMembers()) {
			set = get(memberId);

			if (set.isEmpty())
				continue;

			for (GuildMercenary data : set.values()) {
				if (data.getRoleId() == roleId)
					return data;
			}
		}

		return null;
	}

	/**
	 * 查找加入 联盟 所有可使用的佣兵
	 * 
	 * @param user
	 * @return
	 */
	public List<GuildMercenary> getAllByGuild(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0)
			return new ArrayList<>();

		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null)
			return new ArrayList<>();

		List<GuildMercenary> list = new ArrayList<>();

		GuildMercenarySet set = null;

		for (int memberId : guild.getMembers()) {
			set = get(memberId);

			if (set.isEmpty())
				continue;

			for (GuildMercenary data : set.values()) {
				// Only slots holding a role id above 0 are collected.
				if (data.getRoleId() > 0)
					list.add(data);
			}
		}

		return list;
	}

	/**
	 * 获得玩家的佣兵信息
	 * 
	 * @return
	 */
	public Collection<GuildMercenary> getGuildMercenarys(int guildId, int playerId) {
		GuildMercenarySet dataSet = get(playerId);

		return dataSet.values();
	}

	/**
	 * 插入数据库
	 * 
	 * @param data
	 */
	public void insertDB(GuildMercenary data) {
		// The timestamp is set on the object before queueing, so the queued write carries it.
		data.setUpdateTime(new Date());

		dbQueue.insert(data);
	}

	/**
	 * 更新到数据库
	 * 
	 * @param data
	 */
	public void updateDB(GuildMercenary data) {
		data.setUpdateTime(new Date());

		dbQueue.update(data);
	}

	/**
	 * 从数据库删除
	 * 
	 * @param data
	 */
	public void deleteDB(GuildMercenary data) {
		dbQueue.delete(data);
	}

	/**
	 * 刷新数据库
	 */
	public void flushDB() {
		dbQueue.flush();
	}

}
