/*
 * Writes one "rank" line per call: the user prefix from generalBuffer followed by power and
 * rewardId, separated by commas.
 */
package com.weldavan.game.user.log;

import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <p>
 * Description:排行榜日志
 * </p>
 *
 */
public class RankLogger extends BaseLogger {

	private static Logger rankLogger = LoggerFactory.getLogger("rank");
	
	public static final void rank(IUser user,long power,int rewardId) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(power).append(",").append(rewardId);
		rankLogger.info(buffer.toString());
	}
}
