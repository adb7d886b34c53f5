/*
 * Keeps a server-wide ranking of players by an Integer value loaded from the fairy-land records. A
 * player's request is answered with only the members of that player's own guild, numbered from 1
 * in sorted order. reset flushes pending writes before reloading so that the query sees them. Each
 * row sent also carries the member's daily count, and a requester who belongs to a guild always
 * gets a row of their own.
 */
package com.weldavan.game.user.ranks;

import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.fairyland.PlayerFairyLand;
import com.weldavan.game.db.user.guild.fairyland.PlayerFairyLandDBQueue;
import com.weldavan.game.db.user.guild.fairyland.PlayerFairyLandDaoImpl;
import com.weldavan.game.db.user.guild.fairyland.PlayerFairyLandProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGuildFairyLandMsg;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuildFairyLandPlayerRankList extends AbstractRewardRankingList<Integer, GuildFairyLandPlayerRank, Integer> {

	public GuildFairyLandPlayerRankList(int type, int capacity) {
		super(type, capacity, true);
	}

	protected void init() {
		List<GuildFairyLandPlayerRank> list = PlayerFairyLandDaoImpl.getDefault().queryRanks(this.capacity);
		this.rankList = new ArrayList<>(list);
		if (!list.isEmpty()) {
			this.sort();
		}
	}

	@Override
	protected GuildFairyLandPlayerRank create(Integer id, Date updateTime, Object... values) {
		// values[0] must be an Integer; any other type throws ClassCastException.
		return new GuildFairyLandPlayerRank(id, (Integer)values[0], updateTime);
	}
	
	public void reset(){
		//先刷库
		PlayerFairyLandDBQueue.getDefault().flush();
		this.init();
	}

	@Override
	public void sendRankMsg(IUser user, int beginIndex, int length) {
		S2CGuildFairyLandMsg.GetGuildFairyLandPlayerRankMsg.Builder builder = S2CGuildFairyLandMsg.GetGuildFairyLandPlayerRankMsg.newBuilder();
		// An empty ranking sends a message with no rows and no own row.
		if(!rankList.isEmpty()){
			S2CGuildFairyLandMsg.GuildFairyLandPlayerRankInfo.Builder msg = null;
			IUser target = null;
			PlayerFairyLand playerFairyLand = null;
			int index = 0;
			Guild guild =null;
			GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
			//获取自己的行会
			Guild myGuild = null;
			// A guild id of 0, or a guild that cannot be found, sends an empty message and stops.
			if(guildMember.getGuildId() != 0){
				myGuild = GuildProvider.getDefault().get(guildMember.getGuildId());
			}
			if(myGuild == null){
				CmdUtils.sendCMD(user, new CommandMessage(7186, builder.build().toByteArray()));
				return ;
			}

			// Walks the whole list rather than a page, and each entry whose player resolves and
			// who is in the requester's guild gets the next number. For example, A (guild 1), B
			// (guild 2) and C (guild 1) for a guild-1 requester gives A rank 1 and C rank 2.
			for (GuildFairyLandPlayerRank rank : rankList) {
				target = UserHelper.getDefault().getUserByPlayerId(rank.getKey());
				if (target == null) {
					continue;
				}
				guildMember = GuildMemberProvider.getDefault().get(rank.getKey());
				guild = GuildProvider.getDefault().get(guildMember.getGuildId());
				// Players from other guilds, and players whose guild cannot be found, are skipped
				// without using up a number.
				if(guild == null || myGuild.getGuildId() != guild.getGuildId()){
					continue;
				}

				playerFairyLand = PlayerFairyLandProvider.getDefault().get(target.getId());
				index ++;
				msg = S2CGuildFairyLandMsg.GuildFairyLandPlayerRankInfo.newBuilder();
				msg.setRank(index);
				msg.setName(target.getName());
				msg.setPlayerId(target.getId());
				msg.setUseFrame(target.getUseFrame());
				msg.setUseIcon(target.getUseIcon());
				msg.setPenetrate(rank.getValue());
				// The count comes from the member's own fairy-land record, not from the ranking
				// entry.
				msg.setNumber(playerFairyLand.getDailyNum());

				// The requester's row is sent twice, once as the own row and once in the list.
				if(rank.getKey() == user.getId()){
					builder.setMyInfo(msg);
				}
				builder.addInfos(msg);
			}
			// A requester outside the filtered rows gets a placeholder whose rank, value and count
			// are all 0.
			if(!builder.hasMyInfo()){
				msg = S2CGuildFairyLandMsg.GuildFairyLandPlayerRankInfo.newBuilder();
				msg.setRank(0);
				msg.setName(user.getName());
				msg.setPlayerId(user.getId());
				msg.setUseFrame(user.getUseFrame());
				msg.setUseIcon(user.getUseIcon());
				msg.setPenetrate(0);
				msg.setNumber(0);
				builder.setMyInfo(msg);
			}

		}
		CmdUtils.sendCMD(user, new CommandMessage(7186, builder.build().toByteArray()));
	}
	
	@Override
	public void clear() {
		// Locks on the list object itself rather than the parent's lock.
		synchronized (rankList) {
			rankList.clear();
		}
	}
	
}
