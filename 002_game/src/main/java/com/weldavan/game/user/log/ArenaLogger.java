package com.weldavan.game.user.log;

import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 仙师试炼--本服
 */
public class ArenaLogger extends BaseLogger {

	private static Logger arenaLogger = LoggerFactory.getLogger("arena.challenge");//挑战
	private static Logger arenaMissionLogger = LoggerFactory.getLogger("arena.mission");//任务

	/**挑战
	 * @param user
	 * @param power1
	 * @param power2
	 * @param targetId 被挑战者
	 * @param targetPower1
	 * @param targetPower2
	 * @param win 挑战结果
	 * @param cancelLastWucha
	 */
	public final static void challenge(IUser user, long power1, long power2, int targetId, 
			long targetPower1, long targetPower2, boolean win, boolean cancelLastWucha) {
		// Line layout is the six common fields, then power1, power2, targetId, targetPower1,
		// targetPower2, win and cancelLastWucha. Booleans are written as 1 or 0.
		StringBuilder cb = generalBuffer(user);
		cb.append(",").append(power1).append(",").append(power2).append(",");
		cb.append(targetId).append(",").append(targetPower1).append(",");
		cb.append(targetPower2);
		cb.append(",").append(win ? 1 : 0);
		cb.append(",").append(cancelLastWucha ? 1 : 0);
		arenaLogger.info(cb.toString());
	}
	
	/**任务
	 * @param user
	 * @param num 完成的任务Id
	 */
	public final static void mission(IUser user, int num) {
		// Line layout is the six common fields followed by the mission id.
		StringBuilder cb = generalBuffer(user);
		cb.append(",").append(num);
		arenaMissionLogger.info(cb.toString());
	}
}
