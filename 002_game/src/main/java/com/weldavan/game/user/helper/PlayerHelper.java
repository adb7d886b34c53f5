/*
 * Handles a game player's own account settings and lets them view other players on a game server.
 * The own-account side covers renaming, sex, icon and head frame changes, signature, guide
 * progress, designations, report counts, power totals and the anti-addiction online-time and
 * recharge limits. Most operations load a per-player record from a provider singleton, check it
 * and mutate it, persist it with updateDB, then reply with a protobuf message under a numeric
 * command through CmdUtils.sendCMD. Public operations return a short where 0 means success and any
 * other value is a result code handed back to the caller. Changes that other servers mirror go
 * through updateCrossPlayer, which calls the cross-server action directly or queues an async
 * update. Viewing another player builds the data locally when UserHelper resolves the id, and
 * otherwise asks the cross server for ready-encoded bytes.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.data.AntiAddictionConfig;
import com.weldavan.game.db.data.AntiAddictionConfigProvider;
import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.db.data.HeadPicFrameConfigProvider;
import com.weldavan.game.db.data.SensitiveWordsNumberConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerDBQueue;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.db.user.PlayerFrame;
import com.weldavan.game.db.user.PlayerFrameProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.battle.BattleRecord;
import com.weldavan.game.db.user.battle.BattleRecordProvider;
import com.weldavan.game.db.user.battle.ServerBattleRecord;
import com.weldavan.game.db.user.battle.ServerBattleRecordProvider;
import com.weldavan.game.db.user.fate.PlayerDestinyFate;
import com.weldavan.game.db.user.fate.PlayerDestinyFateProvider;
import com.weldavan.game.db.user.goods.PlayerDestinyGrid;
import com.weldavan.game.db.user.goods.PlayerDestinyGridProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.other.VipAuth;
import com.weldavan.game.db.user.other.VipAuthProvider;
import com.weldavan.game.db.user.record.PlayerAntiAddiction;
import com.weldavan.game.db.user.record.PlayerAntiAddictionProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.record.PlayerReport;
import com.weldavan.game.db.user.record.PlayerReportProvider;
import com.weldavan.game.db.user.record.PlayerReportTarget;
import com.weldavan.game.db.user.record.PlayerReportTargetProvider;
import com.weldavan.game.db.user.role.PlayerRoleSpell;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBook;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.keyvalue.ValueDesignationItem;
import com.weldavan.game.obj.other.AllAttrTemp;
import com.weldavan.game.obj.other.RolePojo;
import com.weldavan.game.obj.other.UserPojo;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.SensitiveWordsManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.SDKRoleManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.log.UserLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerDestinyFateSet;
import com.weldavan.game.user.set.PlayerDestinyGridSet;
import com.weldavan.game.user.set.PlayerFrameSet;
import com.weldavan.game.user.set.PlayerReportSet;
import com.weldavan.game.user.set.PlayerReportTargetSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossCommsAction;
import com.weldavan.remote.action.cross.CrossPlayerAction;
import com.weldavan.util.SensitiveWordsUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.WordsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerHelper extends LogicService {

	/**
	 * Per-instance logger bound to the runtime class, so a subclass would log under its own name.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Set when the class loads and compared by exact millisecond equality in loginResetAttr. A
	 * player whose stored reset time differs from it has attributes recomputed once on the next
	 * login. Being volatile, a write from one thread is seen by others.
	 */
	public static volatile long UPDATE_ATTR_TIME = System.currentTimeMillis();

	public static volatile Map<String, String> RES_VERSION;

	/**
	 * Eagerly created shared instance returned by getDefault; every internal cross-server update
	 * goes through it.
	 */
	private static PlayerHelper DEFAULT = new PlayerHelper();

	public static PlayerHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * 玩家数据库
	 */
	private PlayerRecordProvider playerRecordProvider = PlayerRecordProvider.getDefault();

	/**
	 * Cached UserHelper singleton. Some methods use this field and others call
	 * UserHelper.getDefault() again.
	 */
	private final UserHelper userHelper = UserHelper.getDefault();

	/**
	 * Validations run in a fixed order and each one returns its own code before anything is
	 * charged or written. The first rename is free; each later one costs one rename item, or,
	 * failing that, resource type 28. On success the name is stored, the count bumped, the client,
	 * the cross server and SDKRoleManager are updated, and 0 is returned.
	 */
	public short modifyName(IUser user, String name) throws Exception {
		// The name is trimmed once here, so every later check and the stored value use the trimmed
		// form; null or blank gives code 2.
		if (name == null || (name = name.trim()).length() == 0) {
			return 2;
		}

		// 是否开放修改命名
		if (!ServerSwitchManager.getDefault().isOpen(21)) {
			return 10;
		}

		Player player = (Player) user.getPlayer();
		// Any non-zero identity, as set by modifyIdentity, blocks renaming.
		if (player.getIdentity() != 0) {
			return 38;
		}
		String oldName = player.getName();
		// 名称是否和原来一样
		if (oldName.equals(name)) {
			return 508;
		}

		// 临时名字不能修改
		if (name.equals(UserConstants.INIT_NAME)) {
			return 6;
		}

		// 名称是否超过长度
		if (StringUtil.getLenght(name) > 10) {
			return 18;
		}

		if (!WordsUtil.checkName(name, ChatConstants.REGEX_NAME)) {
			return 4;
		}

		// 名称是否构成敏感词
		if (SensitiveWordsNumberConfigProvider.getDefault().isNumberLimit(name)
				|| SensitiveWordsNumberConfigProvider.getDefault().isNameLimit(name, false)) {
			return 5;
		}

		// Two filter stages: the static SensitiveWordsUtil list first, then the manager's list
		// only when the first found nothing. A non-null result is the matched word, logged and
		// rejected with code 5.
		String filteredWord = SensitiveWordsUtil.filter(name);
		if (filteredWord == null) {
			filteredWord = SensitiveWordsManager.getDefault().filter((byte) 1, name);
		}
		if (filteredWord != null) {
			logger.info("has sensitive word : {}, {}, {}", user.getId(), name, filteredWord);
			return 5;
		}

		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());
		// A stored count of 0 skips all charging. Example: the first rename (count 0) is free; the
		// second (count 1) needs the item or the resource.
		if (playerRecord.getModifyNameNum() > 0) {
			boolean sycee = false;
			// 是否有改名卡
			short code = DropUtil.checkLost(user, UserConstants.MODIFY_USER_NAME_GOODS);
			// A non-zero checkLost result means the rename item is not available, so the resource
			// amount MODIFY_USER_NAME_SYCEE of type 28 is tried. If that also fails, its code is
			// returned and nothing is taken.
			if (code != 0) {
				code = DropUtil.checkLost(user, (byte) 28, UserConstants.MODIFY_USER_NAME_SYCEE);
				if (code != 0) {
					return code;
				}
				sycee = true;
			}

			// 是否存在同名
			if (PlayerProvider.getDefault().hasName(name)) {
				return 6;
			}

			// Only the payment chosen above is deducted, tagged 516 for DropUtil.
			if (sycee) {
				// 扣除元宝
				DropUtil.lost(user, (byte) 28, UserConstants.MODIFY_USER_NAME_SYCEE, 516);
			} else {
				// 使用改名卡
				DropUtil.lost(user, UserConstants.MODIFY_USER_NAME_GOODS, 516);
			}

		} else {
			// 是否存在同名
			if (PlayerProvider.getDefault().hasName(name)) {
				return 6;
			}
		}

		// Computed before setName overwrites the old name, so it reflects the name being replaced.
		boolean initName = oldName.equals(UserConstants.INIT_NAME);

		// 更新名称
		player.setName(name);
		PlayerProvider.getDefault().updateDB(player);

		// 旧数据需要刷新队列
		if (!initName) {
			PlayerDBQueue.getDefault().flush();
			PlayerProvider.getDefault().clearCacheName(oldName);
		}

		// The counter also increases on the free first rename, which is what makes every later
		// rename chargeable.
		playerRecord.setModifyNameNum(playerRecord.getModifyNameNum() + 1);
		playerRecordProvider.updateDB(playerRecord);

		// 自己客户端回复
		S2CUserMsg.UpdateUserName.Builder builder = S2CUserMsg.UpdateUserName.newBuilder();
		builder.setName(name);
		// The reply carries the updated count so the client can tell whether the next rename costs
		// something.
		builder.setModifyNameNum(playerRecord.getModifyNameNum());
		CmdUtils.sendCMD(user, new CommandMessage(267, builder.build().toByteArray()));

		// 更新其他服
		getDefault().updateCrossPlayer(user, (byte) 1);

		// sdk
		SDKRoleManager.getDefault().updateUser(user);

		return 0;
	}

	/**
	 * Accepts only 0 or 1 and returns 3 when unchanged. Like renaming, the first change is free
	 * and later ones take an item or resource 28 (tag 517). The returned code is 0 on every path
	 * that reaches the end, because a successful checkLost leaves code at 0.
	 */
	public short modifySex(IUser user, int sex) {
		if (sex != 0 && sex != 1) {
			return 1;
		}
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		// 性别是否和原来一样
		if (playerInfo.getSex() == sex) {
			return 3;
		}
		short code = 0;
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());
		if (playerRecord.getModifySexNum() > 0) {
			// 是否有改性别道具
			code = DropUtil.checkLost(user, UserConstants.MODIFY_USER_SEX_GOODS);
			if (code != 0) {
				code = DropUtil.checkLost(user, (byte) 28, UserConstants.MODIFY_USER_SEX_SYCEE);
				if (code != 0) {
					return code;
				}
				// 扣除元宝
				DropUtil.lost(user, (byte) 28, UserConstants.MODIFY_USER_SEX_SYCEE, 517);
			} else {
				// 使用改性别道具
				DropUtil.lost(user, UserConstants.MODIFY_USER_SEX_GOODS, 517);
			}
		}

		// 修改头像
		boolean modifyIcon = false;
		// INIT_ICON[sex] is the default icon for that sex, so the lookup takes the other sex's
		// default. Example: INIT_ICON = {a, b}, and a player of sex 1 using b switches to sex 0;
		// the icon becomes a. A player with any other icon keeps it.
		if (UserConstants.INIT_ICON != null && UserConstants.INIT_ICON.length >= 2) {
			int icon = 0;
			if (sex == 0) {
				icon = UserConstants.INIT_ICON[1];
			} else if (sex == 1) {
				icon = UserConstants.INIT_ICON[0];
			}
			if (playerInfo.getUseIcon() == icon) {
				playerInfo.setUseIcon(UserConstants.INIT_ICON[sex]);
				modifyIcon = true;
			}
		}

		// 设置PlayerInfo
		playerInfo.setSex((byte) sex);
		// The sex is saved before the counter so the record and the reply agree.
		PlayerInfoProvider.getDefault().updateDB(playerInfo);

		playerRecord.setModifySexNum(playerRecord.getModifySexNum() + 1);
		playerRecordProvider.updateDB(playerRecord);

		S2CUserMsg.UpdateUserSex.Builder builder = S2CUserMsg.UpdateUserSex.newBuilder();
		builder.setSex(sex);
		builder.setModifySexNum(playerRecord.getModifySexNum());
		CmdUtils.sendCMD(user, new CommandMessage(274, builder.build().toByteArray()));

		// Icon-related pushes happen only when the default icon was swapped, because otherwise no
		// shared field changed.
		if (modifyIcon) {
			// 其他服
			getDefault().updateCrossPlayer(user, (byte) 2);
			// sdk数据
			SDKRoleManager.getDefault().updateUser(user);

			// 自己
			S2CUserMsg.UpdateIconsSuccessMsg.Builder ibuilder = S2CUserMsg.UpdateIconsSuccessMsg.newBuilder();
			ibuilder.setIcons(playerInfo.getUseIcon());
			CmdUtils.sendCMD(user, new CommandMessage(268, ibuilder.build().toByteArray()));
		}
		return code;
	}

	/**
	 * Trims the signature, requires switch 22 to be open, and skips the sensitive-word filter for
	 * GM users. The record is written and the 266 reply sent only when the text differs, so an
	 * identical signature returns 0 silently.
	 */
	public short modifySignature(IUser user, String signature) {
		if (signature == null || (signature = signature.trim()).length() == 0) {
			return 2;
		}

		// 是否开放修改签名
		if (!ServerSwitchManager.getDefault().isOpen(22)) {
			return 10;
		}

		// 签名是否构成敏感词
		if (!user.isGM()) {
			String filteredWord = SensitiveWordsUtil.filter(signature);
			if (filteredWord == null) {
				filteredWord = SensitiveWordsManager.getDefault().filter((byte) 1, signature);
			}
			if (filteredWord != null) {
				logger.info("has sensitive word : {}, {}, {}", user.getId(), signature, filteredWord);
				return 5;
			}
		}

		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());
		// The null check guards the first save, when no signature is stored yet.
		if (playerRecord.getSignature() == null || !playerRecord.getSignature().equals(signature)) {
			playerRecord.setSignature(signature);
			playerRecordProvider.updateDB(playerRecord);
			// 自己客户端回复
			S2CUserMsg.SaveSignatureResponse.Builder builder = S2CUserMsg.SaveSignatureResponse.newBuilder();
			builder.setSignature(signature);
			CmdUtils.sendCMD(user, new CommandMessage(266, builder.build().toByteArray()));
		}

		return 0;
	}

	/**
	 * Icon ids are RoleConfig ids. An unknown id gives 3, and re-selecting the current icon
	 * returns 0 with no message or cross-server update.
	 */
	public short modifyIcon(IUser user, int icon) {
		if (icon <= 0) {
			return 1;
		}

		// 设置PlayerInfo
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		// 是否和原来一样
		if (playerInfo.getUseIcon() == icon) {
			return 0;
		}
		RoleConfig config = RoleConfigProvider.getDefault().get(icon);
		if (config == null) {
			return 3;
		}
		playerInfo.setUseIcon(icon);
		PlayerInfoProvider.getDefault().updateDB(playerInfo);

		// 其他服
		getDefault().updateCrossPlayer(user, (byte) 2);

		// sdk
		SDKRoleManager.getDefault().updateUser(user);

		S2CUserMsg.UpdateIconsSuccessMsg.Builder builder = S2CUserMsg.UpdateIconsSuccessMsg.newBuilder();
		builder.setIcons(icon);
		CmdUtils.sendCMD(user, new CommandMessage(268, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * 修改头像框
	 * 
	 * @param user
	 * @param headPicFrame
	 */
	public short modifyHeadPicFrame(IUser user, int headPicFrame) {
		if (headPicFrame <= 0) {
			return 1;
		}
		PlayerFrameSet frameSet = PlayerFrameProvider.getDefault().get(user.getId());
		PlayerFrame playerFrame = frameSet.get(headPicFrame);
		if (playerFrame == null || playerFrame.isTimeOut()) {
			return 270;
		}

		// 有时间
		HeadPicFrameConfig config = HeadPicFrameConfigProvider.getDefault().get(headPicFrame);
		// && binds tighter than ||, so this reads: no config, or (timed config and no end time).
		// Example: a config with time 0 passes even when endTime is null.
		if (config == null || config.getTime() > 0 && playerFrame.getEndTime() == null) {
			return 270;
		}

		// The chosen frame is flagged first; the loop below skips it by id and clears the use flag
		// on every other frame still in use.
		playerFrame.setUse(true);

		// 处理旧头像框
		PlayerFrame useFrame;
		for (Iterator<PlayerFrame> iterator = frameSet.values().iterator(); iterator.hasNext();) {
			useFrame = iterator.next();
			if (useFrame.getFrameId() == headPicFrame || !useFrame.isUse()) {
				continue;
			}
			// Each cleared frame is saved and sent to the client separately, so the client can see
			// several frame updates before the chosen one.
			useFrame.setUse(false);
			PlayerFrameProvider.getDefault().updateDB(useFrame);
			// 客户端消息
			PlayerFrameHelper.getDefault().sendMsgs(user, useFrame);
		}

		// The chosen frame is saved and announced after the old ones, then the selection is
		// mirrored into PlayerInfo.
		PlayerFrameProvider.getDefault().updateDB(playerFrame);
		PlayerFrameHelper.getDefault().sendMsgs(user, playerFrame);

		// 设置PlayerInfo
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		playerInfo.setUseFrame(headPicFrame);
		PlayerInfoProvider.getDefault().updateDB(playerInfo);

		// 其他服
		getDefault().updateCrossPlayer(user, (byte) 3);

		// sdk
		SDKRoleManager.getDefault().updateUser(user);

		// 返回消息
		S2CUserMsg.UpdateFramesSuccessMsg.Builder builder = S2CUserMsg.UpdateFramesSuccessMsg.newBuilder();
		builder.setFrames(headPicFrame);
		CmdUtils.sendCMD(user, new CommandMessage(269, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * True only while the stored openClimb date is now or later; a null date means closed.
	 */
	public boolean isOpenClimb(IUser user) {
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());

		if (playerRecord.getOpenClimb() == null) {
			return false;
		}

		if (playerRecord.getOpenClimb().getTime() >= System.currentTimeMillis()) {
			return true;
		}

		return false;
	}

	/**
	 * 对已经注册了用户,登录游戏后,需要向用户发送设置消息
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());
		S2CUserMsg.SettingMsg.Builder builder = S2CUserMsg.SettingMsg.newBuilder();
		// Protobuf setters reject null, so a missing signature is sent as an empty string.
		builder.setSignature(playerRecord.getSignature() == null ? "" : playerRecord.getSignature());
		builder.setModifyNameNum(playerRecord.getModifyNameNum());
		builder.setModifySexNum(playerRecord.getModifySexNum());
		CmdUtils.sendCMD(user, new CommandMessage(264, builder.build().toByteArray()));
	}

	/**
	 * 保存新手引导步骤
	 * 
	 * @param user
	 * @param guideId
	 * @param openList
	 */
	public void saveGuide(IUser user, int guideId, String openList) {
		// Only openList is stored; guideId plays no part. A null openList leaves the record
		// untouched, and the database is written only when the text changes.
		boolean update = false;
		// 玩家记录数据
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());

		if (openList != null
				&& (playerRecord.getOpenList() == null || !openList.equals(playerRecord.getOpenList()))) {
			playerRecord.setOpenList(openList);
			update = true;
		}

		// 更新数据库
		if (update) {
			playerRecordProvider.updateDB(playerRecord);
		}
	}

	/**
	 * 删除新手引导步骤
	 * 
	 * @param user
	 */
	public void deleteGuilde(IUser user, int guideId) {
		// A null or empty list returns without writing. Otherwise the cleaned list is saved even
		// when the id was not present.
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());

		String str = playerRecord.getOpenList();

		if (str == null || str.length() <= 0)
			return;

		// Removes every whole entry of the id followed by "_", that is, one at the start of the
		// list or right after another "_", using replaceAll with the id in a regular expression.
		str = str.replaceAll("(?<![^_])" + String.valueOf(guideId) + "_", "");

		playerRecord.setOpenList(str);

		// 更新数据库
		playerRecordProvider.updateDB(playerRecord);
	}

	/**
	 * 银两转元宝
	 * 
	 * @param user
	 * @param brickNum
	 * @return
	 */
	public short changeOtherSycee(IUser user, int brickNum) {
		// 检测金砖是否足够
		short code = DropUtil.checkLost(user, (byte) 4, brickNum);
		if (code != 0) {
			return code;
		}
		// 计算兑换比例
		int changeNum = (int) (brickNum * (UserConstants.CHANGE_OTHER_SYCEE_PERCENT / 10000.0));
		if (changeNum <= 0) {
			return 3;
		}

		// 扣除玩家金砖
		DropUtil.lost(user, (byte) 4, brickNum, 260);
		// 给予玩家元宝
		DropUtil.giveRes(user, (byte) 28, changeNum, 260, (byte) 1);
		return 0;
	}

	/**
	 * Arena robot ids go to PlayerArenaHelper. Otherwise a player UserHelper resolves is built
	 * locally, and any other player is fetched from the cross server when cross is running.
	 */
	public short getPlayerInfo(IUser user, int playerId, byte type) {
		if (UserConstants.isArenaRobot(playerId)) {
			return PlayerArenaHelper.getDefault().getPlayerInfo(user, playerId);
		}
		byte[] datas = null;
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target == null) {
			if (!GameServerManager.isCrossRunning()) {
				logger.error("not found player : {}, {}", playerId, type);
				return 271;
			}

			// A remote failure is only printed, which leaves datas null, so it ends as code 271
			// like an unknown player.
			try {
				// 本服没有
				CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
				datas = action.getPlayerInfo(playerId, type, ServerInfoManager.getDefault().getServerId());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// A type above 0 also adds the roles of that formation type as otherRoles.
			datas = buildPlayerInfo(user, target, type).build().toByteArray();
		}

		if (datas == null) {
			logger.error("not found player : {}, {}", playerId, type);
			return 271;
		}

		// Remote bytes are forwarded unparsed under the same command 32519 as locally built ones.
		CmdUtils.sendCMD(user, new CommandMessage(32519, datas));

		return 0;
	}

	/**
	 * Builds the same message without a viewer, so the report flag is set to true. Returns null
	 * when the id is not resolved.
	 */
	public byte[] getPlayerInfoByArray(int targetId, byte type) {
		IUser target = UserHelper.getDefault().getUserByPlayerId(targetId);
		if (target == null) {
			return null;
		}
		return buildPlayerInfo(null, target, type).build().toByteArray();
	}

	/**
	 * Fills the target's summary, designations, signature, guild name and server name, then adds
	 * formation 0 and optionally the formation of the given type.
	 */
	private S2CGeneralMsg.GetPlayerMsg.Builder buildPlayerInfo(IUser user, IUser target, byte type) {
		// 目标信息
		S2CGeneralMsg.GetPlayerMsg.Builder builder = S2CGeneralMsg.GetPlayerMsg.newBuilder();
		S2CGeneralMsg.SimplePlayerInfo.Builder sb = S2CGeneralMsg.SimplePlayerInfo.newBuilder();
		sb.setPlayerId(target.getId());
		sb.setName(target.getName());
		sb.setLevel(target.getLevel());
		sb.setVipLevel(target.getVipLevel());
		sb.setUseIcon(target.getUseIcon());
		sb.setUseFrame(target.getUseFrame());
		sb.setPower(target.getPower());
		sb.setStageId(target.getStageId());
		sb.setSex(target.getSex());
		sb.addAllDesigInfos(PlayerDesignationHelper.getDefault().getDesignationInfos(target.getId()));
		sb.setPracticeId(target.getPracticeId());
		sb.setIdentity(((Player) target.getPlayer()).getIdentity());
		// 是否被举报
		if (user != null) {
			PlayerReportSet playerReportSet = PlayerReportProvider.getDefault().get(user.getId());
			sb.setReport(playerReportSet.containsKey(target.getId()));
		} else {
			sb.setReport(true);
		}

		// 签名
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(target.getId());
		if (playerRecord.getSignature() != null && playerRecord.getSignature().length() != 0) {
			sb.setSignature(playerRecord.getSignature());
		}

		// 帮会信息
		GuildMember guildMember = GuildMemberProvider.getDefault().get(target.getId());
		// A guild name is added only for a positive guild id whose Guild still exists.
		if (guildMember.getGuildId() > 0) {
			Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
			if (guild != null) {
				sb.setGuildName(guild.getName());
			}
		}

		// 服务器名
		sb.setServerName(ServerInfoManager.getDefault().getServerName(target.getServerId()));
		sb.setTargetSid(ServerInfoManager.getDefault().getServerId());

		builder.setInfo(sb);

		// 上阵的
		builder.addAllRoles(getRoles(target, 0));

		if (type > 0) {
			// 替补
			builder.addAllOtherRoles(getRoles(target, type));
		}

		return builder;
	}

	/**
	 * Uses type 0, so only the main formation is built, then appends the caller's roles as
	 * otherRoles when there are any.
	 */
	public void sendPlayerInfo(IUser user, IUser target, List<S2CGeneralMsg.FormationRole> roles) {
		// 目标信息
		S2CGeneralMsg.GetPlayerMsg.Builder builder = buildPlayerInfo(user, target, (byte) 0);

		if (roles != null && !roles.isEmpty()) {
			builder.addAllOtherRoles(roles);
		}

		CmdUtils.sendCMD(user, new CommandMessage(32519, builder.build().toByteArray()));
	}

	/**
	 * Same flow as getPlayerInfo, but for one role instance: arena robots are delegated, missing
	 * or failed lookups give 513, and the reply command is 32524.
	 */
	public short getRoleInfo(IUser user, int playerId, long roleId) {
		if (UserConstants.isArenaRobot(playerId)) {
			return PlayerArenaHelper.getDefault().getRoleInfo(user, playerId, roleId);
		}
		byte[] datas = null;
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target == null) {
			if (!GameServerManager.isCrossRunning()) {
				logger.error("not found role : {}, {}", playerId, roleId);
				return 513;
			}

			try {
				// 本服没有
				CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
				datas = action.getRoleInfo(playerId, roleId);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			datas = getRoleInfoByArray(target, roleId);
		}

		if (datas == null) {
			logger.error("not found role : {}, {}", playerId, roleId);
			return 513;
		}

		CmdUtils.sendCMD(user, new CommandMessage(32524, datas));

		return 0;
	}

	public byte[] getRoleInfoByArray(int playerId, long roleId) {
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target == null) {
			return null;
		}

		return getRoleInfoByArray(target, roleId);
	}

	/**
	 * Returns null when the target does not own the role instance. Otherwise it encodes the role's
	 * stats, attributes, extra effects, skills, grids, fates and sky book.
	 */
	private byte[] getRoleInfoByArray(IUser target, long roleId) {
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault()
				.get(target.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
		if (playerRoleUnit == null) {
			return null;
		}
		// 目标信息
		S2CGeneralMsg.GetOtherRoleResponse.Builder builder = S2CGeneralMsg.GetOtherRoleResponse.newBuilder();
		builder.setPlayerName(target.getName());
		builder.setPlayerLevel(target.getLevel());
		builder.setUseIcon(target.getUseIcon());
		builder.setUseFrame(target.getUseFrame());
		// 武将信息
		builder.setRoleId(playerRoleUnit.getTemplateId());
		builder.setLevel(playerRoleUnit.getTargetLevel());
		builder.setQuality(playerRoleUnit.getTargetQuality());
		builder.setStarlevel(playerRoleUnit.getStar());
		builder.setPower(playerRoleUnit.getPower());
		// 兵符信息
		builder.setArtifactId(playerRoleUnit.getArtifactId());
		builder.setArtifactLevel(playerRoleUnit.getArtifactLevel());
		// 武将属性
		AllAttrTemp allAttrTemp = AttributeCalculator.getDefault().getAllAttrTemp(target);
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		AttributeCalculator.getDefault().addRole(playerRoleUnit, attributes, allAttrTemp);
		for (int j = 0; j < attributes.values.length; j++) {
			builder.addAttr(attributes.values[j]);
		}
		// 阵营属性
		attributes = new UnitInstanceAttributes();
		AttributeCalculator.getDefault().addUser(target, attributes);
		for (int j = 0; j < attributes.values.length; j++) {
			builder.addPlayerAttr(attributes.values[j]);
		}

		// 武将额外的战斗属性
		ZipFormatIntArray[] arrays = BattleHelper.getDefault().initExtraEffect(playerRoleUnit);
		String effectActiveExpression = "";
		ZipFormatIntArray effectActive = arrays[1];
		if (effectActive != null && effectActive.size() > 0) {
			effectActiveExpression = effectActive.toKeyString();
		}
		builder.setEffectActive(effectActiveExpression);

		String effectPassiveExpression = "";
		ZipFormatIntArray effectPassive = arrays[2];
		if (effectPassive != null && effectPassive.size() > 0) {
			effectPassiveExpression = effectPassive.toKeyString();
		}
		builder.setEffectPassive(effectPassiveExpression);

		// 玩家全局额外的战斗属性
		arrays = BattleHelper.getDefault().initUserExtraEffect(target.getId());
		effectActiveExpression = "";
		effectActive = arrays[1];
		if (effectActive != null && effectActive.size() > 0) {
			effectActiveExpression = effectActive.toKeyString();
		}
		builder.setPlayerEffectActive(effectActiveExpression);

		effectPassiveExpression = "";
		effectPassive = arrays[2];
		if (effectPassive != null && effectPassive.size() > 0) {
			effectPassiveExpression = effectPassive.toKeyString();
		}
		builder.setPlayerEffectPassive(effectPassiveExpression);

		Map<Integer, PlayerRoleSpell> spellMap = playerRoleUnit.getRoleSpellMap();

		if (!spellMap.isEmpty()) {
			for (PlayerRoleSpell spell : spellMap.values()) {
				S2CGeneralMsg.OtherSkillInfo.Builder bl = S2CGeneralMsg.OtherSkillInfo.newBuilder();
				// The replaceSkill value is what is sent as the skill id.
				bl.setSkillId(spell.getReplaceSkill());
				bl.setLevel(spell.getLevel());
				builder.addSkillInfos(bl);
			}
		}
		
		{
			PlayerDestinyGridSet packSet = PlayerDestinyGridProvider.getDefault().get(target.getId());
			// Grids are looked up by the role instance id passed in, so each role only gets its
			// own grids.
			Collection<PlayerDestinyGrid> goodsList=packSet.values(roleId);
			if (!goodsList.isEmpty()) {
				for (PlayerDestinyGrid data : goodsList) {
					builder.addGridInfos(data.buildMsg());
				}
			}
		}
		
		{
			PlayerDestinyFateSet fateSet = PlayerDestinyFateProvider.getDefault().get(target.getId());
			PlayerDestinyFate playerDestinyFate=fateSet.get(roleId);
			if (playerDestinyFate!=null) {
				builder.addAllFateIds(playerDestinyFate.getActivateIdList());
			}
		}
		
		PlayerRoleSkyBook playerRoleSkyBook = PlayerSkyBookHelper.getDefault().getPlayerRoleSkyBook(playerRoleUnit.getPlayerId(), playerRoleUnit.getInstanceId());
		if (playerRoleSkyBook != null) {
			S2CGeneralMsg.RoleSkyBookInfo.Builder skyBookMsg = S2CGeneralMsg.RoleSkyBookInfo.newBuilder();
			skyBookMsg.setTemplateId(playerRoleSkyBook.getTemplateId());
			skyBookMsg.setLevel(playerRoleSkyBook.getIntensifyLevel());
			skyBookMsg.setSkillId(playerRoleSkyBook.getSpellId());
			// The skill level is always sent as 1, whatever the sky book's level.
			skyBookMsg.setSkillLevel(1);

			skyBookMsg.setAwakeLevel(playerRoleSkyBook.getAwakeLevel());

			builder.setSkyBook(skyBookMsg);
		}

		builder.setPracticeId(target.getPracticeId());

		return builder.build().toByteArray();
	}

	/**
	 * 获取上阵的简单武将信息
	 * 
	 * @param user
	 * @param type
	 *            0=上阵，1=替补
	 * @return
	 */
	public List<S2CGeneralMsg.FormationRole> getRoles(IUser user, int type) {
		PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, type,
				false);
		return getRoles(user, playerFormationUnit);
	}

	/**
	 * 获取上阵的简单武将信息
	 * 
	 * @param user
	 * @param playerFormationUnit
	 * @return
	 */
	public List<S2CGeneralMsg.FormationRole> getRoles(IUser user, PlayerFormationUnit playerFormationUnit) {
		// Returns an empty list for a missing or empty formation. Slots with an id of 0 or less
		// and instances the player no longer owns are skipped, while pos keeps the original slot
		// index, so gaps remain visible.
		List<S2CGeneralMsg.FormationRole> roles = new ArrayList<>();
		if (playerFormationUnit == null || playerFormationUnit.isEmpty()) {
			return roles;
		}
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		// 上阵的
		long[] members = playerFormation.getMemberArray();
		long id;
		PlayerRoleUnit playerRoleUnit;
		for (int i = 0; i < members.length; i++) {
			id = members[i];
			if (id <= 0) {
				continue;
			}

			playerRoleUnit = playerRoleUnitSet.get(id);
			if (playerRoleUnit == null) {
				continue;
			}

			S2CGeneralMsg.FormationRole.Builder bl = S2CGeneralMsg.FormationRole.newBuilder();
			bl.setRoleId(playerRoleUnit.getTemplateId());
			bl.setLevel(playerRoleUnit.getTargetLevel());
			bl.setQuality(playerRoleUnit.getTargetQuality());
			bl.setPos(i);
			bl.setInstanceId(playerRoleUnit.getInstanceId());
			roles.add(bl.build());

		}

		return roles;
	}

	/**
	 * Returns null when the id is not resolved; the guild id comes from the GuildMember record.
	 */
	public UserPojo getUserPojo(int playerId) {
		IUser target = userHelper.getUserByPlayerId(playerId);
		if (target == null) {
			return null;
		}
		GuildMember guildMember = GuildMemberProvider.getDefault().get(playerId);
		return new UserPojo(playerId, target.getServerId(), target.getName(), target.getUseIcon(),
				target.getUseFrame(), target.getLevel(), target.getPower(), guildMember.getGuildId(),
				target.getStageId(), target.getPracticeId());
	}

	/**
	 * Returns null when either the player or the role instance is not found.
	 */
	public RolePojo getRolePojo(int playerId, long instanceId) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return null;
		}
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(playerId);
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		if (playerRoleUnit == null) {
			return null;
		}
		return new RolePojo(instanceId, playerRoleUnit.getTemplateId(), playerRoleUnit.getTargetLevel(),
				playerRoleUnit.getTargetQuality());
	}

	/**
	 * Unlike getPlayerInfo, this has no cross-server fallback, so an unresolved id gives 271.
	 * Power is read from the formation itself and sent under command 32520.
	 */
	public short getPlayerFormationInfo(IUser user, int playerId, byte type) {
		if (UserConstants.isArenaRobot(playerId)) {
			return PlayerArenaHelper.getDefault().getPlayerFormationInfo(user, playerId);
		}
		IUser target = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (target == null) {
			logger.error("not found player : {}", playerId);
			return 271;
		}

		PlayerFormationUnit playerFormationUnit = PlayerFormationHelper.getDefault().getPlayerFormationUnit(target,
				type, true);
		S2CGeneralMsg.GetPlayerFormationMsg.Builder builder = S2CGeneralMsg.GetPlayerFormationMsg.newBuilder();
		builder.setPower(playerFormationUnit.getPlayerFormation().getPower());
		builder.addAllRoles(getRoles(target, playerFormationUnit));
		CmdUtils.sendCMD(user, new CommandMessage(32520, builder.build()
				.toByteArray()));
		return 0;
	}

	/**
	 * At login only the one-off attribute reset runs here; the messages are sent from loginMsg.
	 */
	public void login(IUser user) {
		// 重置属性
		loginResetAttr(user);
	}

	/**
	 * Rejects self-reports and non-positive ids. Each reporter stores one row per target, but the
	 * target's per-type counter rises on every call, so repeat reports still count. Arena robots
	 * skip both the existence check and the counter.
	 */
	public short report(IUser user, int targetId, int type) {
		if (user.getId() == targetId || targetId <= 0) {
			return 1;
		}

		boolean robot = UserConstants.isArenaRobot(targetId);
		if (!robot) {
			IUser target = UserHelper.getDefault().getUserByPlayerId(targetId);
			if (target == null) {
				logger.error("not found player : {}", targetId);
				return 271;
			}
		}
		// 玩家举报查询
		PlayerReportSet playerReportSet = PlayerReportProvider.getDefault().get(user.getId());

		if (!playerReportSet.containsKey(targetId)) {
			PlayerReport playerReport = new PlayerReport();
			playerReport.setPlayerId(user.getId());
			playerReport.setTargetId(targetId);

			playerReportSet.put(playerReport);
			PlayerReportProvider.getDefault().insertDB(playerReport);
		}

		if (!robot) {
			// 数据有可能并发,需要同步加锁
			PlayerReportTargetSet playerReportTargetSet = PlayerReportTargetProvider.getDefault().get(targetId);
			PlayerReportTarget playerReportTarget = playerReportTargetSet.get(type);
			if (playerReportTarget == null) {
				// Double-checked creation: the second read inside the lock stops two concurrent
				// reporters from inserting two rows for the same type. The increment below runs
				// outside the lock.
				synchronized (playerReportTargetSet) {
					playerReportTarget = playerReportTargetSet.get(type);
					if (playerReportTarget == null) {
						// 被举报信息
						playerReportTarget = new PlayerReportTarget();
						playerReportTarget.setPlayerId(targetId);
						playerReportTarget.setType(type);
						playerReportTargetSet.put(playerReportTarget);

						PlayerReportTargetProvider.getDefault().insertDB(playerReportTarget);
					}
				}
			}

			playerReportTarget.setNumber(playerReportTarget.getNumber() + 1);
			PlayerReportTargetProvider.getDefault().updateDB(playerReportTarget);
		}

		S2CUserMsg.ReportPlayerResponse.Builder builder = S2CUserMsg.ReportPlayerResponse.newBuilder();
		builder.setPlayerId(targetId);
		builder.setType(type);
		CmdUtils.sendCMD(user, new CommandMessage(275, builder.build().toByteArray()));
		return 0;
	}

	public void getMyDesignation(IUser user) {
		S2CUserMsg.GetMyDesignationResponse.Builder builder = S2CUserMsg.GetMyDesignationResponse.newBuilder();
		// A null map asks PlayerDesignationHelper for the designations without a selection, sent
		// under 276.
		builder.addAllDesigInfos(PlayerDesignationHelper.getDefault().getDesignationInfos(user, null));
		CmdUtils.sendCMD(user, new CommandMessage(276, builder.build().toByteArray()));
	}

	/**
	 * 获取称号
	 * 
	 * @param user
	 */
	public void getDesignation(IUser user) {
		// Key 1001 holds the ValueDesignationItem with the selected designations; the cast depends
		// on that.
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
				1001);
		ValueDesignationItem item = (ValueDesignationItem) playerKeyValue.getItem();
		sendDesignationMsg(user, item.getMap());
	}

	private void sendDesignationMsg(IUser user, Map<Integer, List<Integer>> map) {
		S2CUserMsg.GetMyDesignationResponse.Builder builder = S2CUserMsg.GetMyDesignationResponse.newBuilder();
		builder.addAllDesigInfos(PlayerDesignationHelper.getDefault().getDesignationInfos(user, map));

		CmdUtils.sendCMD(user, new CommandMessage(299, builder.build()
				.toByteArray()));
	}

	/**
	 * At most 5 entries are accepted. A non-empty list replaces the whole selection; an empty list
	 * clears it, or returns 8 if it is already empty. Example: (7,0),(7,3),(7,3) becomes {7:[3]},
	 * because only positive, unique params are kept.
	 */
	public short selectDesignation(IUser user, List<C2SUserMsg.SelectDesignationInfo> infos) {
		if (infos.size() > 5) {
			return 504;
		}
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
				1001);
		ValueDesignationItem item = (ValueDesignationItem) playerKeyValue.getItem();
		Map<Integer, List<Integer>> map = item.getMap();
		
		if (!infos.isEmpty()) {
			// 重置
			map.clear();
			List<Integer> list;
			for (C2SUserMsg.SelectDesignationInfo info : infos) {
				list = map.get(info.getDesignationId());
				// A designation always gets an entry, even when none of its params are positive.
				if (list == null) {
					list = new ArrayList<Integer>();
					map.put(info.getDesignationId(), list);
				}
				if (info.getParam() > 0 && !list.contains(info.getParam())) {
					list.add(info.getParam());
				}
			}

			PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
		} else if (map.isEmpty()) {
			return 8;
		} else {
			// 清空
			map.clear();
			PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
		}

		sendDesignationMsg(user, map);

		return 0;
	}

	/**
	 * 重置后的属性的login
	 * 
	 * @param user
	 */
	private void loginResetAttr(IUser user) {
		// 是否需要重置,当在这个改属性之前有登录过的玩家需要重置
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		// Any mismatch, including a missing time, triggers the reset. The new time is stored
		// before resetUserAttr runs, so this happens once per UPDATE_ATTR_TIME value.
		if (playerRecord.getLoginResetAttrTime() == null || playerRecord.getLoginResetAttrTime().getTime() != UPDATE_ATTR_TIME) {
			// 防止没登录,但是更改了属性,这个时候登陆的玩家走新的计算模式
			playerRecord.setLoginResetAttrTime(new Date(UPDATE_ATTR_TIME));
			PlayerRecordProvider.getDefault().updateDB(playerRecord);

			AttributeCalculator.getDefault().resetUserAttr(user);
		}
	}

	/**
	 * Types 1 to 9 choose which single field is pushed, and other types send nothing. Without a
	 * running cross server the player id is queued with AsyncManager whatever the type. Remote
	 * errors are logged, not thrown.
	 */
	public void updateCrossPlayer(IUser user, byte type) {
		if (GameServerManager.isCrossRunning()) {
			try {
				CrossPlayerAction action = RemoteServerActionFactory.getDefault().getCrossRemote(
						CrossPlayerAction.class);
				if (type == 1) {
					action.updateName(user.getId(), user.getName());
				} else if (type == 2) {
					action.updateIcon(user.getId(), user.getUseIcon());
				} else if (type == 3) {
					action.updateFrame(user.getId(), user.getUseFrame());
				} else if (type == 4) {
					action.updatePower(user.getId(), user.getPower());
				} else if (type == 5) {
					action.updateLevel(user.getId(), user.getLevel());
				} else if (type == 6) {
					action.updateVipLevel(user.getId(), user.getVipLevel());
				} else if (type == 7) {
					GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
					action.updateGuild(user.getId(), guildMember.getGuildId());
				} else if (type == 8) {
					action.updateStage(user.getId(), user.getStageId());
				} else if (type == 9) {
					action.updatePractice(user.getId(), user.getPracticeId());
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		} else {
			AsyncManager.updateCrossPlayer(user.getId());
		}
	}

	/**
	 * 更新防沉迷状态
	 * 
	 * @param playerId
	 * @param antiStatus
	 * @return
	 */
	public PlayerAntiAddiction updateAntiStatus(int playerId, byte antiStatus) {
		PlayerAntiAddiction playerAntiAddiction = PlayerAntiAddictionProvider.getDefault().get(
				playerId);
		// The status is mapped to an age, and the record is written only when the age changes.
		int age = UserConstants.toAge(antiStatus);
		if (playerAntiAddiction.getAge() != age) {
			playerAntiAddiction.setAge(age);
			PlayerAntiAddictionProvider.getDefault().updateDB(playerAntiAddiction);
		}

		return playerAntiAddiction;
	}

	/**
	 * 检测是否通知玩家防沉迷
	 * 
	 * @param session
	 * @param playerId
	 * @param antiStatus
	 * @return
	 */
	public boolean noLogin(ISession session, int playerId, byte antiStatus) {
		// 防沉迷关闭
		if (!ServerSwitchManager.getDefault().isOpen(33)) return false;

		PlayerAntiAddiction playerAntiAddiction = updateAntiStatus(playerId, antiStatus);
		if (playerAntiAddiction.isAnti()) {
			// 不允许登录
			if (UserConstants.isAntiNoLogin()) {
				CmdUtils.sendAndClose(session, GameConstants.ANTI_ADDICTION);
				return true;
			}

			if (playerAntiAddiction.getOnlineTime() >= UserConstants.getAntiOnlineTime()) {
				S2CUserMsg.AntiAddictionOnlineMsg.Builder builder = S2CUserMsg.AntiAddictionOnlineMsg.newBuilder();
				builder.setCountTime(playerAntiAddiction.getOnlineTime());
				builder.setLimitTime(UserConstants.getAntiOnlineTime());
				CommandMessage msg = new CommandMessage(280,
						builder.build().toByteArray());
				CmdUtils.sendAndClose(session, msg);
				return true;
			}
		}
		return false;
	}

	/**
	 * 防沉迷是否达到充值限额
	 * 
	 * @param user
	 * @param price
	 * @return
	 */
	public boolean isAntiAddictionLimit(IUser user, double price) {
		PlayerAntiAddiction playerAntiAddiction = PlayerAntiAddictionProvider.getDefault().get(
				user.getId());
		if (playerAntiAddiction.isAnti()) {
			// 防沉迷
			AntiAddictionConfig config = AntiAddictionConfigProvider.getDefault().get(
					playerAntiAddiction.getAge());
			if (config != null) {
				boolean month = false;
				if (playerAntiAddiction.getMonthRecharge() + price > config.getMonthRecharge()) {
					month = true;
				} else if (playerAntiAddiction.getDailyRecharge() + price > config.getDailyRecharge()) {
					month = false;
				} else {
					return false;
				}

				S2CUserMsg.AntiAddictionRechargeMsg.Builder builder = S2CUserMsg.AntiAddictionRechargeMsg.newBuilder();
				builder.setAge(playerAntiAddiction.getAge());
				// The totals are truncated to int for the message.
				builder.setMonthRecharge((int) playerAntiAddiction.getMonthRecharge());
				builder.setDailyRecharge((int) playerAntiAddiction.getDailyRecharge());
				builder.setMonthTip(month);
				CmdUtils.sendCMD(user, new CommandMessage(281, builder
						.build().toByteArray()));

				return true;
			}
		}
		return false;
	}

	/**
	 * 累加防沉迷充值
	 * 
	 * @param user
	 * @param price
	 */
	public void addAntiAddictionRecharge(IUser user, double price) {
		PlayerAntiAddiction playerAntiAddiction = PlayerAntiAddictionProvider.getDefault().get(
				user.getId());
		if (playerAntiAddiction.isAnti()) {
			// 防沉迷
			playerAntiAddiction.setDailyRecharge(playerAntiAddiction.getDailyRecharge() + price);
			playerAntiAddiction.setMonthRecharge(playerAntiAddiction.getMonthRecharge() + price);

			PlayerAntiAddictionProvider.getDefault().updateDB(playerAntiAddiction);
		}
	}

	/**
	 * 扫描防沉迷在线玩家
	 */
	public void scanAntiAddiction() {
		List<IUser> onlines = UserHelper.getDefault().getOnlines();

		if (onlines.isEmpty()) return;

		long now = System.currentTimeMillis();
		boolean noLogin = UserConstants.isAntiNoLogin();

		PlayerAntiAddiction playerAntiAddiction;
		int onlineTime;
		for (IUser user : onlines) {
			// 防沉迷
			playerAntiAddiction = PlayerAntiAddictionProvider.getDefault().get(user.getId());
			if (!playerAntiAddiction.isAnti()) {
				continue;
			}

			// 如果扫描的时候就不允许登录,则下线
			if (noLogin) {
				CmdUtils.sendAndClose(user, GameConstants.ANTI_ADDICTION);
				continue;
			}

			if (playerAntiAddiction.getOnlineTime() >= UserConstants.getAntiOnlineTime()) {
				continue;
			}

			if (playerAntiAddiction.getCountTime() == 0) {
				playerAntiAddiction.setCountTime(now);
				continue;
			}

			// Example: countTime 10000 ms and now 13500 add 3 s and move countTime to 13500,
			// dropping the 500 ms remainder. Under one second nothing moves, so the time carries
			// into the next scan.
			onlineTime = (int) ((now - playerAntiAddiction.getCountTime()) / 1000);
			if (onlineTime > 0) {
				// 已经超过计算时间了
				playerAntiAddiction.setOnlineTime(playerAntiAddiction.getOnlineTime() + onlineTime);
				playerAntiAddiction.setCountTime(now);

				// The session is closed with 280 in the same scan that crosses the limit.
				if (playerAntiAddiction.getOnlineTime() >= UserConstants.getAntiOnlineTime()) {
					S2CUserMsg.AntiAddictionOnlineMsg.Builder builder = S2CUserMsg.AntiAddictionOnlineMsg.newBuilder();
					builder.setCountTime(playerAntiAddiction.getOnlineTime());
					builder.setLimitTime(UserConstants.getAntiOnlineTime());
					CommandMessage msg = new CommandMessage(280,
							builder.build().toByteArray());
					CmdUtils.sendAndClose(user, msg);
				}
			}
		}
	}

	/**
	 * 登出保存防沉迷的数据
	 */
	public void logoutSaveAddiction(int playerId) {
		PlayerAntiAddiction playerAntiAddiction = PlayerAntiAddictionProvider.getDefault().get(
				playerId);
		if (playerAntiAddiction.isAnti()) {
			if (playerAntiAddiction.getCountTime() > 0) {
				playerAntiAddiction.setCountTime(0);
			}

			playerAntiAddiction.setUpdateTime(new Date());

			PlayerAntiAddictionProvider.getDefault().updateDB(playerAntiAddiction);

		}
	}

	/**
	 * Sorts the highest power first, which updatePower relies on to take the strongest role of
	 * each template.
	 */
	private Comparator<PlayerRoleUnit> powerComparator = new Comparator<PlayerRoleUnit>() {

		@Override
		public int compare(PlayerRoleUnit o1, PlayerRoleUnit o2) {
			return o2.getPower() - o1.getPower();
		}

	};

	/**
	 * Power is the sum of the strongest role of each template, for at most 10 templates;
	 * topFivePower covers the first 5 of them. Example: A100, A90, B80 count A100 and B80, and A90
	 * is skipped.
	 */
	public void updatePower(IUser user) {
		try {
			// 玩家数据
			PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();

			// 武将列表
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(
					user.getId());
			List<PlayerRoleUnit> roles = new ArrayList<PlayerRoleUnit>(playerRoleUnitSet.values());
			Collections.sort(roles, powerComparator);

			long power = 0;
			long topFivePower = 0;

			int count = 0;
			List<Integer> roleIds = new ArrayList<>();
			for (PlayerRoleUnit playerRoleUnit : roles) {
				if (!roleIds.isEmpty() && roleIds.contains(playerRoleUnit.getTemplateId())) {
					continue;
				}
				power += playerRoleUnit.getPower();
				if (count < 5) {
					topFivePower += playerRoleUnit.getPower();
				}
				count++;
				// The check comes after the add, so the tenth template is still counted before the
				// loop stops.
				if (count >= 10) {
					break;
				}
				roleIds.add(playerRoleUnit.getTemplateId());
			}

			// A total change updates guild, rank and cross server, and recalculates guild power
			// when the player is in a guild. A top-five-only change just saves PlayerInfo.
			if (power != playerInfo.getPower()) {
				// 更新PlayerInfo
				playerInfo.setPower(power);
				playerInfo.setPowerTime(new Date());
				playerInfo.setTopFivePower(topFivePower);
				playerInfo.setTopFivePowerTime(new Date());
				PlayerInfoProvider.getDefault().updateDB(playerInfo);

				GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
				guildMember.setPower(power);
				GuildMemberProvider.getDefault().updateDB(guildMember);

				RankHelper.getDefault().updatePower(user, playerInfo.getPowerTime(), power);

				// 其他服
				getDefault().updateCrossPlayer(user, (byte) 4);

				if (guildMember.getGuildId() > 0) {
					AsyncManager.updateGuildPower(guildMember.getGuildId());
				}
			} else if (topFivePower != playerInfo.getTopFivePower()) {
				playerInfo.setTopFivePower(topFivePower);
				playerInfo.setTopFivePowerTime(new Date());
				PlayerInfoProvider.getDefault().updateDB(playerInfo);
			}
		} catch (Exception e) {
			logger.error("update power exception : " + user.getId(), e);
		}
	}

	/**
	 * Parses comma-separated ints and adds each new id to the guide set with a log entry, saving
	 * once when anything was new. An exception ends the loop before the save.
	 */
	public void saveGuideId(IUser user, String guideId) {
		if (guideId == null || (guideId = guideId.trim()).length() == 0) {
			return;
		}

		// 玩家记录数据
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());

		try {
			List<Integer> list = StringUtil.parseListByInt2(guideId, ",");
			boolean isUpdate = false;
			for (int _guideId : list) {
				if (!playerRecord.getGuideSet().contains(_guideId)) {
					playerRecord.getGuideSet().add(_guideId);
					// 引导完成日志
					UserLogger.guide(user, _guideId);
					isUpdate = true;
				}
			}
			if (isUpdate) {
				playerRecordProvider.updateDB(playerRecord);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存战斗速度，是否开启自动
	 * 
	 * @param user
	 * @param auto
	 * @param speed
	 */
	public void saveBattleSpeed(IUser user, boolean auto, int speed) {
		// Stores both values, then echoes them back through the same message used at login.
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());
		playerRecord.setAutoBattle(auto);
		playerRecord.setBattleSpeed(speed);
		playerRecordProvider.updateDB(playerRecord);

		// 广播自己
		sendBattleSpeedMsg(user);
	}

	/**
	 * 发送战斗速度和自动的信息
	 * 
	 * @param user
	 */
	public void sendBattleSpeedMsg(IUser user) {
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());
		S2CGeneralMsg.SaveBattleSpeedResponse.Builder builder = S2CGeneralMsg.SaveBattleSpeedResponse.newBuilder();
		builder.setAuto(playerRecord.isAutoBattle());
		builder.setSpeed(playerRecord.getBattleSpeed());
		CmdUtils.sendCMD(user, new CommandMessage(32529, builder.build().toByteArray()));
	}

	/**
	 * 更新首次失败的状态
	 * 
	 * @param user
	 * @param battle
	 */
	public void updateFirstFailStatus(IUser user, boolean battle) {
		// Only battle failures are counted; the record is loaded before the check either way.
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());

		// 非战斗失败不做记录
		if (!battle) {
			return;
		}
		playerRecord.setFirstFailNum(playerRecord.getFirstFailNum() + 1);
		playerRecordProvider.updateDB(playerRecord);

		sendFirstFailStatusMsg(user);
	}

	/**
	 * 发送首次失败多少次的信息
	 * 
	 * @param user
	 */
	public void sendFirstFailStatusMsg(IUser user) {
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());
		S2CGeneralMsg.SendFirstFailStatusMsg.Builder builder = S2CGeneralMsg.SendFirstFailStatusMsg.newBuilder();
		builder.setStatus(playerRecord.getFirstFailNum());

		CmdUtils.sendCMD(user, new CommandMessage(32530, builder.build().toByteArray()));
	}

	@Override
	public int getOpenId() {
		// 默认都开放
		return 0;
	}

	@Override
	public int getSWeight() {
		return 1000101;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	/**
	 * Sent at login in this order; sendloginCHAuth handles its own errors and comes last.
	 */
	@Override
	public void loginMsg(IUser user) {
		// 发送玩家的信息
		sendAllMsg(user);

		// 战斗速度信息
		sendBattleSpeedMsg(user);

		// 首次失败状态
		sendFirstFailStatusMsg(user);
		
		// 发送登录认证            
		sendloginCHAuth(user); 
	}

	/**
	 * 确认注册
	 * 
	 * @param user
	 */
	public void confirmRegist(IUser user) {
		// 是否已经确认
		Player player = (Player) user.getPlayer();
		// The flag is written only the first time, so repeat confirmations cost no write.
		if (!player.isRegist()) {
			player.setRegist(true);
			PlayerProvider.getDefault().updateDB(player);
		}
	}

	/**
	 * 更新红点时间
	 * 
	 * @param user
	 * @param type
	 */
	public void modifyRedTime(IUser user, int type) {
		PlayerRecord playerRecord = playerRecordProvider.get(user.getId());

		// Type 1 stamps the icon time and type 2 the frame time; any other type returns without
		// writing.
		if (type == 1) {
			playerRecord.setLastIconTime(new Date());
		} else if (type == 2) {
			playerRecord.setLastFrameTime(new Date());
		} else {
			return;
		}

		playerRecordProvider.updateDB(playerRecord);
	}

	/**
	 * Always returns a 3-slot array of begin, round and result data. Slots stay null when the
	 * record is missing or a getter throws.
	 */
	public Object[] getServerBattleVideo(int reportId) {
		ServerBattleRecord battleRecord = ServerBattleRecordProvider.getDefault().getServerBattleRecord(reportId);
		Object[] obj = new Object[3];
		if (battleRecord != null) {
			try {
				obj[0] = battleRecord.getBeginData();
				obj[1] = battleRecord.getRoundData();
				obj[2] = battleRecord.getResultData();
			} catch (Exception e) {
				logger.error("get battle video exception" + reportId, e);
			}
		}

		return obj;
	}

	/**
	 * Same shape as getServerBattleVideo, read from BattleRecordProvider instead.
	 */
	public Object[] getClientBattleVideo(int reportId) {
		BattleRecord battleRecord = BattleRecordProvider.getDefault().get(reportId);
		Object[] obj = new Object[3];
		if (battleRecord != null) {
			try {
				obj[0] = battleRecord.getBeginData();
				obj[1] = battleRecord.getRoundData();
				obj[2] = battleRecord.getResultData();
			} catch (Exception e) {
				logger.error("get battle video exception" + reportId, e);
			}
		}

		return obj;
	}

	/**
	 * 修改身份
	 * 
	 * @param playerId
	 * @param identity
	 * @param name
	 * @return
	 */
	public short modifyIdentity(int playerId, byte identity, String name) {
		IUser user = userHelper.getUserByPlayerId(playerId);
		if (user == null) {
			return 271;
		}
		Player player = (Player) user.getPlayer();

		// Identity 1 needs a non-blank name, identity 0 clears the name, other values give 1, and
		// an unchanged identity returns 0 with no write.
		if (player.getIdentity() != identity) {
			if (identity == 1) {
				if (name == null || (name = name.trim()).length() == 0) {
					return 19;
				}
			} else if (identity == 0) {
				name = null;
			} else {
				return 1;
			}

			player.setIdentity(identity);
			player.setIdentityName(name);
			PlayerProvider.getDefault().updateDB(player);

			S2CUserMsg.IdentityNoticeMsg.Builder builder = S2CUserMsg.IdentityNoticeMsg.newBuilder();
			builder.setIdentity(identity);
			// The notice carries the player's name, not the identity name, and the write queue is
			// flushed right after.
			builder.setName(user.getName());
			CmdUtils.sendCMD(user, new CommandMessage(292, builder.build()
					.toByteArray()));

			// 马上刷新存库
			PlayerDBQueue.getDefault().flush();
		}
		return 0;
	}

	/**
	 * 修改渠道认证(状态)
	 * @param playerId
	 * @param vipAuth
	 * @return
	 */
	public short modifyCHAuth(int playerId, byte vipAuth) {
		IUser user = userHelper.getUserByPlayerId(playerId);
		if (user == null) {
			return 271;
		}
		PlayerRecord playerRecord = playerRecordProvider.get(playerId);

		// Any positive value means authenticated. A change is written and flushed at once, and
		// message 3081 is sent whenever auth is true, even if it was already set.
		boolean auth = vipAuth > 0 ? true : false;

		if (auth != playerRecord.isVipAuth()) {
			playerRecord.setVipAuth(auth);
			playerRecordProvider.updateDB(playerRecord);
			// 马上刷新存库
			playerRecordProvider.flushDB();
		}

		if (playerRecord.isVipAuth()) {
			S2CRechargeMsg.VipAuthFinishMsg.Builder builder = S2CRechargeMsg.VipAuthFinishMsg.newBuilder();
			CmdUtils.sendCMD(user, new CommandMessage(3081, builder.build()
					.toByteArray()));
		}
		return 0;

	}

	public void sendloginCHAuth(IUser user) {
		try { 
			if (VipAuthProvider.getDefault().isEmpty())
				return;
			
			PlayerRecord playerRecord = playerRecordProvider.get(user.getId());
			if (playerRecord.isVipAuth())
				return;
			
			// Sends 3080 for the first row, in provider iteration order, that has a positive
			// recharge threshold met by the player, a non-empty string for setWeChat, rewards and
			// a matching platform. At most one message is sent.
			for (VipAuth data : VipAuthProvider.getDefault().values()) {
				if (data.getRecharge() > 0 && data.getWeChat() != null && data.getWeChat().length() != 0 && data.getRewardArray() != null 
						&& ((PlayerInfo) user.getPlayerInfo()).getRechargeRMB() >= data.getRecharge()
						&& data.has(user.getPlatform())) {
					
					S2CRechargeMsg.GetVipAuthMsg.Builder builder = S2CRechargeMsg.GetVipAuthMsg.newBuilder();
					builder.setWeChat(data.getWeChat());
					for (Resource resource: data.getRewardArray()) 
						builder.addItems(resource.buildResMsg());

					CmdUtils.sendCMD(user, new CommandMessage(3080, builder.build()
							.toByteArray()));
					break;
				}
			}
		} catch (Throwable t) {
			logger.error("", t);
		}

	}
	
}
