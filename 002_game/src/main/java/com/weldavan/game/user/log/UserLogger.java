/*
 * Records player account and progress events in two forms: comma-separated text lines written to
 * named slf4j loggers, and JSON events built on the object from createCHJson and passed to
 * SDKLogManager. Logon, logout, registration and VIP changes write both forms. Level, guide,
 * day-change, failed-registration and account-switch events write only the text line. logonTouch
 * schedules a background snapshot of the player's stock and development state. That snapshot runs
 * ten private helpers in a fixed order, and all of them fill and send one shared JSON object. The
 * JSON steps sit inside catch blocks that print the stack trace, so a failure while building or
 * sending an event does not reach the caller.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.artifact.ArtifactSoulConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulConfigProvider;
import com.weldavan.game.db.data.equip.EquipConfig;
import com.weldavan.game.db.data.equip.EquipConfigProvider;
import com.weldavan.game.db.data.practice.RolePracticeConfig;
import com.weldavan.game.db.data.practice.RolePracticeConfigProvider;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoulBook;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoulProvider;
import com.weldavan.game.db.user.divide.PlayerRoleDivide;
import com.weldavan.game.db.user.divide.PlayerRoleDivideBranch;
import com.weldavan.game.db.user.divide.PlayerRoleDivideProvider;
import com.weldavan.game.db.user.divide.PlayerRoleDivideSet;
import com.weldavan.game.db.user.godware.PlayerGodWare;
import com.weldavan.game.db.user.godware.PlayerGodWareProvider;
import com.weldavan.game.db.user.goods.PlayerEquip;
import com.weldavan.game.db.user.goods.PlayerEquipGoods;
import com.weldavan.game.db.user.goods.PlayerEquipProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.db.user.jointspell.PlayerJointSpell;
import com.weldavan.game.db.user.jointspell.PlayerJointSpellProvider;
import com.weldavan.game.db.user.practice.PlayerRolePractice;
import com.weldavan.game.db.user.practice.PlayerRolePracticeProvider;
import com.weldavan.game.db.user.preach.PlayerPreachArea;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.db.user.role.PlayerRole;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoul;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoulProvider;
import com.weldavan.game.db.user.spirit.PlayerSpirit;
import com.weldavan.game.db.user.spirit.PlayerSpiritProvider;
import com.weldavan.game.obj.user.IPreachArea;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.ServerConfigure;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.SDKLogManager;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerArtifaciSoulSet;
import com.weldavan.game.user.set.PlayerEquipSet;
import com.weldavan.game.user.set.PlayerGodWareSet;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.set.PlayerJointSpellSet;
import com.weldavan.game.user.set.PlayerPreacherSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.set.PlayerSpiritSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * generalBuffer, createCHJson and updateLastEventId are static helpers inherited from BaseLogger.
 * Every method here is static, so the class holds no per-instance state; its only shared state is
 * its loggers and the two report lists.
 */
public class UserLogger extends BaseLogger {

	/** 注册日志 */
	private static Logger registLogger = LoggerFactory.getLogger("user.regist");
	/** 登录日志 */
	private static Logger logonLogger = LoggerFactory.getLogger("user.logon");
	/** 退出游戏日志 */
	private static Logger logoutLogger = LoggerFactory.getLogger("user.logout");

	/** 玩家等级日志 */
	private static Logger teamLevelLogger = LoggerFactory.getLogger("user.team.lv");
	/** 玩家VIP等级日志 */
	private static Logger viplevelLogger = LoggerFactory.getLogger("user.vip.lv");
	/** 新手引导日志 */
	private static Logger guideLogger = LoggerFactory.getLogger("user.guide");

	/** 切换账号日志 */
	private static Logger changeAccountLogger = LoggerFactory.getLogger("user.change.account");

	/** 库存道具日志上报的道具ID */
	private static final int[] CENTER_ITEM_LIST = {
			30036,
			30037,
			30009,
			30042,
			30041,
			30199,
			30010,
			30500,
			30501,
			30502,
			30503,
			30504,
			30505,
			30506,
			30507,
			30508,
			30509,
			30511,
			30044,
			30024,
			30023,
			70010,
	};
	/** 库存资源日志上报的资源类型 */
	private static final byte[] CENTER_RES_LIST = {
			21,
			3,
			7,
			4,
			12,
			15,
			35,
			44,
			29,
			20,
			25
	};

	/**
	 * 登录日志
	 * 
	 * @param user
	 */
	public static final void logon(IUser user) {
		// The logon text line is the general prefix from generalBuffer, then the device id and the
		// IP. An OS version follows, or the literal 0 when the client sent none, so the line
		// always has the same number of fields.
		ClientInfo clientInfo = user.getClientInfo();
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(clientInfo.getDeviceid()).append(",").append(clientInfo.getIP());
		if (clientInfo.getOsVersion() != null) {
			buffer.append(",").append(clientInfo.getOsVersion());
		} else {
			buffer.append(",").append(0);
		}
		logonLogger.info(buffer.toString());

		// The JSON step runs only when createCHJson returns an object. It sends event 100002 with
		// the account fields serialized as a string under "value".
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson != null){
				logJson.put("event_id", 100002);
				logJson.put("event_name", "login_new");
				logJson.put("event_type_id", 100);
				logJson.put("event_type_name", "logon");
				JSONObject obj = new JSONObject();
				obj.put("user_account", user.getUserId());
				obj.put("user_account_id", user.getAccountId());
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addNewCHLog(user, logJson);
				// The id is read back from the JSON object, so the value recorded as the user's
				// last event is the 100002 written above.
				BaseLogger.updateLastEventId(user,logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出游戏日志
	 * 
	 * @param user
	 * @param preachArea
	 */
	public static final void logout(IUser user, IPreachArea preachArea) {

		Player player = user.getPlayer();
		PlayerInfo playerInfo = user.getPlayerInfo();
		Calendar calendar = Calendar.getInstance();
		// A player with no recorded login time is treated as having logged in just now, which
		// makes the online time close to 0 seconds.
		Date lastTime = player.getLoginTime() == null ? new Date() : player.getLoginTime();
		String loginString = TimeUtil.formatYMDhms(lastTime);
		// Example: a login at 10:00:00 and a logout at 10:30:15 give onlineMS = 1,815,000, and
		// dividing by 1000 gives 1815 seconds. Integer division drops any remainder, so 1999 ms
		// counts as 1 second.
		long onlineMS = calendar.getTimeInMillis() - lastTime.getTime();
		int onlineSeconds = (int) (onlineMS / 1000);

		StringBuilder buffer = generalBuffer(user);
		// The logout line uses the same prefix as logon, followed by the formatted login time, the
		// online seconds and the player's current exp.
		buffer.append(",").append(loginString).append(",").append(onlineSeconds).append(",").append(playerInfo.getExp());
		logoutLogger.info(buffer.toString());
		
		// The JSON event is 100003. It carries the same online_time value as the text line, next
		// to the two account fields.
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson != null){
				logJson.put("event_id", 100003);
				logJson.put("event_name", "logout_new");
				logJson.put("event_type_id", 100);
				logJson.put("event_type_name", "logon");
				JSONObject obj = new JSONObject();
				obj.put("user_account", user.getUserId());
				obj.put("user_account_id", user.getAccountId());
				obj.put("online_time", onlineSeconds);
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addNewCHLog(user, logJson);
				BaseLogger.updateLastEventId(user,logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 登录触发Touch日志
	 * @param playerId
	 */
	public static void logonTouch(final int playerId){
		// All of the snapshot work runs through AsyncManager, so logonTouch itself only schedules
		// it and returns at once.
		AsyncManager.asyncExec(new Runnable() {
			@Override
			public void run() {
				// The user is looked up by player id when the task runs rather than captured at
				// call time, so the task sees the user's state at that later moment.
				IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
				JSONObject logJson = null;
				// If createCHJson returns null or throws, the task returns before any helper runs,
				// and nothing from the snapshot is sent.
				try {
					logJson = UserLogger.createCHJson(user);
					if(logJson == null){
						return ;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return ;
				}
				// Each helper writes event_id, event_name, the type fields and "value" into the
				// same logJson before it sends. What one helper writes therefore replaces what the
				// previous helper left. Keys a helper does not set keep their earlier values.
				logStockItem(logJson,user);
				logStockRes(logJson,user);
				logHeroDevelop(logJson,user);
				logMagicDevelop(logJson,user);
				logPlayerInfo(logJson,user);
				logImplementDevelop(logJson,user);
				logSkyBookDevelop(logJson,user);
				logArtifactDevelop(logJson,user);
				logEquipDevelop(logJson, user);
				logSpiritDevelop(logJson, user);
			}
		});
	}
	/**
	 * 发送进度Touch事件
	 * @param logJson
	 * @param user
	 */
	private static void logPlayerInfo(JSONObject logJson, IUser user) {
		// The event keys are written before the lookups. If the player has no practice record, or
		// its practice id has no config entry, the method returns and nothing is sent.
		logJson.put("event_id", 100008);
		logJson.put("event_name", "lead_develop");
		logJson.put("event_type_id", 100);
		logJson.put("event_type_name", "logon");
		
		JSONObject obj = new JSONObject();
		PlayerRolePractice practice = PlayerRolePracticeProvider.getDefault().get(user.getId());
		if(practice == null){
			return ;
		}
		RolePracticeConfig orpconfig = RolePracticeConfigProvider.getDefault().get(practice.getPracticeId());
		if(orpconfig == null){
			return ;
		}
		// The reported stage is the type field of the practice config, not the practice id itself.
		obj.put("stage", orpconfig.getType());
		logJson.put("value", obj.toJSONString());
		// Only the send is wrapped in a catch block here. The provider lookups above sit outside
		// it.
		try {
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送库存道具Touch事件
	 * @param logJson
	 * @param user
	 */
	private static void logStockItem(JSONObject logJson, IUser user) {
		// Event 100004 reports how many of each item in CENTER_ITEM_LIST the player holds.
		logJson.put("event_id", 100004);
		logJson.put("event_name", "stock_item");
		logJson.put("event_type_id", 100);
		logJson.put("event_type_name", "logon");
		
		PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
		JSONObject obj = new JSONObject();
		List<JSONObject> itemList = new ArrayList<>();
		// Entries appear in the order of CENTER_ITEM_LIST. Items the player has no goods entry for
		// are skipped, so item_list may be shorter than the list or empty.
		for (int i = 0; i < CENTER_ITEM_LIST.length; i++) {
			PlayerGoods playerGoods = playerGoodsSet.get(CENTER_ITEM_LIST[i]);
			if (playerGoods == null) {
				continue;
			}
			// Example: if the player holds only item 30036, with a count of 5, item_list is
			// [{"item_id":30036,"number":5}].
			itemList.add(createStockResJsonObj(CENTER_ITEM_LIST[i], playerGoods.getNumber()));
		}
		obj.put("item_list", itemList);
		logJson.put("value", obj.toJSONString());
		try {
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送库存资源Touch事件
	 * @param logJson
	 * @param user
	 */
	private static void logStockRes(JSONObject logJson, IUser user) {
		// Event 100005 adds one entry for every resource type in CENTER_RES_LIST, whatever its
		// value. Unlike item_list above, this list always has one entry per listed type.
		logJson.put("event_id", 100005);
		logJson.put("event_name", "stock_res");
		logJson.put("event_type_id", 100);
		logJson.put("event_type_name", "logon");
		
		JSONObject obj = new JSONObject();
		PlayerInfoHelper infoHelper = PlayerInfoHelper.getDefault();
		List<JSONObject> itemList = new ArrayList<>();
		for (int i = 0; i < CENTER_RES_LIST.length; i++) {
			// Each byte from CENTER_RES_LIST is widened to int for item_id. The amount comes from
			// PlayerInfoHelper.getResValue for that type.
			itemList.add(createStockResJsonObj(CENTER_RES_LIST[i], infoHelper.getResValue(user, CENTER_RES_LIST[i])));
		}
		obj.put("item_list", itemList);
		logJson.put("value", obj.toJSONString());
		try {
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建数量JSON对象
	 * @param itemId
	 * @param number
	 * @return
	 */
	private static JSONObject createStockResJsonObj(int itemId, Object number) {
		// Both stock events share this helper, so for resources the "item_id" key holds the
		// resource type. number is typed Object, so the value is stored as whatever boxed type the
		// caller passed.
		JSONObject itemObj = new JSONObject();
		itemObj.put("item_id", itemId);
		itemObj.put("number", number);
		return itemObj;
	}
	
	/**
	 * 英雄养成日志Touch事件
	 * @param logJson
	 * @param user
	 */
	private static void logHeroDevelop(JSONObject logJson, IUser user) {
		try {
			// The method returns before touching logJson when either the preacher set or the role
			// unit set is empty, so those cases leave the shared object unchanged.
			PlayerPreacherSet playerPreacherSet = PlayerPreacherProvider.getDefault().get(user.getId());
			PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
			if (playerPreacherSet.isEmpty()) {
				return;
			}
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getPlayerId());
			if (playerRoleUnitSet.isEmpty()) {
				return;
			}
			// Here event_id is the string "hero_develop", not a number as in the other events.
			logJson.put("event_id", "hero_develop");
			logJson.put("event_name", "hero_develop");
			logJson.put("event_type_id", 100);
			logJson.put("event_type_name", "logon");

			JSONObject obj = new JSONObject();
			List<JSONObject> list = new ArrayList<>();
			PlayerRoleUnit playerRoleUnit;
			PlayerRole role = null;
			PlayerRoleDivideBranch branch;
			PlayerRoleDivideSet roleDivideSet = PlayerRoleDivideProvider.getDefault().get(
					user.getPlayerId());
			// Heroes are listed in the order of the preach area's role ids. Ids with no matching
			// role unit are skipped.
			for (Long instanceId : playerPreachArea.getRoleIds()) {
				playerRoleUnit = playerRoleUnitSet.get(instanceId);
				if (playerRoleUnit == null) {
					continue;
				}
				role = playerRoleUnit.getPlayerRole();
				JSONObject itemObj = new JSONObject();
				itemObj.put("instance_id", role.getInstanceId());
				itemObj.put("hero_id", role.getTemplateId());
				itemObj.put("stage", role.getTargetQuality());
				itemObj.put("lingqi_lv", role.getArtifactLevel());

				// Both levels default to 0, so a hero with no divide record, or without one of the
				// branches, still reports both keys.
				itemObj.put("yin_lv", 0);
				itemObj.put("yang_lv", 0);
				PlayerRoleDivide roleDivide = roleDivideSet.get(role.getInstanceId());
				if (roleDivide != null) {
					// 1 = 阴, 2 = 阳
					branch = roleDivide.getBranch((byte) 1);
					if (branch != null) {
						itemObj.put("yin_lv", branch.getQuality());
					}
					// Branch key 2 is the yang branch, per the comment above; its quality becomes
					// yang_lv.
					branch = roleDivide.getBranch((byte) 2);
					if (branch != null) {
						itemObj.put("yang_lv", branch.getQuality());
					}
				}
				list.add(itemObj);
			}
			// If no role id matched, nothing is sent, but the event keys written above remain in
			// logJson.
			if (list.size() <= 0) {
				return;
			}
			obj.put("hero_list", list);
			logJson.put("value", obj.toJSONString());
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 神通养成日志Touch事件
	 * @param logJson
	 * @param user
	 */
	private static void logMagicDevelop(JSONObject logJson, IUser user) {
		try {
			PlayerJointSpellSet set = PlayerJointSpellProvider.getDefault().get(user.getId());
			if (set.isEmpty()) {
				return;
			}
			// The event keys are written right after the emptiness check, before the loop, so they
			// remain even when every spell turns out to be inactive.
			logJson.put("event_id", "magic_develop");
			logJson.put("event_name", "magic_develop");
			logJson.put("event_type_id", 100);
			logJson.put("event_type_name", "logon");

			JSONObject obj = new JSONObject();
			List<JSONObject> list = new ArrayList<>();
			// Spells with status 0 are left out. Each remaining spell reports its joint id, its
			// star and its level (reported as the strengthen value).
			for (PlayerJointSpell jointSpell : set.values()) {
				// 未激活的跳过
				if (jointSpell.getStatus() == 0) {
					continue;
				}
				JSONObject itemObj = new JSONObject();
				itemObj.put("magic_id", jointSpell.getJointId());
				itemObj.put("magic_star", jointSpell.getStar());
				itemObj.put("magic_strengthen", jointSpell.getLevel());
				list.add(itemObj);
			}
			// An empty list, for example when all spells have status 0, means no event is sent.
			if (list.size() <= 0) {
				return;
			}
			obj.put("magic_list", list);
			logJson.put("value", obj.toJSONString());
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 法宝养成日志Touch事件
	 * @param logJson
	 * @param user
	 */
	private static void logImplementDevelop(JSONObject logJson, IUser user) {
		try {
			// Unlike the hero and magic helpers, this one writes its event keys only after it
			// knows the list is non-empty. An empty result therefore leaves logJson untouched.
			PlayerArtifaciSoulSet set = PlayerArtifactSoulProvider.getDefault().get(user.getId());
			if (set.isEmpty()) {
				return;
			}
			List<JSONObject> list = new ArrayList<>();
			Map<Integer, Map<Integer, PlayerArtifactSoulBook>> bookAllMap = set.getAllMap();
			Map<Integer, PlayerArtifactSoulBook> bookMap;
			PlayerArtifactSoulBook book;
			ArtifactSoulConfig config = null;
			JSONObject itemObj = null;
			// The books sit in a map of maps, and every inner map is walked. Only books with
			// isActive true are reported.
			for (Iterator<Map<Integer, PlayerArtifactSoulBook>> iterator = bookAllMap.values().iterator(); iterator.hasNext();) {
				bookMap = iterator.next();
				for (Iterator<PlayerArtifactSoulBook> iterator2 = bookMap.values().iterator(); iterator2.hasNext();) {
					book = iterator2.next();
					if (!book.isActive()) {
						continue;
					}
					itemObj = new JSONObject();
					// The group reported for each book is the orderId from the soul config, looked
					// up by artifact id.
					config = ArtifactSoulConfigProvider.getDefault().get(book.getArtifactId());
					itemObj.put("implement_id", book.getArtifactId());
					itemObj.put("implement_group", config.getOrderId());
					itemObj.put("implement_star", book.getStar());
					itemObj.put("implement_strengthen", book.getAdvance());
					list.add(itemObj);
				}
			}
			if (list.size() <= 0) {
				return;
			}
			logJson.put("event_id", "implement_develop");
			logJson.put("event_name", "implement_develop");
			logJson.put("event_type_id", 100);
			logJson.put("event_type_name", "logon");

			JSONObject obj = new JSONObject();
			obj.put("implement_list", list);
			logJson.put("value", obj.toJSONString());
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 天书魂养成日志Touch事件
	 * @param logJson
	 * @param user
	 */
	private static void logSkyBookDevelop(JSONObject logJson, IUser user) {
		try {
			// There is a single sky book soul record per user. Nothing is written or sent unless
			// it is active.
			PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault()
					.get(user.getId());
			if (!playerSkyBookSoul.isActive()) {
				return;
			}
			logJson.put("event_id", "sky_book_soul_develop");
			logJson.put("event_name", "sky_book_soul_develop");
			logJson.put("event_type_id", 100);
			logJson.put("event_type_name", "logon");

			JSONObject obj = new JSONObject();
			// The record's advance is reported as the level and its spell level as the star.
			obj.put("sky_book_soul_level", playerSkyBookSoul.getAdvance());
			obj.put("sky_book_soul_star", playerSkyBookSoul.getSpellLevel());
			logJson.put("value", obj.toJSONString());
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 神器养成日志Touch事件
	 * @param logJson
	 * @param user
	 */
	private static void logArtifactDevelop(JSONObject logJson, IUser user) {
		try {
			// Every god ware entry in the set is reported, with no status filter. The stage value
			// is reported as the star.
			PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(user.getId());
			if (godWareSet.isEmpty()) {
				return;
			}
			logJson.put("event_id", "artifact_develop");
			logJson.put("event_name", "artifact_develop");
			logJson.put("event_type_id", 100);
			logJson.put("event_type_name", "logon");

			JSONObject obj = new JSONObject();
			List<JSONObject> list = new ArrayList<>();
			for (PlayerGodWare playerGodWare : godWareSet.values()) {
				JSONObject itemObj = new JSONObject();
				itemObj.put("artifact_id", playerGodWare.getGodWareId());
				itemObj.put("artifact_lv", playerGodWare.getLevel());
				itemObj.put("artifact_star", playerGodWare.getStage());
				list.add(itemObj);
			}
			if (list.size() <= 0) {
				return;
			}
			obj.put("artifact_list", list);
			logJson.put("value", obj.toJSONString());
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 装备养成
	 * @param logJson
	 * @param user
	 */
	private static void logEquipDevelop(JSONObject logJson, IUser user) {
		try {
			// Event 100012 covers only the goods for which isEquip is true. Other entries in the
			// equip set are skipped.
			PlayerEquipSet playerEquipSet = PlayerEquipProvider.getDefault().get(user.getId());
			if (playerEquipSet.isEmpty()) {
				return;
			}
			logJson.put("event_id", 100012);
			logJson.put("event_name", "equip_develop");
			logJson.put("event_type_id", 100);
			logJson.put("event_type_name", "logon");

			JSONObject obj = new JSONObject();
			List<JSONObject> list = new ArrayList<>();
			PlayerEquip equ = null;
			EquipConfig econfig = null;
			EquipConfigProvider equipConfigProvider = EquipConfigProvider.getDefault();
			for (PlayerEquipGoods playerEquipGoods : playerEquipSet.values()) {
				if (!playerEquipGoods.isEquip()) {
					continue;
				}
				// The cast relies on isEquip being true, which the filter above checks. Level and
				// advance level are read from the cast PlayerEquip.
				equ = (PlayerEquip) playerEquipGoods;
				// The quality comes from EquipConfig, looked up by the goods' template id, rather
				// than from the player's item.
				econfig = equipConfigProvider.get(playerEquipGoods.getTemplateId());
				JSONObject itemObj = new JSONObject();
				itemObj.put("equip_id", equ.getTemplateId());
				itemObj.put("equip_lv", equ.getLevel());
				itemObj.put("equip_star", equ.getAdvanceLevel());
				itemObj.put("equip_quality", econfig.getQuality());
				list.add(itemObj);
			}
			if (list.size() <= 0) {
				return;
			}
			obj.put("equip_list", list);
			logJson.put("value", obj.toJSONString());
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 阵灵养成
	 * @param logJson
	 * @param user
	 */
	private static void logSpiritDevelop(JSONObject logJson, IUser user) {
		try {
			// Event 100013 lists every spirit in the set, with its type as spirit_id and its level
			// id as spirit_lv.
			PlayerSpiritSet set = PlayerSpiritProvider.getDefault().get(user.getId());
			if (set.isEmpty()) {
				return;
			}
			logJson.put("event_id", 100013);
			logJson.put("event_name", "spirit_develop");
			logJson.put("event_type_id", 100);
			logJson.put("event_type_name", "logon");

			JSONObject obj = new JSONObject();
			List<JSONObject> list = new ArrayList<>();
			for (PlayerSpirit spirit : set.values()) {
				JSONObject itemObj = new JSONObject();
				itemObj.put("spirit_id", spirit.getType());
				itemObj.put("spirit_lv", spirit.getLevelId());
				list.add(itemObj);
			}
			if (list.size() <= 0) {
				return;
			}
			obj.put("spirit_list", list);
			logJson.put("value", obj.toJSONString());
			SDKLogManager.getDefault().addNewCHLog(user, logJson);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 跨天
	 * 
	 * @param user
	 * @param beforeDawn
	 */
	public static final void changeDay(IUser user, Date beforeDawn) {

		// changeDay writes the same line format as logout, but it measures online time up to
		// beforeDawn rather than the current moment, and it sends no JSON event.
		Player player = user.getPlayer();
		PlayerInfo playerInfo = user.getPlayerInfo();
		Date lastTime = player.getLoginTime() == null ? new Date() : player.getLoginTime();
		String loginString = TimeUtil.formatYMDhms(lastTime);
		// Example: a login at 22:00:00 and a beforeDawn of 00:00:00 the next day give 7,200,000
		// ms, which is 7200 seconds. A beforeDawn earlier than the login time gives a negative
		// count.
		long onlineMS = beforeDawn.getTime() - lastTime.getTime();
		int onlineSeconds = (int) (onlineMS / 1000);

		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(loginString).append(",").append(onlineSeconds).append(",").append(playerInfo.getExp());
		// Day changes share logoutLogger with real logouts, so both produce lines in the same
		// format under "user.logout".
		logoutLogger.info(buffer.toString());
	}

	/**
	 * 注册日志
	 * 
	 * @param user
	 * @param clientInfo
	 */
	public static final void regist(IUser user, ClientInfo clientInfo) {

		// The client info is stored on the user before the lines are built, so the user carries
		// this registration's client info from this point on.
		user.setClientInfo(clientInfo);

		StringBuilder buffer = generalBuffer(user);
		// The registration line has the same fields as the logon line, plus the role's position
		// under the account and the platform at the end.
		buffer.append(",").append(clientInfo.getDeviceid()).append(",").append(clientInfo.getIP());
		if (clientInfo.getOsVersion() != null) {
			buffer.append(",").append(clientInfo.getOsVersion());
		} else {
			buffer.append(",").append(0);
		}
		// 当前帐号下第几个角色
		buffer.append(",").append(clientInfo.getNum());
		// 平台
		buffer.append(",").append(clientInfo.getPlatform());
		registLogger.info(buffer.toString());
		
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson != null){
				// Event 100001 carries the same two account fields as the logon and logout events.
				logJson.put("event_id", 100001);
				logJson.put("event_name", "create_role_new");
				logJson.put("event_type_id", 100);
				logJson.put("event_type_name", "logon");
				JSONObject obj = new JSONObject();
				obj.put("user_account", user.getUserId());
				obj.put("user_account_id", user.getAccountId());
				logJson.put("value", obj.toJSONString());

				SDKLogManager.getDefault().addNewCHLog(user, logJson);
				BaseLogger.updateLastEventId(user,logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 注册失败日志
	 * 
	 * @param clientInfo
	 */
	public static final void registFail(ClientInfo clientInfo) {

		// With no user available, the prefix is built directly from clientInfo: server id, id,
		// user id and channel, then two fixed 0 fields.
		StringBuilder buffer = new StringBuilder();
		buffer.append(clientInfo.getServerId()).append(",").append(clientInfo.getId()).append(",").append(clientInfo.getUserId()).append(",").append(clientInfo.getChannel()).append(",").append(0).append(",").append(0).append(",")
				.append(clientInfo.getDeviceid()).append(",").append(clientInfo.getIP()).append(",");

		// The OS version is appended with no leading comma, because the line above already ends
		// with one. A missing version becomes 0, as in logon.
		if (clientInfo.getOsVersion() != null) {
			buffer.append(clientInfo.getOsVersion());
		} else {
			buffer.append(0);
		}
		registLogger.info(buffer.toString());
	}

	/**
	 * 玩家等级日志
	 * 
	 * @param user
	 * @param oldLevel
	 * @param newLevel
	 */
	public static final void levelChange(IUser user, int oldLevel, int newLevel) {

		// Level changes produce only a text line: the prefix, then the old level and the new
		// level.
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(oldLevel).append(",").append(newLevel);
		teamLevelLogger.info(buffer.toString());
	}

	/**
	 * 玩家VIP日志
	 * 
	 * @param user
	 * @param oldViplevel
	 * @param newViplevel
	 */
	public static final void viplevelChange(IUser user, int oldViplevel, int newViplevel) {

		// The text line records the old and new VIP levels. Event 4002 belongs to type 4, unlike
		// the type 100 used by the other events here.
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(oldViplevel).append(",").append(newViplevel);
		viplevelLogger.info(buffer.toString());
		
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson != null){
				logJson.put("event_id", 4002);
				logJson.put("event_name", "vip_level_up");
				logJson.put("event_type_id", 4);
				logJson.put("event_type_name", "pay_related");
				JSONObject obj = new JSONObject();
				obj.put("vip_level_before", oldViplevel);
				obj.put("vip_level_after", newViplevel);
				logJson.put("value", obj.toJSONString());
				// This event goes through addCHLog, whereas every other JSON event in this class
				// uses addNewCHLog.
				SDKLogManager.getDefault().addCHLog(user, logJson);
				BaseLogger.updateLastEventId(user,logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新手引导日志
	 * 
	 * @param user
	 * @param guideId
	 */
	public static final void guide(IUser user, int guideId) {

		// Guide steps produce only the prefix and the guide id, with no JSON event.
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(guideId);
		guideLogger.info(buffer.toString());
	}

	/**
	 * 切换账户
	 */
	public static final void changeAccount(IUser user, String userid, String channel, String platform) {

		// This line is built without generalBuffer. It starts with the server id from
		// ServerInfoManager's configuration, then the user's current ids, channel and platform.
		StringBuilder buffer = new StringBuilder();

		ServerConfigure serverConfigure = ServerInfoManager.getDefault().getServerConfigure();

		buffer.append(serverConfigure.getId());
		buffer.append(",").append(user.getId());
		buffer.append(",").append(user.getAccountId());
		buffer.append(",").append(user.getUserId());
		buffer.append(",").append(user.getChannel());
		buffer.append(",").append(user.getPlatform());

		// The new user id, channel and platform are appended after the user's current values, so
		// each line pairs the old account details with the new ones.
		buffer.append(",").append(userid);
		buffer.append(",").append(channel);
		buffer.append(",").append(platform);

		changeAccountLogger.info(buffer.toString());
	}
}
