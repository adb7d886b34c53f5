package com.weldavan.game.user.goods;

import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerGoodsSet;

/**
 * Base for item-use actions. Every use and batchUse overload ends in batchUse(user, goods, number,
 * args), which runs checkUseGoods before the subclass's doBatchUse. Subclasses implement only the
 * effect.
 */
public abstract class AbstractGoodsAction implements IGoodsAction {

	/**
	 * 使用一个物品,包括检测
	 * 
	 * @param user
	 *            玩家
	 * @param id
	 *            物品id
	 * @param args
	 *            用于某些物品使用的参数
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	@Override
	public short use(IUser user, int id, Object... args) {
		PlayerGoodsSet goodsSet = PlayerGoodsProvider.getDefault().get(
				user.getId());
		PlayerGoods goods = goodsSet.get(id);

		// A single use is a batch of 1, so it goes through the same checks.
		return batchUse(user, goods, 1, args);
	}

	/**
	 * 使用一个物品,包括检测
	 * 
	 * @param user
	 *            玩家
	 * @param goods
	 *            物品
	 * @param args
	 *            用于某些物品使用的参数
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	@Override
	public short use(IUser user, PlayerGoods goods, Object... args) {
		return batchUse(user, goods, 1, args);
	}

	/**
	 * 批量使用多个物品,包括检测
	 * 
	 * @param user
	 *            玩家
	 * @param id
	 *            物品id
	 * @param number
	 *            使用的数量
	 * @param args
	 *            用于某些物品使用的参数
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	@Override
	public short batchUse(IUser user, int id, int number, Object... args) {
		PlayerGoodsSet goodsSet = PlayerGoodsProvider.getDefault().get(
				user.getId());
		PlayerGoods goods = goodsSet.get(id);

		return batchUse(user, goods, number, args);
	}

	/**
	 * 批量使用多个物品，包括检测
	 * 
	 * @param goods
	 *            物品
	 * @param number
	 *            使用的数量
	 * @param args
	 *            用于某些物品使用的参数
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	@Override
	public short batchUse(IUser user, PlayerGoods goods, int number,
			Object... args) {
		// Checking first lets doBatchUse assume goods is non-null, number is positive and the
		// stack holds at least number.
		short code = checkUseGoods(goods, number);
		if (code != 0) {
			return code;
		}
		return doBatchUse(user, goods, number, args);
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
	protected abstract short doBatchUse(IUser user, PlayerGoods goods,
			int number, Object... args);

	/**
	 * 检测物品是否能使用
	 * 
	 * @param user
	 *            玩家
	 * @param id
	 *            物品id
	 * @param useNum
	 *            使用的数量
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	@Override
	public short checkUseGoods(IUser user, int id, int useNum) {
		PlayerGoodsSet goodsSet = PlayerGoodsProvider.getDefault().get(
				user.getId());
		PlayerGoods goods = goodsSet.get(id);

		return checkUseGoods(goods, useNum);
	}

	/**
	 * 检测物品是否能使用
	 * 
	 * @param goods
	 *            物品
	 * @param useNum
	 *            使用的数量
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	@Override
	public short checkUseGoods(PlayerGoods goods, int useNum) {
		// A null goods covers an id the player does not hold. For example, holding 3 and asking
		// for 5 returns 770, and so does asking for 0.
		if (useNum <= 0 || goods == null || goods.getNumber() < useNum) {
			return 770;
		}
		return 0;
	}

	/**
	 * 物品消耗来源
	 */
	protected int getOperaType() {
		// Source code passed to DropUtil when consuming and granting. Subclasses override it.
		return 769;
	}
}
