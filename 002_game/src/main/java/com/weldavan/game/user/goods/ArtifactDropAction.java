/*
 * Converts artifact goods into rewards through DropUtil, choosing the path from the goods config
 * kind. Kind 2 trades whole bundles of provideExp units for the config's usable id, and kind 1
 * trades each unit for the resource that ArtifactConstants maps to its quality. The base batchUse
 * checks stock and count before doBatchUse runs. autoUse builds a UseItem instead and does not
 * touch the player's goods.
 */
package com.weldavan.game.user.goods;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.ArtifactConstants;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.util.DropUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 神器道具相关的
 */
public class ArtifactDropAction extends AbstractGoodsAction{

	/**
	 * Shared instance returned by getDefault; the class has no instance fields, so one object
	 * serves every caller.
	 */
	private static ArtifactDropAction DEFAULT = new ArtifactDropAction();

	public static ArtifactDropAction getDefault() {
		return DEFAULT;
	}
	@Override
	protected short doBatchUse(IUser user, PlayerGoods goods, int number,
			Object... args) {
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(goods.getTemplateId());
		if (goodsConfig == null) {
			return 3;
		}
		if(goodsConfig.getKind() == 2){
			// 道具可以按数量兑换
			
			if(goodsConfig.getUsable() == 0){
				return 3;
			}
			
			//必须取整
			number = number / goodsConfig.getProvideExp();
			// Integer division drops the remainder: 7 units with provideExp 3 give number 2, while
			// 2 units give 0, which is rejected here with the same 770 that checkUseGoods returns.
			if(number <= 0){
				return 770;
			}
			
			DropItem item = new DropItem((byte) 1, goodsConfig.getUsable(), number);
			
			// The reward is checked before anything is taken, so a failed check leaves the
			// player's goods untouched.
			short code = DropUtil.checkGive(user, item);
			if(code != 0){
				return code;
			}
			
			// Only provideExp * number units are removed, so in the 7-unit example 6 are spent and
			// 1 stays in the bag.
			DropUtil.lost(user, new DropItem((byte) 1,goods.getTemplateId(),goodsConfig.getProvideExp() * number), getOperaType());
			DropUtil.give(user, item, getOperaType(), (byte) 1);
			
		}else if(goodsConfig.getKind() == 1){
			// 按品质兑换资源
			if(number <= 0){
				return 770;
			}
			
			Resource resource = ArtifactConstants.resMap.get(goodsConfig.getQuality());
			if(resource == null){
				return 3;
			}
			
			DropItem item = resource.toDropItem(number);
			short code = DropUtil.checkGive(user, item);
			if(code != 0){
				return code;
			}
			
			// This branch passes 776 as the source to both lost and give instead of getOperaType.
			DropUtil.lost(user, new DropItem((byte) 1,goods.getTemplateId(),number), 776);
			DropUtil.give(user, item, 776, (byte) 1);
		}
		return 0;
	}
	
	@Override
	protected int getOperaType() {
		return 774;
	}
	
	@Override
	public UseItem autoUse(IUser user, int goodsId, int number) {
		
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(goodsId);
		if (goodsConfig == null || goodsConfig.getUsable() == 0) {
			return null;
		}
		
		if(goodsConfig.getKind() == 2){
			// 道具可以按数量兑换
			number = number / goodsConfig.getProvideExp();
			
			if (number > 0) {
				List<DropItem> items = new ArrayList<>();
				items.add(new DropItem((byte) 1, goodsId, goodsConfig.getProvideExp() * number));
				return new UseItem(goodsConfig.getUsable(), number, items);
			}
			
		}else if(goodsConfig.getKind() == 1){
			// 按品质兑换资源
			Resource resource = ArtifactConstants.resMap.get(goodsConfig.getQuality());
			
			if (number > 0 && resource != null) {
				List<DropItem> items = new ArrayList<>();
				items.add(resource.toDropItem());
				return new UseItem(goodsConfig.getUsable(), number, items);
			}
		}
		
		return null;
	}
	
}
