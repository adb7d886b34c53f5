/*
 * Runs a player's adventure-news events: listing them, dispatching roles to them, claiming their
 * rewards and refreshing the event list. Dispatch checks each chosen role set against the event's
 * config and stamps an end time. Claiming needs that end time to have passed; it marks the event
 * status 1, grants its resources and advances the per-quality counters that drive level-ups.
 * Refreshes replace undispatched, claimed or expired events with random templates from quality
 * pools, filling up to benefit-based caps for ordinary and privilege events. Player state comes
 * from per-player provider records, event changes go through updateDB, insertDB or deleteDB, and
 * each result is pushed to the client as a CommandMessage.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.data.adventurenews.AdventureNewsConfig;
import com.weldavan.game.db.data.adventurenews.AdventureNewsConfigProvider;
import com.weldavan.game.db.data.adventurenews.AdventureNewsEventConfig;
import com.weldavan.game.db.data.adventurenews.AdventureNewsEventConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.adventurenews.PlayerAdventureNews;
import com.weldavan.game.db.user.adventurenews.PlayerAdventureNewsEvent;
import com.weldavan.game.db.user.adventurenews.PlayerAdventureNewsEventProvider;
import com.weldavan.game.db.user.adventurenews.PlayerAdventureNewsProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.AdventureNewsConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.pool.AdventureNewsEventPool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SAdventureNewsMsg.DispatchAdventureNewsTarget;
import com.weldavan.game.protobuf.s2c.S2CAdventureNewsMsg.AdventureNewsProgressMsg;
import com.weldavan.game.protobuf.s2c.S2CAdventureNewsMsg.DispatchAdventureNewsResponse;
import com.weldavan.game.protobuf.s2c.S2CAdventureNewsMsg.FlushAdventureNewsResponse;
import com.weldavan.game.protobuf.s2c.S2CAdventureNewsMsg.GetAdventureNewsMsg;
import com.weldavan.game.protobuf.s2c.S2CAdventureNewsMsg.ReceiveAdventureNewsRewardResponse;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.NewsLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerAdventureNewsEventSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.LoggerFactory;

/**
 * 领主历练
 */
public class PlayerAdventureNewsHelper extends LogicService {

	/**
	 * Shared instance returned by getDefault; the provider fields below are fetched once, when it
	 * is built.
	 */
	private static final PlayerAdventureNewsHelper DEFAULT = new PlayerAdventureNewsHelper();

	/**
	 * @return 获取实例
	 */
	public static PlayerAdventureNewsHelper getDefault() {
		return DEFAULT;
	}

	/** 领主历练 */
	private PlayerAdventureNewsProvider playerAdventureNewsProvider = PlayerAdventureNewsProvider.getDefault();
	/** 领主历练事件 */
	private PlayerAdventureNewsEventProvider playerAdventureNewsEventProvider = PlayerAdventureNewsEventProvider
			.getDefault();

	/** 领主历练事件 */
	private AdventureNewsEventConfigProvider adventureNewsEventConfigProvider = AdventureNewsEventConfigProvider
			.getDefault();

	/** 领主历练等级配置 */
	private AdventureNewsConfigProvider adventureNewsConfigProvider = AdventureNewsConfigProvider.getDefault();
	/**数据恢复*/
	private RecoverResourceConfigProvider recoverResourceConfigProvider = RecoverResourceConfigProvider.getDefault();
	
	/**
	 * Sends level, progress counters, flush count and every event whose status is still 0; events
	 * with a positive status (claimed) are left out of the login snapshot.
	 */
	public void sendAllMsg(IUser user) {
		PlayerAdventureNews playerAdventureNews = playerAdventureNewsProvider.get(user.getId());
		GetAdventureNewsMsg.Builder builder = GetAdventureNewsMsg.newBuilder();
		builder.setLevel(playerAdventureNews.getLevel());
		builder.setProgress(playerAdventureNews.getNum());
		builder.setTotalNum(playerAdventureNews.getTotalNum());
		builder.setFlushCount(playerAdventureNews.getFlushCount());

		PlayerAdventureNewsEventSet playerAdventureNewsEventSet = playerAdventureNewsEventProvider.get(user.getId());
		for (PlayerAdventureNewsEvent event : playerAdventureNewsEventSet.values()) {
			if (event.getStatus() > 0) {
				continue;
			}
			builder.addInfos(event.buildMsg());
		}
		CmdUtils.sendCMD(user, new CommandMessage(7681, builder.build().toByteArray()));
	}

	/**
	 * 派遣
	 * 
	 * @param user
	 *            用户
	 * @param list
	 *            派遣目标
	 * @return 失败-错误码
	 */
	public short dispatch(IUser user, List<DispatchAdventureNewsTarget> list) {
		// Each public entry point checks server switch 901 first, so nothing is read or changed
		// while it is off.
		if (!ServerSwitchManager.getDefault().isOpen(901)) {
			return 7694;
		}

		if (list.isEmpty()) {
			return 1;
		}

		short code = PlayerFuncOpenUtil.isOpen(user, getOpenId());
		if (code != 0) {
			return code;
		}

		// roleIds collects every role already committed, to this request or to a pending event.
		// roleMap and eventMap only receive targets that pass every check and will actually start.
		List<Long> roleIds = new ArrayList<Long>();
		Map<Integer, List<Long>> roleMap = new HashMap<Integer, List<Long>>();
		Map<Integer, PlayerAdventureNewsEvent> eventMap = new HashMap<Integer, PlayerAdventureNewsEvent>();
		DispatchAdventureNewsResponse.Builder obuilder = null;

		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		PlayerAdventureNews playerAdventureNews = playerAdventureNewsProvider.get(user.getId());
		PlayerAdventureNewsEventSet playerAdventureNewsEventSet = playerAdventureNewsEventProvider.get(user.getId());

		// Roles on other pending events count as busy. Undispatched events named in this request are
		// excluded, so their roles may be reassigned here.
		for (PlayerAdventureNewsEvent event : playerAdventureNewsEventSet.values()) {
			// Only status-0 events with roles can hold roles. An event named in the request is
			// excluded only while its end time is still null; a named event that already started
			// keeps its roles busy.
			if (event.getStatus() != 0 || event.getRoleList().isEmpty()) {
				continue;
			}

			boolean add = true;
			for (DispatchAdventureNewsTarget target : list) {
				if (target.getInstanceId() == event.getInstanceId() && event.getEndTime() == null) {
					add = false;
					break;
				}
			}

			if (add) {
				roleIds.addAll(event.getRoleList());
			}
		}

		List<Integer> tids = null;
		Map<Byte, Integer> map = null;
		// The first failing target aborts the whole request with an error code, and nothing has
		// been written by then. Targets whose requirements are not met are skipped instead.
		for (DispatchAdventureNewsTarget target : list) {

			if (target.getRoleIdsCount() == 0) {
				return 7684;
			}

			// roleMap only gains an entry once a target passes every check, so this catches a
			// repeat of an instance already accepted earlier in the list.
			if (roleMap.containsKey(target.getInstanceId())) {
				return 7685;
			}

			PlayerAdventureNewsEvent event = playerAdventureNewsEventSet.get(target.getInstanceId());
			if (event == null) {
				return 7681;
			}

			// An already dispatched event is not an error: its current state is echoed back in a
			// separate 7682 message and the target is skipped.
			if (event.getEndTime() != null) {
				if (obuilder == null) {
					obuilder = DispatchAdventureNewsResponse.newBuilder();
				}
				obuilder.addInfos(event.buildMsg());
				continue;
			}

			if (event.getStatus() != 0) {
				return 7683;
			}

			AdventureNewsEventConfig config = adventureNewsEventConfigProvider.get(event.getTemplateId());
			// A config time of zero or less is only accepted while the player is at level 1.
			if (config == null || (config.getTime() <= 0 && playerAdventureNews.getLevel() != 1)) {
				return 3;
			}

			// countCamp caps how many roles one event may take.
			if (target.getRoleIdsCount() > config.getCountCamp()) {
				return 1;
			}

			int count = 0;
			tids = new ArrayList<Integer>();
			map = new HashMap<Byte, Integer>();

			// Per role: busy or repeated roles fail with 7686, unknown roles or templates with
			// 513, and two roles of the same template in one target with 7687.
			for (long roleId : target.getRoleIdsList()) {
				if (roleIds.contains(roleId)) {
					return 7686;
				}

				PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(roleId);
				if (playerRoleUnit == null) {
					return 513;
				}

				if (tids.contains(playerRoleUnit.getTemplateId())) {
					return 7687;
				}

				RoleConfig rconfig = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId());
				if (rconfig == null) {
					return 513;
				}

				// count tallies roles at or above the event's required quality; map tallies roles
				// per camp from RoleConfig.
				if (playerRoleUnit.getTargetQuality() >= config.getRoleQuality()) {
					count++;
				}

				Integer value = map.get(rconfig.getCamp());
				if (value == null) {
					map.put(rconfig.getCamp(), 1);
				} else {
					map.put(rconfig.getCamp(), value + 1);
				}

				tids.add(playerRoleUnit.getTemplateId());
				roleIds.add(roleId);
			}

			// The event starts only if enough roles meet the quality bar and every camp in
			// getCampMap has at least its required count. For example, a requirement of camp 1
			// needing 2 fails when the target's roles give camp 1 a count of 1.
			boolean start = count >= config.getRoleQualityNum();
			if (start) {
				for (Entry<Byte, Integer> entry : config.getCampMap().entrySet()) {
					Integer value = map.get(entry.getKey());
					if (value == null || value < entry.getValue()) {
						start = false;
						break;
					}
				}
			}

			// A target that does not qualify is dropped without an error, and its roles are taken
			// back out of roleIds so later targets may use them.
			if (!start) {
				for (long roleId : target.getRoleIdsList()) {
					roleIds.remove(roleId);
				}
				continue;
			}

			roleMap.put(event.getInstanceId(), target.getRoleIdsList());
			eventMap.put(event.getInstanceId(), event);
		}

		if (obuilder != null) {
			CmdUtils.sendCMD(user, new CommandMessage(7682, obuilder.build().toByteArray()));
		}

		// Returning 0 with nothing started is normal when every target was already running or did
		// not qualify.
		if (eventMap.isEmpty()) {
			return 0;
		}

		DispatchAdventureNewsResponse.Builder builder = DispatchAdventureNewsResponse.newBuilder();
		for (PlayerAdventureNewsEvent event : eventMap.values()) {
			AdventureNewsEventConfig config = adventureNewsEventConfigProvider.get(event.getTemplateId());
			// Above level 1 the end time is now plus config time in seconds (3600 gives one hour).
			// At level 1 it is set a day in the past, so the event can be claimed at once.
			if (playerAdventureNews.getLevel() > 1) {
				event.setEndTime(new Date(System.currentTimeMillis() + config.getTime() * 1000L));
			} else {
				event.setEndTime(new Date(System.currentTimeMillis() - 86400000L));
			}

			// The role list is stored on the event, which is how the busy check at the top of
			// dispatch sees these roles on later calls.
			event.setRoleList(roleMap.get(event.getInstanceId()));
			playerAdventureNewsEventProvider.updateDB(event);

			builder.addInfos(event.buildMsg());
		}

		// Mission and task triggers get the number of events started by this call.
		int dispatch = eventMap.size();
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(2801, dispatch));
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(222, dispatch));
		// 限时任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 2201, dispatch, 0);
		// 回归副本
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2701, dispatch, 0);
		

		
		CmdUtils.sendCMD(user, new CommandMessage(7682, builder.build().toByteArray()));

		return 0;
	}

	/**
	 * 领取奖励
	 * @param user 用户
	 * @param instanceIds 事件
	 * @return 错误码
	 */
	public short receiveReward(IUser user, List<Integer> instanceIds) {
		if (!ServerSwitchManager.getDefault().isOpen(901)) {
			return 7694;
		}
		
		if (instanceIds.isEmpty()) {
			return 1;
		}

		ReceiveAdventureNewsRewardResponse.Builder builder = ReceiveAdventureNewsRewardResponse.newBuilder();

		List<PlayerAdventureNewsEvent> events = new ArrayList<PlayerAdventureNewsEvent>();
		PlayerAdventureNewsEventSet playerAdventureNewsEventSet = playerAdventureNewsEventProvider.get(user.getId());
		// Repeated ids are skipped. Any unknown, undispatched or still-running event fails the
		// whole request before anything is granted.
		for (int id : instanceIds) {
			PlayerAdventureNewsEvent event = playerAdventureNewsEventSet.get(id);
			if (event == null) {
				return 7681;
			}

			if (events.contains(event)) {
				continue;
			}

			if (event.getEndTime() == null) {
				return 7689;
			}

			// Events already claimed (status not 0) are reported back as claimed without granting
			// anything again.
			if (event.getStatus() != 0) {
				builder.addInstanceIds(event.getInstanceId());
				continue;
			}

			if (event.getEndTime().getTime() > System.currentTimeMillis()) {
				return 7690;
			}

			events.add(event);
		}

		// When nothing new can be claimed, the already-claimed ids are still sent so the client
		// can sync, and 22 is returned.
		if (events.isEmpty()) {
			if (builder.getInstanceIdsCount() > 0) {
				CmdUtils.sendCMD(user, new CommandMessage(7683, builder.build().toByteArray()));
			}
			return 22;
		}

		int count = 0;
		PlayerAdventureNews playerAdventureNews = playerAdventureNewsProvider.get(user.getId());

		List<DropItem> items = new ArrayList<DropItem>();
		Map<Byte,Integer> missionMap = new HashMap<>();
		// map is the player's stored per-quality counter map, changed in place here and saved
		// again below. missionMap counts only this call's claims by quality.
		Map<Byte, Integer> map = playerAdventureNews.getNumMap();
		for (PlayerAdventureNewsEvent event : events) {
			AdventureNewsEventConfig config = adventureNewsEventConfigProvider.get(event.getTemplateId());
			// Events whose config or resources are missing are left unclaimed and add nothing to
			// count or the counters.
			if (config == null || config.getResources() == null) {
				continue;
			}
			event.setStatus((byte) 1);
			builder.addInstanceIds(event.getInstanceId());
			items.addAll(ItemUtil.toItems(config.getResources()));
			playerAdventureNewsEventProvider.updateDB(event);
			NewsLogger.news(user, playerAdventureNews.getLevel(), event.getTemplateId());

			Integer value = map.get(config.getQuality());
			if (value == null) {
				map.put(config.getQuality(), 1);
			} else {
				map.put(config.getQuality(), 1 + value);
			}
			
			value = missionMap.get(config.getQuality());
			if(value == null) {
				missionMap.put(config.getQuality(), 1);
			}else {
				missionMap.put(config.getQuality(), value + 1);
			}
			
			count++;
		}
		
		if(items.isEmpty()) {
			return 22;
		}
		
		// 狂欢节
		List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(items, 701);
		
		// 领主巡游
		int funcValue = RoadHelper.getDefault().getFuncValue(user, 105);
		if (funcValue > 0) {
			// funcValue is in ten-thousandths, so 2500 scales every reward by 1.25.
			items = ItemUtil.multiply(items, 1 + funcValue / 10000.0);
		}
		boolean changeLv = false;
		// 处理升级
		AdventureNewsConfig aconfig = adventureNewsConfigProvider.get((short)(playerAdventureNews.getLevel() + 1));
		if (aconfig != null ) {
			int num = 0;
			// num counts claims of quality at or above the next level's threshold. Both it and the
			// running total must reach the config values to level up.
			for (Entry<Byte, Integer> entry : map.entrySet()) {
				if (entry.getKey() >= aconfig.getQuality()) {
					num += entry.getValue();
				}
			}
			
			int totalNum = playerAdventureNews.getTotalNum() + count;
			if (num >= aconfig.getNumber() && totalNum >= aconfig.getTotalNumber()) {
				changeLv = true;
				int numTemp = aconfig.getNumber();
				playerAdventureNews.setLevel((short) (playerAdventureNews.getLevel() + 1));
				// On a level-up, counters below the threshold quality are dropped, and getNumber
				// claims are consumed from the lowest qualifying quality upward. Example:
				// threshold 3, number 5, map {2:4, 3:2, 4:6} gives num 8. Key 2 is removed, key 3
				// uses 2 (numTemp 3, num 6), and key 4 drops to 3, leaving num 3.
				List<Byte> keys = new ArrayList<>(map.keySet());
				Collections.sort(keys);
				for (byte key : keys) {
					if (key < aconfig.getQuality()) {
						map.remove(key);
						continue;
					}
					int value = map.get(key);
					if (value > numTemp) {
						map.put(key, value - numTemp);
						num -= numTemp;
						numTemp = 0;
						break;
					} else {
						numTemp -= value;
						num -= value; 
						map.remove(key);
						if (numTemp <= 0) {
							break;
						}
					}
				}
				playerAdventureNews.setNum(num);
				// Surplus claims carry into the next level: totalNum keeps whatever exceeds
				// getTotalNumber.
				playerAdventureNews.setTotalNum(totalNum - aconfig.getTotalNumber());
			}else {
				playerAdventureNews.setNum(num);
				playerAdventureNews.setTotalNum(totalNum);
			}
		}
		
		playerAdventureNews.setNumMap(map);
		playerAdventureNewsProvider.updateDB(playerAdventureNews);

		if (addItems != null && !addItems.isEmpty()) {
			items = ItemUtil.merge(addItems, items);
		}

		DropUtil.give(user, items, 7681, (byte) 1);
		CmdUtils.sendCMD(user, new CommandMessage(7683, builder.build().toByteArray()));

		AdventureNewsProgressMsg.Builder lbuilder = AdventureNewsProgressMsg.newBuilder();
		lbuilder.setLevel(playerAdventureNews.getLevel());
		lbuilder.setProgress(playerAdventureNews.getNum());
		lbuilder.setTotalNum(playerAdventureNews.getTotalNum());
		CmdUtils.sendCMD(user, new CommandMessage(7685, lbuilder.build().toByteArray()));
		// After claiming, the list is refreshed with reset set, so claimed and undispatched events
		// are replaced and the client is notified.
		flush(user, playerAdventureNewsEventSet, true, changeLv,false,false);
		// The task parameters join claim count (220) and new level (223) into one trigger when
		// both apply.
		MissionParams xianceParams = null;
		if(count > 0) {
			xianceParams = new MissionParams(220,count);
			if(changeLv) {
				xianceParams.addParam(223, playerAdventureNews.getLevel());
			}
			// 限时任务
			PlayerPracticeMissionHelper.getDefault().trigger(user,2202, count, 0);
		}else if(changeLv) {
			xianceParams = new MissionParams(223,playerAdventureNews.getLevel());
		}
		if(xianceParams != null) {
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		}
		
		if(!missionMap.isEmpty()) {
			// Per-quality triggers run last and are wrapped so an error in them cannot undo
			// rewards already granted and saved.
			try {
				for(Entry<Byte,Integer> entry : missionMap.entrySet()) {
					// 限时任务 历练活动等级
					PlayerPracticeMissionHelper.getDefault().trigger(user,2204, entry.getValue(), entry.getKey());
				}
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		
		return 0;
	}

	/**
	 * 刷新
	 * @param user 用户
	 * @return 错误码
	 */
	public short flush(IUser user) {
		
		if (!ServerSwitchManager.getDefault().isOpen(901)) {
			return 7694;
		}
		
		PlayerAdventureNewsEventSet eventSet = playerAdventureNewsEventProvider.get(user.getId());
		// With no events yet, this only creates the default event: no cost is checked and the
		// flush count is not raised.
		if(eventSet.size() == 0) {
			return flush(user, eventSet, true, false, false, false);
		}
		
		PlayerAdventureNews playerAdventureNews = playerAdventureNewsProvider.get(user.getId());
		AdventureNewsConfig config = adventureNewsConfigProvider.get(playerAdventureNews.getLevel());
		if (config == null) {
			return 3;
		}
		
		RecoverResourceConfig recoverResourceConfig = recoverResourceConfigProvider.get(7);
		if (recoverResourceConfig == null) {
			return 3;
		}
		
		int flushSycee = 0;
		// 免费刷新次数
		if(playerAdventureNews.getFlushCount() >= recoverResourceConfig.getInit()) {
			int num = PlayerBenefitHelper.getDefault()
					.getBenefitValue(user, 1903, recoverResourceConfig, false);
			if(num <= playerAdventureNews.getFlushCount() - recoverResourceConfig.getInit()) {
				return 7693;
			}
			flushSycee = recoverResourceConfig.getPrice(playerAdventureNews.getFlushCount() - recoverResourceConfig.getInit() + 1);
			if(flushSycee > 0) {
				// Currency is only checked here. It is deducted after the refresh succeeds, so a
				// failed refresh costs nothing.
				short code = DropUtil.checkLost(user, (byte) 28, flushSycee);
				if(code != 0) {
					return code;
				}
			}
		}
		
		// userFlush makes the client message show the count after the increment made just below.
		short code = flush(user, eventSet, true, true, false, true);
		if (code != 0) {
			return code;
		}
		playerAdventureNews.setFlushCount(playerAdventureNews.getFlushCount()+ 1);
		playerAdventureNewsProvider.updateDB(playerAdventureNews);
		
		if(flushSycee > 0) {
			DropUtil.lost(user, (byte) 28, flushSycee, 7682);
		}
		
		NewsLogger.flush(user, playerAdventureNews.getLevel(),flushSycee);
		
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(221,1));
		// 限时任务
		PlayerPracticeMissionHelper.getDefault().trigger(user,2203, 1, 0);
		return 0;
	}

	private int getMaxNum(IUser user) {
		// The cap on ordinary events is the base constant plus benefit 1901.
		return AdventureNewsConstants.ADVENTURE_NEWS_EVENT_NUM + PlayerBenefitHelper.getDefault().getBenefitValue(user, 1901);
	}

	/**
	 * 获取特权事件个数
	 * @param user 用户
	 * @return 事件个数
	 */
	private int getPrivilegeQualityNum(IUser user) {
		return PlayerBenefitHelper.getDefault().getBenefitValue(user, 1902);
	}

	/**
	 * 获取特权事件品质
	 * @param size 事件个数
	 * @return 品质列表
	 */
	private byte[] randomPrivilegeQuality(int size) {
		// PRIVILEGE_QUALITY_RATES holds pairs of quality and weight. Without usable rates every
		// quality is 0.
		if(AdventureNewsConstants.PRIVILEGE_QUALITY_MAX_RATE <= 0 || AdventureNewsConstants.PRIVILEGE_QUALITY_RATES == null || AdventureNewsConstants.PRIVILEGE_QUALITY_RATES.length == 0) {
			return new byte[size];
		}
		
		byte[] qualitys = new byte[size];
		for(int j = 0; j < size; j++) {
			int rate = RandomUtil.random(AdventureNewsConstants.PRIVILEGE_QUALITY_MAX_RATE);
			// Weights are walked in order, each subtracted until the drawn value falls inside one.
			// With pairs {4,30, 5,70}, a draw of 45 passes 30 (leaving 15) and gives quality 5. If
			// no pair matches, the entry stays 0.
			for(int i = 0; i < AdventureNewsConstants.PRIVILEGE_QUALITY_RATES.length; i += 2) {
				if(rate < AdventureNewsConstants.PRIVILEGE_QUALITY_RATES[i + 1]) {
					qualitys[j] = (byte)AdventureNewsConstants.PRIVILEGE_QUALITY_RATES[i];
					break;
				}else {
					rate -= AdventureNewsConstants.PRIVILEGE_QUALITY_RATES[i + 1];
				}
			}
		}
		return qualitys;
	}

	/**
	 * 开始生成随机事件
	 * 
	 * @param user 用户
	 * @param eventSet 已有事件集合
	 * @param config 配置
	 * @param events 要修改的事件集合
	 * @param poolType 池子类型
	 * @param size 刷新数量
	 * @param ids 已有事件
	 * @param builder 通信协议
	 */
	private void randomEvents(IUser user, PlayerAdventureNewsEventSet eventSet, AdventureNewsConfig config,
			List<PlayerAdventureNewsEvent> events, byte poolType, int size, List<Integer> ids,
			FlushAdventureNewsResponse.Builder builder) {
		if(size <= 0) {
			return;
		}
		byte[] qualitys = null;
		// Pool type 2 draws privilege qualities from the constants. Other types use the level
		// config's own quality roll.
		if(poolType == 2) { //特权
			qualitys = randomPrivilegeQuality(size);
		}else {
			qualitys = config.randomQualitys(size);
		}
		
		
		if (qualitys != null) {
			AdventureNewsEventPool pool = null;	
			AdventureNewsEventConfig econfig = null;
			// Each drawn quality takes a template not already in ids and adds it there, so one
			// refresh never repeats a template held by a kept or new event. An empty pool or no
			// remaining candidate ends the loop early.
			for (byte quality : qualitys) {
				pool = adventureNewsEventConfigProvider.getPool(poolType, quality);
				if (pool == null || pool.size() < 1) {
					break;
				}

				econfig = pool.random(ids);
				if (econfig == null) {
					break;
				}

				ids.add(econfig.getId());

				PlayerAdventureNewsEvent event = null;
				// Events marked for replacement are reused first, keeping their instance id and
				// privilege flag but clearing end time, status and roles. Only when none are left
				// is a new event inserted with the next instance id.
				if (!events.isEmpty()) {
					event = events.remove(0);
					event.setTemplateId(econfig.getId());
					event.setEndTime(null);
					event.setStatus((byte) 0);
					event.setRoleList(new ArrayList<Long>());
					playerAdventureNewsEventProvider.updateDB(event);
				} else {
					event = new PlayerAdventureNewsEvent();
					event.setPlayerId(user.getId());
					event.setInstanceId(eventSet.getMaxId() + 1);
					event.setTemplateId(econfig.getId());
					event.setRoleList(new ArrayList<Long>());
					event.setPrivilege(poolType == 2);
					eventSet.put(event);
					playerAdventureNewsEventProvider.insertDB(event);
				}

				if (builder != null) {
					builder.addInfos(event.buildMsg());
				}
			}
			
			// Marked events that were not reused because the loop stopped early are removed from
			// the set and deleted.
			if(!events.isEmpty()) {
				for(PlayerAdventureNewsEvent event : events) {
					eventSet.remove(event);
					playerAdventureNewsEventProvider.deleteDB(event);
				}
			}
		}
	}
	
	/**
	 * 刷新事件
	 * 
	 * @param user
	 *            用户
	 * @param notice
	 *            是否通知
	 * @param dailyReset
	 *            是否每日零点刷新标记
	 */
	public short flush(IUser user, PlayerAdventureNewsEventSet eventSet, boolean notice, boolean reset, boolean dailyReset, boolean userFlush) {
		if (!ServerSwitchManager.getDefault().isOpen(901)) {
			return 10;
		}
		PlayerAdventureNews playerAdventureNews = playerAdventureNewsProvider.get(user.getId());
		AdventureNewsConfig config = adventureNewsConfigProvider.get(playerAdventureNews.getLevel());
		if (config == null) {
			return 3;
		}

		FlushAdventureNewsResponse.Builder builder = notice ? FlushAdventureNewsResponse.newBuilder() : null;
		// An empty set gets just the default event, at any level. For a non-empty set, level 1
		// changes nothing.
		if (eventSet.size() == 0) {
			AdventureNewsEventConfig econfig = adventureNewsEventConfigProvider.getDefaultEvent();
			if (econfig != null) {
				PlayerAdventureNewsEvent event = new PlayerAdventureNewsEvent();
				event.setPlayerId(user.getId());
				event.setInstanceId(eventSet.getMaxId() + 1);
				event.setTemplateId(econfig.getId());
				event.setRoleList(new ArrayList<Long>());
				eventSet.put(event);

				playerAdventureNewsEventProvider.insertDB(event);

				if (notice) {
					builder.addInfos(event.buildMsg());
				}
			}
		} else if (playerAdventureNews.getLevel() > 1) {
			
			long resetTime = ResetTimeUtil.getResetTime();
			List<PlayerAdventureNewsEvent> events = new ArrayList<PlayerAdventureNewsEvent>();
			List<PlayerAdventureNewsEvent> pevents = new ArrayList<PlayerAdventureNewsEvent>();
			List<Integer> ids = new ArrayList<Integer>();
			int privilegeNum = 0;
			boolean flush;
			// With reset or dailyReset, every undispatched event is replaced; a claimed event is
			// replaced on dailyReset or once isFlushTime says so; dispatched, unclaimed events are
			// kept. Otherwise isFlushTime alone decides. Kept events' template ids go into ids so
			// they are not drawn again.
			for (PlayerAdventureNewsEvent event : eventSet.values()) {
				if(event.isPrivilege()) {
					privilegeNum++;
				}
				if(reset || dailyReset) {
					flush = event.getEndTime() == null;
					
					if (!flush && event.getStatus() == 1) {
						flush = dailyReset || event.isFlushTime(resetTime);
					}
				}else {
					flush = event.isFlushTime(resetTime);
				}
				if(flush) {
					if(event.isPrivilege()) {
						pevents.add(event);
					}else {
						events.add(event);
					}
				}else {
					ids.add(event.getTemplateId());
				}
			}
			int simpleNum = eventSet.size() - privilegeNum;
			// Slots to fill are free capacity plus replaced events. For example, a cap of 5 with 4
			// ordinary events, 2 of them replaced, gives 3.
			int size = getMaxNum(user) - simpleNum + events.size();
			int psize = getPrivilegeQualityNum(user) - privilegeNum + pevents.size();
			
			if(size <= 0 && psize <= 0) {
				return 7691;
			}

			randomEvents(user, eventSet, config, events,(byte) 1, size, ids, builder);
			randomEvents(user, eventSet, config, pevents,(byte) 2, psize, ids, builder);
		}

		if (notice && builder.getInfosCount() > 0) {
			if(userFlush) { // 刷新要重新计算次数
				builder.setFlushCount(playerAdventureNews.getFlushCount() + 1);
			}else {
				// A daily reset shows the flush count as 0 to the client. Other refreshes show the
				// stored count.
				builder.setFlushCount(dailyReset ? 0 : playerAdventureNews.getFlushCount());
			}
			CmdUtils.sendCMD(user, new CommandMessage(7684, builder.build().toByteArray()));
			return 0;
		}
		
		return 7691;
	}

	/**
	 * 刷新事件
	 * 
	 * @param user
	 *            用户
	 * @param notice
	 *            是否通知
	 * @param dailyReset
	 *            是否每日零点刷新标记
	 */
	public void flush(IUser user, boolean notice, boolean dailyReset) {
		// Scheduled and open-time refreshes pass dailyReset as reset too. Errors are logged rather
		// than thrown to the caller.
		try {
			PlayerAdventureNewsEventSet eventSet = playerAdventureNewsEventProvider.get(user.getId());
			flush(user, eventSet, notice, dailyReset, dailyReset, false);
		} catch (Throwable e) {
			LoggerFactory.getLogger(getClass()).error("", e);
		}
	}

	/**
	 * 获取历练等级
	 * @param playerId 用户
	 * @return 历练等级
	 */
	public short getAdventureLevel(int playerId) {
		return playerAdventureNewsProvider.get(playerId).getLevel();
	}
	
	/**
	 * 立即完成
	 * @param user 用户
	 */
	public void complete(IUser user) {
		// Only dispatched, unclaimed events still running have their end time moved to now. The
		// message is sent even when nothing changed.
		DispatchAdventureNewsResponse.Builder builder = DispatchAdventureNewsResponse.newBuilder();
		PlayerAdventureNewsEventSet playerAdventureNewsEventSet = playerAdventureNewsEventProvider.get(user.getId());
		for (PlayerAdventureNewsEvent event : playerAdventureNewsEventSet.values()) {
			
			if (event.getStatus() != 0 || event.getEndTime() == null || event.getEndTime().getTime() <= System.currentTimeMillis()) {
				continue;
			}
			event.setEndTime(new Date());
			playerAdventureNewsEventProvider.updateDB(event);

			builder.addInfos(event.buildMsg());
		}
		CmdUtils.sendCMD(user, new CommandMessage(7682, builder.build().toByteArray()));
	}
	
	/**
	 * 重置事件状态
	 * @param user 用户
	 */
	public void reset(IUser user) {
		// Claimed events go back to status 0 with no end time, so they can be dispatched again;
		// unclaimed events are left untouched.
		PlayerAdventureNews playerAdventureNews = playerAdventureNewsProvider.get(user.getId());
		FlushAdventureNewsResponse.Builder builder = FlushAdventureNewsResponse.newBuilder();
		builder.setFlushCount(playerAdventureNews.getFlushCount());
		PlayerAdventureNewsEventSet playerAdventureNewsEventSet = playerAdventureNewsEventProvider.get(user.getId());
		for (PlayerAdventureNewsEvent event : playerAdventureNewsEventSet.values()) {
			
			if (event.getStatus() == 0) {
				continue;
			}
			event.setStatus((byte) 0);
			event.setEndTime(null);
			playerAdventureNewsEventProvider.updateDB(event);

			builder.addInfos(event.buildMsg());
		}
		CmdUtils.sendCMD(user, new CommandMessage(7684, builder.build().toByteArray()));
	}
	
	/**
	 * 修改等级
	 * @param user 用户
	 * @param level 等级
	 */
	public void modifyLevel(IUser user, short level) {
		PlayerAdventureNews playerAdventureNews = playerAdventureNewsProvider.get(user.getId());
		
		PlayerAdventureNewsEventSet playerAdventureNewsEventSet = playerAdventureNewsEventProvider.get(user.getId());
		
		// The new level decides the config used by the refresh below, which runs with reset set
		// and replaces undispatched and claimed events.
		playerAdventureNews.setLevel(level);
		
		AdventureNewsProgressMsg.Builder lbuilder = AdventureNewsProgressMsg.newBuilder();
		lbuilder.setLevel(playerAdventureNews.getLevel());
		lbuilder.setProgress(playerAdventureNews.getNum());
		lbuilder.setTotalNum(playerAdventureNews.getTotalNum());
		CmdUtils.sendCMD(user, new CommandMessage(7685, lbuilder.build().toByteArray()));
		flush(user, playerAdventureNewsEventSet, true, true, false, false);
	}
	
	/**
	 * 立即完成所有事件
	 * @param user 用户
	 */
	public void finishAll(IUser user) {
		// Unlike complete, this also ends running events whatever their status, and only sends a
		// message if at least one event changed.
		PlayerAdventureNews playerAdventureNews = playerAdventureNewsProvider.get(user.getId());
		PlayerAdventureNewsEventSet playerAdventureNewsEventSet = playerAdventureNewsEventProvider.get(user.getId());
		FlushAdventureNewsResponse.Builder builder = FlushAdventureNewsResponse.newBuilder();
		for (PlayerAdventureNewsEvent event : playerAdventureNewsEventSet.values()) {
			if (event.getEndTime() == null || event.getEndTime().getTime() <= System.currentTimeMillis()) {
				continue;
			}
			event.setEndTime(new Date());
			playerAdventureNewsEventProvider.updateDB(event);

			builder.addInfos(event.buildMsg());
		}
		
		if (builder.getInfosCount() > 0) {
			builder.setFlushCount(playerAdventureNews.getFlushCount());
			CmdUtils.sendCMD(user, new CommandMessage(7684, builder.build().toByteArray()));
		}
	}
	
	@Override
	public int getOpenId() {
		return 127;
	}

	@Override
	public int getSWeight() {
		return 3000101;
	}

	@Override
	public void openTrigger(IUser user) {
		// The client is only notified when the user is not logging in at that moment.
		flush(user, !user.isLogging(),false);
	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
}
