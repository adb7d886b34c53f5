/*
 * Moves one equipment piece's progress onto another and works out what to refund, and prices a
 * single piece's intensify, advance and recast progress for refund. replaceEquip turns the
 * replaced piece's intensify cost back into materials and spends them on the kept piece's next
 * levels. It re-applies the replaced piece's advance exp to the kept piece and swaps in the better
 * recast values. Both PlayerEquip objects are changed in place, each change is sent through
 * PlayerEquipHelper, both are saved once at the end, and leftover materials plus unused breach
 * costs go to the user after the save.
 */
package com.weldavan.game.user.util;

import com.weldavan.game.db.data.equip.EquipAdvanceBreachConfig;
import com.weldavan.game.db.data.equip.EquipAdvanceBreachConfigProvider;
import com.weldavan.game.db.data.equip.EquipAdvanceConfig;
import com.weldavan.game.db.data.equip.EquipAdvanceConfigProvider;
import com.weldavan.game.db.data.equip.EquipConfig;
import com.weldavan.game.db.data.equip.EquipConfigProvider;
import com.weldavan.game.db.data.equip.EquipIntensifyConfig;
import com.weldavan.game.db.data.equip.EquipIntensifyConfigProvider;
import com.weldavan.game.db.user.goods.PlayerEquip;
import com.weldavan.game.db.user.goods.PlayerEquipGoods;
import com.weldavan.game.db.user.goods.PlayerEquipProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.EquipConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerEquipHelper;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EquipUtil {
	/**
	 * 玩家替换装备
	 * @param user
	 * @param playerEquip
	 * @param replace
	 * @param updates
	 */
	public static void replaceEquip(IUser user, PlayerEquip playerEquip, PlayerEquip replace, List<PlayerEquipGoods> updates) {
		//原装备配置
		EquipConfig econfig = EquipConfigProvider.getDefault().get(playerEquip.getTemplateId());
		//替换装备配置
		EquipConfig tconfig = EquipConfigProvider.getDefault().get(replace.getTemplateId());
		// If either template has no config, neither piece is changed, no message is sent and
		// nothing is saved.
		if (econfig == null || tconfig == null) {
			return;
		}
		boolean update = false;//更新
		List<DropItem> ilist = null; //强化返还资源
		// ilist is the full cost of the replaced piece's intensify levels, priced at its own
		// quality; it pays for levels on the kept piece, and what is left joins the refund.
		if (replace.getLevel() > 0) {
			//返回强化材料
			ilist = EquipIntensifyConfigProvider.getDefault().getAllItems(tconfig.getQuality(), replace.getLevel());
			if (ilist != null && !ilist.isEmpty()) {
				//提升的强化等级
				short upLevel = 0;
				// Costs are looked up from the kept piece's next level at the kept piece's
				// quality, so both qualities affect the outcome.
				EquipIntensifyConfig config = EquipIntensifyConfigProvider.getDefault().getEquipIntensifyConfig(econfig.getQuality(), (short) (playerEquip.getLevel() + 1));
				// Each pass pays for one level out of ilist and stops at the first level it can't
				// fully pay or when no further level config exists; e.g. 100 of one item at 30 per
				// level buys three levels and leaves 10 to refund.
				while (config != null && config.getResources() != null) {
					boolean up = false;
					// A single-resource level is paid by the first ilist entry with the same type
					// and id and enough number.
					if (config.getResources().length == 1) {
						Resource resource = config.getResources()[0];
						for (DropItem item : ilist) {
							if (item.getType() == resource.type && item.getId() == resource.id && item.getNumber() >= resource.number) {
								item.setNumber(item.getNumber() - resource.number);
								up = true;
								break;
							}
						}
					} else {
						// temps records each deduction so that a level that can't be fully paid
						// can hand its deductions back to ilist.
						List<DropItem> temps = new ArrayList<>();
						for (Resource resource : config.getResources()) {
							for (DropItem item : ilist) {
								if (item.getType() == resource.type && item.getId() == resource.id && item.getNumber() >= resource.number) {
									item.setNumber(item.getNumber() - resource.number);
									temps.add(resource.toDropItem());
								}
							}
						}
						// The level counts only when the number of recorded deductions equals the
						// number of resources the level needs.
						if (temps.size() == config.getResources().length) {
							up = true;
						} else {
							ItemUtil.merge(ilist, temps);
						}
					}
					if(up) {
						upLevel ++;
					} else {
						break;
					}
					// The next level is priced from the kept piece's base level plus the levels
					// already bought.
					config = EquipIntensifyConfigProvider.getDefault().getEquipIntensifyConfig(econfig.getQuality(), (short) (playerEquip.getLevel() + upLevel + 1));
				}
				// The replaced piece's level is reset in both branches, because its materials are
				// now in ilist, either spent or waiting to be refunded.
				if (upLevel > 0) {
					playerEquip.setLevel((short)(playerEquip.getLevel() + upLevel));
					replace.setLevel((short) 0);
					PlayerEquipHelper.getDefault().sendEquipIntensifyMsg(user, playerEquip);
				} else {
					replace.setLevel((short) 0);
				}
				PlayerEquipHelper.getDefault().sendEquipIntensifyMsg(user, replace);
				update = true;
			}
		}
		long exp = 0;//进阶经验
		// Totals the replaced piece's advance progress as raw exp, priced by its own quality, plus
		// the unspent exp of both pieces.
		if (replace.getAdvance() > 0 || replace.getAdvanceLevel() > 0) {
			exp = EquipAdvanceConfigProvider.getDefault().getAllExp(tconfig.getQuality(), replace.getAdvance(), replace.getAdvanceLevel());
		}
		exp += (long) replace.getAdvanceExp() + playerEquip.getAdvanceExp();
		// Exp is replayed from the kept piece's current advance and level, priced at the kept
		// piece's quality; e.g. 120 exp at 50 per level buys two levels and leaves 20.
		short advanceLevel = playerEquip.getAdvanceLevel();
		byte advance = playerEquip.getAdvance();
		while (exp > 0) {
			EquipAdvanceConfig config = EquipAdvanceConfigProvider.getDefault().getEquipAdvanceConfig(advance, (short) (advanceLevel + 1));
			if (config == null) {
				// When the current advance has no further level, moving to the next advance needs
				// only a breach config with resources listed; nothing is charged here.
				EquipAdvanceBreachConfig bconfig = EquipAdvanceBreachConfigProvider.getDefault().get((byte) (advance + 1));
				if (bconfig != null && bconfig.getResource() != null && bconfig.getResource().length > 0) {
					advance++;
					advanceLevel = 0;
					continue;
				}
			} else if (config.getExp(econfig.getQuality()) <= exp) {
				advanceLevel++;
				exp -= config.getExp(econfig.getQuality());
				continue;
			}
			break;
		}

		//突破返回资源
		List<DropItem> items = new ArrayList<>();
		// Breaches the replaced piece held above the new advance are refunded, from its advance
		// down to one above the new one; e.g. 4 against a final 2 refunds breaches 4 and 3.
		int abs = replace.getAdvance() - advance;
		for (int i = replace.getAdvance(); i > advance && abs > 0; i--) {
			EquipAdvanceBreachConfig bconfig = EquipAdvanceBreachConfigProvider.getDefault().get((byte) i);
			if (bconfig != null && bconfig.getResource() != null && bconfig.getResource().length > 0) {
				items.addAll(ItemUtil.toItems(bconfig.getResource()));
			}
		}
		if (ilist != null && !ilist.isEmpty()) {
			ItemUtil.merge(items, ilist);
		}
		// Advance values move and the replaced piece is cleared only when the kept piece ends
		// above its old advance, at a non-zero level, or with exp left over.
		if (advance > playerEquip.getAdvance() || advanceLevel > 0 || exp > 0) {
			playerEquip.setAdvance(advance);
			playerEquip.setAdvanceLevel(advanceLevel);
			playerEquip.setAdvanceExp((int) exp);
			replace.setAdvance((byte) 0);
			replace.setAdvanceLevel((short) 0);
			replace.setAdvanceExp(0);
			update = true;
			PlayerEquipHelper.getDefault().sendEquipAdvanceMsg(user, playerEquip);
			PlayerEquipHelper.getDefault().sendEquipAdvanceMsg(user, replace);
		}

		//重铸属性，替换装备的属性更高时交换
		boolean replaceRecast = false;
		Map<Byte, Short> pmap = playerEquip.getRecastMap();
		Map<Byte, Short> rmap = replace.getRecastMap();
		// Maps of different sizes always trigger the swap pass; maps of equal size trigger it only
		// when some shared key holds a larger value on the replaced piece.
		if (pmap.size() != rmap.size()) {
			replaceRecast = true;
		} else {
			Short other;
			for (Map.Entry<Byte, Short> entry : pmap.entrySet()) {
				other = rmap.get(entry.getKey());
				if (other != null && entry.getValue() != null && entry.getValue() < other) {
					replaceRecast = true;
					break;
				}
			}
		}
		if (replaceRecast) {
			Short value2, value1;
			// For each key in both maps, the larger value goes to the kept piece and the smaller
			// one to the replaced piece, and each move is sent to the client.
			for (byte key : pmap.keySet()) {
				value2 = rmap.get(key);
				if (value2 == null) {
					continue;
				}
				value1 = pmap.get(key);
				if (value1 < value2) {
					pmap.put(key, value2);
					rmap.put(key, value1);

					PlayerEquipHelper.getDefault().sendRecastMsg(user, playerEquip.getInstanceId(), key, value2);
					PlayerEquipHelper.getDefault().sendRecastMsg(user, replace.getInstanceId(), key, value1);
				}
			}
			// Keys found only on the replaced piece move to the kept piece, and the replaced piece
			// keeps the key with value 0.
			for (byte key : rmap.keySet()) {
				value1 = pmap.get(key);
				if (value1 != null) {
					continue;
				}
				value2 = rmap.get(key);
				pmap.put(key, value2);
				rmap.put(key, (short) 0);

				PlayerEquipHelper.getDefault().sendRecastMsg(user, playerEquip.getInstanceId(), key, value2);
				PlayerEquipHelper.getDefault().sendRecastMsg(user, replace.getInstanceId(), key, (short) 0);
			}
			playerEquip.setRecastMap(pmap);
			// The replaced piece's recast items are merged into the kept piece's list.
			ItemUtil.merge(playerEquip.getItemList(), replace.getItemList());
			playerEquip.setItemList(playerEquip.getItemList());

			replace.setRecastMap(rmap);
			replace.setItemList(new ArrayList<>());
			update = true;
		}
		// Both pieces are saved only if a step changed them; the refund below is granted whether
		// or not a save ran.
		if (update) {
			PlayerEquipProvider.getDefault().updateDB(playerEquip);
			PlayerEquipProvider.getDefault().updateDB(replace);
		}
		if (!items.isEmpty()) {
			DropUtil.give(user, items, 8196, (byte) 1);
		}
	}

	/**
	 * 根据强化等级返回资源
	 * @param playerEquip
	 */
	public static List<DropItem> giveBackByLevel(PlayerEquip playerEquip) {
		// Adds up the intensify cost of levels 1 through the current level at the piece's quality
		// and skips levels with no config; returns null when the level is zero or the template is
		// unknown.
		if (playerEquip.getLevel() <= 0) {
			return null;
		}
		EquipConfig econfig = EquipConfigProvider.getDefault().get(playerEquip.getTemplateId());
		if (econfig == null) {
			return null;
		}
		List<DropItem> list = new ArrayList<>();
		EquipIntensifyConfig config;
		for (short i = 1; i <= playerEquip.getLevel(); i++) {
			config = EquipIntensifyConfigProvider.getDefault().getEquipIntensifyConfig(econfig.getQuality(), i);
			if (config != null) {
				ItemUtil.mergeResToItem(list, config.getResources());
			}
		}
		return list;
	}

	/**
	 * 根据进阶经验返回资源
	 * @param playerEquip
	 */
	public static int gaveBackByAdvanceExp(PlayerEquip playerEquip) {
		if (playerEquip.getAdvance() <= 0 && playerEquip.getAdvanceLevel() <= 0 && playerEquip.getAdvanceExp() <= 0) {
			return 0;
		}
		EquipConfig econfig = EquipConfigProvider.getDefault().get(playerEquip.getTemplateId());
		if (econfig == null) {
			return 0;
		}
		int count = 0;
		EquipAdvanceConfig config;
		// For every advance below getAdvance(), adds the exp of all its levels; for getAdvance(),
		// adds levels 1..getAdvanceLevel(). The leftover exp is then added.
		for (byte i = 0; i <= playerEquip.getAdvance(); i++) {
			for (short j = 1; i < playerEquip.getAdvance() || j <= playerEquip.getAdvanceLevel(); j++) {
				config = EquipAdvanceConfigProvider.getDefault().getEquipAdvanceConfig(i, j);
				// A missing config ends that advance, so lower advances count every configured
				// level; e.g. advance 1 at level 2, with three 10-exp levels in advance 0 and 20
				// exp per level in advance 1, gives 30 + 40 plus the leftover exp.
				if (config == null) {
					break;
				}
				if (config != null && config.getExp(econfig.getQuality()) > 0) {
					count += config.getExp(econfig.getQuality());
				}
			}
		}
		count += playerEquip.getAdvanceExp();
		return count;
	}

	/**
	 * 根据洗练获取返还资源
	 * @param playerEquip
	 * @return
	 */
	public static List<DropItem> gaveBackByRecast(PlayerEquip playerEquip) {
		// The refund is the piece's recorded recast items scaled by EQUIP_RECAST_BACK / 10000;
		// e.g. a value of 5000 would give back half.
		if (playerEquip.getItemList().isEmpty()) {
			return null;
		}
		return ItemUtil.multiply(playerEquip.getItemList(), (double)EquipConstants.EQUIP_RECAST_BACK / 10000);
	}
}
