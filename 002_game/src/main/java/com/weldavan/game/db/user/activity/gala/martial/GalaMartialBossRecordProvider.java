package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.game.db.manager.IGameDataProvider;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 迷踪幻境战斗录像
 */
public class GalaMartialBossRecordProvider implements IGameDataProvider {

	private static final GalaMartialBossRecordProvider DEFAULT = new GalaMartialBossRecordProvider();

	public static GalaMartialBossRecordProvider getDefault() {
		return DEFAULT;
	}

	private GalaMartialBossRecordDBQueue dbQueue = GalaMartialBossRecordDBQueue.getDefault();

	/** Null until init() runs; incrementAndGet depends on it. */
	private AtomicInteger atomic;

	@Override
	public void init() {
		// Ids continue from the largest stored id.
		atomic = new AtomicInteger(dbQueue.getDao().queryMax());
	}

	/** 分配录像ID */
	public int incrementAndGet() {
		return atomic.incrementAndGet();
	}

	/**
	 * A record still waiting in the insert queue is found there, otherwise it is read from the
	 * table; null when neither has it.
	 */
	public GalaMartialBossRecord get(int id) {
		GalaMartialBossRecord data = dbQueue.findInsertByKey(id);
		return data != null ? data : dbQueue.getDao().queryByKey(id);
	}

	public void insertDB(GalaMartialBossRecord data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
}
