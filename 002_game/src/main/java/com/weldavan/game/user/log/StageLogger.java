/*
 * Writes stage-challenge and quick hang-up records as comma-separated lines on two named SLF4J
 * loggers, each line starting from the user's generalBuffer prefix.
 */
package com.weldavan.game.user.log;

import com.weldavan.game.db.data.temp.StageTemplate;
import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageLogger extends BaseLogger {
	private static Logger stageLogger = LoggerFactory.getLogger("stage");
	private static Logger stageFastLogger = LoggerFactory.getLogger("stage.fast");

	/**
	 * 挑战关卡
	 * 
	 * @param user
	 * @param template
	 * @param star
	 */
	public static final void challengeStage(IUser user, String formations, StageTemplate template, byte star) {
		StringBuilder buffer = generalBuffer(user);
		// template must be non-null, since its map id and id are read; formations and star are
		// appended as given.
		buffer.append(",").append(formations).append(",").append(template.getMapid()).append(",").append(template.getId()).append(",").append(star);
		stageLogger.info(buffer.toString());
	}

	/**
	 * 快速挂机
	 * 
	 * @param user
	 * @param stageId
	 * @param sycee
	 *            消耗元宝数量
	 */
	public static final void fastHangup(IUser user, int stageId, int sycee) {
		StringBuilder buffer = generalBuffer(user);
		// sycee is written as passed in; nothing is computed here.
		buffer.append(",").append(stageId).append(",").append(sycee);
		stageFastLogger.info(buffer.toString());
	}
}
