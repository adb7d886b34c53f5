/*
 * In-memory cache of all arena robots keyed by robot id, filled in full by init() and read by
 * random() to pick an opponent. Writes go through ArenaRobotDBQueue. clearRobot() empties the
 * cache, so random() returns null until init() runs again.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.general.constants.ArenaConstants;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:竞技场假人
 */
public class ArenaRobotProvider extends AbstractOtherProvider<Integer, ArenaRobot>{

	private static final ArenaRobotProvider DEFAULT = new ArenaRobotProvider();
	
	public static ArenaRobotProvider getDefault() {
		return DEFAULT;
	}
	
	private ArenaRobotDBQueue dbQueue = ArenaRobotDBQueue.getDefault();
	
	@Override
	public void init() {
		List<ArenaRobot> list = dbQueue.getDao().queryAll();
		if (!list.isEmpty()) {
			for (ArenaRobot data : list) {
				// Parses the formation and quality strings before the robot is cached.
				data.init();
				dataMap.put(data.getRobotId(), data);
			}
		}
	}

	@Override
	protected ArenaRobot create(Integer key) {
		ArenaRobot arenaRobot = dbQueue.getDao().queryByKey(key);
		if (arenaRobot != null) {
			arenaRobot.init();
		}
		return arenaRobot;
	}

	public void insertDB(ArenaRobot arenaRobot) {
		dbQueue.insert(arenaRobot);
	}

	public void updateDB(ArenaRobot arenaRobot) {
		dbQueue.update(arenaRobot);
	}

	public void deleteDB(ArenaRobot arenaRobot) {
		dbQueue.delete(arenaRobot);
	}
	
	public void clearRobot() {
		dbQueue.flush();
		dataMap.clear();
	}
	
	/**
	 * Returns null when the cache is empty or no robot outside ids scores lower. Example: score
	 * 1200, robots at 800, 1100 and 1500, with the 800 robot's id in ids: only the 1100 robot
	 * qualifies. If none qualified, the search repeats against ArenaConstants.INIT_SCORE.
	 */
	public ArenaRobot random(int score, List<Integer> ids) {
		List<ArenaRobot> list = new ArrayList<ArenaRobot>();
		if (!dataMap.isEmpty()) {
			// 取小于自己积分段的假人
			addRobot(score, ids, list);
			if (list.isEmpty()) {
				// 取小于初始积分的假人
				addRobot(ArenaConstants.INIT_SCORE, ids, list);
			}
		}
		return list.isEmpty() ? null : list.get(RandomUtil.random(list.size()));
	}

	private void addRobot(int score, List<Integer> ids, List<ArenaRobot> list) {
		for (ArenaRobot data : dataMap.values()) {
			if (ids.contains(data.getRobotId())) {
				continue;
			}
			//积分低于指定值的假人，最多取10个
			if (data.getScore() < score) {
				list.add(data);
				if(list.size() >= 10) {
					break;
				}
			}
		}
	}
}
