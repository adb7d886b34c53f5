/*
 * Uses items that draw a set of drops from an ItemRateGroupPool chosen by the config's usable id,
 * passing the player's level and VIP level to each draw. doBatchUse draws once per unit, merges
 * all the lists, checks and gives them, then removes the units. autoUse draws the same way and
 * returns the merged list in a UseItem.
 */
package com.weldavan.game.user.goods;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.temp.ItemRateGroupManager;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.pool.ItemRateGroupPool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 道具使用ItemRateGroup组随机掉落
 */
public class ItemRateGroupAction extends AbstractGoodsAction {

	private static ItemRateGroupAction DEFAULT = new ItemRateGroupAction();

	public static ItemRateGroupAction getDefault() {
		return DEFAULT;
	}

	@Override
	protected short doBatchUse(IUser user, PlayerGoods goods, int number, Object... args) {
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(goods.getTemplateId());
		if (goodsConfig == null) {
			// A missing config and a zero usable id both return 769, while a missing pool returns
			// 771.
			return 769;
		}
		if (goodsConfig.getUsable() == 0) {
			return 769;
		}

		ItemRateGroupPool itemRateGroup = ItemRateGroupManager.getDefault().getItemRateGroupPool(
				goodsConfig.getUsable());

		if (itemRateGroup == null) {
			return 771;
		}

		//从掉落组中抽取一组掉落
		List<DropItem> dropItems=null;
		List<DropItem> items = new ArrayList<>();
		
		for (int i = 0; i < number; i++) {
			dropItems = itemRateGroup.drop(user.getLevel(), user.getVipLevel());
			
			// One empty draw fails the whole batch with 772; rewards from earlier draws are
			// discarded, and nothing has been taken yet.
			if (dropItems==null || dropItems.isEmpty()) {
				return 772;
			}
			ItemUtil.merge(items, dropItems);

		}

		// checkGive runs on the merged list before lost, so a refused reward leaves the units in
		// the bag.
		short code = DropUtil.checkGive(user, items);
		if (code != 0) {
			return code;
		}

		DropUtil.lost(user, new DropItem((byte) 1, goods.getTemplateId(), number), getOperaType());
		DropUtil.give(user, items, getOperaType(), (byte) 127);
		
		return 0;
	}

	@Override
	protected int getOperaType() {
		return 771;
	}

	@Override
	public UseItem autoUse(IUser user, int goodsId, int number) {
		
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(goodsId);
		if (goodsConfig == null || goodsConfig.getUsable() == 0) {
			return null;
		}
		
		ItemRateGroupPool itemRateGroup = ItemRateGroupManager.getDefault().getItemRateGroupPool(goodsConfig.getUsable());
		if (itemRateGroup == null) {
			return null;
		}
		
		//从掉落组中抽取一组掉落
		List<DropItem> dropItems=null;
		List<DropItem> items = new ArrayList<>();
		
		for (int i = 0; i < number; i++) {
			dropItems = itemRateGroup.drop(user.getLevel(), user.getVipLevel());
			
			if (dropItems==null || dropItems.isEmpty()) {
				// Rewards gathered from earlier draws are thrown away along with the null.
				return null;//直接返回，道具不使用
			}
			ItemUtil.merge(items, dropItems);

		}
		
		// The second argument is 0 because every unit was drawn; a partial result never reaches
		// this line.
		return new UseItem(goodsId, 0, items);
	}
}
