package com.weldavan.game.user.log;

import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Xuanyuan text logs. The field order after the generalBuffer prefix is the line format.
 */
public class XuanYuanLogger extends BaseLogger {
	private static Logger xuanyuanLogger = LoggerFactory.getLogger("xuanyuan");
	private static Logger xuanyuanPointLogger = LoggerFactory.getLogger("xuanyuan.point");
	private static Logger xuanyuanShopLogger = LoggerFactory.getLogger("xuanyuan.shop");

	/**
	 * @param user
	 * @param layer
	 * @param power1
	 *            敌方战力
	 * @param power2
	 *            我方战力
	 * @param formations
	 *            布阵
	 * @param npcs
	 *            防守阵容
	 * @param result
	 *            1胜利 2失败
	 */
	public static final void xuanyuan(IUser user, int layer, long power1, long power2, String formations, String npcs, byte result) {
		StringBuilder buffer = generalBuffer(user);
		// formations and npcs are appended raw, so commas inside them add columns. result is 1 for
		// a win and 2 for a loss.
		buffer.append(",").append(layer).append(",").append(power1).append(",").append(power2).append(",").append(formations).append(",").append(npcs).append(",").append(result);
		xuanyuanLogger.info(buffer.toString());
	}

	/**
	 * @param user
	 * @param num
	 *            增加或减少
	 * @param operaType
	 */
	public static final void point(IUser user, int num, int operaType) {
		StringBuilder buffer = generalBuffer(user);
		// num is logged as passed, carrying the amount of the increase or decrease.
		buffer.append(",").append(num).append(",").append(operaType);
		xuanyuanPointLogger.info(buffer.toString());
	}

	/**
	 * @param user
	 * @param shopId
	 *            商品ID
	 * @param oldSycee
	 *            原始元宝
	 * @param sycee
	 *            剩余元宝
	 */
	public static final void shop(IUser user, int shopId, int oldSycee, int sycee) {
		StringBuilder buffer = generalBuffer(user);
		// Both balances are logged so the cost can be derived. For example, 500 then 380 means 120
		// was spent.
		buffer.append(",").append(shopId).append(",").append(oldSycee).append(",").append(sycee);
		xuanyuanShopLogger.info(buffer.toString());
	}
}
