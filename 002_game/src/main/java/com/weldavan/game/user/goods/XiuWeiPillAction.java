/*
 * Uses a pill by rolling once per unit in the weighted rate pool whose id is the config's usable
 * value, considering only entries whose role practice equals the user's practice type. Each roll
 * picks one entry, and getNum sets its amount between that entry's min and max. doBatchUse checks
 * bag space, then deducts exactly number pills and gives the merged items. autoUse performs the
 * same rolls without touching inventory and reports no leftover.
 */
package com.weldavan.game.user.goods;

import com.weldavan.game.db.data.drop.ItemRateConfig;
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
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修为丹
 * 
 *
 */
public class XiuWeiPillAction extends AbstractGoodsAction {

	private static XiuWeiPillAction DEFAULT = new XiuWeiPillAction();
	
	public static XiuWeiPillAction getDefault() {
		return DEFAULT;
	}

	@Override
	protected short doBatchUse(IUser user, PlayerGoods playerGoods, int number, Object... objects) {
		// 配置
		GoodsConfig config = GoodsConfigProvider.getDefault().get(playerGoods.getTemplateId());
		
		// 是否配置了使用效果
		if (config == null || config.getUsable() == 0) {
			// usable is the pool id, so 0 means the pill has no use effect.
			return 769;
		}

		// 开启掉落组
		ItemRateGroupPool pool = ItemRateGroupManager.getDefault().getItemRateGroupPool(config.getUsable());

		if (pool == null) {
			return 771;// 配置未实现
		}

		// 玩家修行类型
		int practiceType = user.getPracticeType();

		// 过滤出与玩家修行相同的配置
		List<ItemRateConfig> listConfig = new ArrayList<>();

		// Sum of the matching weights, used as the bound for each roll.
		int rateTotal = 0;
		for(ItemRateConfig rateConfig : pool.getConfigs()){
			if (rateConfig.getRolePractice() == practiceType ) {
				listConfig.add(rateConfig);
				rateTotal += rateConfig.getDropRate();
			}
		}

		if (listConfig.isEmpty()) {
			// No pool entry fits the user's practice type, so nothing is rolled or consumed.
			return 3;
		}

		List<DropItem> items = new ArrayList<>();
		for(int i = 0 ; i < number; i++) {
			// Weighted pick: the weight of each entry is subtracted until rate falls below the
			// current one. With weights 50, 30, 20 and rate 65, 65 is not below 50 and leaves 15,
			// which is below 30, so the second entry wins. A rate not below any weight adds
			// nothing for that roll.
			int rate = RandomUtil.random(rateTotal); // 0-rateTotal
			for(ItemRateConfig rateConfig : listConfig){
				if (rate < rateConfig.getDropRate()) {
					// Amount for the chosen entry, from that entry's own min and max.
					int inum = getNum(rateConfig.getMinNum(), rateConfig.getMaxNum());
					// 合并
					ItemUtil.merge(items, new DropItem(rateConfig.getItemType(), rateConfig.getItemId(), inum));
					break;
				} else {
					rate -= rateConfig.getDropRate();
				}
			}
		}

		// 检查背包
		short code = DropUtil.checkGive(user, items);

		if (code != 0) {
			// Checked before the deduction, so a full bag keeps the pills.
			return code;
		}

		// 扣除道具
		DropUtil.lost(user, new DropItem((byte) 1, playerGoods.getTemplateId(), number), getOperaType());

		// 发放道具
		DropUtil.give(user, items, getOperaType(), (byte) 127);

		// Every unit is rolled, so all number pills were deducted.
		return 0;
	}

	@Override
	protected int getOperaType() {
		// Operation type passed to both the deduction and the give.
		return 775;
	}

	@Override
	public UseItem autoUse(IUser user, int goodsId, int number) {
		// 配置
		GoodsConfig config = GoodsConfigProvider.getDefault().get(goodsId);
		
		// 是否配置了使用效果
		if (config == null || config.getUsable() == 0) {
			return null;
		}

		// 开启掉落组
		ItemRateGroupPool pool = ItemRateGroupManager.getDefault().getItemRateGroupPool(config.getUsable());

		if (pool == null) {
			return null;
		}

		// 玩家修行类型
		int practiceType = user.getPracticeType();

		// 过滤出与玩家修行相同的配置
		List<ItemRateConfig> listConfig = new ArrayList<>();

		int rateTotal = 0;
		for(ItemRateConfig rateConfig : pool.getConfigs()){
			if (rateConfig.getRolePractice() == practiceType ) {
				listConfig.add(rateConfig);
				rateTotal += rateConfig.getDropRate();
			}
		}

		if (listConfig.isEmpty()) {
			// Null in the same cases where doBatchUse returns an error code.
			return null;
		}

		List<DropItem> items = new ArrayList<>();
		for(int i = 0 ; i < number; i++) {
			int rate = RandomUtil.random(rateTotal); // 0-rateTotal
			for(ItemRateConfig rateConfig : listConfig){
				if (rate < rateConfig.getDropRate()) {
					int inum = getNum(rateConfig.getMinNum(), rateConfig.getMaxNum());
					// 合并
					ItemUtil.merge(items, new DropItem(rateConfig.getItemType(), rateConfig.getItemId(), inum));
					break;
				} else {
					rate -= rateConfig.getDropRate();
				}
			}
		}

		// Leftover is 0 because every unit was rolled.
		return new UseItem(goodsId, 0, items);
	}

	/**
	 * minNum至maxNum随机
	 * @param minNum
	 * @param maxNum
	 * @return
	 */
	public int getNum(int minNum, int maxNum) {
		// Reversed bounds yield maxNum, equal bounds skip the random call, and otherwise
		// RandomUtil.randomByNum is called with 1 as its third argument.
		if (minNum > maxNum) {
			return maxNum;
		} else if (minNum == maxNum) {
			return minNum;
		}
		return RandomUtil.randomByNum(minNum, maxNum, 1);
	}
}
