/*
 * Manages a player's guild mercenary slots: each GuildMercenary record has a position and may hold
 * one of the owner's roles, which guild mates can borrow for battle. The public handlers check
 * server switch 105 and guild membership, change slot, role-unit and target records through their
 * providers, persist each change, and push a protobuf message through CmdUtils. A borrow is
 * checked by useMercenary, which creates a status-0 target record, and is settled by battleEnd,
 * which on a win sets status 1 and raises the slot's number, the role's borrow count and the
 * borrower's daily usage, charging once past the free quota. A slot's pending number is turned
 * into friend points, capped by GUILD_MERCENARY_POINT_LIMIT, on recall, role deletion, leaving the
 * guild or reset.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenary;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryProvider;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryRole;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryRoleProvider;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryTarget;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryTargetProvider;
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.db.user.record.PlayerRecoveryProvider;
import com.weldavan.game.db.user.role.PlayerRoleBase;
import com.weldavan.game.db.user.role.PlayerRoleBaseProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.general.constants.GuildConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMercenaryMsg;
import com.weldavan.game.protobuf.s2c.S2CGuildMercenaryMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.GuildMercenaryLogger;
import com.weldavan.game.user.set.GuildMercenaryRoleSet;
import com.weldavan.game.user.set.GuildMercenarySet;
import com.weldavan.game.user.set.GuildMercenaryTargetSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.StringUtil;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 军团雇佣兵
 *
 */
public class GuildMercenaryHelper {
	
	/**
	 * One shared instance serves every caller; its fields are a logger and the user helper, so no
	 * per-call state is kept on the instance.
	 */
	private static final GuildMercenaryHelper DEFAULT = new GuildMercenaryHelper();

	public static GuildMercenaryHelper getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Turns player ids into IUser objects for the list, quit-guild and reset paths; a null result
	 * makes those paths skip the player.
	 */
	private final UserHelper userHelper = UserHelper.getDefault();

	/**
	 * 获取雇佣武将信息
	 * @param user
	 */
	public short getMercenary(IUser user) {
		// 服务器开关
		if (!ServerSwitchManager.getDefault().isOpen(105)) {
			return 2330;
		}
		
		// The member record is used without a null check, so the provider is expected to return
		// one for any player; a guild id of zero or below means the player is not in a guild.
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		PlayerRoleUnitSet roleSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		
		// Slots belonging to this player within the current guild.
		Collection<GuildMercenary> groups = GuildMercenaryProvider.getDefault().getGuildMercenarys(guild.getGuildId(), user.getId());
		// First pass: a slot whose role no longer exists in the player's role set is emptied and
		// persisted, so the response built below never shows a role that has been removed.
		for (GuildMercenary group : groups) {
			if (group.getRoleId() > 0 && !roleSet.containsKey(group.getRoleId())) {
				group.setRoleId(0L);
				GuildMercenaryProvider.getDefault().updateDB(group);
			}
		}
		
		GuildMercenaryRoleSet roleRecordSet = GuildMercenaryRoleProvider.getDefault().get(user.getId());
		
		S2CGuildMercenaryMsg.GetGuildMercenaryResponse.Builder builder = S2CGuildMercenaryMsg.GetGuildMercenaryResponse.newBuilder();
		// Second pass over the same, already cleaned slot objects.
		for (GuildMercenary group : groups) {
			builder.addInfos(buildGuildMercenaryMsg(group, roleRecordSet));
		}
		
		// With no slots nothing is sent, yet the call still returns 0.
		if (builder.getInfosCount() > 0) {
			//发送协议
			CmdUtils.sendCMD(user, new CommandMessage(4353, builder.build().toByteArray()));
		}
		
		return 0;
	}
	
	/**
	 * Copies a slot into its client message; friendPoint is the amount a recall would pay now, and
	 * receivePoint is the amount already credited toward the cap.
	 */
	private S2CGuildMercenaryMsg.GuildMercenaryInfo.Builder buildGuildMercenaryMsg(GuildMercenary group, GuildMercenaryRoleSet roleRecordSet) {
		S2CGuildMercenaryMsg.GuildMercenaryInfo.Builder bl = S2CGuildMercenaryMsg.GuildMercenaryInfo.newBuilder();
		bl.setId(group.getRoleId());
		bl.setPos(group.getPos());
		
		// 军团友情点
		if (group.getNumber() > 0 && group.getPoint() < GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
			int point = GuildConstants.GUILD_MERCENARY_POINT * group.getNumber();
			if (point + group.getPoint() > GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
				bl.setFriendPoint(GuildConstants.GUILD_MERCENARY_POINT_LIMIT - group.getPoint());
			} else {
				bl.setFriendPoint(point);
			}
		} else {
			bl.setFriendPoint(0);
		}
		//已获得的招募点
		bl.setReceivePoint(group.getPoint());
		// totalCount is the role's running borrow count, kept in the owner's role records and
		// raised by battleEnd; a role with no record yet reports 0.
		GuildMercenaryRole role = roleRecordSet.get(group.getRoleId());
		if (role != null) {
			bl.setTotalCount(role.getBorrow());
		} else {
			bl.setTotalCount(0);
		}
		
		return bl;
	}

	/**
	 * 上阵工会雇佣兵
	 * @param user
	 * @param list
	 */
	public short dispatchMercenary(IUser user, List<C2SGuildMercenaryMsg.DispatchGuildMercenary> list) {
		// 服务器开关
		if (!ServerSwitchManager.getDefault().isOpen(105)) {
			return 2330;
		}
		
		// A nonzero result from the feature-unlock check is passed straight back as the error
		// code.
		short ret = PlayerFuncOpenUtil.isOpen(user, 126);
		if (ret != 0) {
			return ret;
		}
		
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		S2CGuildMercenaryMsg.DispatchGuildMercenaryResponse.Builder builder = S2CGuildMercenaryMsg.DispatchGuildMercenaryResponse.newBuilder();
		GuildMercenaryRoleSet roleSet = GuildMercenaryRoleProvider.getDefault().get(user.getId());
		PlayerRoleUnitSet roleUnitSet =PlayerRoleUnitProvider.getDefault().get(user.getId());
		Collection<GuildMercenary> groups = GuildMercenaryProvider.getDefault().getGuildMercenarys(guild.getGuildId(), user.getId());
		// Each requested placement is handled in turn; a role id the player does not own is
		// skipped without an error.
		for (C2SGuildMercenaryMsg.DispatchGuildMercenary info: list) {
			PlayerRoleUnit role = roleUnitSet.get(info.getRoleId());
			if (role == null) {
				continue;
			}
			GuildMercenary group = null;
			// The scan covers every slot: if the requested role already sits in any slot the call
			// returns 4353 at once, otherwise the slot at the requested position is chosen (the
			// last match if positions repeat). Placements from earlier list entries have already
			// been persisted by then.
			for (GuildMercenary e : groups) {
				if (e.getRoleId() == info.getRoleId()) {
					return 4353;
				}
				if (e.getPos() == info.getPos()) {
					group = e;
				}
			}
			// An unknown position aborts the remaining entries with code 1.
			if (group == null) {
				// 参数错误
				return 1;
			}
			
			// When a slot is already occupied, the displaced role's mercenary flag is cleared
			// before the new role takes the slot.
			if (group.getRoleId() > 0) {
				PlayerRoleUnit old = roleUnitSet.get(group.getRoleId());
				if (old != null) {
					old.setMercenary(false);
					PlayerRoleUnitProvider.getDefault().updateRole(old);
				}
			}
			role.setMercenary(true);
			PlayerRoleUnitProvider.getDefault().updateRole(role);
			// The slot object lives in the groups collection, so later entries in the same request
			// see this assignment; sending one role twice therefore hits the duplicate check.
			group.setRoleId(info.getRoleId());
			GuildMercenaryProvider.getDefault().updateDB(group);
			
			builder.addInfos(buildGuildMercenaryMsg(group, roleSet));
			
			GuildMercenaryLogger.mercenary(user, role.getInstanceId(), role.getTemplateId());
		}
		// Code 2 means no entry was applied; in that case no message is sent and no mission
		// triggers fire.
		if (builder.getInfosCount() <= 0) {
			// 无可上阵的雇佣兵
			return 2;
		}
		//发送协议
		CmdUtils.sendCMD(user, new CommandMessage(4354, builder.build().toByteArray()));
		
		//触发任务
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(2201, builder.getInfosCount()));
		//仙策
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(52, 1));
		//修炼任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1093, 1, 0);
		
		return 0;
	}
	
	
	/**
	 * Finds or creates the owner's borrow record for a role. The check runs first without a lock,
	 * then again while holding roleSet, so two concurrent creations for the same owner insert only
	 * one record; the new record is inserted into the database before it is added to the set.
	 */
	private GuildMercenaryRole getGuildMercenaryRole(GuildMercenaryRoleSet roleSet, int pid, long roleid) {
		GuildMercenaryRole role = roleSet.get(roleid);
		if (role == null) {
			synchronized (roleSet) {
				role = roleSet.get(roleid);
				if (role == null) {
					role = new GuildMercenaryRole();
					role.setRoleId(roleid);
					role.setPlayerId(pid);
					GuildMercenaryRoleProvider.getDefault().insertDB(role);
					roleSet.put(role);
				}
			}
		}
		return role;
	}
	
	/**
	 * 召回工会雇佣兵
	 * @param user
	 */
	public short recoveryMercenary(IUser user, byte pos) {
		// 服务器开关
		if (!ServerSwitchManager.getDefault().isOpen(105)) {
			return 2330;
		}
		
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		GuildMercenary group = null;
		Collection<GuildMercenary> groups = GuildMercenaryProvider.getDefault().getGuildMercenarys(guild.getGuildId(), user.getId());
		// Takes the first slot whose position matches.
		for (GuildMercenary e : groups) {
			if (e.getPos() == pos) {
				group = e;
				break;
			}
		}
		if (group == null) {
			// 参数错误
			return 1;
		}
		
		// Code 4354 when the slot is already empty.
		if (group.getRoleId() == 0) {
			// 该位置没有雇佣武将
			return 4354;
		}
		
		PlayerRoleUnitSet roleSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		PlayerRoleUnit role = roleSet.get(group.getRoleId());
		// A slot pointing at a role the player no longer has is emptied and persisted, and no
		// points are paid.
		if (role == null) {
			group.setRoleId(0L);
			GuildMercenaryProvider.getDefault().updateDB(group);
			// 武将已经遗失
			return 513;
		}
		role.setMercenary(false);
		PlayerRoleUnitProvider.getDefault().updateRole(role);
		
		// Pending number becomes points: with POINT 10, LIMIT 100, point 90 and number 2, the raw
		// 20 is clipped to 10 and point becomes 100; if point was already at the limit, number is
		// just reset to 0 with nothing paid.
		int point = 0;
		if (group.getNumber() != 0) {
			if (group.getPoint() < GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
				point = group.getNumber() * GuildConstants.GUILD_MERCENARY_POINT ;
				if (group.getPoint() + point > GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
					point = GuildConstants.GUILD_MERCENARY_POINT_LIMIT - group.getPoint();
					group.setPoint(GuildConstants.GUILD_MERCENARY_POINT_LIMIT);
				} else {
					group.setPoint(group.getPoint() + point);
				}				
			}
			group.setNumber(0);
		}
		
		// The slot is emptied only after the points are settled, and both changes are written by
		// one updateDB call.
		group.setRoleId(0L);
		
		GuildMercenaryProvider.getDefault().updateDB(group);
		
		//给友情点
		if (point > 0) {
			DropUtil.giveRes(user, (byte) 8, point, 4353, (byte) 1);
			PlayerMailHelper.getDefault().sendTextMailByTemplate((short) 2, user.getId(), 1001, new Object[] {point});
		}
		
		
		S2CGuildMercenaryMsg.RecoveryGuildMercenaryResponse.Builder builder = S2CGuildMercenaryMsg.RecoveryGuildMercenaryResponse.newBuilder();
		builder.setPos(pos);
		
		//发送协议
		CmdUtils.sendCMD(user, new CommandMessage(4355, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 雇佣兵列表
	 * 
	 */
	public short getMercenaryList(IUser user, byte camp) {
		//取玩家信息
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		S2CGuildMercenaryMsg.GetGuildMercenaryListResponse.Builder builder = S2CGuildMercenaryMsg.GetGuildMercenaryListResponse.newBuilder();
		
		// The viewer's target records, keyed by owner player id, hold the per-owner use status.
		GuildMercenaryTargetSet mtset = GuildMercenaryTargetProvider.getDefault().get(user.getId());
		// Candidate slots from every member of the viewer's guild, as returned by the provider.
		List<GuildMercenary> list = GuildMercenaryProvider.getDefault().getAllByGuild(user);
		for (GuildMercenary m : list) {
			GuildMercenaryTarget gtarget = mtset.get((long) m.getPlayerId());
			// Camp -1 lists every owner; any other camp value hides owners the viewer has already
			// used, meaning target status 1.
			if (camp != -1 && gtarget != null && gtarget.getStatus() == 1) {
				continue;
			}
			PlayerRoleBase pb = PlayerRoleBaseProvider.getDefault().getPlayerRoleBase(m.getRoleId());
			// Camp 0 or -1 means no camp filter; a slot whose role has no base record is skipped,
			// and so is one whose owner cannot be resolved to a user.
			if (pb != null && ((camp == 0 || camp == -1 || pb.getCamp() == camp))) {
				IUser target = userHelper.getUserByPlayerId(m.getPlayerId());
				if (target == null) {
					continue;
				}
				S2CGuildMercenaryMsg.GuildMercenaryRoleInfo.Builder bl = S2CGuildMercenaryMsg.GuildMercenaryRoleInfo.newBuilder();
				bl.setId(m.getRoleId());
				bl.setRoleId(pb.getTemplateId());				
				// For a level-1 role of camp 7 with a link id, level and quality are read from the
				// linked role's base record, falling back to the role's own values when that
				// record is missing.
				if (pb.getLevel() == 1 && pb.getLinkId() > 0 && pb.getCamp() == 7) {
					PlayerRoleBase obase = PlayerRoleBaseProvider.getDefault().getPlayerRoleBase(pb.getLinkId());
					if (obase == null) {
						bl.setLevel(pb.getTargetLevel());
						bl.setQuality(pb.getTargetQuality());
					} else {
						bl.setLevel(obase.getTargetLevel());
						bl.setQuality(obase.getTargetQuality());
					}
				} else {
					bl.setLevel(pb.getTargetLevel());
					bl.setQuality(pb.getTargetQuality());
				}
				bl.setPower(pb.getPower());
				bl.setName(target.getName());
				if (gtarget != null) {
					bl.setStatus(gtarget.getStatus());
				} else {
					bl.setStatus(0);
				}
				bl.setPlayerId(m.getPlayerId());
				
				builder.addInfos(bl);
				
			}
		}
		// totalCount is the viewer's usage today for recovery config 5; free is set to false in
		// both branches.
		RecoverResourceConfig rrc = RecoverResourceConfigProvider.getDefault().get(5);
		if (rrc != null) {
			PlayerRecovery record = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, rrc.getId());
			builder.setTotalCount(record.getTodayNum());
			builder.setFree(false);
		} else {
			builder.setTotalCount(0);
			builder.setFree(false);
		}
		CmdUtils.sendCMD(user, new CommandMessage(4356, builder.build().toByteArray()));
        return 0;
	}
	
	/**
	 * 使用雇佣武将
	 * @param user
	 * @param id 雇佣id
	 * @return
	 */
	public short useMercenary(IUser user, long id) {
		// 服务器开关
		if (!ServerSwitchManager.getDefault().isOpen(105)) {
			return 2330;
		}
		short ret = PlayerFuncOpenUtil.isOpen(user, 126);
		if (ret != 0) {
			return ret;
		}
		
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return 2307;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return 2306;
		}
		
		// Looks up, within the user's guild, the slot matching the given id; the same lookup is
		// repeated by battleEnd, updateStatus and checkStatus.
		GuildMercenary group = GuildMercenaryProvider.getDefault().findByGuild(user, id);
		if (group == null) {
			return 1;
		}
		// A player cannot borrow from their own slot.
		if (group.getPlayerId() == user.getId()) {
			return 1;
		}
		RecoverResourceConfig rrc = RecoverResourceConfigProvider.getDefault().get(5);
		if (rrc == null) {
			// 通用错误码=3
			return 3;
		}
		// Uses are first taken from the free quota (benefit 1801); with freeNum 3 and todayNum 3,
		// 3+1 > 3 moves to the paid path, limited by benefit 1802 against todayBuyNum.
		int freeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1801, rrc, true);
		PlayerRecovery record = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, rrc.getId());
		if (record.getTodayNum() + 1 > freeNum) {
			
			int syceeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1802, rrc, false);
			if (record.getTodayBuyNum() + 1 > syceeNum) {
				// 使用雇佣兵已达上限
				return 4358;
			}
			// The price of the next paid use is only tested for affordability here; the deduction
			// happens in battleEnd after a win.
			int price = rrc.getPrice(record.getTodayBuyNum() + 1);
			if (price > 0) {
				ret = DropUtil.checkLost(user, (byte) 3, price);
				if (ret != 0) {
					return ret;
				}
			}
		}
		// The first use of an owner creates a target record with status 0; a record still at 0
		// lets the borrower try again without any count change, while a nonzero status returns
		// 4357.
		GuildMercenaryTargetSet mtset = GuildMercenaryTargetProvider.getDefault().get(user.getId());
		GuildMercenaryTarget mt = mtset.get((long) group.getPlayerId());
		if (mt == null) {
			mt = new GuildMercenaryTarget();
			mt.setPlayerId(user.getId());
			mt.setTargetId(group.getPlayerId());
			mt.setStatus((byte) 0);
			GuildMercenaryTargetProvider.getDefault().insertDB(mt);
			
			mtset.put(mt);
		} else {
			if (mt.getStatus() != 0) {
				// 该雇佣武将已使用，不能重复扣除次数
				return 4357;
			}
		}
		
		return 0;
	}
	
	/**
	 * 战斗结束时调用
	 * @param user
	 * @param fid
	 * @param roleid
	 */
	public void battleEnd(IUser user, int fid, long roleid, boolean win) {
		// Calls with no user or no role id are ignored.
		if (user == null || roleid <= 0) {
			return;
		}
		
		GuildMercenary group = GuildMercenaryProvider.getDefault().findByGuild(user, roleid);
		if (group == null) {
			return;
		}
		
		RecoverResourceConfig rrc = RecoverResourceConfigProvider.getDefault().get(5);
		if (rrc == null) {
			return;
		}
		
		// Defaults: status 1 is reported when the borrower has no target record, and count stays 0
		// unless a win is recorded.
		byte status = 1;
		int count = 0;
		
		GuildMercenaryTargetSet mtset = GuildMercenaryTargetProvider.getDefault().get(user.getId());
		S2CGuildMercenaryMsg.UpdateGuildMercenaryStatusMsg.Builder builder = S2CGuildMercenaryMsg.UpdateGuildMercenaryStatusMsg.newBuilder();
		GuildMercenaryTarget mt = mtset.get((long) group.getPlayerId());
		if (mt != null) {
			// Only a win with an existing target record marks the owner as used and updates the
			// counters below.
			if (win) {
				mt.setStatus((byte) 1);
				GuildMercenaryTargetProvider.getDefault().updateDB(mt);
				
				// The slot's number grows only while point is below the limit, so wins beyond the
				// cap accumulate nothing.
				if (group.getPoint() < GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
					group.setNumber(group.getNumber() + 1);
					GuildMercenaryProvider.getDefault().updateDB(group);
				}
				
				// The borrow count belongs to the owner's record set, created on demand; the lock
				// on the record keeps concurrent battles of different borrowers from losing
				// increments.
				GuildMercenaryRoleSet roleSet = GuildMercenaryRoleProvider.getDefault().get(group.getPlayerId());
				GuildMercenaryRole role = getGuildMercenaryRole(roleSet, group.getPlayerId(), roleid);
				synchronized (role) {
					role.setBorrow(role.getBorrow() + 1);
					GuildMercenaryRoleProvider.getDefault().updateDB(role);
				}
				
				
				// Charging repeats useMercenary's free-quota test on the pre-increment todayNum;
				// money is deducted and todayBuyNum raised only when the price is above zero,
				// while todayNum rises on every win.
				PlayerRecovery record = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, rrc.getId());
				
				int freeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1801, rrc, true);
				int price = 0;
				int num = record.getTodayNum();
				if (num + 1 > freeNum) {
					price = rrc.getPrice(record.getTodayBuyNum() + 1);
					if (price > 0) {
						record.setTodayBuyNum(record.getTodayBuyNum() + 1);
						DropUtil.lost(user, (byte) 3, price, 4354);
					}
				}
				record.setTodayNum(record.getTodayNum() + 1);
				PlayerRecoveryProvider.getDefault().updateDB(record);
				
				count = record.getTodayNum();
			}
			// Reports the status after the update: 1 after a win, otherwise whatever the record
			// held.
			status = mt.getStatus();
		} else {
			status = 1;
		}
		builder.setStatus(status);
		builder.setTotalCount(count);
		builder.setFree(false);
		builder.setId(roleid);
		
		//发送协议
		CmdUtils.sendCMD(user, new CommandMessage(4357, builder.build().toByteArray()));
		
		// 取消阵形中招募
		if (fid > 0) {
			PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, fid, false);
			if (formation.getMercenaryId() != 0 && formation.getType() != 30 && formation.getType() != 39) {
				formation.setMercenaryId(0L);
				formation.setMercenaryPos((byte) 0);
				PlayerFormationHelper.getDefault().sendMsg(user, formation);
			}
		}
	}
	/**
	 * 推送雇佣武将状态
	 * @param user
	 * @param id
	 */
	public void updateStatus(IUser user, long id) {
		// Status falls back to 1 when the slot or the target record is missing; totalCount is
		// today's usage.
		if (user == null || id <= 0) {
			return;
		}
		
		GuildMercenary group = GuildMercenaryProvider.getDefault().findByGuild(user, id);
		
		S2CGuildMercenaryMsg.UpdateGuildMercenaryStatusMsg.Builder builder = S2CGuildMercenaryMsg.UpdateGuildMercenaryStatusMsg.newBuilder();
		builder.setId(id);
		
		if (group != null) {
			GuildMercenaryTargetSet mtset = GuildMercenaryTargetProvider.getDefault().get(user.getId());
			GuildMercenaryTarget mt = mtset.get((long) group.getPlayerId());
			if (mt != null) {
				builder.setStatus(mt.getStatus());
			} else {
				builder.setStatus((byte) 1);
			}
		} else {
			builder.setStatus((byte) 1);
		}
		RecoverResourceConfig rrc = RecoverResourceConfigProvider.getDefault().get(5);
		if (rrc != null) {
			PlayerRecovery record = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, rrc.getId());
			builder.setTotalCount(record.getTodayNum());
			builder.setFree(false);
		} else {
			builder.setTotalCount(0);
			builder.setFree(false);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(4357, builder.build().toByteArray()));
	}

	/**
	 * Unlike updateStatus, a slot with no target record reports 0, the status a first use creates,
	 * while a missing slot reports 1.
	 */
	public void checkStatus(IUser user, long id) {
		S2CGuildMercenaryMsg.CheckGuildMercenaryStatusMsg.Builder builder = S2CGuildMercenaryMsg.CheckGuildMercenaryStatusMsg.newBuilder();
		byte status = 1;
		GuildMercenary group = GuildMercenaryProvider.getDefault().findByGuild(user, id);
		if (group != null) {
			GuildMercenaryTargetSet mtset = GuildMercenaryTargetProvider.getDefault().get(user.getId());
			GuildMercenaryTarget mt = mtset.get((long) group.getPlayerId());
			if (mt != null) {
				status = mt.getStatus();
			} else {
				status = 0;
			}
		}
		builder.setId(id);
		builder.setStatus(status);
		CmdUtils.sendCMD(user, new CommandMessage(4358, builder.build().toByteArray()));
	}

	/**
	 * 退出军团
	 * @param pid
	 * @param guild
	 */
	public void giveBackByQuitGuild(int pid, Guild guild) {
		// Resolves the player and delegates; the IUser overload reads the user's id without a null
		// check.
		IUser user = userHelper.getUserByPlayerId(pid);
		giveBackByQuitGuild(user, guild);
	}

	/**
	 * 退出军团归还
	 * @param user
	 */
	public void giveBackByQuitGuild(IUser user, Guild guild) {
		try {
			// Covers every slot record of the player; returns at once when there are none.
			GuildMercenarySet mercenarySet = GuildMercenaryProvider.getDefault().get(user.getId());
			if (mercenarySet.isEmpty()) {
				return;
			}
			
			int point = 0;
			PlayerRoleUnitSet roleSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			// Each slot's pending number is converted under the cap and added to one total, then
			// its guild id is set to 0 and persisted; the slot keeps its role id, but the role's
			// mercenary flag is cleared. With two slots paying 30 and 20, one mail carries 50.
			for (GuildMercenary e : mercenarySet.values()) {
				if (e.getNumber() != 0) {
					if (e.getPoint() < GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
						int p = 0;
						p = e.getNumber() * GuildConstants.GUILD_MERCENARY_POINT;
						if (e.getPoint() + p > GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
							p = GuildConstants.GUILD_MERCENARY_POINT_LIMIT - e.getPoint();
							e.setPoint(GuildConstants.GUILD_MERCENARY_POINT_LIMIT);
						} else {
							e.setPoint(e.getPoint() + p);
						}
						point += p;
					}
					e.setNumber(0);
				}
				e.setGuildId(0);
				GuildMercenaryProvider.getDefault().updateDB(e);
				if (e.getRoleId() <= 0) {
					continue;
				}
				PlayerRoleUnit role = roleSet.get(e.getRoleId());
				if (role == null) {
					continue;
				}
				role.setMercenary(false);
				PlayerRoleUnitProvider.getDefault().updateRole(role);
			}
			
			//给友情点
			if (point > 0) {
				// Points go out as a mail attachment built from the joined parts, with the guild
				// name filling template 1002.
				String attach = StringUtil.format("_", (byte) 8, 0, point);
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 2, user.getId(), 1002, attach, new Object[] {guild.getName()});
			}
			
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 解雇
	 * @param user
	 * @param pus
	 */
	public void giveBackByDelRole(IUser user, List<PlayerRoleUnit> pus) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return;
		}
		
		// Both public overloads resolve the current guild first and return quietly when the player
		// has none.
		giveBackByDelRole(user, guild.getGuildId(), pus.toArray(new PlayerRoleUnit[pus.size()]));
	}
	/**
	 * 解雇
	 * @param user
	 * @param pu
	 */
	public void giveBackByDelRole(IUser user, PlayerRoleUnit pu) {
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		if (guildMember.getGuildId() <= 0) {
			return;
		}
		Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
		if (guild == null) {
			return;
		}
		
		giveBackByDelRole(user, guild.getGuildId(), pu);
	}

	/**
	 * 解雇
	 * @param user
	 * @param pus
	 */
	private void giveBackByDelRole(IUser user, int guildId, PlayerRoleUnit... pus) {
		try {
			GuildMercenarySet mercenarySet = GuildMercenaryProvider.getDefault().get(user.getId());
			// For each occupied slot, looks for a matching deleted role; the inner break stops
			// after the first match.
			for (GuildMercenary e : mercenarySet.values()) {
				if (e.getRoleId() <= 0) {
					continue;
				}
				for (PlayerRoleUnit role : pus) {
					if (role.getInstanceId() != e.getRoleId()) {
						continue;
					}
					// Pending points for this role are settled under the same cap and mailed per
					// role, named from the role config; no mail is sent if the config is missing.
					if (e.getNumber() != 0) {
						
						int p = 0;
						if (e.getPoint() < GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
							p = e.getNumber() * GuildConstants.GUILD_MERCENARY_POINT;
							if (e.getPoint() + p > GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
								p = GuildConstants.GUILD_MERCENARY_POINT_LIMIT - e.getPoint();
								e.setPoint(GuildConstants.GUILD_MERCENARY_POINT_LIMIT);
							} else {
								e.setPoint(e.getPoint() + p);
							}
						}
						e.setNumber(0);
						GuildMercenaryProvider.getDefault().updateDB(e);
						
						if (p > 0) {
							RoleConfig rc = RoleConfigProvider.getDefault().get(role.getTemplateId());
							if (rc != null) {
								String attach = StringUtil.format("_", (byte) 8, 0, p);
								PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 2, user.getId(), 1003, attach, new Object[] {rc.getName()});
							}
						}
						
					}
					// The slot is emptied and persisted, and the client gets the same recall
					// message recoveryMercenary sends, carrying the slot's position.
					role.setMercenary(false);
					e.setRoleId(0);
					GuildMercenaryProvider.getDefault().updateDB(e);

					S2CGuildMercenaryMsg.RecoveryGuildMercenaryResponse.Builder builder = S2CGuildMercenaryMsg.RecoveryGuildMercenaryResponse.newBuilder();
					builder.setPos(e.getPos());
			        //发送协议
			        CmdUtils.sendCMD(user, new CommandMessage(4355, builder.build().toByteArray()));

					
					break;
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 重置
	 */
	public void reset(Guild guild) {
		try {
			IUser user = null;
			// One timestamp is shared by all members so they are all judged against the same
			// moment.
			long now = System.currentTimeMillis();
			for (int memberId : guild.getMembers()) {
				user = userHelper.getUserByPlayerId(memberId);
				if (user == null) {
					continue;
				}
				reset(guild, user, now);
			}
			// flushDB runs once after every member has been processed; an exception stops the
			// remaining members and is logged with the guild id.
			GuildMercenaryProvider.getDefault().flushDB();
		} catch (Exception e) {
			logger.error(guild.getGuildId() + "", e);
		}
	}
	
	public void reset(Guild guild, IUser user, long now) {
		
		int point = 0;
		PlayerRoleUnitSet roleSet = null;
		
		boolean clear = false; 
		// Inactivity is measured from the logout time, or from login time when no logout exists; a
		// player with neither is cleared. With logout at T, clearing happens once T +
		// GUILD_MERCENARY_CLEAR_TIME <= now.
		if (user.getLogoutTime() == null) {
			// 没有退出记录时按登录时间判断
			clear = user.getLoginTime() == null ? true : user.getLoginTime().getTime() + GuildConstants.GUILD_MERCENARY_CLEAR_TIME <= now;
		} else {
			clear = user.getLogoutTime().getTime() + GuildConstants.GUILD_MERCENARY_CLEAR_TIME <= now;
		}
		
		if (clear) {
			// 超过清理时间的，收回雇佣武将
			GuildMercenarySet mercenarySet = GuildMercenaryProvider.getDefault().get(user.getId());
			for (GuildMercenary e : mercenarySet.values()) {
				if (e.getNumber() != 0) {
					if (e.getPoint() < GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
						// Pending points are computed but point is not raised, since it is set to
						// 0 just after; point 90, number 2 and POINT 10 give a clipped 10.
						int p = e.getNumber() * GuildConstants.GUILD_MERCENARY_POINT;
						if (e.getPoint() + p > GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
							p = GuildConstants.GUILD_MERCENARY_POINT_LIMIT - e.getPoint();
						}
						point += p;
					}
				}
				long roleid = e.getRoleId();
				// Slots with no point, number or role need no write and are skipped.
				if (e.getPoint() <= 0 && e.getNumber() <= 0 && e.getRoleId() <= 0) {
					continue;
				}
				e.setPoint(0);
				e.setNumber(0);
				e.setRoleId(0L);
				GuildMercenaryProvider.getDefault().updateDB(e);
				if (roleid <= 0) {
					continue;
				}
				// The role set is loaded at most once, and only when a cleared slot had a role.
				if (roleSet == null) {
					roleSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
				}
				
				PlayerRoleUnit role = roleSet.get(roleid);
				if (role == null) {
					continue;
				}
				role.setMercenary(false);
				PlayerRoleUnitProvider.getDefault().updateRole(role);
			}
		} else {
			// 未超过清理时间的，恢复使用次数
			int count = 0;
			GuildMercenarySet mercenarySet = GuildMercenaryProvider.getDefault().get(user.getId());
			for (GuildMercenary e : mercenarySet.values()) {
				if (e.getNumber() != 0) {
					if (e.getPoint() < GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
						int p = e.getNumber() * GuildConstants.GUILD_MERCENARY_POINT;
						if (e.getPoint() + p > GuildConstants.GUILD_MERCENARY_POINT_LIMIT) {
							p = GuildConstants.GUILD_MERCENARY_POINT_LIMIT - e.getPoint();
						}
						point += p;
					}
				}
				long roleid = e.getRoleId();
				if (e.getPoint() > 0 || e.getNumber() > 0) {
					e.setPoint(0);
					e.setNumber(0);
					GuildMercenaryProvider.getDefault().updateDB(e);
				}
				if (roleid <= 0) {
					count ++;
				}
			}
		}
		
		
		//给友情点
		if (point > 0) {
			String attach = StringUtil.format("_", (byte) 8, 0, point);
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 3, user.getId(), 1004, attach, new Object[] {point});
		}
	}
}
