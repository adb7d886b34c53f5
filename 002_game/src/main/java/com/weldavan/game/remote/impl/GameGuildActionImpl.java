/*
 * Keeps this game server's guild handling in step with the cross server and answers its guild
 * queries. Create, single-field updates, dismiss and batch updates all go to GameUpdateManager.
 * getCrossGuild works in the other direction: it reads a stored guild and calls create on the
 * cross server's CrossGuildAction. The remaining methods return apply data, add log entries and
 * return getJiShis values through the guild helpers.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.obj.other.NoticeCrossItem;
import com.weldavan.game.server.GameUpdateManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.game.user.helper.GuildWishHelper;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossGuildAction;
import com.weldavan.remote.action.game.GameGuildAction;

import java.util.List;

@SuppressWarnings("unchecked")
public class GameGuildActionImpl implements GameGuildAction {

	/**
	 * Carries the whole guild record at once. The update methods below each change one field by
	 * guild id.
	 */
	@Override
	public void create(int guildId, String guildName, String bannerId, int playerId, short level, long power, int serverId) {
		GameUpdateManager.getDefault().createGuild(guildId, guildName, bannerId, playerId, level, power, serverId);
	}

	@Override
	public void updatePlayerId(int guildId, int playerId) {
		GameUpdateManager.getDefault().updateGuildPlayerId(guildId, playerId);
	}

	@Override
	public void updateGuildName(int guildId, String guildName) {
		GameUpdateManager.getDefault().updateGuildName(guildId, guildName);
	}

	@Override
	public void updateBannerId(int guildId, String bannerId) {
		GameUpdateManager.getDefault().updateGuildBannerId(guildId, bannerId);
	}

	@Override
	public void updateLevel(int guildId, short level) {
		GameUpdateManager.getDefault().updateGuildLevel(guildId, level);
	}

	@Override
	public void updatePower(int guildId, long power) {
		GameUpdateManager.getDefault().updateGuildPower(guildId, power);
	}

	@Override
	public void dismiss(int guildId) {
		GameUpdateManager.getDefault().dismissGuild(guildId);
	}

	@Override
	public void updateTutengQuality(int guildId, int tutengQuality) {
		GameUpdateManager.getDefault().updateGuildTutengQuality(guildId, tutengQuality);
	}

	/**
	 * The batch form takes a list of NoticeCrossItem changes for one guild in a single call.
	 */
	@Override
	public void update(int guildId, List<NoticeCrossItem> list) {
		GameUpdateManager.getDefault().updateGuild(guildId, list);
	}

	@Override
	public void getCrossGuild(int guildId) {
		// pushes the local guild data to the cross server
		Guild guild = GuildProvider.getDefault().get(guildId);
		// An unknown guild id sends nothing, and the void return reports nothing back.
		if (guild != null) {
			// The server id comes from this server's ServerInfoManager rather than from the guild
			// record.
			int serverId = ServerInfoManager.getDefault().getServerId();

			// CrossGuildAction belongs to the cross action package whose classes
			// CrossBootstarp.init passes to createClientImpl.
			CrossGuildAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossGuildAction.class);
			// The arguments follow the same order as this class's own create, so the same seven
			// guild fields travel in both directions.
			action.create(guildId, guild.getName(), guild.getBannerId(), guild.getPlayerId(), guild.getLevel(), guild.getPower(), serverId);
		}
	}

	@Override
	public byte[] getApplyGuild(int guildId) {
		return GuildHelper.getDefault().getApplyGuild(guildId);

	}

	@Override
	public void addLog(int guildId, int logId, Object... params) {
		GuildHelper.getDefault().addLog(guildId, logId, params);
	}

	@Override
	public int[] getJiShis(int guildId) {
		return GuildWishHelper.getDefault().getJiShis(guildId);
	}

}
