/*
 * Holds one guild's ranking of GuildBossHurtRank entries, loaded from the hurt records filtered by
 * this list's type and guild id, up to capacity.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.user.guild.boss.PlayerGuildBossHurtDaoImpl;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuildBossHurtRankList extends AbstractRewardRankingList<Integer, GuildBossHurtRank, Long> {
	
	private int guildId;
	public GuildBossHurtRankList(int type, int capacity, int guildId) {
		super(type, capacity, false);
		this.guildId=guildId;
		// init is called only after guildId is assigned, because its query filters by it.
		this.init();
	}

	protected void init() {
		List<GuildBossHurtRank> list = PlayerGuildBossHurtDaoImpl.getDefault().queryRanks(this.type, guildId,this.capacity);
		this.rankList = new ArrayList<>(list);
		if (!list.isEmpty()) {
			this.sort();
		}
	}

	@Override
	protected GuildBossHurtRank create(Integer id, Date updateTime, Object... values) {
		// values[0] is parsed through its string form, so either an Integer or a Long works. Text
		// that is not a whole number throws NumberFormatException.
		return new GuildBossHurtRank(id, Long.valueOf(values[0].toString()), updateTime);
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
	}

	public void clear() {
		synchronized (rankList) {
			rankList.clear();
		}
	}

}
