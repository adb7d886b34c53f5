/*
 * Opens gift packs: the goods template leads to a GoodsGiftPackConfig whose resources become the
 * reward list. Packs with a nonzero selectCount give only the resources the caller picked, passed
 * as a List<Integer> in args[0]. Other packs give every resource multiplied by the used count
 * through ItemUtil.toItems. The reward is checked first, then the packs are removed and the items
 * given, both with getOperaType as the source.
 */
package com.weldavan.game.user.goods;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.goods.GoodsGiftPackConfig;
import com.weldavan.game.db.data.goods.GoodsGiftPackConfigProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftPackAction extends AbstractGoodsAction {

	private static GiftPackAction DEFAULT = new GiftPackAction();

	public static GiftPackAction getDefault() {
		return DEFAULT;
	}

	/**
	 * 使用物品
	 * 
	 * @param user
	 *            玩家
	 * @param goods
	 *            物品
	 * @param number
	 *            使用的数量
	 * @param args
	 *            用于某些物品使用的参数
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected short doBatchUse(IUser user, PlayerGoods goods, int number,
			Object... args) {
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(
				goods.getTemplateId());
		if (goodsConfig == null) {
			return 3;
		}
		GoodsGiftPackConfig giftPackConfig = GoodsGiftPackConfigProvider
				.getDefault().get(goodsConfig.getId());
		if (giftPackConfig == null) {
			return 769;
		}
		Resource[] resource = giftPackConfig.getResources();
		if (resource == null || resource.length == 0) {
			return 2;
		}

		List<DropItem> list;
		// 有选择
		if (giftPackConfig.getSelectCount() != 0) {
			List<Integer> selIds = null;
			if (args != null && args.length > 0) {
				selIds = (List<Integer>) args[0];
			}

			// The picked ids must number exactly selectCount; a missing args array or a list of
			// the wrong size returns 1 before any resource is matched.
			if (selIds == null || selIds.size() != giftPackConfig.getSelectCount()) {
				return 1;
			}

			DropItem dropItem = null;
			list = new ArrayList<>();
			for (Resource res : resource) {
				if (selIds.contains(res.id)) {
					dropItem = res.toDropItem();
					// Each picked resource is scaled by the number of packs opened, so a resource
					// of 50 over 3 packs gives 150.
					dropItem.setNumber(dropItem.getNumber() * number);
					list.add(dropItem);
				}
			}

			// This second count check rejects picks that match no resource or that repeat an id.
			// With picks [5, 5] for selectCount 2 and a single resource with id 5, the list holds
			// one item and 1 is returned.
			if (list.size() != giftPackConfig.getSelectCount()) {
				return 1;
			}
		}
		// 无选择
		else {
			list = ItemUtil.toItems(resource, number);
		}

		short code = DropUtil.checkGive(user, list);
		if (code != 0) {
			return code;
		}
		DropUtil.lost(user, new DropItem((byte) 1, goods.getTemplateId(),
				number), getOperaType());
		DropUtil.give(user, list, getOperaType(), (byte) 127);

		return 0;
	}

	@Override
	protected int getOperaType() {
		return 770;
	}
	
	@Override
	public UseItem autoUse(IUser user, int goodsId, int number) {
		
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(goodsId);
		if (goodsConfig == null) {
			return null;
		}
		
		GoodsGiftPackConfig giftPackConfig = GoodsGiftPackConfigProvider.getDefault().get(goodsConfig.getId());
		if (giftPackConfig == null || giftPackConfig.getResources() == null) {
			return null;
		}
		
		// Only packs without a selection can be opened automatically; selectable packs fall
		// through to null.
		if (giftPackConfig.getSelectCount() == 0) {
			
			List<DropItem> items = ItemUtil.toItems(giftPackConfig.getResources(), number);
			return new UseItem(goodsId, 0, items);
		}
		
		return null;
	}
}
