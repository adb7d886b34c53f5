/*
 * Manages per-type gift packs whose lists depend on a period index. For a type, the list comes
 * from a live artificial config when one exists, else from the template manager, keyed by
 * getWeek's period for that type. sendGiftMsg builds each player's listing from their stored
 * per-type map of item id to purchase count. rechargeFinish and vipChange write to that map: the
 * first appends rewards to the caller's list, the second mails free VIP items. updateArtificial,
 * sendOnlineMsg and acrossDay push the listing to every online player.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.temp.WeekMonthGiftActItem;
import com.weldavan.game.db.data.temp.WeekMonthGiftTemplateManager;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.operatemission.week.PlayerWeekMonthGift;
import com.weldavan.game.db.user.operatemission.week.PlayerWeekMonthGiftProvider;
import com.weldavan.game.db.user.operatemission.week.WeekMonthArtificial;
import com.weldavan.game.db.user.operatemission.week.WeekMonthArtificialProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.GiftConstants;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg.BuyWeekMonthGiftMsg;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg.GetWeekMonthGiftMsg;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg.WeekMonthGift;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg.WeekMonthGiftConfig;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg.WeekMonthGiftConfigInfo;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg.WeekMonthGiftInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerWeekMonthGiftSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerWeekMonthGiftHelper extends LogicService {
	private static final PlayerWeekMonthGiftHelper DEFAULT = new PlayerWeekMonthGiftHelper();

	public static PlayerWeekMonthGiftHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger;

	private PlayerWeekMonthGiftProvider playerWeekMonthGiftProvider;

	private WeekMonthArtificialProvider weekMonthArtificialProvider;

	private WeekMonthGiftTemplateManager manager;

	/**
	 * Period progress per type, parsed from key-value entry 1001. It stays null until initWeek
	 * runs, and checkWeek uses that null to decide whether to initialise.
	 */
	private Map<Integer, Integer> weekMap = null;

	public PlayerWeekMonthGiftHelper() {
		logger = LoggerFactory.getLogger(getClass());
		playerWeekMonthGiftProvider = PlayerWeekMonthGiftProvider.getDefault();
		weekMonthArtificialProvider = WeekMonthArtificialProvider.getDefault();
		manager = WeekMonthGiftTemplateManager.getDefault();
	}

	/**
	 * Parses the stored "type_value;type_value" string. When the entry count differs from
	 * GiftConstants.WEEKS, it adds each missing type from server open data and writes the string
	 * back. An equal count of entries is taken as complete. Example: a stored "1_3" that lacks
	 * type 4 gains 4 mapped to the server's open-day count, then is saved.
	 */
	public void initWeek() {
		KeyValue bean = KeyValueCache.getDefault().findByKey(1001);

		weekMap = StringUtil.parseMapByInt(bean.getValue(), "\\;", "\\_");
		if (weekMap.size() == GiftConstants.WEEKS.size()) {
			return;
		}

		for (Integer type : GiftConstants.WEEKS) {
			if (!weekMap.containsKey(type)) {
				// 缺少的类型按开服时间计算初始进度
				int week = 0;
				if (type == 4) {
					week = ServerInfoManager.getDefault().getOpenDay();
				} else if (type == 1) {
					week = ServerInfoManager.getDefault().getOpenWeek();
				} else if (type == 2) {
					week = TimeUtil.getMonthCount(ServerInfoManager.getDefault().getOpenTime()) + 1;
				}
				// A computed 0 is stored as 1. Types other than 1, 2 and 4 always compute 0 and so
				// store 1.
				weekMap.put(type, week == 0 ? 1 : week);
			}
		}

		String str = StringUtil.formatMap(weekMap, ";", "_");
		bean.setValue(str);
		KeyValueCache.getDefault().update(bean);
	}

	/**
	 * 根据type获取周 月 天进度
	 * @param type
	 * @return
	 */
	public int getWeek(int type) {
		// Computes the period live from server open info and never reads weekMap. Type 2 adds 1 to
		// the month count, so the first month is 1. Types other than 1, 2 and 4 return 1.
		int week = 1;
		if (type == 4) {
			week = ServerInfoManager.getDefault().getOpenDay();
		} else if (type == 1) {
			week = ServerInfoManager.getDefault().getOpenWeek();
		} else if (type == 2) {
			week = TimeUtil.getMonthCount(ServerInfoManager.getDefault().getOpenTime()) + 1;
		}
		return week;
	}

	/**
	 * Double-checked lazy init: initWeek is entered under the lock only while weekMap is still
	 * null.
	 */
	public void checkWeek() {
		if (weekMap == null) {
			synchronized (this) {
				if (weekMap == null) {
					initWeek();
				}
			}
		}
	}

	/**
	 * 发送周月礼包信息
	 */
	public void sendGiftMsg(IUser user) {
		// For each stored gift type, resolves the item list for the current period. Types with no
		// list or no end time are skipped, and so is type 3 once its end time has passed. The
		// display condition is VIP exp, or VIP level for type 5.
		PlayerWeekMonthGiftSet playerWeekMonthGiftSet = playerWeekMonthGiftProvider.get(user.getId());
		Map<Integer, WeekMonthArtificial> maps = weekMonthArtificialProvider.getConfigsMap();
		GetWeekMonthGiftMsg.Builder builder = GetWeekMonthGiftMsg.newBuilder();
		List<WeekMonthGiftActItem> items = null;
		WeekMonthArtificial art = null;
		PlayerInfo playerInfo = user.getPlayerInfo();
		int condition = 0;
		int type = 0;
		for (PlayerWeekMonthGift gift : playerWeekMonthGiftSet.values()) {
			type = gift.getType();
			art = maps.get(type);
			if (art == null) {
				items = manager.getList(type, getWeek(type));
			} else {
				items = art.getItems(getWeek(type));
			}

			if (items == null || gift.getEndTime() == null) { // 没有礼包配置或没有结束时间
				continue;
			}
			
			condition = playerInfo.getVipExp();
			if (gift.getType() == 3 && gift.getEndTime().getTime() < System.currentTimeMillis()) {
				continue;
			}
			
			if (gift.getType() == 5) {
				condition = playerInfo.getVipLevel();
			}

			// Only types whose list yields at least one visible item get a purchase-state entry.
			boolean isAdd = addBuilder(builder, items, type, condition, gift.getNumMap());
			if (!isAdd) {
				continue;
			}

			// getGiftBuilder returns a builder with no entries, so this loop adds each stored id
			// and buy count.
			WeekMonthGift.Builder gBuilder = getGiftBuilder(gift.getNumMap());
			for (Entry<Integer, Byte> map : gift.getNumMap().entrySet()) {
				WeekMonthGiftInfo.Builder iBuilder = WeekMonthGiftInfo.newBuilder();
				iBuilder.setId(map.getKey());
				iBuilder.setBuyNum(map.getValue());
				gBuilder.addGiftInfo(iBuilder);
			}

			gBuilder.setType(gift.getType());
			// Type 5 sends time 0 in place of an end time.
			if (gift.getType() == 5) { 
				gBuilder.setTime(0L); // 没结束时间
			} else {
				gBuilder.setTime(gift.getEndTime().getTime());
			}
			builder.addGift(gBuilder);
		}

		CmdUtils.sendCMD(user, new CommandMessage(14378, builder.build().toByteArray()));
	}

	/**
	 * Acts only when VIP rises. It grants each type-5 item with recharge id 0 and a condition in
	 * [oldVip, newVip) once, marking its count 1 and mailing the merged rewards. Example: old 2
	 * and new 5 qualify conditions 2, 3 and 4, unless the item is already in the map. Any
	 * Throwable is logged and not rethrown.
	 */
	public void vipChange(IUser user, int oldVip, int newVip) {
		if (oldVip >= newVip) {
			return;
		}

		try {
			WeekMonthArtificial data = weekMonthArtificialProvider.getConfig(5);
			List<WeekMonthGiftActItem> dataItems = null;
			if (data != null) {
				dataItems = data.getItems(getWeek(5));
			} else {
				dataItems = manager.getList(5, getWeek(5));
			}
			if (dataItems == null || dataItems.isEmpty()) { // 没有礼包配置
				return;
			}

			PlayerWeekMonthGiftSet playerWeekMonthGiftSet = playerWeekMonthGiftProvider.get(user.getId());
			PlayerWeekMonthGift playerWeekMonthGift = playerWeekMonthGiftSet.get(5);
			// Nothing is granted when the player has no type-5 record.
			if (playerWeekMonthGift != null) {
				Map<Integer, Byte> numMap = playerWeekMonthGift.getNumMap();
				List<DropItem> items = new ArrayList<>();
				for (WeekMonthGiftActItem dataItem : dataItems) {
					if (dataItem.getRechargeId() != 0 || dataItem.getCondition() < oldVip || dataItem.getCondition() >= newVip) {
						continue;
					}

					if (numMap.containsKey(dataItem.getId())) {
						continue;
					}

					// 去除购买条件的礼包，可直接领取的
					numMap.put(dataItem.getId(), (byte) 1);
					ItemUtil.mergeResToItem(items, dataItem.getResource());
				}
				
				// Saves and mails only when at least one item qualified.
				if (!items.isEmpty()) {
					playerWeekMonthGift.setNumMap(numMap);
					playerWeekMonthGiftProvider.updateDB(playerWeekMonthGift);
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 38, user.getId(), 2402, ItemUtil.formatItems(items),
							new Object[] {});
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 充值成功
	 */
	public void rechargeFinish(IUser user, RechargeOrder order, List<DropItem> list, JSONObject chLog) {
		// 周礼包判断
		WeekMonthGiftActItem item = getItem(order.getOtherId());
		// Orders whose item id matches neither a live config nor a template are ignored.
		if (item == null) {
			return;
		}

		// 给予礼包
		Resource[] resources = item.getResource();
		if (resources == null) {
			return;
		}

		// Rewards are appended to the caller's list before updateState checks the limit. On
		// rejection, the finish record gets delivery status 2 instead of the log tag.
		for (Resource resource : resources) {
			DropItem dropItem = new DropItem(resource.type, resource.id, resource.number);
			list.add(dropItem);
		}
		
		short code = updateState(user, order.getOtherId(), item);
		if (code == 0) {
			chLog.put("ext_other", item.getType());
		} else {
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if (finish != null) {
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
		}
	}

	/**
	 * Requires a stored record for the item's type. Returns 14377 without change once the stored
	 * count reaches payNum. Otherwise it increments, saves, pushes the new count and returns 0.
	 * Example: payNum 2 and stored 1 becomes 2 and sends 2; the next call returns 14377.
	 */
	public short updateState(IUser user, int giftId, WeekMonthGiftActItem item) {
		PlayerWeekMonthGiftSet playerWeekMonthGiftSet = playerWeekMonthGiftProvider.get(user.getId());
		PlayerWeekMonthGift playerWeekMonthGift = playerWeekMonthGiftSet.get(item.getType());
		Byte state = playerWeekMonthGift.getNumMap().get(item.getId());
		if (state == null) {
			state = 0;
		} else if (state >= item.getPayNum()) {
			return 14377;
		}
		state++;

		BuyWeekMonthGiftMsg.Builder builder = BuyWeekMonthGiftMsg.newBuilder();

		playerWeekMonthGift.getNumMap().put(item.getId(), state);
		playerWeekMonthGift.setNumMap(playerWeekMonthGift.getNumMap());
		playerWeekMonthGiftProvider.updateDB(playerWeekMonthGift);
		builder.setId(giftId);
		builder.setBuyNum(playerWeekMonthGift.getNumMap().get(item.getId()));

		CmdUtils.sendCMD(user, new CommandMessage(14379, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * 根据类型更新礼包信息
	 */
	public void updateArtificial() {
		// Pushes listings to online players only when checkNew reports a change; exceptions are
		// printed, not rethrown.
		try {
			if (WeekMonthArtificialProvider.getDefault().checkNew()) {
				sendOnlineMsg();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向在线玩家发送礼包信息
	 */
	public void sendOnlineMsg() {
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}

		for (IUser user : onlines) {
			sendGiftMsg(user);
		}
	}

	/**
	 * A live artificial config wins over a template with the same id.
	 */
	public WeekMonthGiftActItem getItem(int id) {
		WeekMonthGiftActItem item = weekMonthArtificialProvider.getItem(id);
		if (item == null) {
			item = manager.get(id);
		}
		return item;
	}

	/**
	 * 删除已被替换的旧活动数据
	 */
	public void delectArtificial() {
		// Deletes, from cache and DB, each stored config whose type now has a different current
		// config that starts earlier by at least SysActConstants.CONTINUED_15 days. Types with no
		// current config, and the current config itself, are kept.
		Collection<WeekMonthArtificial> items = weekMonthArtificialProvider.values();
		if (items == null || items.isEmpty()) {
			return;
		}

		Map<Integer, WeekMonthArtificial> configs = weekMonthArtificialProvider.getConfigsMap();
		long startTime = 0;
		WeekMonthArtificial oldItem = null;
		Iterator<WeekMonthArtificial> it = items.iterator();
		WeekMonthArtificial artificial = null;
		while (it.hasNext()) {
			oldItem = it.next();
			artificial = configs.get(oldItem.getType());
			if (artificial == null || artificial.getId() == oldItem.getId()) {
				continue;
			}

			startTime = artificial.getStartTime().getTime();
			long time = oldItem.getStartTime().getTime();
			if (startTime < time && TimeUtil.getIntervalDay(startTime, time) >= SysActConstants.CONTINUED_15) {
				weekMonthArtificialProvider.remove(oldItem.getId());
				weekMonthArtificialProvider.deleteDB(oldItem);
			}
		}
	}

	/**
	 * 添加礼包
	 * @param builder
	 * @param items
	 * @param type
	 * @param condition
	 * @param map
	 * @return
	 */
	public boolean addBuilder(GetWeekMonthGiftMsg.Builder builder, List<WeekMonthGiftActItem> items, int type, int condition, Map<Integer, Byte> map) {
		// Returns false and adds nothing when no item qualifies. For type 5, free items show only
		// on an exact condition match. An item above the player's condition is hidden, except one
		// such item may show when its vipShow is nonzero and the previously shown item's vipShow
		// reaches its condition. After that, vip becomes -1 and hides any further locked items.
		// Example: player condition 3 with items at conditions 1 (vipShow 5), 4 and 6 shows 1 and
		// 4, and hides 6.
		boolean isAdd = false;
		WeekMonthGiftConfig.Builder cBuilder = WeekMonthGiftConfig.newBuilder();
		WeekMonthGiftConfigInfo.Builder cInfoBuilder = null;
		int sort = 0;
		int vip = 0;
		for (WeekMonthGiftActItem item : items) {
			if (type == 5 && item.getRechargeId() == 0 && condition != item.getCondition()) {
				continue;
			}

			if (item.getCondition() > condition) {
				if (item.getVipShow() == 0 || vip < item.getCondition()) {
					continue;
				}

				vip = -1;
			}

			if (vip != -1) {
				vip = item.getVipShow();
			}

			cInfoBuilder = WeekMonthGiftConfigInfo.newBuilder();
			cInfoBuilder.setId(item.getId());
			cInfoBuilder.setName(item.getName());
			cInfoBuilder.setPayNum(item.getPayNum());
			cInfoBuilder.setPrice((float) item.getPrice());
			cInfoBuilder.setPriceType(item.getPriceType());
			cInfoBuilder.setRate(item.getRate());
			cInfoBuilder.setRechargeId(item.getRechargeId());
			cInfoBuilder.setRewards(item.getRewards());
			cInfoBuilder.setCondition(item.getCondition());
			cInfoBuilder.setStageId(item.getStageId());
			if (item.getIcon() != null) {
				cInfoBuilder.setIcon(item.getIcon());
			}
			cBuilder.addConfigInfo(cInfoBuilder);

			// The group's sort comes from the last item shown.
			sort = item.getSort();
			isAdd = true;
		}
		
		if (!isAdd) {
			return isAdd;
		}

		cBuilder.setSort(sort);
		cBuilder.setType(type);
		builder.addConfig(cBuilder);
		return isAdd;
	}

	/**
	 * 获取礼包 builder
	 * @param maps
	 * @return
	 */
	public WeekMonthGift.Builder getGiftBuilder(Map<Integer, Byte> maps) {
		WeekMonthGift.Builder gBuilder = WeekMonthGift.newBuilder();
		WeekMonthGiftInfo.Builder iBuilder = null;
		for (Entry<Integer, Byte> item : maps.entrySet()) {
			iBuilder = WeekMonthGiftInfo.newBuilder();
			iBuilder.setId(item.getKey());
			iBuilder.setBuyNum(item.getValue());
		}
		return gBuilder;
	}

	/**
	 * 获取下次刷新时间
	 * @param time
	 * @return
	 */
	public Date getNextWeek1(Date time) {
		return TimeUtil.getDateByNextWeekDay(time, 1, 1, 4, 0, 0);
	}

	/**
	 * 下个月1号
	 * @param time
	 * @return
	 */
	public Date getNextMonth1(Date time) {
		return TimeUtil.getPerFirstDayOfMonth(4, 0, 0);
	}

	/**
	 * 获取下次刷新时间
	 * @param day
	 * @return
	 */
	public Date getNextDay(int day) {
		return TimeUtil.getNextDate(TimeUtil.getDate(4, 0, 0), day);
	}

	/**
	 * 跨天刷新在线玩家礼包信息
	 */
	public void acrossDay(long time) {
		try {
			// Pushes listings to every online player; an exception stops the remaining sends and
			// is printed.
			for (IUser user : UserHelper.getDefault().getOnlines()) {
				// 发送每日礼包
				sendGiftMsg(user);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 4000202;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		sendGiftMsg(user);
	}

}
