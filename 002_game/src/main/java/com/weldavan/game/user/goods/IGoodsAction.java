package com.weldavan.game.user.goods;

import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.user.IUser;

/**
 * Use logic for one item category. The short results are 0 on success and an error code otherwise.
 * Overloads taking an id look the goods up in the player's own goods set. autoUse reports failure
 * as null rather than a code, and the implementations build a UseItem without calling DropUtil.
 */
public interface IGoodsAction {
	
	/**
	 * 使用一个物品,包括检测
	 * 
	 * @param user
	 *            玩家
	 * @param goodsId
	 *            物品id
	 * @param args
	 *            用于某些物品使用的参数
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	public abstract short use(IUser user, int goodsId, Object... args);
	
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
	public abstract short use(IUser user,PlayerGoods goods, Object... args);
	
	/**
	 * 批量使用多个物品,包括检测
	 * 
	 * @param user
	 *            玩家
	 * @param goodsId
	 *            物品id
	 * @param number
	 *            使用的数量
	 * @param args
	 *            用于某些物品使用的参数
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	public abstract short batchUse(IUser user, int goodsId, int number, Object... args);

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
	public abstract short batchUse(IUser user, PlayerGoods goods, int number,
			Object... args);
	
	/**
	 * 自动使用物品
	 * 
	 * @param user
	 *            玩家
	 * @param goodsId
	 *            物品id
	 * @param number
	 *            使用的数量
	 * @return 使用结果，无法使用时返回 null
	 */
	public abstract UseItem autoUse(IUser user, int goodsId, int number);
	
	/**
	 * 检测物品是否可以使用
	 * 
	 * @param user
	 *            玩家
	 * @param goodsId
	 *            物品id
	 * @param useNum
	 *            使用的数量
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	public abstract short checkUseGoods(IUser user, int goodsId, int useNum);

	/**
	 * 检测物品是否可以使用
	 * 
	 * @param goods
	 *            物品
	 * @param useNum
	 *            使用的数量
	 * @return 错误码 {@link PlayerMessageConstants}
	 */
	public abstract short checkUseGoods(PlayerGoods goods, int useNum);
}
