/*
 * Ranking of gift scores for the players of one guild, loaded by the DAO for this guild id and
 * capacity; sendRankMsg sends nothing.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.user.guild.give.GuildGiveDaoImpl;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 仙盟赠送排名列表
 */
public class GuildGiveRankList extends AbstractRewardRankingList<Integer, GuildGiveRank, Integer> {

	// 仙盟ID
	private int guildId;
	
	public GuildGiveRankList(int type, int capacity, int guildId) {
		super(type, capacity, false);
		this.guildId = guildId;
		// init runs only after guildId is assigned, because its query filters by guildId; moving
		// the call above the assignment would query with 0.
		init();
	}

	@Override
	protected void init() {
		List<GuildGiveRank> list = GuildGiveDaoImpl.getDefault().queryRanks(capacity, guildId);
		rankList = new ArrayList<>(list);
		if (!list.isEmpty()){
			sort();
		}
	}

	@Override
	protected GuildGiveRank create(Integer playerId, Date updateTime, Object... values) {
		return new GuildGiveRank(playerId, (Integer)values[0], updateTime);
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
	}

}
