/*
 * Singleton write queue for ArenaRobot rows; its init() wires in the ArenaRobotDaoImpl singleton
 * that runs the SQL.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * @Description:竞技场假人
 */
public class ArenaRobotDBQueue extends AbstractDBQueue<ArenaRobot, ArenaRobotDaoImpl> {

	private static final ArenaRobotDBQueue DEFAULT = new ArenaRobotDBQueue();
	
	public static ArenaRobotDBQueue getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		this.daoImpl = ArenaRobotDaoImpl.getDefault();
	}
}
