package com.weldavan.game.siege.provider;

import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.obj.user.IGuildBase;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeSimpleInfo;
import com.weldavan.game.service.CommService;
import com.weldavan.game.siege.info.Siege;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 军团攻坚战 : 攻城目标
 * The fortresses of a group, loaded once per group.
 */
public abstract class SiegeProvider<T extends Siege> {

	/** 组 = 要塞列表 */
	protected Map<Integer, List<T>> dataMap = new ConcurrentHashMap<>();

	public List<T> getList(int groupId) {
		List<T> list = dataMap.get(groupId);
		if (list == null) {
			synchronized (dataMap) {
				list = dataMap.get(groupId);
				if (list == null) {
					list = loadAll(groupId);
					// An empty result is not cached, so the next call asks again.
					if (list != null && !list.isEmpty()) {
						dataMap.put(groupId, list);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 要塞简要信息: the holding guild (name, banner and server) with the truce end, whether the
	 * fortress is under attack and how many teams the viewing guild has there. An unheld fortress
	 * or an unknown guild sends empty names.
	 */
	public GuildSiegeSimpleInfo buildSimpleMsg(T siege, boolean fight, int fightTeam) {
		GuildSiegeSimpleInfo.Builder bl = GuildSiegeSimpleInfo.newBuilder();
		bl.setSiegeId(siege.getSiegeId());
		bl.setGuildId(siege.getGuildId());
		String guildName = "";
		String bannerId = "";
		int serverId = 0;
		String serverName = "";
		if (siege.getGuildId() > 0) {
			CommService commService = PlayWayManager.getDefault().getCommService();
			IGuildBase guild = commService.getGuild(siege.getGuildId());
			if (guild != null) {
				guildName = guild.getName();
				bannerId = guild.getBannerId() == null ? "" : guild.getBannerId();
				serverId = guild.getServerId();
				serverName = commService.getServerName(serverId);
			}
		}
		bl.setGuildName(guildName);
		bl.setBannerId(bannerId);
		bl.setServerId(serverId);
		bl.setServerName(serverName == null ? "" : serverName);
		bl.setTruceTime(siege.getTruceTimeMillis());
		bl.setFight(fight);
		bl.setFightTeam(fightTeam);
		return bl.build();
	}

	/*************************************************************************/
	/**
	 * The group's fortresses from the database, created there first when the group has none.
	 */
	protected abstract List<T> loadAll(int groupId);

	public abstract void updateDB(T data);

	public abstract void deleteDB(T data);

}
