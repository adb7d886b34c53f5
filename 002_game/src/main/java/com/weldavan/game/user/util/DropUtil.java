/*
 * Grants, checks and deducts player rewards, where each DropItem or Resource carries a byte type:
 * type 1 is a goods template looked up in GoodsConfig, type 2 is a role, and the other listed
 * types are numeric resources handled through PlayerInfoHelper, GuildHelper and similar helpers.
 * The give methods route goods through execGoods, roles through execRole and resources through
 * execRes, collect the RewardItem messages these produce, and can send them as one RewardMsg under
 * command 32514. The checkGive and checkLost methods return a short code, where 0 means the grant
 * or deduction may go ahead. Callers are expected to run these checks before calling give or lost,
 * because give and lost do not check on their own. The build and send helpers at the end create
 * the client reward messages that the other methods use.
 */
package com.weldavan.game.user.util;

import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.db.data.HeadPicFrameConfigProvider;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfigProvider;
import com.weldavan.game.db.data.equip.EquipConfig;
import com.weldavan.game.db.data.equip.EquipConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.game.user.helper.PlayerDestinyGridHelper;
import com.weldavan.game.user.helper.PlayerEquipHelper;
import com.weldavan.game.user.helper.PlayerFrameHelper;
import com.weldavan.game.user.helper.PlayerGatePassHelper;
import com.weldavan.game.user.helper.PlayerGoodsHelper;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.helper.PlayerMissionHelper;
import com.weldavan.game.user.helper.PlayerPreachAreaHelper;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DropUtil {

	/**
	 * Shared static logger; it only records goods ids that have no config during grants.
	 */
	private static Logger logger = LoggerFactory.getLogger(DropUtil.class);

	/**
	 * Collects the items whose type equals resourceType, in their original order. It returns null,
	 * not an empty list, when none match, so callers must check for null before using the result.
	 */
	private static List<DropItem> getItems(List<DropItem> items, byte resourceType) {
		List<DropItem> list = null;
		for (DropItem item : items) {
			if (item.getType() == resourceType) {
				if (list == null) {
					list = new ArrayList<>();
				}
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Splits the type-1 items into buckets keyed by goods config type and hands each bucket to one
	 * helper in a single batch call. Buckets 1, 12 and 14 go to the equip, destiny grid and frame
	 * helpers. Bucket 4 goes to the sky book helper and holds only type 4 with kind 1. Every other
	 * type lands in bucket 0 and goes to PlayerGoodsHelper.
	 */
	private static void execGoods(IUser user, List<DropItem> items, int operaType,
			List<S2CGeneralMsg.RewardItem> msgbl, byte noticeType) {
		// Bucket key for the current item; it is reset each pass, so an item that is not special
		// falls back to 0 rather than keeping the previous item's key.
		byte type = 0;
		// Created lazily, so a list with no grantable goods makes no map and returns early.
		Map<Byte, List<DropItem>> dropMap = null;
		for (DropItem item : items) {
			if (item.getType() != 1) {
				continue;
			}
			// Unknown goods ids are logged and dropped, so one bad id does not stop the rest of
			// the batch.
			GoodsConfig config = GoodsConfigProvider.getDefault().get(item.getId());
			if (config == null) {
				logger.info("not found goods Id : {}", item.getId());
				continue;
			}
			// 类型11直接跳过
			if (config.getType() == 11) {
				continue;
			}
			// 类型15只加入奖励信息
			if (config.getType() == 15) {
				// Type-15 goods are never stored; they only show up in the reward list, and only
				// when the caller passed a list.
				if (msgbl != null) {
					msgbl.add(item.buildMsg());
				}
				continue;
			}

			// 装备, 命运, 天书_新天书, 头像框
			if (config.getType() == 1 || config.getType() == 12
					|| (config.getType() == 4 && config.getKind() == 1)
					|| config.getType() == 14) {
				type = config.getType();
			} else {
				type = 0;
			}
			if (dropMap == null) {
				dropMap = new HashMap<>();
			}
			List<DropItem> list = dropMap.get(type);
			if (list == null) {
				list = new ArrayList<>();
				dropMap.put(type, list);
			}
			list.add(item);
		}

		if (dropMap == null) {
			return;
		}

		// The map is a HashMap, so the order in which the helpers run is not fixed and no bucket
		// may rely on another being granted first.
		for (Map.Entry<Byte, List<DropItem>> entry : dropMap.entrySet()) {
			if (entry.getKey() == 1) {
				PlayerEquipHelper.getDefault().obtain(user, entry.getValue(), operaType, msgbl, noticeType);
			} else if (entry.getKey() == 12) {
				PlayerDestinyGridHelper.getDefault().obtain(user, entry.getValue(), operaType, msgbl, noticeType);
			} else if (entry.getKey() == 4) {
				PlayerSkyBookHelper.getDefault().obtain(user, entry.getValue(), operaType, msgbl, noticeType);
			} else if (entry.getKey() == 14) {
				PlayerFrameHelper.getDefault().obtain(user, entry.getValue(), operaType, msgbl, noticeType);
			} else {
				PlayerGoodsHelper.getDefault().obtain(user, entry.getValue(), operaType, msgbl, noticeType);
			}
		}
		dropMap = null;
	}

	/**
	 * Grants all role items in one batch through PlayerRoleHelper, and does nothing when there are
	 * none.
	 */
	private static void execRole(IUser user, List<DropItem> items, int operaType, List<S2CGeneralMsg.RewardItem> msgbl,
			byte noticeType) {
		List<DropItem> list = getItems(items, (byte) 2);
		if (list == null) {
			return;
		}
		PlayerRoleHelper.getDefault().obtain(user, list, operaType, msgbl, noticeType);
	}

	/**
	 * Applies one resource change by dispatching on type to the matching helper, which receives
	 * value, operaType, noticeType and carnivalType unchanged. It returns 0 when the type is
	 * handled and 3 when it is not, for example type 5, 33 or 52. The reward line is added only on
	 * success and only when msgbl is non-null.
	 */
	private static short execRes(IUser user, List<S2CGeneralMsg.RewardItem> msgbl, byte type, int value, int operaType,
			byte noticeType, int carnivalType) {
		if (type == 3) {
			PlayerInfoHelper.getDefault().changeCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 4) {
			PlayerInfoHelper.getDefault().changeSycee(user, value, operaType, noticeType, carnivalType);
		} else if (type == 6) {
			PlayerInfoHelper.getDefault().addPlayerExp(user, value, operaType, noticeType, carnivalType);
		} else if (type == 7) {
			PlayerInfoHelper.getDefault().changeRoleExp(user, value, operaType, noticeType, carnivalType);
		} else if (type == 8) {
			PlayerInfoHelper.getDefault().changeFriendPoint(user, value, operaType, noticeType, carnivalType);
		} else if (type == 9) {
			PlayerInfoHelper.getDefault().changeCampCard(user, value, operaType, noticeType, carnivalType);
		} else if (type == 10) {
			PlayerInfoHelper.getDefault().changeVipExp(user, value, operaType, noticeType, carnivalType);
		} else if (type == 11) {
			GuildHelper.getDefault().changeBoom(user, value, operaType, noticeType, carnivalType);
		} else if (type == 12) {
			GuildHelper.getDefault().changeDedication(user, value, operaType, noticeType, carnivalType);
		} else if (type == 13) {
			PlayerInfoHelper.getDefault().changeBountyOrder(user, value, operaType, noticeType, carnivalType);
		} else if (type == 14) {
			PlayerInfoHelper.getDefault().changeArenaOrder(user, value, operaType, noticeType, carnivalType);
		} else if (type == 15) {
			PlayerInfoHelper.getDefault().changeFate(user, value, operaType, noticeType, carnivalType);
		} else if (type == 16 || type == 17) {
			PlayerMissionHelper.getDefault().changeActive(user, type, value, operaType, noticeType, carnivalType);
		} else if (type == 18) {
			PlayerPreachAreaHelper.getDefault().changePreachValue(user, value, operaType, noticeType, carnivalType);
		} else if (type == 19) {
			PlayerInfoHelper.getDefault().changeXuanYuanPoint(user, value, operaType, noticeType, carnivalType, false);
		} else if (type == 20) {
			PlayerInfoHelper.getDefault().changeXuanYuanCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 21) {
			PlayerInfoHelper.getDefault().changeFateJY(user, value, operaType, noticeType, carnivalType);
		} else if (type == 22) {
			PlayerInfoHelper.getDefault().changeFateLS(user, value, operaType, noticeType, carnivalType);
		} else if (type == 23) {
			GuildHelper.getDefault().changeGuildExp(user, value, operaType, noticeType, carnivalType);
		} else if (type == 24) {
			PlayerInfoHelper.getDefault().changeHtChallenge(user, value, operaType, noticeType, carnivalType);
		} else if (type == 25) {
			PlayerInfoHelper.getDefault().changeXianYuanCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 26) {
			PlayerInfoHelper.getDefault().changeYinXianCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 27) {
			PlayerInfoHelper.getDefault().changeWenDao(user, value, operaType, noticeType, carnivalType);
		} else if (type == 28) {
			PlayerInfoHelper.getDefault().changeOtherSycee(user, value, operaType, noticeType, carnivalType);
		} else if (type == 29) {
			PlayerInfoHelper.getDefault().changeYuXi(user, value, operaType, noticeType, carnivalType);
		} else if (type == 30) {
			PlayerInfoHelper.getDefault().changeArenaCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 31 || type == 32
				|| type == 47) {
			// The gate-pass helper receives the raw type so it can pick the matching value among
			// 31, 32 and 47.
			PlayerGatePassHelper.getDefault().changeGatePassValue(user, type, value, operaType, noticeType,
					carnivalType);
		} else if (type == 34) {
			PlayerInfoHelper.getDefault().changeGoldBountyOrder(user, value, operaType, noticeType, carnivalType);
		} else if (type == 35) {
			PlayerInfoHelper.getDefault().changeClimbCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 41) {
			PlayerInfoHelper.getDefault().changeSpiritCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 43) {
			PlayerInfoHelper.getDefault().changeTopfight(user, value, operaType, noticeType, carnivalType);
		} else if (type == 42) {
			PlayerInfoHelper.getDefault().changeFlowerCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 44) {
			PlayerInfoHelper.getDefault().changeRelicCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 45) {
			PlayerInfoHelper.getDefault().changeRelicNum(user, value, operaType, noticeType, carnivalType);
		} else if (type == 46) {
			PlayerInfoHelper.getDefault().changeLianxuVal(user, value, operaType, noticeType, carnivalType);
		} else if (type == 48) {
			PlayerInfoHelper.getDefault().changeEraSweep(user, value, operaType, noticeType, carnivalType);
		} else if (type == 49) {
			PlayerInfoHelper.getDefault().changeWorldBoss(user, value, operaType, noticeType, carnivalType);
		} else if (type == 50) {
			PlayerInfoHelper.getDefault().changeZhenMo(user, value, operaType, noticeType, carnivalType);
		} else if (type == 51) {
			PlayerInfoHelper.getDefault().changeThemeRoleCoin(user, value, operaType, noticeType, carnivalType);
		} else if (type == 54) {
			PlayerInfoHelper.getDefault().changeWineBattle(user, value, operaType, noticeType, carnivalType);
		} else if (type == 53) {
			PlayerInfoHelper.getDefault().changeFestiveLantern(user, value, operaType, noticeType, carnivalType);
		} else if (type == 56) {
			PlayerInfoHelper.getDefault().changeRelicBrawn(user, value, operaType, noticeType, carnivalType);
		} else if (type == 57) {// 神兽积分
			PlayerInfoHelper.getDefault().changeBeastsScore(user, value, operaType, noticeType, carnivalType);
		} else {
			return 3;
		}

		if (msgbl != null) {
			msgbl.add(buildResMsg(type, value, carnivalType));
		}

		return 0;
	}

	/**
	 * 领取/发放 战斗后奖励
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 * @param msgbl
	 */
	public static void execBattleReward(IUser user, List<DropItem> items, int operaType,
			S2CFightMsg.FightResultMsg.Builder msgbl) {
		// An empty list returns before merging, so no empty itemlist is added to the fight result.
		if (items.isEmpty()) {
			return;
		}

		// The merge runs before any granting, so each helper sees the list exactly as merged.
		ItemUtil.merge(items);

		List<S2CGeneralMsg.RewardItem> list = new ArrayList<>();
		// Notice type 0 is passed to the helpers; the rewards reach the client through the fight
		// result builder, not through a separate RewardMsg.
		execGoods(user, items, operaType, list, (byte) 0);
		execRole(user, items, operaType, list, (byte) 0);

		short code = 0;
		// Resources are granted one at a time with a null message list. The reward line comes from
		// item.buildMsg() and is added only when execRes returns 0, so an unsupported resource
		// type is skipped without a line.
		for (DropItem item : items) {
			if (item.isRes()) {
				code = execRes(user, null, item.getType(), item.getNumber(), operaType, (byte) 0,
						item.getCarnivalType());
				if (code == 0) {
					list.add(item.buildMsg());
				}
			}
		}

		// addAllItemlist is skipped when nothing was granted, which leaves the builder's item list
		// untouched.
		if (!list.isEmpty()) {
			msgbl.addAllItemlist(list);
		}
	}

	/**
	 * 添加特权增加的道具
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 * @param msgbl
	 */
	public static void addPrivilegeItems(IUser user, List<DropItem> items, int operaType,
			S2CFightMsg.FightResultMsg.Builder msgbl) {
		// Only builds the privilege lines on the fight result; user and operaType are not used,
		// and nothing is granted here.
		List<S2CGeneralMsg.RewardItem> list = new ArrayList<>();
		for (DropItem item : items) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(item.getType()).setItemId(item.getId()).setNumber(item.getNumber());
			list.add(bl.build());
		}
		if (!list.isEmpty()) {
			msgbl.addAllPrivilegeItems(list);
		}
	}

	/**
	 * 资源给予
	 * 
	 * @param user
	 * @param type
	 * @param num
	 * @param operaType
	 * @param noticeType
	 * @return
	 */
	public static short giveRes(IUser user, byte type, int num, int operaType, byte noticeType) {
		// Same as the overload below with carnivalType 0, which leaves the carnival flag unset on
		// any built message.
		return execRes(user, null, type, num, operaType, noticeType, 0);
	}

	/**
	 * 资源给予
	 * 
	 * @param user
	 * @param type
	 * @param num
	 * @param operaType
	 * @param noticeType
	 * @return
	 */
	public static short giveRes(IUser user, byte type, int num, int operaType, byte noticeType, int carnivalType) {
		return execRes(user, null, type, num, operaType, noticeType, carnivalType);
	}
	
	/**
	 * 单个道具给与
	 * @param user
	 * @param item
	 * @param operaType
	 * @param noticeType
	 */
	public static void give(IUser user, DropItem item, int operaType, byte noticeType) {
		// A notice type of 127 means choose automatically: role items get 1 and every other item
		// gets 2, which then marks the message as simple wherever the receiving helper builds one.
		if (noticeType == 127) {
			noticeType = item.getType() != 2 ? (byte) 2 : (byte) 1;
		}

		// Single goods go to the per-id overloads of the helpers, following the same type and kind
		// split as execGoods. Type 11 and 15 goods are not skipped here; they fall through to
		// PlayerGoodsHelper.
		if (item.getType() == 1) {
			GoodsConfig config = GoodsConfigProvider.getDefault().get(item.getId());
			if (config == null) {
				// A missing goods config is logged at error level with the player id, item id and
				// count, and the grant is abandoned.
				logger.error("not found goods : {}, {}, {}", user.getId(), item.getId(), item.getNumber());
				return;
			}

			if (config.getType() == 1) {
				PlayerEquipHelper.getDefault().obtain(user, item.getId(), item.getNumber(), operaType, noticeType,
						item.getCarnivalType());
			} else if (config.getType() == 12) {
				PlayerDestinyGridHelper.getDefault().obtain(user, item.getId(), item.getNumber(), operaType, noticeType,
						item.getCarnivalType());
			} else if (config.getType() == 4 && config.getKind() == 1) {
				PlayerSkyBookHelper.getDefault().obtain(user, item.getId(), item.getNumber(), operaType, noticeType,
						item.getCarnivalType());
			} else if (config.getType() == 14) {
				// The frame helper has no single-item overload, so the item is wrapped in a
				// one-element list and null is passed for the message list.
				PlayerFrameHelper.getDefault().obtain(user, Collections.singletonList(item), operaType, null, noticeType);
			} else {
				PlayerGoodsHelper.getDefault().obtain(user, item.getId(), item.getNumber(), operaType, noticeType,
						item.getCarnivalType());
			}
		} else if (item.getType() == 2) {
			// Role grants pass param and param1 narrowed to byte and short; values outside those
			// ranges wrap on the casts.
			PlayerRoleHelper.getDefault().obtain(user, item.getId(), item.getNumber(), (byte) item.getParam(),
					(short) item.getParam1(), operaType, noticeType, item.getCarnivalType());
		} else {
			// All other types go to execRes without a message list, and its result code is
			// discarded.
			execRes(user, null, item.getType(), item.getNumber(), operaType, noticeType, item.getCarnivalType());
		}
	}

	/**
	 * 资源给予
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 */
	public static void give(IUser user, List<DropItem> items, int operaType, byte noticeType) {
		// The merge runs first, so the auto notice choice below looks at the merged size. For
		// example, two entries of the same goods merged into one would get the simple notice 2.
		ItemUtil.merge(items);
		if (noticeType == 127) {
			// Notice type 127 becomes 2 only for exactly one item that is not a role, and becomes
			// 1 in every other case, including an empty list.
			noticeType = items.size() == 1 && items.get(0).getType() != 2 ? (byte) 2 : (byte) 1;
		}
		// No list is built when notices are off (0), so the grant collects no message lines. A
		// negative notice type still builds a list, but the send check below filters it out.
		List<S2CGeneralMsg.RewardItem> list = noticeType != 0 ? new ArrayList<>() : null;
		// merge=false because the list was already merged above.
		giveByNotNotice(user, items, list, operaType, noticeType, false);
		// One combined RewardMsg goes out for the whole batch, with simple set when the notice
		// type is 2.
		if (list != null && list.size() > 0 && noticeType > 0) {
			S2CGeneralMsg.RewardMsg.Builder msgbl = S2CGeneralMsg.RewardMsg.newBuilder();
			msgbl.setSimple(noticeType == 2);
			msgbl.addAllItems(list);
			CmdUtils.sendCMD(user, new CommandMessage(32514, msgbl.build().toByteArray()));
		}
	}

	/**
	 * 资源给予(不发送道具通知)
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 * @param merge
	 */
	public static void giveByNotNotice(IUser user, List<DropItem> items, List<S2CGeneralMsg.RewardItem> list,
			int operaType, byte noticeType, boolean merge) {
		// The three passes run in a fixed order: goods, then roles, then resources. Each pass is
		// given notice type 0 and appends its lines to the list, which may be null to collect
		// nothing.
		if (items.isEmpty()) {
			return;
		}
		// Callers that have not merged already can ask for it here; give passes false because it
		// merges before calling.
		if (merge) {
			ItemUtil.merge(items);
		}
		execGoods(user, items, operaType, list, (byte) 0);
		execRole(user, items, operaType, list, (byte) 0);
		for (DropItem item : items) {
			if (item.isRes()) {
				// Unlike execBattleReward, execRes adds its own line through buildResMsg when the
				// list is non-null.
				execRes(user, list, item.getType(), item.getNumber(), operaType, (byte) 0,
						item.getCarnivalType());
			}
		}
	}

	public static void give(IUser user, Resource[] resources, int operaType, byte noticeType) {
		// Converts the resources with ItemUtil.toItems and then follows the list path, including
		// the merge and the notice choice.
		give(user, ItemUtil.toItems(resources), operaType, noticeType);
	}

	/**
	 * 先自动使用道具，再给予剩余及产出的道具
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 */
	public static void giveByAutoUse(IUser user, List<DropItem> items, int operaType, byte noticeType) {
		if (items.isEmpty()) {
			return;
		}
		// Merged first, so each goods id is auto-used once with its combined count.
		ItemUtil.merge(items);

		UseItem useItem = null;
		List<DropItem> list = new ArrayList<>();
		// An explicit Iterator is used so that fully consumed entries can be removed with
		// it.remove() while the loop runs; removing through the list would make the loop throw
		// ConcurrentModificationException.
		Iterator<DropItem> it = items.iterator();
		DropItem item = null;
		while (it.hasNext()) {
			item = it.next();
			// Only goods with a positive count are tried; a null result from autoUseGoods leaves
			// the entry as it was.
			if (item.getType() == 1 && item.getNumber() > 0) {
				useItem = PlayerGoodsHelper.getDefault().autoUseGoods(user, item.getId(), item.getNumber());
				if (useItem == null) {
					continue;
				}

				// A positive remaining number replaces the entry's count, for example 10 in with 3
				// left gives 3. Zero or fewer left drops the entry.
				if (useItem.getNumber() > 0) {
					item.setNumber(useItem.getNumber());
				} else {
					it.remove();
				}
				// Produced items are kept in a separate list and appended only after the loop,
				// because adding them to items during iteration would break the iterator. This
				// also means produced items are not auto-used in turn.
				if (useItem.getItems() != null) {
					list.addAll(useItem.getItems());
				}
			}
		}
		if (!list.isEmpty()) {
			items.addAll(list);
		}
		// The remainder and the produced items are granted together; give merges again, so a
		// produced id that matches a remaining id is combined.
		give(user, items, operaType, noticeType);
	}

	/**
	 * 检查获取
	 * 
	 * @param user
	 * @param item
	 * @return
	 */
	public static short checkGive(IUser user, DropItem item) {
		// A count of zero or less is rejected with 1 before any config lookup.
		if (item.getNumber() <= 0) {
			return 1;
		}

		// Role check: the id must have a RoleConfig (3 if not). The current role count plus the
		// new count must not pass getRolePackNum, otherwise 522; for example 48 held, 3 added and
		// a pack of 50 gives 522.
		if (item.getType() == 2) {
			RoleConfig config = RoleConfigProvider.getDefault().get(item.getId());
			if (config == null) {
				return 3;
			}
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			if (playerRoleUnitSet.size() + item.getNumber() > PlayerRoleHelper.getDefault().getRolePackNum(user)) {
				return 522;
			}
		} else if (item.getType() == 1) {
			GoodsConfig config = GoodsConfigProvider.getDefault().get(item.getId());
			if (config == null) {
				return 3;
			}

			// The upper-limit check applies only when the limit is positive and the goods type is
			// not 1, 11 or 15. It compares the count already held, not held plus new, so with a
			// limit of 10, holding 9 and adding 5 passes while holding 10 returns 8199.
			if (config.getUpperLimit() > 0 && config.getType() != 1 && config.getType() != 11
					&& config.getType() != 15) {
				PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
				PlayerGoods playerGoods = playerGoodsSet.get(item.getId());
				if (playerGoods != null && playerGoods.getNumber() >= config.getUpperLimit()) {
					return 8199;
				}
			}

			short code = checkGoodsConfig(item, config);
			if (code != 0) {
				return code;
			}

		}
		// Types other than 1 and 2 are accepted without any check.
		return 0;
	}

	/**
	 * Checks that the goods has the secondary config its grant path needs. Type 1 needs an
	 * EquipConfig for the same id (8193 otherwise), type 12 needs a DestinyGridConfig (8451). Type
	 * 14 needs a HeadPicFrameConfig keyed by the goods' usable value rather than its own id (270
	 * otherwise). Type 4 with kind 1 and all other types pass.
	 */
	private static short checkGoodsConfig(DropItem item, GoodsConfig config) {

		if (config.getType() == 1) {
			EquipConfig econfig = EquipConfigProvider.getDefault().get(item.getId());
			if (econfig == null) {
				return 8193;
			}
		} else if (config.getType() == 12) {
			DestinyGridConfig dconfig = DestinyGridConfigProvider.getDefault().get(item.getId());
			if (dconfig == null) {
				return 8451;
			}
		} else if (config.getType() == 4 && config.getKind() == 1) {
			// 类型4且kind为1时不做额外校验
		} else if (config.getType() == 14) {
			HeadPicFrameConfig fconfig = HeadPicFrameConfigProvider.getDefault().get(config.getUsable());
			if (fconfig == null) {
				return 270;
			}
		}

		return 0;
	}

	/**
	 * 检查获取
	 * 
	 * @param user
	 * @param items
	 * @return
	 */
	public static short checkGive(IUser user, List<DropItem> items) {
		// Batch form of the single check: goods are checked in order and the first failing code is
		// returned. Role counts are summed and checked against pack space once at the end. Role
		// ids are not checked against RoleConfig here, and item counts of zero or less are not
		// rejected.
		PlayerRoleUnitSet playerRoleUnitSet = null;
		int addRole = 0;
		// The player's goods set is loaded once before the loop; the single-item version loads it
		// only for goods that have a limit.
		PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
		GoodsConfig config = null;
		for (DropItem item : items) {
			if (item.getType() == 2) {
				addRole += item.getNumber();
			} else if (item.getType() == 1) {
				config = GoodsConfigProvider.getDefault().get(item.getId());
				if (config == null) {
					return 3;
				}

				if (config.getUpperLimit() > 0 && config.getType() != 1 && config.getType() != 11
						&& config.getType() != 15) {
					PlayerGoods playerGoods = playerGoodsSet.get(item.getId());
					if (playerGoods != null && playerGoods.getNumber() >= config.getUpperLimit()) {
						return 8199;
					}
				}

				short code = checkGoodsConfig(item, config);
				if (code != 0) {
					return code;
				}
			}
		}

		// The role set is fetched only when at least one role is added. Checking the total once
		// matters: two grants of 2 roles against 1 free slot fail here, although each would pass
		// on its own.
		if (addRole > 0) {
			playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			if (playerRoleUnitSet.size() + addRole > PlayerRoleHelper.getDefault().getRolePackNum(user)) {
				return 522;
			}
		}

		return 0;
	}

	/**
	 * 检查获取
	 * 
	 * @param user
	 * @param resources
	 * @return
	 */
	public static short checkGive(IUser user, Resource[] resources) {
		// Same as the list version, but role ids are checked against RoleConfig (3 if missing)
		// before their counts are added. Goods are passed to checkGoodsConfig through toDropItem.
		PlayerRoleUnitSet playerRoleUnitSet = null;
		int addRole = 0;
		PlayerGoodsSet playerGoodsSet = PlayerGoodsProvider.getDefault().get(user.getId());
		GoodsConfig config = null;
		for (Resource resource : resources) {
			if (resource.type == 2) {
				RoleConfig roleConfig = RoleConfigProvider.getDefault().get(resource.id);
				if (roleConfig == null) {
					return 3;
				}
				addRole += resource.number;
			} else if (resource.type == 1) {
				config = GoodsConfigProvider.getDefault().get(resource.id);
				if (config == null) {
					return 3;
				}

				if (config.getUpperLimit() > 0 && config.getType() != 1 && config.getType() != 11
						&& config.getType() != 15) {
					PlayerGoods playerGoods = playerGoodsSet.get(resource.id);
					if (playerGoods != null && playerGoods.getNumber() >= config.getUpperLimit()) {
						return 8199;
					}
				}

				short code = checkGoodsConfig(resource.toDropItem(), config);
				if (code != 0) {
					return code;
				}
			}
		}

		if (addRole > 0) {
			playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			if (playerRoleUnitSet.size() + addRole > PlayerRoleHelper.getDefault().getRolePackNum(user)) {
				return 522;
			}
		}

		return 0;
	}

	/**
	 * 检查扣除
	 * 
	 * @param user
	 * @param type
	 * @param number
	 * @return
	 */
	public static short checkLost(IUser user, byte type, int number) {
		// Resource form: a count of zero or less returns 1. The current value is read as a long,
		// and a shortfall returns the code given by getResOpera for that type instead of a fixed
		// one.
		if (number <= 0) {
			return 1;
		}
		long value = PlayerInfoHelper.getDefault().getResValue(user, type);
		if (value < number) {
			return PlayerInfoHelper.getDefault().getResOpera(user, type);
		}
		return 0;
	}

	/**
	 * 检查扣除
	 * 
	 * @param user
	 * @param type
	 * @param id
	 * @param number
	 * @return
	 */
	public static short checkLost(IUser user, byte type, int id, int number) {
		if (number <= 0) {
			return 1;
		}

		// Goods that are neither equip nor plain goods return 3, and so does any role type, so
		// roles can never be deducted through this check. A missing goods config returns 769.
		if (type == 1) {
			GoodsConfig config = GoodsConfigProvider.getDefault().get(id);
			if (config == null) {
				return 769;
			}
			if (config.isEquip()) {
				return PlayerEquipHelper.getDefault().checkLost(user, id, number);
			} else if (config.isGoods()) {
				return PlayerGoodsHelper.getDefault().checkLost(user, id, number);
			} else {
				return 3;
			}
		} else if (type == 2) {
			return 3;
		} else {
			return checkLost(user, type, number);
		}
	}
	
	/**
	 * 检查物品数量
	 * @param user
	 * @param type
	 * @param itemId
	 * @return
	 */
	public static int checkGoodsAmount(IUser user, int type, int itemId) {
		// Returns the held amount for plain goods, or 0 for unknown ids, non-goods configs and
		// roles. Every other type reads the resource value and narrows it from long to int.
		if (type == 1) {
			GoodsConfig config = GoodsConfigProvider.getDefault().get(itemId);
			if (config == null || !config.isGoods()) {
				return 0;
			}
			return PlayerGoodsHelper.getDefault().checkAmount(user, itemId);
		} else if (type == 2) {
			return 0;
		}
		long value = PlayerInfoHelper.getDefault().getResValue(user, (byte) type);
		return (int) value;
	}

	/**
	 * 检查扣除
	 * 
	 * @param user
	 * @param item
	 * @return
	 */
	public static short checkLost(IUser user, DropItem item) {
		// Delegates with the item's type, id and count, so a non-positive count again returns 1.
		return checkLost(user, item.getType(), item.getId(), item.getNumber());
	}

	/**
	 * 检查扣除
	 * 
	 * @param user
	 * @param items
	 * @return
	 */
	public static short checkLost(IUser user, List<DropItem> items) {
		// Merges in place first, so a split cost such as 3 and 4 of one id is checked as 7 against
		// the stock. An empty list returns 0.
		short code = 0;
		ItemUtil.merge(items);
		for (DropItem item : items) {
			code = checkLost(user, item.getType(), item.getId(), item.getNumber());
			if (code != 0) {
				break;
			}
		}
		return code;
	}

	/**
	 * 检查扣除
	 * 
	 * @param user
	 * @param resource
	 * @return
	 */
	public static short checkLost(IUser user, Resource resource) {
		// A null resource returns 28; the array form below returns 28 for a null or empty array,
		// so an empty cost is never treated as affordable.
		if (resource == null) {
			return 28;
		}

		return checkLost(user, resource.type, resource.id, resource.number);
	}

	/**
	 * 检查扣除
	 * 
	 * @param user
	 * @param resources
	 * @return
	 */
	public static short checkLost(IUser user, Resource[] resources) {
		if (resources == null || resources.length == 0) {
			return 28;
		}

		short code = 0;
		// Stops at the first failure and returns its code. Unlike the list form, the array is not
		// merged, so duplicate ids are each checked against the full stock separately.
		for (Resource resource : resources) {
			code = checkLost(user, resource.type, resource.id, resource.number);
			if (code != 0) {
				break;
			}
		}
		return code;
	}

	/**
	 * 把消耗的资源判断经验丹等合成的碎片
	 * 
	 * @param user
	 * @param resources
	 * @return
	 */
	public static List<DropItem> toItemsByReplace(IUser user, Resource[] resources) {
		// Rewrites a cost list so that a shortfall of one special goods is paid with a substitute
		// item. This only applies to type 3, kind 2 goods with a positive usable param and
		// provide-exp, where each substitute unit stands for provide-exp units. Other entries pass
		// through unchanged, and null or empty input returns null.
		if (resources == null || resources.length == 0) {
			return null;
		}
		PlayerGoods goodsPack = null;
		PlayerGoodsSet packSet = null;
		GoodsConfig config = null;

		// 替换的数量
		int replaceNum = 0;
		// 替换后的数量
		int sourceNum = 0;
		List<DropItem> items = new ArrayList<>(resources.length);
		for (Resource resource : resources) {
			if (resource.type == 1) {
				config = GoodsConfigProvider.getDefault().get(resource.id);
				if (config == null || config.getType() != 3 || config.getKind() != 2 || config.getUsableParam() <= 0
						|| config.getProvideExp() <= 0) {
					items.add(resource.toDropItem());
					continue;
				}
				// The player's goods set is looked up only once, and only when the first
				// qualifying entry appears.
				if (packSet == null) {
					packSet = PlayerGoodsProvider.getDefault().get(user.getId());
				}
				goodsPack = packSet.get(resource.id);
				if (goodsPack == null) {
					// With none held, the whole cost becomes substitutes rounded up: a cost of 250
					// with provide-exp 100 gives (250+99)/100 = 3 units of the usable-param item.
					items.add(new DropItem((byte) 1, config.getUsableParam(),
							(resource.number + config.getProvideExp() - 1) / config.getProvideExp()));
					continue;
				}
				if (goodsPack.getNumber() >= resource.number) {
					items.add(resource.toDropItem());
				} else {
					// Partial stock: the shortfall is rounded up to whole substitutes, and the
					// rest is taken from stock. With a cost of 250, 70 held and provide-exp 100,
					// replaceNum = (180+99)/100 = 2 and sourceNum = 250-200 = 50. With 30 held,
					// replaceNum = 3 and sourceNum = -50, which is dropped.
					replaceNum = (resource.number - goodsPack.getNumber() + config.getProvideExp() - 1)
							/ config.getProvideExp();
					sourceNum = resource.number - replaceNum * config.getProvideExp();
					if (replaceNum > 0) {
						items.add(new DropItem((byte) 1, config.getUsableParam(), replaceNum));
					}
					if (sourceNum > 0) {
						// The held part uses the pack entry's template id rather than resource.id.
						items.add(new DropItem((byte) 1, goodsPack.getTemplateId(), sourceNum));
					}
				}
			} else {
				items.add(resource.toDropItem());
			}
		}
		return items;
	}

	/**
	 * 资源扣除
	 * 
	 * @param user
	 * @param type
	 * @param value
	 * @param operaType
	 */
	public static void lost(IUser user, byte type, int value, int operaType) {
		// Deducts a resource by passing the negated value with notice type 0 and carnival 0, so no
		// notice or carnival flag comes from here. Types not listed do nothing, including 6 and
		// 23, which execRes grants. Callers must run checkLost first, since nothing here checks
		// the balance.
		if (type == 3) {
			PlayerInfoHelper.getDefault().changeCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 4) {
			PlayerInfoHelper.getDefault().changeSycee(user, -value, operaType, (byte) 0, 0);
		} else if (type == 7) {
			PlayerInfoHelper.getDefault().changeRoleExp(user, -value, operaType, (byte) 0, 0);
		} else if (type == 8) {
			PlayerInfoHelper.getDefault().changeFriendPoint(user, -value, operaType, (byte) 0, 0);
		} else if (type == 9) {
			PlayerInfoHelper.getDefault().changeCampCard(user, -value, operaType, (byte) 0, 0);
		} else if (type == 10) {
			PlayerInfoHelper.getDefault().changeVipExp(user, -value, operaType, (byte) 0, 0);
		} else if (type == 11) {
			GuildHelper.getDefault().changeBoom(user, -value, operaType, (byte) 0, 0);
		} else if (type == 12) {
			GuildHelper.getDefault().changeDedication(user, -value, operaType, (byte) 0, 0);
		} else if (type == 13) {
			PlayerInfoHelper.getDefault().changeBountyOrder(user, -value, operaType, (byte) 0, 0);
		} else if (type == 14) {
			PlayerInfoHelper.getDefault().changeArenaOrder(user, -value, operaType, (byte) 0, 0);
		} else if (type == 15) {
			PlayerInfoHelper.getDefault().changeFate(user, -value, operaType, (byte) 0, 0);
		} else if (type == 16 || type == 17) {
			PlayerMissionHelper.getDefault().changeActive(user, type, -value, operaType, (byte) 0, 0);
		} else if (type == 18) {
			PlayerPreachAreaHelper.getDefault().changePreachValue(user, -value, operaType, (byte) 0, 0);
		} else if (type == 19) {
			PlayerInfoHelper.getDefault().changeXuanYuanPoint(user, -value, operaType, (byte) 0, 0, false);
		} else if (type == 20) {
			PlayerInfoHelper.getDefault().changeXuanYuanCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 21) {
			PlayerInfoHelper.getDefault().changeFateJY(user, -value, operaType, (byte) 0, 0);
		} else if (type == 22) {
			PlayerInfoHelper.getDefault().changeFateLS(user, -value, operaType, (byte) 0, 0);
		} else if (type == 24) {
			PlayerInfoHelper.getDefault().changeHtChallenge(user, -value, operaType, (byte) 0, 0);
		} else if (type == 26) {
			PlayerInfoHelper.getDefault().changeYinXianCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 25) {
			PlayerInfoHelper.getDefault().changeXianYuanCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 27) {
			PlayerInfoHelper.getDefault().changeWenDao(user, -value, operaType, (byte) 0, 0);
		} else if (type == 28) {
			PlayerInfoHelper.getDefault().changeOtherSycee(user, -value, operaType, (byte) 0, 0);
		} else if (type == 29) {
			PlayerInfoHelper.getDefault().changeYuXi(user, -value, operaType, (byte) 0, 0);
		} else if (type == 30) {
			PlayerInfoHelper.getDefault().changeArenaCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 31 || type == 32
				|| type == 47) {
			PlayerGatePassHelper.getDefault().changeGatePassValue(user, type, -value, operaType, (byte) 0, 0);
		} else if (type == 34) {
			PlayerInfoHelper.getDefault().changeGoldBountyOrder(user, -value, operaType, (byte) 0, 0);
		} else if (type == 35) {
			PlayerInfoHelper.getDefault().changeClimbCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 41) {
			PlayerInfoHelper.getDefault().changeSpiritCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 43) {
			PlayerInfoHelper.getDefault().changeTopfight(user, -value, operaType, (byte) 0, 0);
		} else if (type == 42) {
			PlayerInfoHelper.getDefault().changeFlowerCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 44) {
			PlayerInfoHelper.getDefault().changeRelicCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 45) {
			PlayerInfoHelper.getDefault().changeRelicNum(user, -value, operaType, (byte) 0, 0);
		} else if (type == 46) {
			PlayerInfoHelper.getDefault().changeLianxuVal(user, -value, operaType, (byte) 0, 0);
		} else if (type == 48) {
			PlayerInfoHelper.getDefault().changeEraSweep(user, -value, operaType, (byte) 0, 0);
		} else if (type == 49) {
			PlayerInfoHelper.getDefault().changeWorldBoss(user, -value, operaType, (byte) 0, 0);
		} else if (type == 50) {
			PlayerInfoHelper.getDefault().changeZhenMo(user, -value, operaType, (byte) 0, 0);
		} else if (type == 51) {
			PlayerInfoHelper.getDefault().changeThemeRoleCoin(user, -value, operaType, (byte) 0, 0);
		} else if (type == 54) {
			PlayerInfoHelper.getDefault().changeWineBattle(user, -value, operaType, (byte) 0, 0);
		} else if (type == 53) {
			PlayerInfoHelper.getDefault().changeFestiveLantern(user, -value, operaType, (byte) 0, 0);
		} else if (type == 56) {
			PlayerInfoHelper.getDefault().changeRelicBrawn(user, -value, operaType, (byte) 0, 0);
		} else if (type == 57) {// 神兽积分
			PlayerInfoHelper.getDefault().changeBeastsScore(user, -value, operaType, (byte) 0, 0);
		}
	}

	/**
	 * 资源扣除
	 * 
	 * @param user
	 * @param item
	 * @param operaType
	 */
	public static void lost(IUser user, DropItem item, int operaType) {
		// Delegates with the item's type, id and count; unlike the list form, nothing is merged.
		lost(user, item.getType(), item.getId(), item.getNumber(), operaType);
	}

	/**
	 * 资源扣除
	 * 
	 * @param user
	 * @param type
	 * @param id
	 * @param number
	 * @param operaType
	 */
	public static void lost(IUser user, byte type, int id, int number, int operaType) {
		// Goods configs are read here without a null check, so the id must have passed checkLost
		// first.
		if (type == 1) {
			GoodsConfig config = GoodsConfigProvider.getDefault().get(id);
			if (config.isEquip()) {
				// The equip helper receives the positive count while the goods helper receives the
				// negated count; this sign convention must be kept if either call changes.
				PlayerEquipHelper.getDefault().lost(user, id, number, operaType);
			} else if (config.isGoods()) {
				PlayerGoodsHelper.getDefault().lost(user, id, -number, operaType);
			}
		} else if (type == 2) {
			// Role deductions are a no-op, matching checkLost, which rejects type 2.
			return;
		} else {
			lost(user, type, number, operaType);
		}
	}

	/**
	 * 资源扣除
	 * 
	 * @param user
	 * @param resources
	 * @param operaType
	 */
	public static void lost(IUser user, Resource[] resources, int operaType) {
		// Deducts each entry in array order without merging.
		for (Resource item : resources) {
			lost(user, item.type, item.id, item.number, operaType);
		}
	}

	/**
	 * 资源扣除
	 * 
	 * @param user
	 * @param resource
	 * @param operaType
	 */
	public static void lost(IUser user, Resource resource, int operaType) {
		lost(user, resource.type, resource.id, resource.number, operaType);
	}

	/**
	 * 资源扣除
	 * 
	 * @param user
	 * @param items
	 * @param operaType
	 */
	public static void lost(IUser user, List<DropItem> items, int operaType) {
		// Merges in place before deducting, the same as checkLost(List), so the checked and
		// deducted lists match when both get the same input.
		ItemUtil.merge(items);
		for (DropItem item : items) {
			lost(user, item, operaType);
		}
	}

	/**
	 * 资源解析，不用查表的
	 * 
	 * @param drop
	 * @return
	 */
	public static boolean isResType(DropItem drop) {
		// Pure type test with no config lookup. The true cases are exactly the types execRes
		// handles, so adding a resource type means updating both places.
		switch (drop.getType()) {
		case 3:
		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 34:
		case 35:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 53:
		case 54:
		case 56:
		case 57:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Resource lines always carry item id 0. The carnival flag is set only for a nonzero
	 * carnivalType: true when positive and false when negative, while 0 leaves the field unset.
	 */
	public static S2CGeneralMsg.RewardItem buildResMsg(byte type, int number, int carnivalType) {
		S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
		bl.setType(type);
		bl.setItemId(0);
		bl.setNumber(number);
		if (carnivalType != 0) {
			bl.setCarnival(carnivalType > 0);
		}
		return bl.build();
	}

	/**
	 * Quality is set only when nonzero, so 0 leaves the field unset in the message.
	 */
	public static S2CGeneralMsg.RewardItem buildRoleMsg(byte type, int id, int number, byte quality, int carnivalType) {
		S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
		bl.setType(type);
		bl.setItemId(id);
		bl.setNumber(number);
		if (quality != 0) {
			bl.setQuality(quality);
		}
		if (carnivalType != 0) {
			bl.setCarnival(carnivalType > 0);
		}
		return bl.build();
	}

	public static S2CGeneralMsg.RewardItem buildGoodsMsg(byte type, int id, int number, int carnivalType) {
		S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
		bl.setType(type);
		bl.setItemId(id);
		bl.setNumber(number);
		if (carnivalType != 0) {
			bl.setCarnival(carnivalType > 0);
		}
		return bl.build();
	}

	/**
	 * 发送奖励信息
	 * 
	 * @param user
	 * @param type
	 * @param id
	 * @param number
	 * @param noticeType
	 * @param carnivalType
	 */
	public static void sendRewardMsg(IUser user, byte type, int id, int number, byte noticeType, int carnivalType) {
		// Sends a single-line RewardMsg only for a nonzero count and a positive notice type;
		// negative counts pass this check and are sent as they are.
		if (number != 0 && noticeType > 0) {
			S2CGeneralMsg.RewardMsg.Builder builder = S2CGeneralMsg.RewardMsg.newBuilder();
			builder.addItems(buildGoodsMsg(type, id, number, carnivalType));
			builder.setSimple(noticeType == 2);
			CmdUtils.sendCMD(user, new CommandMessage(32514, builder.build().toByteArray()));
		}
	}

	/**
	 * Builds one line per camp entry, each with the entry's count as its number, so the lines are
	 * split by camp. An empty map gives an empty list.
	 */
	public static List<S2CGeneralMsg.RewardItem> buildDestinyMsg(byte type, int id, int number, Map<Byte, Integer> campMap, int carnivalType) {
		List<S2CGeneralMsg.RewardItem> list = new ArrayList<>();
		for (Map.Entry<Byte, Integer> entry : campMap.entrySet()) {
			S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(type);
			bl.setCamp(entry.getKey());
			bl.setItemId(id);
			bl.setNumber(entry.getValue());
			if (carnivalType != 0) {
				bl.setCarnival(carnivalType > 0);
			}
			list.add(bl.build());
		}
		return list;
	}
	
	public static void sendDestinyMsg(IUser user, byte type, int id, int number, byte noticeType, int carnivalType, Map<Byte, Integer> campMap) {
		// Requires a positive count, at least one camp and a positive notice type; simple is set
		// for notice type 2, the same as the other senders.
		if (number > 0 && !campMap.isEmpty() && noticeType > 0) {
			S2CGeneralMsg.RewardMsg.Builder builder = S2CGeneralMsg.RewardMsg.newBuilder();
			builder.addAllItems(buildDestinyMsg(type, id, number, campMap, carnivalType));
			builder.setSimple(noticeType == 2);
			CmdUtils.sendCMD(user, new CommandMessage(32514, builder.build().toByteArray()));
		}
	}

	/**
	 * Looks up the user by player id and returns 271 when no user is found. It returns 2 when the
	 * reward string parses to no items, otherwise grants through give(List) with the given notice
	 * type and returns 0.
	 */
	public static short sendRewards(int playerId, String rewards, int operaType, byte noticeType) {
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if (user == null) {
			return 271;
		}
		List<DropItem> items = ItemUtil.parseItems(rewards);
		if (items.isEmpty()) {
			return 2;
		}
		give(user, items, operaType, noticeType);
		return 0;
	}

}
