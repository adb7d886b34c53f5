/*
 * Writes comma-separated records about recruitment, battles, main-line stages and resources to
 * four slf4j loggers, and only while the player has recharged at most once. Each record has the
 * generalBuffer prefix, then a reference time, then the method's fields, and ends with the
 * recharge count. The reference time is the first-recharge time after exactly one recharge, and
 * the account creation time before any. section uses toArray to reduce a formation to its maximum
 * and average unit level. Each method catches Exception and prints it, so a failed record never
 * interrupts the caller.
 */
package com.weldavan.game.user.log;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.obj.user.IUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 首充前后的新服数据,充值次数超过1次不再记录
 */
public class FirstRechargeDateLogger extends BaseLogger {

	private static Logger recruitLogger = LoggerFactory.getLogger("first.data.recruit");//招
	private static Logger battleLogger = LoggerFactory.getLogger("first.data.battle");//战斗
	private static Logger sectionLogger = LoggerFactory.getLogger("first.data.section");//主线
	private static Logger resourceLogger = LoggerFactory.getLogger("first.data.resource");//货币
	
	/**常驻招
	 * @param type 招募次数
	 * @param change 紫色数量
	 */
	public static final void recruit(IUser user, PlayerInfo info, int type, int change) {
		try {
			// A recharge count of 0 or 1 is logged; 2 or more returns at once, and the same guard
			// opens every method here.
			if (info.getRechargeNum() > 1) {
				return;
			}
			StringBuilder cb = generalBuffer(user);
			// A count of 1 uses the first-recharge time and a count of 0 uses the creation time,
			// so the final count column tells which phase the time belongs to.
			if (info.getRechargeNum() == 1) {
				cb.append(",").append(info.getFirstRechargeTime());
			} else {
				cb.append(",").append(user.getCreateTime());
			}
			cb.append(",").append(type).append(",").append(change).append(",").append(info.getRechargeNum());
			recruitLogger.info(cb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**战斗记录 
	 * @param type 战斗类型
	 * @param res 值
	 */
	public static final void battle(IUser user, PlayerInfo info, int type, int res) {
		try {
			if (info.getRechargeNum() > 1) {
				return;
			}
			StringBuilder cb = generalBuffer(user);
			if (info.getRechargeNum() == 1) {
				cb.append(",").append(info.getFirstRechargeTime());
			} else {
				cb.append(",").append(user.getCreateTime());
			}
			cb.append(",").append(type).append(",").append(res).append(",").append(info.getRechargeNum());
			battleLogger.info(cb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**主线关卡  
	 * @param type 关卡名称
	 * @param stageId 
	 * @param cube 阵容，记录平均等级和最大等级
	 */
	public static final void section(IUser user, PlayerInfo info, String type, int stageId,IBattleCubeFormation cube) {
		try {
			if (info.getRechargeNum() > 1) {
				return;
			}
			StringBuilder cb = generalBuffer(user);
			if (info.getRechargeNum() == 1) {
				cb.append(",").append(info.getFirstRechargeTime());
			} else {
				cb.append(",").append(user.getCreateTime());
			}
			// toArray puts the maximum level at index 0 and the average at index 1.
			int[] data = toArray(cube);
			cb.append(",").append(type).append(",").append(stageId).append(",");
			// The average level (data[1]) is written before the maximum level (data[0]).
			cb.append(data[1]).append(",").append(data[0]).append(",").append(info.getRechargeNum());
			sectionLogger.info(cb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**资源
	 * @param type 资源类型
	 * @param change 变化量
	 * @param now 当前值
	 */
	public static final void resource(IUser user, PlayerInfo info, int type, int change, int now) {
		try {
			if (info.getRechargeNum() > 1) {
				return;
			}
			StringBuilder cb = generalBuffer(user);
			if (info.getRechargeNum() == 1) {
				cb.append(",").append(info.getFirstRechargeTime());
			} else {
				cb.append(",").append(user.getCreateTime());
			}
			cb.append(",").append(type).append(",").append(change).append(",").append(now).append(",").append(info.getRechargeNum());
			resourceLogger.info(cb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	
	
	 /**
	  * @return [0] 最大等级, [1] 平均等级
	  */
	 public static int[] toArray(IBattleCubeFormation cube) {
			// A null formation yields {0, 0}, so section still writes both level columns.
			if (cube == null)
				return new int[2];

			int[] reArray = new int[2];
			int max = 0;
			int total = 0;
			int num = 0;
			for (int i = 0; i < cube.array().length; i++) {
				IBattleUnit unit = cube.array()[i];
				// Empty slots are skipped and do not count toward the average.
				if (unit == null)
					continue;
				if (max < unit.getLevel()) {
					max = unit.getLevel();
				}
				total += unit.getLevel();
				num++;
			}
			reArray[0] = max;
			// If every slot is empty, num stays 0 and the average is set to 0, which avoids
			// dividing by zero.
			if (num == 0)
				reArray[1] = 0;
			else
				reArray[1] = total / num;

			return reArray;
		}
}
