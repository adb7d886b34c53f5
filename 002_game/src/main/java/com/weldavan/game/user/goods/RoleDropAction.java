/*
 * Handles role fragment items in two ways, picked by the config kind. Kind 1 merges fragments into
 * whole roles of the RoleConfig named by usable, granted through PlayerRoleHelper.obtain. Kind 2
 * spends provideExp fragments per roll on an ItemDropGroupTemplate and gives the merged drops
 * through DropUtil. Both round the count down to whole bundles and remove only the fragments used,
 * while autoUse computes the same bundles without changing the player and reports the leftovers in
 * the UseItem.
 */
package com.weldavan.game.user.goods;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplate;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplateManager;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 武将碎片
 */
public class RoleDropAction extends AbstractGoodsAction{

	private static RoleDropAction DEFAULT = new RoleDropAction();

	public static RoleDropAction getDefault() {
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
	@Override
	protected short doBatchUse(IUser user, PlayerGoods goods, int number,
			Object... args) {
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(goods.getTemplateId());
		if (goodsConfig == null) {
			return 3;
		}
		if(goodsConfig.getUsable() == 0){
			return 3;
		}
		
		if(goodsConfig.getKind() == 1){
			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(goodsConfig.getUsable());
			// A mergeCardNum of zero or less is rejected here, which also keeps the division below
			// from dividing by zero.
			if(roleConfig == null || roleConfig.getMergeCardNum() <= 0){
				return 769;
			}
			
			//必须取整
			number = number / roleConfig.getMergeCardNum();
			// With mergeCardNum 10, 25 fragments give number 2 and 9 fragments give 0, which
			// returns 770.
			if(number <= 0){
				return 770;
			}
			
			short code = DropUtil.checkGive(user, new DropItem((byte) 2,roleConfig.getId(),number));
			if(code != 0){
				 return code;
			}
			 
			// In that example only 20 of the 25 fragments are removed; the other 5 stay.
			DropUtil.lost(user, new DropItem((byte) 1, goods.getTemplateId(), roleConfig.getMergeCardNum() * number), getOperaType());
			// The roles come from PlayerRoleHelper rather than DropUtil.give; the earlier
			// checkGive used a DropItem built for the role id.
			PlayerRoleHelper.getDefault().obtain(user, roleConfig.getId(), number, (byte) 0, (short) 0, getOperaType(), (byte) 1, 0);
		}else if(goodsConfig.getKind() == 2){
			// item_drop_group 掉落
			ItemDropGroupTemplate itemDropGroup = ItemDropGroupTemplateManager.getDefault().getGroup(goodsConfig.getUsable());
			if (itemDropGroup == null) {
				return 3;
			}
			
			// provideExp is the number of fragments spent per roll; zero or less is rejected
			// before the division.
			if (goodsConfig.getProvideExp() <= 0) {
				return 3;
			}
			
			//必须取整
			number = number / goodsConfig.getProvideExp();
			if(number <= 0){
				return 770;
			}
			
			DropItem item = null;
			List<DropItem> items = new ArrayList<>();
			for (int i = 0; i < number; i++) {
				item = itemDropGroup.drop();

				if (item == null) {
					// A single empty roll aborts with -127 before anything is removed or given.
					return -127;
				}
				ItemUtil.merge(items, item);
			}
			
			short code = DropUtil.checkGive(user, items);
			if (code != 0) {
				return code;
			}

			DropUtil.lost(user, new DropItem((byte) 1,goods.getTemplateId(), goodsConfig.getProvideExp() * number), getOperaType());
			DropUtil.give(user, items, getOperaType(), (byte) 127);
			return 0;
		}
		
		// Kinds other than 1 and 2 return 0 without removing fragments or giving rewards.
		return 0;
	}

	@Override
	protected int getOperaType() {
		return 773;
	}
	
	@Override
	public UseItem autoUse(IUser user, int goodsId, int number) {
		GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(goodsId);
		if (goodsConfig == null || goodsConfig.getUsable() == 0) {
			return null;
		}
		
		if (goodsConfig.getKind() == 1) {
			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(goodsConfig.getUsable());
			if (roleConfig == null || roleConfig.getMergeCardNum() <= 0) {
				return null;
			}
			
			int itemNum = number / roleConfig.getMergeCardNum();
			if (itemNum > 0) {
				List<DropItem> items = new ArrayList<>();
				items.add(new DropItem((byte) 1, goodsId, roleConfig.getMergeCardNum() * itemNum));
				
				// The second argument is the leftover: 25 fragments with mergeCardNum 10 leave 5.
				return new UseItem(goodsId, number - roleConfig.getMergeCardNum() * itemNum, items);
			}
			
		} else if (goodsConfig.getKind() == 2) {
			ItemDropGroupTemplate itemDropGroup = ItemDropGroupTemplateManager.getDefault().getGroup(goodsConfig.getUsable());
			if (itemDropGroup == null || goodsConfig.getProvideExp() <= 0) {
				return null;
			}
			
			int itemNum = number / goodsConfig.getProvideExp();
			if (itemNum > 0) {
				DropItem item = null;
				List<DropItem> items = new ArrayList<>();
				int drawn = 0;
				for (int i = 0; i < itemNum; i++) {
					item = itemDropGroup.drop();

					if (item != null) {
						ItemUtil.merge(items, item);
						drawn++;
					}
				}
				
				// Any empty roll makes the whole auto-use return null, in line with the abort in
				// doBatchUse.
				if (drawn != itemNum) {
					return null;
				}
				
				return new UseItem(goodsId, number - goodsConfig.getProvideExp() * itemNum, items);
			}
		}
		return null;
	}
}
