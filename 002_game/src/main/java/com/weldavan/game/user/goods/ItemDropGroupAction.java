/*
 * Uses items that each roll once on an ItemDropGroupTemplate chosen by the config's usable id.
 * doBatchUse rolls once per unit, merges the results, checks and gives them, and removes the
 * units. autoUse rolls the same way but only reports the result in a UseItem.
 */
package com.weldavan.game.user.goods;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplate;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplateManager;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 道具使用 ItemDropGroup 组掉落
 */
public class ItemDropGroupAction extends AbstractGoodsAction {

	private static ItemDropGroupAction DEFAULT = new ItemDropGroupAction();

	public static ItemDropGroupAction getDefault() {
		return DEFAULT;
	}

	@Override
	protected short doBatchUse(IUser user, PlayerGoods goods, int number, Object... args) {
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(goods.getTemplateId());
		if (goodsConfig == null) {
			return 769;
		}
		if (goodsConfig.getUsable() == 0) {
			return 769;
		}

		ItemDropGroupTemplate itemDropGroup = ItemDropGroupTemplateManager.getDefault().getGroup(
				goodsConfig.getUsable());

		if (itemDropGroup == null) {
			return 771;
		}

		DropItem item=null;
		List<DropItem> items = new ArrayList<>();
		// number is at least 1 here, because the base batchUse has already rejected counts of zero
		// or less.
		for (int i = 0; i < number; i++) {
			item = itemDropGroup.drop();

			// A single empty roll aborts the whole batch with 772 before anything is taken or
			// given.
			if (item == null) {
				return 772;
			}
			ItemUtil.merge(items, item);
		}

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
		
		ItemDropGroupTemplate itemDropGroup = ItemDropGroupTemplateManager.getDefault().getGroup(goodsConfig.getUsable());
		if (itemDropGroup == null) {
			return null;
		}
		
		DropItem item = null;
		List<DropItem> items = new ArrayList<>();
		for (int i = 0; i < number; i++) {
			item = itemDropGroup.drop();
			
			// Unlike doBatchUse, empty rolls are skipped here, and hits are added to the list
			// without merging.
			if (item != null) {
				items.add(item);
			}
		}
		
		if (items.isEmpty()) {
			return null;
		}
		
		// The second argument counts the empty rolls: 5 uses with 4 hits give 1.
		return new UseItem(goodsId, number - items.size(), items);
	}
}
