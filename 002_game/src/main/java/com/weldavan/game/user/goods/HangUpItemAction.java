/*
 * Uses hang-up reward items: subType 1 asks PlayerHangUpHelper for a stage reward and subType 2
 * for a climb reward, each for the given count. doBatchUse checks and grants that list, then
 * removes the items. autoUse returns the same list in a UseItem without granting or removing
 * anything.
 */
package com.weldavan.game.user.goods;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerHangUpHelper;
import com.weldavan.game.user.util.DropUtil;

import java.util.List;

public class HangUpItemAction extends AbstractGoodsAction {
	
	private static HangUpItemAction DEFAULT = new HangUpItemAction();

	public static HangUpItemAction getDefault() {
		return DEFAULT;
	}

	@Override
	protected short doBatchUse(IUser user, PlayerGoods goods, int number,
			Object... args) {
		GoodsConfig gConfig = GoodsConfigProvider.getDefault().get(goods.getTemplateId());
		if(gConfig == null) {
			return 3;
		}
		if(gConfig.getUsable() == 0){
			return 3;
		}
		
		List<DropItem> dropList = null;
		if (gConfig.getSubType() == 1) {
			dropList = PlayerHangUpHelper.getDefault().getStageReward(user, gConfig, number);
		} else if (gConfig.getSubType() == 2) {
			dropList = PlayerHangUpHelper.getDefault().getClimbReward(user, gConfig, number);
		}
		
		// Any other subType leaves dropList null, so such items are rejected with 22, as is a
		// helper that returns an empty list.
		if (dropList == null || dropList.isEmpty()) {
			return 22;
		}
		
		// Checking before lost keeps the items in the bag when the reward cannot be given.
		short code = DropUtil.checkGive(user, dropList);
		if(code != 0){
			 return code;
		}
		 
		DropUtil.lost(user, new DropItem((byte) 1,goods.getTemplateId(),number), getOperaType());
		DropUtil.give(user, dropList, getOperaType(), (byte) 127);
		return 0;
	}
	
	@Override
	protected int getOperaType() {
		return 772;
	}
	@Override
	public UseItem autoUse(IUser user, int goodsId, int number) {
		GoodsConfig gConfig = GoodsConfigProvider.getDefault().get(goodsId);
		if(gConfig == null || gConfig.getUsable() == 0) {
			return null;
		}
		
		List<DropItem> dropList = null;
		if (gConfig.getSubType() == 1) {
			dropList = PlayerHangUpHelper.getDefault().getStageReward(user, gConfig, number);
		} else if (gConfig.getSubType() == 2) {
			dropList = PlayerHangUpHelper.getDefault().getClimbReward(user, gConfig, number);
		}
		
		// Here unusable items yield null rather than an error code, so the caller gets no UseItem.
		if (dropList == null || dropList.isEmpty()) {
			return null;
		}
		
		return new UseItem(goodsId, 0, dropList);
	}
}
