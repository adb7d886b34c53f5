/*
 * The entry point for battle replays: it hands out new ids, saves records through the cache, and
 * reads them back behind a small cache of ids known to be missing. init must run before getId,
 * since the counter starts from the largest stored id.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.game.db.manager.IGameDataProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 玩家战斗记录
 * 
 */
public class ServerBattleRecordProvider implements IGameDataProvider {

	private static final ServerBattleRecordProvider DEFAULT = new ServerBattleRecordProvider();

	public static ServerBattleRecordProvider getDefault() {
		return DEFAULT;
	}

	private ServerBattleRecordDBQueue dbQueue = ServerBattleRecordDBQueue.getDefault();
	/**
	 * Holds up to 100 ids whose lookup returned null, oldest first, and is guarded by locking on
	 * itself.
	 */
	private List<Integer> notFounds = new ArrayList<Integer>(); 
	private AtomicInteger atomic;
	
	public void init() {
		atomic = new AtomicInteger(dbQueue.getDao().queryMax());
	}

	/**
	 * 获取战斗记录
	 * 
	 * @param recordId
	 * @return
	 */
	public ServerBattleRecord getServerBattleRecord(int recordId) {
		synchronized (notFounds) {
			// A known-missing id returns null without touching the cache or the database.
			if(notFounds.contains(recordId)){
				return null;
			}
		}
		
		ServerBattleRecord record = ServerBattleRecordCache.getDefault().findByKey(recordId);
		
		if(record == null){
			synchronized (notFounds) {
				// The check is repeated because another thread may have added the id between the
				// two locks. At 100 entries, index 0, the oldest, is dropped before adding.
				if(!notFounds.contains(recordId)){
					if(notFounds.size() >= 100){
						notFounds.remove(0);
					} 
					notFounds.add(recordId);
				}
			}
		}
		
		return record;
	}
	
	/**
	 * 插入数据库
	 * @param battleRecord
	 */
	public void insertDB(ServerBattleRecord battleRecord) {
		battleRecord.setUpdateTime(new Date());
		ServerBattleRecordCache.getDefault().insert(battleRecord);
	}

	/**
	 * 更新数据库
	 * @param battleRecord
	 */
	public void updateDB(ServerBattleRecord battleRecord) {
		battleRecord.setUpdateTime(new Date());
		ServerBattleRecordCache.getDefault().update(battleRecord);
	}

	/**
	 * 获取ID
	 * @return
	 */
	public int getId(){
		// If the largest stored id is 40, the first call returns 41 and the next returns 42.
		return atomic.incrementAndGet();
	}

	/**
	 * Same as insertDB, so the caller must set the id, for example from getId, beforehand.
	 */
	public void addRecord(ServerBattleRecord battleRecord) {
		insertDB(battleRecord);
	}

}
