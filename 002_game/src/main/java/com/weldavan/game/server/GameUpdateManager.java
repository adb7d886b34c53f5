/*
 * Keeps a cross-server summary of guilds and players up to date. Each update method loads the
 * NoticeGuild or NoticePlayer record for an id from its provider, sets one or more fields, and
 * writes it back with updateDB. The batch methods updateGuild and updateUser apply a list of keyed
 * NoticeCrossItem values and write only once. loginCheck runs when a player logs in: when the
 * player's recorded last server differs from this server, it registers or syncs the player through
 * the remote CrossPlayerAction and then stores the new server id. The single instance from
 * getDefault holds both providers, fetched once when it is built.
 */
package com.weldavan.game.server;

import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.noticecross.NoticeGuild;
import com.weldavan.game.db.user.noticecross.NoticeGuildProvider;
import com.weldavan.game.db.user.noticecross.NoticePlayer;
import com.weldavan.game.db.user.noticecross.NoticePlayerProvider;
import com.weldavan.game.obj.other.NoticeCrossItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossPlayerAction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameUpdateManager {
	
	/**
	 * Built when the class is initialised, so the two providers' getDefault calls in the
	 * constructor run at that moment.
	 */
	private static final GameUpdateManager DEFAULT = new GameUpdateManager();
	
	public static GameUpdateManager getDefault() {
		return DEFAULT;
	}
	
	/** 工会数据 */
	private NoticeGuildProvider noticeGuildProvider;
	/** 玩家数据 */
	private NoticePlayerProvider noticePlayerProvider;
	/** 日志 */
	private Logger logger;
	
	public GameUpdateManager() {
		this.logger = LoggerFactory.getLogger(this.getClass());
		this.noticeGuildProvider = NoticeGuildProvider.getDefault();
		this.noticePlayerProvider = NoticePlayerProvider.getDefault();
	}

	/**
	 * 玩家登录检测
	 * 
	 * @param user
	 */
	public void loginCheck(IUser user) {
		try {
			Player player = (Player) user.getPlayer();
			int sid = ServerInfoManager.getDefault().getServerId();
			// A server id of 0 skips the remote sync entirely, and only the else-if path can run.
			// Example: last server 0 and sid 5 goes to regist; last server 3 and sid 5 goes to
			// loginSync; either way last server becomes 5, so the next login on server 5 falls
			// through to the else-if.
			if (sid != 0 && player.getLastServerId() != sid) {
				CrossPlayerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossPlayerAction.class);
				// A last server id of 0 means none has been stored yet, so the full profile is
				// sent instead of a short login sync.
				if (player.getLastServerId() == 0) {
					action.regist(user.getId(), player.getServerId(), user.getName(), user.getUseIcon(), user.getUseFrame(), user.getLevel(), user.getPower(), user.getGuildId(), user.getStageId(), user.getPracticeId());
				} else {
					// The guild id sent here comes from the GuildMemberProvider record, not from
					// user.getGuildId() as in the regist call above.
					GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
					action.loginSync(user.getId(), player.getServerId(), guildMember.getGuildId());
				}
				// This is set only after the remote call returns. If that call throws, the catch
				// below skips this step, lastServerId keeps its old value, and the next login
				// tries the sync again.
				player.setLastServerId(sid);
				PlayerProvider.getDefault().updateDB(player);
			} else if (GameServerManager.isCrossRunning() && AsyncManager.checkChangePlayer(user)) {
				AsyncManager.updateCrossPlayer(user.getId());
			}
		} catch (Exception e) {
			// Any exception, including a failed cast to Player, is logged with an empty message
			// and swallowed, so the caller's login flow continues.
			logger.error("", e);
		}
	}
	
	/**
	 * 创建公会
	 * 
	 * @param guildId
	 * @param guildName
	 * @param bannerId
	 * @param playerId
	 * @param level
	 * @param power
	 * @param serverId
	 */
	public void createGuild(int guildId, String guildName, String bannerId, int playerId, short level, long power, 
			int serverId) {
		// Fills the leader, name, banner, level, power and server fields of the record the
		// provider returns for guildId, and writes it once. The dismiss flag and tutengQuality are
		// left as they are.
		NoticeGuild noticeGuild = this.noticeGuildProvider.get(guildId);
		noticeGuild.setGuildName(guildName);
		noticeGuild.setBannerId(bannerId);
		noticeGuild.setPlayerId(playerId);
		noticeGuild.setLevel(level);
		noticeGuild.setPower(power);
		noticeGuild.setServerId(serverId);
		this.noticeGuildProvider.updateDB(noticeGuild);
	}
	
	/**
	 * 更新公会会长
	 * 
	 * @param guildId
	 * @param playerId
	 */
	public void updateGuildPlayerId(int guildId, int playerId) {
		// Each single-field guild setter below loads the record, changes one field and calls
		// updateDB, so every call costs a full write. updateGuild applies several changes with one
		// write.
		NoticeGuild noticeGuild = this.noticeGuildProvider.get(guildId);
		noticeGuild.setPlayerId(playerId);
		this.noticeGuildProvider.updateDB(noticeGuild);
	}
	
	/**
	 * 更新公会名称
	 * 
	 * @param guildId
	 * @param guildName
	 */
	public void updateGuildName(int guildId, String guildName) {
		NoticeGuild noticeGuild = this.noticeGuildProvider.get(guildId);
		noticeGuild.setGuildName(guildName);
		this.noticeGuildProvider.updateDB(noticeGuild);
	}
	
	/**
	 * 更新公会旗帜
	 * 
	 * @param guildId
	 * @param bannerId
	 */
	public void updateGuildBannerId(int guildId, String bannerId) {
		NoticeGuild noticeGuild = this.noticeGuildProvider.get(guildId);
		noticeGuild.setBannerId(bannerId);
		this.noticeGuildProvider.updateDB(noticeGuild);
	}
	
	/**
	 * 更新等级
	 * 
	 * @param guildId
	 * @param level
	 */
	public void updateGuildLevel(int guildId, short level) {
		NoticeGuild noticeGuild = this.noticeGuildProvider.get(guildId);
		noticeGuild.setLevel(level);
		this.noticeGuildProvider.updateDB(noticeGuild);
	}
	
	/**
	 * 更新战力
	 * 
	 * @param guildId
	 * @param power
	 */
	public void updateGuildPower(int guildId, long power) {
		NoticeGuild noticeGuild = this.noticeGuildProvider.get(guildId);
		noticeGuild.setPower(power);
		this.noticeGuildProvider.updateDB(noticeGuild);
	}
	
	/**
	 * 解散公会
	 * 
	 * @param guildId
	 */
	public void dismissGuild(int guildId) {
		NoticeGuild noticeGuild = this.noticeGuildProvider.get(guildId);
		// Dismissal only sets a flag and writes the record back; the record itself is kept.
		noticeGuild.setDismiss(true);
		this.noticeGuildProvider.updateDB(noticeGuild);
	}
	
	/**
	 * 更新图腾品质
	 * 
	 * @param guildId
	 * @param tutengQuality
	 */
	public void updateGuildTutengQuality(int guildId, int tutengQuality) {
		NoticeGuild noticeGuild = this.noticeGuildProvider.get(guildId);
		noticeGuild.setTutengQuality(tutengQuality);
		this.noticeGuildProvider.updateDB(noticeGuild);
	}
	/**
	 * 更新工会多个数据
	 * @param guildId
	 * @param list
	 */
	public void updateGuild(int guildId, List<NoticeCrossItem> list) {
		// Stays false for an empty list or a list with only unknown keys, and in that case no
		// write is made.
		boolean update = false;
		NoticeGuild noticeGuild = this.noticeGuildProvider.get(guildId);
		// Items are applied in list order, so a repeated key keeps its last value. Example: keys
		// [2:"A", 2:"B"] leave the name as "B".
		for (NoticeCrossItem item : list) {
			// Guild keys run 1 to 7 and differ from the player keys in updateUser: here 1 is the
			// leader and 2 the name, while there 1 is the name. Keys 4 (power) and 5 (level) match
			// in both.
			if(item.getKey() == 1){//会长
				noticeGuild.setPlayerId(item.getIntValue());
				update = true;
			} else if(item.getKey() == 2){//名称
				noticeGuild.setGuildName(item.getStringValue());
				update = true;
			} else if(item.getKey() == 3){//旗帜
				noticeGuild.setBannerId(item.getStringValue());
				update = true;
			} else if(item.getKey() == 4){//战力
				noticeGuild.setPower(item.getLongValue());
				update = true;
			} else if(item.getKey() == 5){//等级
				noticeGuild.setLevel(item.getShortValue());
				update = true;
			} else if(item.getKey() == 6){//解散
				// Uses the item's boolean, so a batch can also clear the dismiss flag, while
				// dismissGuild can only set it.
				noticeGuild.setDismiss(item.getBooleanValue());
				update = true;
			} else if(item.getKey() == 7){//图腾
				noticeGuild.setTutengQuality(item.getIntValue());
				update = true;
			}
		}
		if (update) {
			this.noticeGuildProvider.updateDB(noticeGuild);
		}
	}
	
	/**
	 * 玩家数据注册
	 * 
	 * @param playerId
	 * @param serverId
	 * @param name
	 * @param useIcon
	 * @param useFrame
	 * @param level
	 * @param power
	 * @param guildId
	 * @param stageId
	 * @param practiceId
	 */
	public void registUser(int playerId, int serverId, String name, int useIcon, int useFrame, short level, 
			long power, int guildId, int stageId, int practiceId) {
		// Takes the same arguments, in the same order, as the regist call made in loginCheck. It
		// overwrites every listed field but leaves vipLevel untouched.
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setName(name);
		noticePlayer.setServerId(serverId);
		noticePlayer.setUseIcon(useIcon);
		noticePlayer.setUseFrame(useFrame);
		noticePlayer.setPower(power);
		noticePlayer.setLevel(level);
		noticePlayer.setGuildId(guildId);
		noticePlayer.setStageId(stageId);
		noticePlayer.setPracticeId(practiceId);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}

	/**
	 * 玩家登录更新
	 * 
	 * @param playerId
	 * @param serverId
	 * @param guildId
	 */
	public void loginUserSync(int playerId, int serverId, int guildId) {
		// Mirrors the loginSync call in loginCheck: only the guild and server ids are refreshed.
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setGuildId(guildId);
		noticePlayer.setServerId(serverId);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	
	/**
	 * 更新名称
	 * 
	 * @param playerId
	 * @param name
	 */
	public void updateUserName(int playerId, String name) {
		// Each single-field player setter below follows the same load, set and updateDB sequence,
		// writing once per call.
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setName(name);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	
	/**
	 * 更新头像
	 * 
	 * @param playerId
	 * @param useIcon
	 */
	public void updateUserIcon(int playerId, int useIcon) {
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setUseIcon(useIcon);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	
	/**
	 * 更新头像框
	 * 
	 * @param playerId
	 * @param useFrame
	 */
	public void updateUserFrame(int playerId, int useFrame) {
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setUseFrame(useFrame);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	
	/**
	 * 更新等级
	 * 
	 * @param playerId
	 * @param level
	 */
	public void updateUserLevel(int playerId, short level) {
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setLevel(level);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	
	/**
	 * 更新vip等级
	 * 
	 * @param playerId
	 * @param vipLevel
	 */
	public void updateUserVipLevel(int playerId, byte vipLevel) {
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setVipLevel(vipLevel);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	
	/**
	 * 更新战力
	 * 
	 * @param playerId
	 * @param power
	 */
	public void updateUserPower(int playerId, long power) {
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setPower(power);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	
	/**
	 * 更新公会
	 * 
	 * @param playerId
	 * @param guildId
	 */
	public void updateUserGuild(int playerId, int guildId) {
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setGuildId(guildId);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	
	/**
	 * 更新关卡
	 * 
	 * @param playerId
	 * @param stageId
	 */
	public void updateUserStage(int playerId, int stageId) {
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setStageId(stageId);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	
	/**
	 * 更新演武场
	 * 
	 * @param playerId
	 * @param practiceId
	 */
	public void updateUserPractice(int playerId, int practiceId) {
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		noticePlayer.setPracticeId(practiceId);
		this.noticePlayerProvider.updateDB(noticePlayer);
	}
	/**
	 * 更新玩家多个数据
	 * @param playerId
	 * @param list
	 */
	public void updateUser(int playerId, List<NoticeCrossItem> list) {
		// Same pattern as updateGuild: unknown keys are ignored, the last duplicate wins, and the
		// record is written only if at least one key from 1 to 9 matched.
		boolean update = false;
		NoticePlayer noticePlayer = this.noticePlayerProvider.get(playerId);
		for (NoticeCrossItem item : list) {
			// Player key table: 1 name, 2 icon, 3 frame, 4 power, 5 level, 6 vip level, 7 guild, 8
			// stage, 9 practice.
			if(item.getKey() == 1){//名称
				noticePlayer.setName(item.getStringValue());
				update = true;
			} else if(item.getKey() == 2){//头像
				noticePlayer.setUseIcon(item.getIntValue());
				update = true;
			} else if(item.getKey() == 3){//头像框
				noticePlayer.setUseFrame(item.getIntValue());
				update = true;
			} else if(item.getKey() == 4){//战力
				noticePlayer.setPower(item.getLongValue());
				update = true;
			} else if(item.getKey() == 5){//等级
				noticePlayer.setLevel(item.getShortValue());
				update = true;
			} else if(item.getKey() == 6){//vip等级
				// The vip level is read as a byte, matching the byte parameter of
				// updateUserVipLevel.
				noticePlayer.setVipLevel(item.getByteValue());
				update = true;
			} else if(item.getKey() == 7){//公会
				noticePlayer.setGuildId(item.getIntValue());
				update = true;
			} else if(item.getKey() == 8){//关卡
				noticePlayer.setStageId(item.getIntValue());
				update = true;
			} else if(item.getKey() == 9){//演武场
				noticePlayer.setPracticeId(item.getIntValue());
				update = true;
			}
		}
		if (update) {
			this.noticePlayerProvider.updateDB(noticePlayer);
		}
	}
}
