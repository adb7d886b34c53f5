/*
 * Writes comma-separated lines for missions (剿匪任务) and for bounty quality refreshes to two slf4j
 * loggers. Each line is the generalBuffer prefix followed by the method's fields.
 */
package com.weldavan.game.user.log;

import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 劫匪横行
 */
public class EraLogger extends BaseLogger {

	private static Logger eraMissionLogger = LoggerFactory.getLogger("era.mission");
	private static Logger eraBountyFlushLogger = LoggerFactory.getLogger("era.bounty.flush");
	/**剿匪任务
	 * @param user
	 * @param type
	 * @param missionId
	 * @param targetId
	 * @param fast
	 */
	public final static void mission(IUser user, int type, int missionId, int targetId, boolean fast) {
		StringBuilder cb = generalBuffer(user);
		cb.append(",").append(type).append(",").append(missionId).append(",").append(targetId);
		// The boolean is written as 1 for true and 0 for false, so the column stays numeric.
		cb.append(",").append(fast ? 1 : 0 );
		eraMissionLogger.info(cb.toString());
	}
	
	/**悬赏委托刷新品质
	 * @param num 刷新品质
	 * @param price 花费灵石
	 */
	public final static void bountyFlush(IUser user, byte num, int price) {
		StringBuilder cb = generalBuffer(user);
		// num is a byte and prints as a decimal number, followed by the price.
		cb.append(",").append(num).append(",").append(price);
		eraBountyFlushLogger.info(cb.toString());
	}
	
}
