/*
 * Connects siege fight logic to storage and builds the ready-info message for a formation. Writes
 * go through the shared fight queue, while load and loadAll read directly from the DAO, either one
 * player's formations or the whole table. buildReadyMsg combines the stored formation fields with
 * the current user, server and guild names. create builds a formation with default stats and
 * queues it for insert.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.siege.provider.SiegeFightProvider;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.game.user.helper.UserHelper;

import java.util.List;

public class GameSiegeFightProvider extends SiegeFightProvider<GameSiegeFight> {

	private static final GameSiegeFightProvider DEFAULT = new GameSiegeFightProvider();
	
	public static GameSiegeFightProvider getDefault(){
		return DEFAULT;
	}
	
	private GameSiegeFightDBQueue dbQueue = GameSiegeFightDBQueue.getDefault();
	
	public List<GameSiegeFight> load(int playerId) {
		// The single key lines up with the DAO's select column, player_id.
		return dbQueue.getDao().queryListByKeys(new Object[]{playerId});
	}
	
	public List<GameSiegeFight> loadAll(){
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void insertDB(GameSiegeFight data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(GameSiegeFight data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(GameSiegeFight data) {
		dbQueue.delete(data);
	}

	@Override
	public S2CGuildSiegeMsg.GuildSiegeFightReadyInfo buildReadyMsg(GameSiegeFight data) {
		S2CGuildSiegeMsg.GuildSiegeFightReadyInfo.Builder builder = S2CGuildSiegeMsg.GuildSiegeFightReadyInfo.newBuilder();
		
		builder.setPlayerId(data.getPlayerId());
		builder.setIcon(data.getIcon());
		builder.setFormationNum(data.getFormationNum());
		
		// Defaults are empty strings so the message setters always receive a non-null value.
		String name = "";
		String guildName = "";
		String serverName = "";
		// If the player is not found, the name falls back to UserConstants.INIT_NAME and the guild
		// and server names stay empty.
		IUser user = UserHelper.getDefault().getUserByPlayerId(data.getPlayerId());
		if(user != null) {
			name = user.getName();
			serverName = ServerInfoManager.getDefault().getPlayerServerName(user.getServerId());
			// A player who is not in a guild keeps the empty guild name.
			Guild guild = GuildHelper.getDefault().getGuildByPlayerId(user.getId());
			if(guild != null) {
				guildName = guild.getName();
			}
		} else {
			name = UserConstants.INIT_NAME;
		}
		builder.setPlayerName(name);
		builder.setGuildName(guildName);
		builder.setServerName(serverName);
		
		// Revive time is optional. It is sent as epoch milliseconds only when set.
		if(data.getReviveTime() != null) {
			builder.setReviveTime(data.getReviveTime().getTime());
		}
		return builder.build();
	}

	@Override
	public GameSiegeFight create(int playerId, int formationType) {
		GameSiegeFight data = new GameSiegeFight();
		data.setPlayerId(playerId);
		// Shifts the player id left by 10 bits and ORs in the formation type. For example, player
		// 5 with type 2 gives 5 << 10 | 2 = 5122. Types must stay within 0 to 1023, or they
		// overlap the player bits and ids can collide.
		data.setInstanceId(((long)playerId << 10 | formationType));
		data.setFormationType(formationType);
		data.setIcon(GuildSiegeConstants.CREATE_NPC_ICON[0]);
		// New formations start with hp, current hp and power all at 10000 and status 0.
		data.setHp(10000L);
		data.setCurHp(10000L);
		data.setPower(10000L);
		data.setStatus((byte) 0);
		// Queued before returning, so the caller holds the same object that is passed to the
		// insert.
		insertDB(data);
		return data;
	}
}
