/*
 * Builds the guild ranking from every guild GuildProvider holds rather than from a query, using
 * each guild's level, member size, power and create time. update refreshes an existing guild's
 * entry under the lock and resorts, or else adds a new entry.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 仙盟排名列表
 */
public class GuildRankList extends AbstractRewardRankingList<Integer, GuildRank, Short> {

	public GuildRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	@Override
	protected void init() {
		rankList = new ArrayList<>();
		Collection<Guild> guilds = GuildProvider.getDefault().values();
		if (!guilds.isEmpty()){
			// Iterates over an ArrayList copy of the provider's collection, so the loop reads a
			// snapshot.
			for (Guild guild : new ArrayList<>(guilds)) {
				rankList.add(new GuildRank(guild.getGuildId(), guild.getLevel(), guild.getMemberSize(), guild.getPower(), guild.getCreateTime()));
			}
			sort();
		}
	}

	@Override
	protected GuildRank create(Integer guildId, Date updateTime, Object... values) {
		return new GuildRank(guildId, (Short)values[0], (Integer)values[1], (Long)values[2], updateTime);
	}
	
	@Override
	protected GuildRank check(Integer key, Date updateTime, Object... values) {
		// When super.check returns an existing entry, member count values[1] and power values[2]
		// are copied onto it; update passes them in that order, after the level.
		GuildRank other = super.check(key, updateTime, values);
		if(other != null){
			other.setNumber((Integer)values[1]);
			other.setPower((Long)values[2]);
		}
		return other;
	}
	/**
	 * 更新排名
	 */
	@Override
	public boolean update(GuildRank info){
		lock.lock();
		try {
			// 检查是否排名内信息
			GuildRank rankInfo = check(info.getKey(), info.getUpdateTime(), info.getValue(), info.getNumber(), info.getPower());
			if (rankInfo != null) {
				// An existing entry was changed in place, so the list is resorted before returning
				// true; otherwise add decides whether the new guild enters the list.
				sort();
				return true;
			}
			return add(info);
		} finally {
			lock.unlock();
		}
	}

	@Override
	@Deprecated
	public void sendRankMsg(IUser user, int beginIndex, int length) {
	}
	
	
}
