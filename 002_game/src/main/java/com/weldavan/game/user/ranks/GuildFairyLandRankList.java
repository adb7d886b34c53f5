/*
 * Keeps the guild fairy-land ranking, one entry per guild id holding the guild's floor count,
 * loaded from the DAO and sorted. reset flushes the DB queue and then reloads the list.
 * sendRankMsg walks the whole list to answer command 7185 with a row for each listed guild that
 * GuildProvider still finds, plus a row for the caller's own guild.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandDBQueue;
import com.weldavan.game.db.user.guild.fairyland.GuildFairyLandDaoImpl;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGuildFairyLandMsg;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 按层数排名<br>
 */
public class GuildFairyLandRankList extends AbstractRewardRankingList<Integer, GuildFairyLandRank, Integer> {

	public GuildFairyLandRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	@Override
	protected void init() {
		// The DAO is queried with capacity, and rankList is replaced by a new list built from the
		// result; sort only runs when rows came back, so an empty result leaves an empty list.
		List<GuildFairyLandRank> list = GuildFairyLandDaoImpl.getDefault().queryRanks(capacity);
		rankList = new ArrayList<GuildFairyLandRank>(list);
		if (!list.isEmpty()){
			sort();
		}
	}

	@Override
	protected GuildFairyLandRank create(Integer guildId, Date updateTime, Object... values) {
		// values[0] must be an Integer floor count; a value of any other type throws
		// ClassCastException on the cast.
		return new GuildFairyLandRank(guildId, (Integer)values[0], updateTime);
	}

	public void reset(){
		// The queue is flushed before init reloads the list from the DAO; swapping the two steps
		// would run the reload before the flush.
		GuildFairyLandDBQueue.getDefault().flush();
		init();
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		S2CGuildFairyLandMsg.GetGuildFairyLandRankMsg.Builder builder = S2CGuildFairyLandMsg.GetGuildFairyLandRankMsg.newBuilder();
		if (!rankList.isEmpty()) {
			Guild guild = null;
			GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
			Guild myGuild = null;
			// A guild id of 0 means the caller has no guild, so myGuild stays null and the reply
			// below is an empty message.
			if (guildMember.getGuildId() != 0) {
				myGuild = GuildProvider.getDefault().get(guildMember.getGuildId());
			}
			if(myGuild == null){
				CmdUtils.sendCMD(user, new CommandMessage(7185, builder.build().toByteArray()));
				return;
			}
			S2CGuildFairyLandMsg.GuildFairyLandRankInfo.Builder msg = null;
			int index = 0;
			IUser _user = null;
			// beginIndex and length are not used here: every entry is visited, and index counts
			// only guilds that are still found, so ranks close up over deleted guilds. For
			// example, if the 2nd entry's guild is gone, the 3rd entry is sent as rank 2.
			for (GuildFairyLandRank rank : rankList) {
				guild = GuildProvider.getDefault().get(rank.getKey());
				if (guild == null) {
					continue;
				}
				index += 1;
				msg = S2CGuildFairyLandMsg.GuildFairyLandRankInfo.newBuilder();
				msg.setRank(index);
				msg.setGuildName(guild.getName());
				msg.setBannerId(guild.getBannerId());
				msg.setPenetrate(rank.getValue());
				_user = UserHelper.getDefault().getUserByPlayerId(guild.getPlayerId());
				if (_user == null) {
					msg.setPlayerName("");
				} else {
					msg.setPlayerName(_user.getName());
				}

				// The caller's own row is the same builder that goes into infos, so it carries the
				// caller's rank in the list.
				if (myGuild.getGuildId() == guild.getGuildId()) {
					builder.setMyInfo(msg);
				}
				builder.addInfos(msg);
			}
			// When the caller's guild is not on the list, myInfo is built from the guild itself
			// with rank 0 and penetrate 0.
			if (!builder.hasMyInfo()) {
				msg = S2CGuildFairyLandMsg.GuildFairyLandRankInfo.newBuilder();
				msg.setRank(0);
				msg.setGuildName(myGuild.getName());
				msg.setBannerId(myGuild.getBannerId());
				msg.setPenetrate(0);
				_user = UserHelper.getDefault().getUserByPlayerId(myGuild.getPlayerId());
				if (_user == null) {
					msg.setPlayerName("");
				} else {
					msg.setPlayerName(_user.getName());
				}
				builder.setMyInfo(msg);
			}
			
		}
		// Reached both when rankList is empty, which sends an empty message, and after the builder
		// has been filled.
		CmdUtils.sendCMD(user, new CommandMessage(7185, builder.build().toByteArray()));
	}

}
