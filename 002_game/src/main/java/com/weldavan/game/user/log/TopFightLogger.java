package com.weldavan.game.user.log;

import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Top fight text logs. The field order after the generalBuffer prefix is the line format.
 */
public class TopFightLogger extends BaseLogger {
	private static Logger topFightLogger = LoggerFactory.getLogger("topfight");
	private static Logger topFightMissionLogger = LoggerFactory.getLogger("topfight.mission");
	private static Logger topFightSeasonLogger = LoggerFactory.getLogger("topfight.season");

	/**
	 * 战斗
	 * 
	 * @param user
	 * @param power
	 * @param defId
	 * @param defPower
	 * @param result
	 *            1:胜利 2:失败
	 */
	public static final void battle(IUser user, long power, int defId, long defPower, int result) {
		// Only battle catches its own exceptions, printing them instead of rethrowing. mission and
		// season let them propagate.
		try {
			StringBuilder buffer = generalBuffer(user);
			// result takes the BattleStatus values, 1 or 2.
			buffer.append(",").append(power).append(",").append(defId).append(",").append(defPower).append(",").append(result);
			topFightLogger.info(buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 任务
	 * 
	 * @param user
	 * @param id
	 *            任务ID
	 */
	public static final void mission(IUser user, int id) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(id);
		topFightMissionLogger.info(buffer.toString());
	}

	/**
	 * 赛季结算
	 * 
	 * @param user
	 * @param rank
	 *            结算排名
	 * @param season
	 *            排名是那个赛季结算的
	 */
	public static final void season(IUser user, int rank, int season) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(rank).append(",").append(season);
		topFightSeasonLogger.info(buffer.toString());
	}

	/**
	 * Values for the result argument of battle.
	 */
	public interface BattleStatus {
		/** 胜利 */
		int TYPE_1 = 1;
		/** 失败 */
		int TYPE_2 = 2;
	}
}
