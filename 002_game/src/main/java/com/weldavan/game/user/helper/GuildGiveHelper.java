/*
 * Runs a guild wishing feature. A member wishes for a role they own, other members of the same
 * guild add copies and pay a cost, and the wisher collects the copies. Wishes reset after a day
 * boundary. Entries live in one GuildGiveSet per guild id from GuildGiveProvider, and the set for
 * id 0 holds entries of players who left, which entryGuild moves into the new guild. Changes are
 * saved with insertDB or updateDB, sent to online members through sendUpdateMsg, and echoed to the
 * player through sendMyGuildGiveMsg. Status 1 is set by wish and status 2 by receive or quitGuild,
 * and triggerReset returns a status 2 entry to 0 once isReset holds.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.give.GuildGive;
import com.weldavan.game.db.user.guild.give.GuildGiveProvider;
import com.weldavan.game.db.user.guild.give.GuildGiveRecord;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GuildGiveConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGuildGiveMsg;
import com.weldavan.game.user.log.GuildLogger;
import com.weldavan.game.user.ranks.GuildGiveRank;
import com.weldavan.game.user.ranks.GuildGiveRankList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.GuildGiveSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuildGiveHelper extends LogicService {
	
	/**
	 * Shared instance; rankMap is per instance, so callers that need common rankings must go
	 * through getDefault.
	 */
	private static final GuildGiveHelper DEFAULT = new GuildGiveHelper();
	
	public static GuildGiveHelper getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private GuildGiveProvider giveProvider = GuildGiveProvider.getDefault();
	
	/**
	 * Rank lists keyed by guild id, created on first use by getRankList.
	 */
	private Map<Integer, GuildGiveRankList> rankMap = new ConcurrentHashMap<>();
	
	/**
	 * Checks feature access, guild membership, role config and ownership of the role. It then
	 * creates a new wish, changes the role of an open wish, or restarts a finished one if
	 * triggerReset allows it. Returns 0 on success, otherwise the code of the first failed check.
	 */
	public short wish(IUser user, int roleId) {
		short code = PlayerFuncOpenUtil.isOpen(user, 154);
		if (code != 0) {
			return code;
		}
		// A guild id of 0 or less means the player is in no guild.
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2306;
		}
		
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		RoleConfig config = RoleConfigProvider.getDefault().get(roleId);
		if (config == null) {
			return 8710;
		}
		
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		if (!playerRoleUnitSet.isExist(roleId)) {
			return 8705;
		}
		
		GuildGiveSet giveSet = giveProvider.getGuildGiveSet(guild.getGuildId());
		GuildGive guildGive = giveSet.get(user.getId());
		
		S2CGuildGiveMsg.GuildGiveType type = S2CGuildGiveMsg.GuildGiveType.ADD;
		// First wish in this guild starts at status 1 with count 0, goes into the in-memory set
		// and the database, and is broadcast as ADD.
		if (guildGive == null) {
			guildGive = new GuildGive();
			guildGive.setGuildId(guild.getGuildId());
			guildGive.setPlayerId(user.getId());
			guildGive.setStatus(1);
			guildGive.setCreateTime(new Date());
			guildGive.setWishId(roleId);
			guildGive.setWishNum(0);
			
			giveSet.put(guildGive);
			giveProvider.insertDB(guildGive);
		}else {
			if (guildGive.getStatus() == 1) {
				// An open wish may switch role only if the new role differs and no copies have
				// arrived. With wishId 5 and wishNum 0, a request for 7 updates it; with wishNum 2
				// it is rejected.
				if(roleId == guildGive.getWishId() || guildGive.getWishNum()!=0){
					return 8713;
				}
				guildGive.setWishId(roleId);
				type = S2CGuildGiveMsg.GuildGiveType.UPDATE;
			} else {
				boolean flag = triggerReset(guildGive);
				if (!flag) {
					return 8710;
				}
				
				guildGive.setCreateTime(new Date());
				guildGive.setStatus(1);
				guildGive.setWishId(roleId);
				guildGive.setWishNum(0);
				type = S2CGuildGiveMsg.GuildGiveType.ADD;
			}
			
			giveProvider.updateDB(guildGive);
		}
		// The acknowledgement goes to the wisher first; the broadcast then reaches every online
		// member, the wisher included.
		CmdUtils.sendCMD(user, new CommandMessage(8706, S2CGuildGiveMsg.GuildGiveWishRespose.newBuilder().build().toByteArray()));
		sendUpdateMsg(guild, guildGive, type, 0);
		sendMyGuildGiveMsg(user);
		
		GuildLogger.guildGive(user, guild.getGuildId(), 0, roleId, 2);
		
		// Mission hooks run only after a successful wish.
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(51, 1));
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(1603, 1));
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1092, 1, 0);
		return 0;
	}
	
	/**
	 * 是否正在许愿
	 * @param playerId 角色ID
	 * 
	 * @return true 正在许愿
	 */
	public boolean isWish(int playerId){
		// Reads state only and applies no reset. True when the entry in the player's current guild
		// set has status 1.
		Guild guild = GuildHelper.getDefault().getGuildByPlayerId(playerId);
		if(guild == null){
			return false;
		}
		GuildGiveSet giveSet = giveProvider.getGuildGiveSet(guild.getGuildId());
		GuildGive guildGive = giveSet.get(playerId);
		if(guildGive != null && guildGive.getStatus()==1){
			return true;
		}
		return false;
	}
	
	/**
	 * Lets the user give num copies to playerId's open wish. After the checks and a cost check, it
	 * raises the count under the set lock. It then charges the cost, gives the reward and raises
	 * the helper's score and rank.
	 */
	public short help(IUser user, int playerId, int num) {
		short code = PlayerFuncOpenUtil.isOpen(user, 154);
		if (code != 0) {
			return code;
		}
		
		// num must be 1..DEFAULT_MAX_NUMBER; the running total is also capped below.
		if (num <= 0 || num > GuildGiveConstants.DEFAULT_MAX_NUMBER) {
			return 1;
		}
		
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		// The target must be loadable and must not be the caller.
		if (target == null || user.getId() == playerId) {
			return 8711;
		}
		
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2306;
		}

		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		GuildGiveSet giveSet = giveProvider.getGuildGiveSet(guild.getGuildId());
		// The wish is looked up in the helper's guild set, so the wisher must be in the same
		// guild.
		GuildGive guildGive = giveSet.get(playerId);
		if (guildGive == null || guildGive.getStatus() != 1) {
			return 8707;
		}
		
		RoleConfig config = RoleConfigProvider.getDefault().get(guildGive.getWishId());
		if (config == null) {
			return 8710;
		}
		
		List<DropItem> list = new ArrayList<>();
		// Cost is WISH_LOST_YINXIAN_COID * num of item type 26. checkLost only checks that the
		// user can pay; the deduction happens after the count is committed.
		list.add(new DropItem((byte) 26, 0, GuildGiveConstants.WISH_LOST_YINXIAN_COID * num));
		if (DropUtil.checkLost(user, list) != 0) {
			return 770;
		}
		
		// The outer test uses the entry read before locking. Re-reading from the set inside the
		// lock and re-checking status 1 and the cap stop two helpers from pushing the count past
		// DEFAULT_MAX_NUMBER. It also stops help to a wish received or removed in the meantime.
		// With a max of 10, wishNum 8 and two helps of 2, the second sees 10 and fails with the
		// preset code.
		synchronized (giveSet) {// 锁住guildGiveSet
			code = 8708;
			if (guildGive.getWishNum() + num <= GuildGiveConstants.DEFAULT_MAX_NUMBER && guildGive.getStatus() != 2) {
				guildGive = giveSet.get(playerId);
				if (guildGive != null && guildGive.getWishNum() + num <= GuildGiveConstants.DEFAULT_MAX_NUMBER && guildGive.getStatus() == 1) {
					guildGive.setWishNum(guildGive.getWishNum() + num);
					
					// The record time is in seconds; getGiveRecord and buildMsg multiply by 1000
					// to get milliseconds.
					GuildGiveRecord record = new GuildGiveRecord(user.getId(), guildGive.getWishId(), num, (int)(System.currentTimeMillis() / 1000));
					guildGive.addGiveRecord(record);
					giveProvider.updateDB(guildGive);
					code = 0;
				}
			}
		}
		
		if (code != 0) {
			return code;
		}
		
		Date now = new Date();
		// The helper gets an entry with default status if missing, only to hold score; help never
		// changes the helper's own status.
		GuildGive myGuildGive = giveSet.get(user.getId());
		if (myGuildGive == null) {
			myGuildGive = new GuildGive();
			myGuildGive.setGuildId(guild.getGuildId());
			myGuildGive.setPlayerId(user.getId());
			giveSet.put(myGuildGive);
			giveProvider.insertDB(myGuildGive);
		}
		
		// Score grows by DEFAULT_ADD_SCORE_BY_HELP * num; giving 3 adds three times that constant.
		myGuildGive.setScore(myGuildGive.getScore() + GuildGiveConstants.DEFAULT_ADD_SCORE_BY_HELP * num);
		myGuildGive.setGiveTime(now);
		giveProvider.updateDB(myGuildGive);
		
		// The cost is taken and the reward given outside the lock. The reward is
		// WISH_GET_XIANYUAN_COID * num of item type 25.
		DropUtil.lost(user, list, 8706);
		DropUtil.give(user, new DropItem((byte) 25, 0, GuildGiveConstants.WISH_GET_XIANYUAN_COID * num), 8706, (byte) 1);
		
		sendUpdateMsg(guild, guildGive, S2CGuildGiveMsg.GuildGiveType.UPDATE, user.getId());
		
		// The guild id was checked to be positive above, so getRankList returns a list here; the
		// ranked value is the helper's total score.
		getRankList(guild).update(user.getId(), now, new Object[]{myGuildGive.getScore()});
		// The giver notice goes to the wisher only when the helper's own entry has a non-zero
		// status.
		sendMyGuildGiveMsg(target);
		if (myGuildGive.getStatus() != 0) {
			S2CGuildGiveMsg.GuildGiveGiverUpdateMsg.Builder builder = S2CGuildGiveMsg.GuildGiveGiverUpdateMsg.newBuilder();
			builder.setPlayerId(user.getId());
			builder.setTime(now.getTime());
			CmdUtils.sendCMD(target, new CommandMessage(8713, builder.build().toByteArray()));
		}
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(4101, 1));
		GuildLogger.guildGive(user, guild.getGuildId(), playerId, guildGive.getWishId(), 1);
		return 0;
	}
	
	/**
	 * Collects a wish that has at least one copy and has not been received; an open wish with
	 * status 1 can be collected early. The entry is marked status 2, then the wisher gets wishNum
	 * of the role's soul card item.
	 */
	public short receive(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2306;
		}
		
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		GuildGiveSet giveSet = giveProvider.getGuildGiveSet(guild.getGuildId());
		GuildGive guildGive = giveSet.get(user.getId());
		if (guildGive == null || guildGive.getWishNum() <= 0) {
			return 8709;
		}
		
		if (guildGive.getStatus() == 2) {
			return 8712;
		}
		
		RoleConfig config = RoleConfigProvider.getDefault().get(guildGive.getWishId());
		if (config == null) {
			return 8710;
		}
		// Status 2 is set under the same lock that help uses to re-check for status 1, so no
		// copies can be added after this point.
		synchronized (giveSet) {// 锁住guildGiveSet
			guildGive.setStatus(2);
			giveProvider.updateDB(guildGive);
		}
		DropUtil.give(user, new DropItem((byte) 1, config.getSoulCardId(), guildGive.getWishNum()),
				8705, (byte) 1);
		
		// If createTime is before the day boundary, the entry drops straight to status 0 and
		// clients get DELETE. Otherwise it stays at status 2 and clients get UPDATE.
		boolean flag = triggerReset(guildGive);
		sendMyGuildGiveMsg(user);
		
		sendUpdateMsg(guild, guildGive, flag ? S2CGuildGiveMsg.GuildGiveType.DELETE : S2CGuildGiveMsg.GuildGiveType.UPDATE, 0);
		
		GuildLogger.guildGive(user, guild.getGuildId(), 0, guildGive.getWishId(), 3);
		return 0;
	}
	
	/**
	 * Sends the guild's give ranking. Rows are skipped for players who cannot be loaded or whose
	 * guild is missing, and each row shows that player's own competence. If the list is empty, the
	 * response has no rows and no myInfo.
	 */
	public short getRankListMsg(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2306;
		}
		
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		// Saved before the loop, because the loop reassigns guildMember and guild for each ranked
		// player.
		int myCometence = guildMember.getCompetence();
		
		S2CGuildGiveMsg.GuildGiveRankResponse.Builder builder = S2CGuildGiveMsg.GuildGiveRankResponse.newBuilder();
		GuildGiveRankList rankList = getRankList(guild);
		S2CGuildGiveMsg.GuildGiveRankInfo.Builder msg = null;
		if (!rankList.isEmpty()) {
			for (GuildGiveRank rank : rankList.values()) {
				IUser target = UserHelper.getDefault().getUserByPlayerId(rank.getKey());
				if (target == null) {
					continue;
				}
				
				guildMember = GuildMemberProvider.getDefault().get(rank.getKey());
				guild = GuildProvider.getDefault().get(guildMember.getGuildId());
				if (guild == null) {
					continue;
				}
				
				msg = S2CGuildGiveMsg.GuildGiveRankInfo.newBuilder();
				msg.setRank(rank.getRanking());
				msg.setName(target.getName());
				msg.setPlayerId(target.getId());
				msg.setUseFrame(target.getUseFrame());
				msg.setUseIcon(target.getUseIcon());
				msg.setScore(rank.getValue());
				msg.setCompetence(guildMember.getCompetence());
				
				if (rank.getKey() == user.getId()) {
					builder.setMyInfo(msg);
				}
				builder.addInfos(msg);
			}
			
			// A caller who is not ranked gets a placeholder row with rank 0 and score 0.
			if (!builder.hasMyInfo()) {
				msg = S2CGuildGiveMsg.GuildGiveRankInfo.newBuilder();
				msg.setRank(0);
				msg.setName(user.getName());
				msg.setPlayerId(user.getId());
				msg.setUseFrame(user.getUseFrame());
				msg.setUseIcon(user.getUseIcon());
				msg.setScore(0);
				msg.setCompetence(myCometence);
				builder.setMyInfo(msg);
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(8710, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 获取帮助记录
	 * 
	 * @param user 玩家对象
	 */
	public short getGiveRecord(IUser user){
		// Lists the contributions recorded on the caller's own entry. A giver who cannot be loaded
		// still appears, with an empty name.
		Guild guild = GuildHelper.getDefault().getGuildByUser(user);
		if (guild == null) {
			return 2306;
		}
		
		GuildGiveSet giveSet = giveProvider.getGuildGiveSet(guild.getGuildId());
		GuildGive guildGive = giveSet.get(user.getId());
		
		S2CGuildGiveMsg.GuildGiveRecordResponse.Builder builder = S2CGuildGiveMsg.GuildGiveRecordResponse.newBuilder();
		if(guildGive != null && !guildGive.getRecordList().isEmpty()){
			// One builder is reused; protobuf builds a copy from it on each addRecordMsg, so later
			// setters do not change rows already added.
			S2CGuildGiveMsg.RecordMsg.Builder msg = S2CGuildGiveMsg.RecordMsg.newBuilder();
			IUser target = null;
			for(GuildGiveRecord record : guildGive.getRecordList()){
				target = UserHelper.getDefault().getUserByPlayerId(record.getPlayerId());
				msg.setName(target==null?"":target.getName());
				msg.setPlayerId(record.getPlayerId());
				msg.setNum(record.getNumber());
				msg.setRoleId(record.getRoleId());
				msg.setTime(record.getTime()*1000L);
				builder.addRecordMsg(msg);
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(8709, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 退出公会
	 * 
	 * @param targetId 退出公会的玩家编号
	 * @param guild 公会信息
	 */
	public void quitGuild(int targetId, Guild guild) {
		try {
			GuildGiveSet giveSet = giveProvider.getGuildGiveSet(guild.getGuildId());
			GuildGive guildGive = giveSet.get(targetId);
			if (guildGive == null) {
				return;
			}
			boolean isSend = true;
			synchronized (giveSet) {
				guildGive.setGuildId(0);
				guildGive.setScore(0);
				guildGive.getRecordList().clear();
				// True when the status is 2, or when the status is 0 with no copies; only then is
				// nothing mailed.
				if(!((guildGive.getStatus() == 1 || guildGive.getWishNum()>0) && guildGive.getStatus() != 2)){
					isSend = false;
				}else{
					if(guildGive.getStatus() != 2){
						guildGive.setStatus(2);
					}
				}
				giveSet.remove(guildGive);
				giveProvider.updateDB(guildGive);
			}
			// The set for id 0 holds detached entries until entryGuild moves them into a new
			// guild.
			GuildGiveSet gg = giveProvider.getGuildGiveSet(0);
			gg.put(guildGive);
			getRankList(guild).remove(targetId);

			RoleConfig config = RoleConfigProvider.getDefault().get(guildGive.getWishId());
			if (config != null) {
				if(isSend){
					// The attachment is built as type_id_count, for example "1_3001_3".
					String att = toExpression("_", (byte) 1, config.getSoulCardId(), guildGive.getWishNum());
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 11, targetId, 1401, att, new Object[]{guildGive.getWishNum()});
				}
				
				// The DELETE broadcast is sent only when the role config exists; otherwise only an
				// error is logged.
				sendUpdateMsg(guild, guildGive, S2CGuildGiveMsg.GuildGiveType.DELETE, 0);
			} else {
				logger.error("RoleConfig not found :{}", guildGive.getWishId());
			}
		}catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 加入公会
	 * 
	 * @param user
	 * @param guild
	 */
	public void entryGuild(IUser user, Guild guild) {
		try {
			GuildGiveSet giveSet = giveProvider.getGuildGiveSet(0);
			GuildGive guildGive = giveSet.get(user.getId());
			if (guildGive != null) {
				guildGive.setGuildId(guild.getGuildId());
				if (isReset(guildGive) || guildGive.getStatus() == 1) {
					guildGive.setStatus(0);
					guildGive.setWishId(0);
					guildGive.setWishNum(0);
				}
				GuildGiveSet newSet = giveProvider.getGuildGiveSet(guild.getGuildId());
				newSet.put(guildGive);
				giveSet.remove(guildGive);
				giveProvider.updateDB(guildGive);
				
				sendUpdateMsg(guild, guildGive, S2CGuildGiveMsg.GuildGiveType.ADD, 0);
			}
			// sendAllMsg reads GuildMember again and sends nothing unless it already points to a
			// guild that exists.
			sendAllMsg(user);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送全部帮助信息
	 * 
	 * @param user 玩家对象
	 */
	public void sendAllMsg(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return;
		}
		
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return;
		}
		
		GuildGiveSet set = giveProvider.getGuildGiveSet(guild.getGuildId());
		GuildGive mine = set.get(user.getId());
		S2CGuildGiveMsg.GuildGiveMyInfo.Builder myInfo = S2CGuildGiveMsg.GuildGiveMyInfo.newBuilder();
		if(mine !=null){
			triggerReset(mine);
			myInfo.setRoleId(mine.getWishId());
			myInfo.setStatus(mine.getStatus());
			myInfo.setCreateTime(mine.getCreateTime()==null?0:mine.getCreateTime().getTime());
			myInfo.setWishNum(mine.getWishNum());
		} else {
			myInfo.setCreateTime(0L);
			myInfo.setRoleId(0);
			myInfo.setStatus(0);
			myInfo.setWishNum(0);
		}
		
		IUser target = null;
		S2CGuildGiveMsg.GetGuildGiveMsg.Builder builder = S2CGuildGiveMsg.GetGuildGiveMsg.newBuilder();
		for (GuildGive guildGive : set.values()) {
			target = UserHelper.getDefault().getUserByPlayerId(guildGive.getPlayerId());
			if (target == null) {
				continue;
			}
			
			guildMember = GuildMemberProvider.getDefault().get(guildGive.getPlayerId());
			guild = GuildProvider.getDefault().get(guildMember.getGuildId());
			if (guild == null) {
				continue;
			}
			
			// A status 2 entry past the boundary is hidden here but not reset or saved.
			if (isReset(guildGive)) {
				if (guildGive.getStatus() == 2) {
					continue;
				}
			}
			
			if (guildGive.getStatus() == 0 || guildGive.getWishId() <= 0) {
				continue;
			}
			
			GuildGiveRecord record = null;
			if(mine != null){
				// Each row's update time is when the caller last helped that wisher, taken from
				// the caller's own records; it is 0 if never.
				record = mine.getRecord(guildGive.getPlayerId());
			}
			builder.addGuildGiveInfo(buildMsg(guildGive, record, target, guildMember));
		}
		
		builder.setMyInfo(myInfo);
		
		CmdUtils.sendCMD(user, new CommandMessage(8705, builder.build().toByteArray()));
	}

	/**
	 * Returns null for a null guild or an id of 0 or less. The lock-free get covers the common
	 * case, and the recheck under rankMap's lock ensures one list per guild id.
	 */
	private GuildGiveRankList getRankList(Guild guild) {
		GuildGiveRankList rankList = null;
		if (guild == null || guild.getGuildId() <= 0) {
			return rankList;
		}
		rankList = rankMap.get(guild.getGuildId());
		if (rankList != null) {
			return rankList;
		}
		
		synchronized (rankMap) {
			rankList = rankMap.get(guild.getGuildId());
			if (rankList == null) {
				rankList = new GuildGiveRankList(208, 100, guild.getGuildId());
				rankMap.put(guild.getGuildId(), rankList);
			}
		}
		return rankList;
	}
	
	/**
	 * Sends only the player's own entry, as all zeros if missing. triggerReset may save a reset as
	 * a side effect.
	 */
	public void sendMyGuildGiveMsg(IUser user) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return;
		}
		
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return;
		}
		
		GuildGiveSet set = giveProvider.getGuildGiveSet(guild.getGuildId());
		GuildGive guildGive = set.get(user.getId());
		S2CGuildGiveMsg.GetGuildGiveMyInfo.Builder builder = S2CGuildGiveMsg.GetGuildGiveMyInfo.newBuilder();
		S2CGuildGiveMsg.GuildGiveMyInfo.Builder msg = S2CGuildGiveMsg.GuildGiveMyInfo.newBuilder();
		if (guildGive != null) {
			triggerReset(guildGive);
			msg.setCreateTime(guildGive.getCreateTime()==null?0:guildGive.getCreateTime().getTime());
			msg.setRoleId(guildGive.getWishId());
			msg.setStatus(guildGive.getStatus());
			msg.setWishNum(guildGive.getWishNum());
		}else{
			msg.setCreateTime(0L);
			msg.setRoleId(0);
			msg.setStatus(0);
			msg.setWishNum(0);
		}
		builder.setMyInfo(msg);
		
		CmdUtils.sendCMD(user, new CommandMessage(8712, builder.build().toByteArray()));
	}
	
	/**
	 * 触发自动重置
	 * 
	 * @param guildGive
	 */
	public boolean triggerReset(GuildGive guildGive) {
		if (isReset(guildGive)&&guildGive.getStatus()==2) {
			guildGive.setWishId(0);
			guildGive.setWishNum(0);
			guildGive.setCreateTime(null);
			guildGive.setStatus(0);
			giveProvider.updateDB(guildGive);
			return true;
		}
		if(guildGive.getStatus()==0){
			return true;
		}
		return false;
	}

	/**
	 * 是否要重置(判断跨天)
	 * 
	 * @param guildGive
	 */
	public boolean isReset(GuildGive guildGive) {
		if (guildGive.getCreateTime() == null) {
			return false;
		}
		if (TimeUtil.betweenDay4Clock(guildGive.getCreateTime(), new Date()) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 发送更新信息
	 * 
	 * @param guild
	 */
	public void sendUpdateMsg(Guild guild, GuildGive guildGive, S2CGuildGiveMsg.GuildGiveType type, int helpId) {
		IUser target = UserHelper.getDefault().getUserByPlayerId(guildGive.getPlayerId());
		S2CGuildGiveMsg.GuildGiveInfoUpdateMsg.Builder builder = S2CGuildGiveMsg.GuildGiveInfoUpdateMsg.newBuilder();

		GuildMember guildMember = GuildMemberProvider.getDefault().get(guildGive.getPlayerId());
		
		S2CGuildGiveMsg.UpdateMsg.Builder msg = S2CGuildGiveMsg.UpdateMsg.newBuilder();
		msg.setType(type);
		msg.setInfo(buildMsg(guildGive, null, target, guildMember));
		
		builder.setMsg(msg);
		
		for (Integer playerId : guild.getMembers()) {
			target = UserHelper.getDefault().getOnlineByPlayerId(playerId);
			if (target == null) {
				continue;
			}
			
			CmdUtils.sendCMD(target,
					new CommandMessage(8711, builder.build().toByteArray()));
		}
	}
	
	/**
	 * Null record, createTime or guildMember give 0 for the matching field; record seconds become
	 * milliseconds.
	 */
	public S2CGuildGiveMsg.GuildGiveInfo buildMsg(GuildGive guildGive, GuildGiveRecord record, IUser target, GuildMember guildMember) {
		S2CGuildGiveMsg.GuildGiveInfo.Builder builder = S2CGuildGiveMsg.GuildGiveInfo.newBuilder();
		builder.setPlayerId(guildGive.getPlayerId());
		builder.setName(target.getName());
		builder.setRoleId(guildGive.getWishId());
		builder.setStatus(guildGive.getStatus());
		builder.setWishNum(guildGive.getWishNum());
		builder.setUpdateTime(record == null ? 0 : record.getTime()*1000L);
		builder.setCompetence(guildMember == null ? 0 : guildMember.getCompetence());
		builder.setCreateTime(guildGive.getCreateTime() == null ? 0 : guildGive.getCreateTime().getTime());
		return builder.build();
	}

	/**
	 * Joins the three values, e.g. ("_", 1, 3001, 5) gives "1_3001_5".
	 */
	public static String toExpression(String delim, byte type, int id, int number) {
		StringBuilder builder = new StringBuilder();
		builder.append(type).append(delim).append(id).append(delim).append(number);
		return builder.toString();
	}

	@Override
	public int getOpenId() {
		// Matches the id that wish and help pass to isOpen.
		return 154;
	}

	@Override
	public int getSWeight() {
		return 5000801;
	}

	@Override
	public void loginMsg(IUser user) {
		// Login sends only the player's own entry; the full list comes from sendAllMsg.
		sendMyGuildGiveMsg(user);
	}

	@Override
	public void openTrigger(IUser user) {

	}
}
