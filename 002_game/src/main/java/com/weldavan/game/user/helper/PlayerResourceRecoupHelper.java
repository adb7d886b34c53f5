/*
 * Takes a configured resource away from every player who holds it and mails each of them items in
 * return. Both recoupAll entry points build recoup/return pairs, either from config ids or from a
 * parsed string, and pass each pair to execRecoupItems. That method dispatches by resource type to
 * a backpack path or a player-info path. Each path removes the whole held amount and adds return
 * items, scaled by held amount divided by the recoup number, into a map keyed by player id. The
 * entry point then sends one mail per player, flushes the DB queue, unloads offline players and
 * flushes again.
 */
package com.weldavan.game.user.helper;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.db.data.MailTemplateConfig;
import com.weldavan.game.db.data.MailTemplateConfigProvider;
import com.weldavan.game.db.data.ResourceRecoupConfig;
import com.weldavan.game.db.data.ResourceRecoupConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoDaoImpl;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsDaoImpl;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.ResourceRecoupItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 资源回收帮助类
 */
public class PlayerResourceRecoupHelper {
	/**
	 * Shared singleton returned by getDefault; the class keeps no per-call state, and the fields
	 * below are only a logger and a config provider.
	 */
	private static final PlayerResourceRecoupHelper DEFAULT = new PlayerResourceRecoupHelper();

	public static PlayerResourceRecoupHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private ResourceRecoupConfigProvider resourceRecoupConfigProvider = ResourceRecoupConfigProvider.getDefault();

	/**
	 * <pre>
	 * 以玩家为单位回收所有指定资源，发邮件
	 * @param mailId 邮件id
	 * @param ids 资源回收id
	 * </pre>
	 */
	public void recoupAll(final int mailId, final int[] ids) {

		// A null or empty id array logs and returns before any flush, removal or mail.
		if (ids == null || ids.length == 0) {
			logger.info("params error : {}", mailId);
			return;
		}

		// A missing mail template aborts before any player data is touched.
		final MailTemplateConfig mconfig = MailTemplateConfigProvider.getDefault().get(mailId);
		if (mconfig == null) {
			logger.info("not found mail template : {}", mailId);
			return;
		}

		// 保住之前修改的数据
		DBQueueProvider.getDefault().flush();

		ResourceRecoupConfig config = null;
		Resource recoupItem = null;
		Resource[] returnItems = null;
		// Maps player id to the return items gathered across all ids, so a player who holds
		// several recouped resources still gets a single merged mail.
		Map<Integer, List<DropItem>> itemMap = new HashMap<Integer, List<DropItem>>();
		for (int id : ids) {
			// An unknown recoup id is logged and skipped, and the remaining ids still run.
			if ((config = resourceRecoupConfigProvider.get(id)) == null) {
				logger.error("not found recoup id : {}, {}", id, mailId);
				continue;
			}

			recoupItem = config.getRecoupItem();
			returnItems = config.getReturnArray();
			// Config with no recoup item or no return array is skipped rather than dispatched.
			if (recoupItem == null || returnItems == null) {
				logger.info("recoup config error : {}, {}", id, mailId);
				continue;
			}

			// An exception for one id is logged with the whole id list, and the loop goes on to
			// the next id.
			try {
				execRecoupItems(recoupItem, returnItems, itemMap);
			} catch (Throwable e) {
				logger.error("recoup all error : {}, {}", mailId, StringUtil.formatArray(ids, "_"), e);
			}
		}

		// When no player had anything to return, no mail is sent and no second flush happens.
		if (itemMap.isEmpty()) {
			return;
		}

		// 发奖励
		IUser user = null;
		String attachment = null;
		List<DropItem> items = null;
		List<IUser> users = new ArrayList<IUser>();
		UserHelper userHelper = UserHelper.getDefault();
		for (Map.Entry<Integer, List<DropItem>> entry : itemMap.entrySet()) {
			items = entry.getValue();
			user = userHelper.getUserByPlayerId(entry.getKey());
			// Players whose lookup returns null get no mail and are left out of the unload step.
			if (user == null) {
				continue;
			}
			users.add(user);
			attachment = ItemUtil.formatItems(items);
			// The attachment is the merged item list formatted as one string, sent with mail type
			// 125 using the configured template.
			PlayerMailHelper.getDefault().sendAttachMailByTemplate(
					(short) 125, user.getId(), mconfig, attachment);
		}

		if (users.isEmpty()) {
			return;
		}

		// 存盘
		// 保住之前修改的数据
		DBQueueProvider.getDefault().flush();
		// 卸载掉离线的玩家
		for (IUser data : users) {
			// Online players stay in memory; only offline ones are removed, and this runs after
			// the flush so their changes are queued first.
			if (data.isOnline()) {
				continue;
			}
			UserHelper.getDefault().removeUser(data.getId());
		}
		// Flushes again after offline players are removed.
		DBQueueProvider.getDefault().flush();
	}

	/**
	 * <pre>
	 * 指定id进行通用资源回收，发邮件
	 * * 背包有此资源进行回收 
	 * * 人物信息有记录此资源进行回收（只考虑long类型的）
	 * 
	 * @param title 邮件标题
	 * @param context 邮件内容
	 * @param values 回收资源
	 * </pre>
	 */
	public void recoupAll(final String title, final String context, final String values) {
		// The title, content and value string must all be non-empty, or the method logs and
		// returns.
		if (title == null || title.length() == 0 || context == null || context.length() == 0 || values == null
				|| values.length() == 0) {
			logger.info("params error : {}, {}, {}", title, context, values);
			return;
		}

		// The value string is parsed into recoup/return pairs; an empty result aborts before any
		// flush.
		List<ResourceRecoupItem> ritems = ResourceRecoupItem.parseItems(values);
		if (ritems.isEmpty()) {
			logger.info("not found items : {}", values);
			return;
		}

		// 保住之前修改的数据
		DBQueueProvider.getDefault().flush();

		Resource recoupItem = null;
		Resource[] returnItems = null;
		Map<Integer, List<DropItem>> itemMap = new HashMap<Integer, List<DropItem>>();
		for (ResourceRecoupItem item : ritems) {
			recoupItem = item.getRecoupItem();
			returnItems = item.getReturnArray();
			if (recoupItem == null || returnItems == null) {
				logger.info("recoup item error : {}, {}, {}", values, recoupItem, returnItems);
				continue;
			}

			try {
				execRecoupItems(recoupItem, returnItems, itemMap);
			} catch (Throwable e) {
				logger.error("recoup all error : {}", values, e);
			}
		}

		if (itemMap.isEmpty()) {
			return;
		}

		// 发奖励
		IUser user = null;
		String attachment = null;
		List<DropItem> items = null;
		List<IUser> users = new ArrayList<IUser>();
		UserHelper userHelper = UserHelper.getDefault();
		for (Map.Entry<Integer, List<DropItem>> entry : itemMap.entrySet()) {
			items = entry.getValue();
			user = userHelper.getUserByPlayerId(entry.getKey());
			if (user == null) {
				continue;
			}
			users.add(user);
			attachment = ItemUtil.formatItems(items);
			// Sends mail type 125 with the title given for both title arguments and no extra
			// parameters.
			PlayerMailHelper.getDefault().sendAttachMail((short) 125, user.getId(),
					title, title, context, attachment, null, null);
		}

		if (users.isEmpty()) {
			return;
		}

		// 存盘
		// 保住之前修改的数据
		DBQueueProvider.getDefault().flush();
		// 卸载掉离线的玩家
		for (IUser data : users) {
			if (data.isOnline()) {
				continue;
			}
			UserHelper.getDefault().removeUser(data.getId());
		}
		DBQueueProvider.getDefault().flush();
	}

	/**
	 * <pre>
	 * 执行回收资源
	 * </pre>
	 */
	public void execRecoupItems(Resource recoupItem, Resource[] returnItems, Map<Integer, List<DropItem>> itemMap) {
		// Type 1 recoups backpack goods, types 53 and 57 recoup the named player-info fields, and
		// any other type is ignored without logging.
		if (recoupItem.type == 1) {
			recoupAllByGoods(recoupItem, returnItems, itemMap);
		} else if (recoupItem.type == 53) {
			recoupAllByInfoResource(recoupItem, returnItems, itemMap, "festive_lantern");
		} else if (recoupItem.type == 57) {
			recoupAllByInfoResource(recoupItem, returnItems, itemMap, "beasts_score");
		}
	}

	/**
	 * <pre>
	 * 回收指定背包资源，返回指定资源，含有这个资源的才可以回收
	 * </pre>
	 */
	private void recoupAllByGoods(final Resource recoupItem, final Resource[] returnItems, final Map<Integer, List<DropItem>> itemMap) {
		// 拥有这背包道具的角色id
		final List<Integer> pids = PlayerGoodsDaoImpl.getDefault().queryPidsByHas(recoupItem.id);
		// No player holds the item, so nothing is recouped.
		if (pids == null || pids.isEmpty()) return;

		// The recoup number is the amount needed per return set, raised to at least 1 so the
		// division below cannot be by zero; for example, holding 25 with number 10 gives 25 / 10 =
		// 2 return sets.
		final int num = recoupItem.number <= 0 ? 1 : recoupItem.number;// 最低1次

		IUser user = null;
		PlayerGoodsSet set = null;
		PlayerGoods gdata = null;
		List<DropItem> items = null;
		final UserHelper userHelper = UserHelper.getDefault();
		final PlayerGoodsProvider playerGoodsProvider = PlayerGoodsProvider.getDefault();
		for (int pid : pids) {
			user = userHelper.getUserByPlayerId(pid);
			if (user == null) {
				continue;
			}

			set = playerGoodsProvider.get(pid);
			gdata = set.get(recoupItem.id);
			// Players with no entry for the item, or a zero or negative count, are skipped.
			if (gdata == null || gdata.getNumber() <= 0) {
				continue;
			}

			// 回收清空资源
			int number = gdata.getNumber();
			// The whole held count is removed with reason code 32514, including any remainder that
			// does not make a full return set.
			DropUtil.lost(user, new DropItem(recoupItem.type, recoupItem.id, number), 32514);

			// 退回物品列表
			number = number / num;
			// If the held count is below the recoup number, the item is still removed but nothing
			// is returned, and this is logged.
			if (number > 0) {
				items = ItemUtil.toItems(returnItems, number);
				// Merges with items already gathered for this player from earlier recoup pairs.
				List<DropItem> list = itemMap.get(pid);
				if (list == null) {
					itemMap.put(pid, items);
				} else {
					itemMap.put(pid, ItemUtil.merge(list, items));
				}
			} else {
				logger.error("return items fail : {}, {}, {}", recoupItem.id, recoupItem.number, pid);
			}
		}
	}

	/**
	 * <pre>
	 * 回收指定人物信息资源，返回指定资源
	 * </pre>
	 */
	private void recoupAllByInfoResource(final Resource recoupItem, final Resource[] returnItems, final Map<Integer, List<DropItem>> itemMap,
			final String dbName) {

		// 拥有人物信息字段资源的角色id
		final List<Integer> pids = PlayerInfoDaoImpl.getDefault().queryPidsByHas(dbName);
		// The dbName column only selects candidate players; the amount itself is read below by
		// resource type.
		if (pids == null || pids.isEmpty()) return;

		final int num = recoupItem.number <= 0 ? 1 : recoupItem.number;// 最低1次

		IUser user = null;
		PlayerInfo playerInfo = null;
		List<DropItem> items = null;
		final UserHelper userHelper = UserHelper.getDefault();
		final PlayerInfoHelper playerInfoHelper = PlayerInfoHelper.getDefault();
		long value = 0;
		for (int pid : pids) {
			user = userHelper.getUserByPlayerId(pid);
			if (user == null) {
				continue;
			}
			playerInfo = (PlayerInfo) user.getPlayerInfo();
			// Value comes from the player info by resource type; zero or negative values are
			// skipped.
			value = playerInfoHelper.getResValue(playerInfo, recoupItem.type);
			if (value <= 0) {
				continue;
			}

			// 回收清空资源
			int number = value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) value;
			// The long value is clamped to Integer.MAX_VALUE, removed with reason 32514 and then
			// used as the base for the return count.
			DropUtil.lost(user, new DropItem(recoupItem.type, number), 32514);

			// 退回物品列表
			number = number / num;
			// As with goods, a value below the recoup number is removed with no return and is
			// logged.
			if (number > 0) {
				items = ItemUtil.toItems(returnItems, number);
				List<DropItem> list = itemMap.get(pid);
				if (list == null) {
					itemMap.put(pid, items);
				} else {
					itemMap.put(pid, ItemUtil.merge(list, items));
				}
			} else {
				logger.error("return items fail : {}, {}, {}", recoupItem.type, recoupItem.number, pid);
			}
		}
	}

}
