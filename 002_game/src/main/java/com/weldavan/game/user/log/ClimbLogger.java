/*
 * Writes main-line (主线) stage logs as comma-separated lines to three slf4j loggers, one each for
 * challenges, fast clears and completed missions. Each line starts with the
 * BaseLogger.generalBuffer prefix, followed by the method's own fields in a fixed order. None of
 * these methods go through the CH JSON path.
 */
package com.weldavan.game.user.log;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.util.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主线
 */
public class ClimbLogger extends BaseLogger {

	private static Logger climbLogger = LoggerFactory.getLogger("climb");// 主线挑战
	private static Logger climbFastLogger = LoggerFactory.getLogger("climb.fast");// 主线快速通关
	private static Logger climbMissionLogger = LoggerFactory.getLogger("climb.mission");// 主线任务完成

	/**主线挑战
	 * @param user
	 * @param climbId
	 * @param formations
	 * @param result
	 */
	public final static void climb(IUser user, int climbId, String formations, byte result) {
		StringBuilder cb = generalBuffer(user);
		// formations is appended as given. result is a byte, so it prints as a decimal number.
		cb.append(",").append(climbId).append(",").append(formations).append(",").append(result);
		climbLogger.info(cb.toString());
	}

	/**主线快速通关
	 * @param user
	 * @param climbIds
	 * @param sycee
	 */
	public final static void fast(IUser user, List<Integer> climbIds, int sycee) {
		StringBuilder cb = generalBuffer(user);
		// The list of climb ids is passed through StringUtil.formatList with "_", not appended
		// directly, and sycee follows it as the last column.
		cb.append(",").append(StringUtil.formatList(climbIds, "_")).append(",").append(sycee);
		climbFastLogger.info(cb.toString());
	}

	/**主线任务完成
	 * @param user
	 * @param num
	 */
	public final static void mission(IUser user, int num) {
		StringBuilder cb = generalBuffer(user);
		cb.append(",").append(num);
		climbMissionLogger.info(cb.toString());
	}
}
