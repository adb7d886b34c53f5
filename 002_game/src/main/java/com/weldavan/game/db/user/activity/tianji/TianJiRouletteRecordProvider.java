/*
 * Keeps the most recent roulette draw records in memory, both one server-wide list and one list
 * per player, and queues their persistence through the record DB queue. init must run before add
 * or getTianJiRecords: it seeds the id counter from the highest stored id and loads the
 * server-wide list, while each player's list is loaded through create. add numbers a record,
 * queues its insert and puts it at the front of both lists. clearRecords empties the table and
 * both caches under the inherited lock.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.SysActConstants;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 抽奖记录
 *
 *
 */
public class TianJiRouletteRecordProvider extends AbstractUserProvider<Integer, List<TianJiRouletteRecord>> {

	private static final TianJiRouletteRecordProvider DEFAULT = new TianJiRouletteRecordProvider();

	public static TianJiRouletteRecordProvider getDefault() {
		return DEFAULT;
	}

	private TianJiRouletteRecordDBQueue dbQueue = TianJiRouletteRecordDBQueue.getDefault();
	
	/**
	 * Holds the last id handed out; incrementAndGet in add gives max stored id plus one, then plus
	 * two, and so on.
	 */
	private AtomicInteger atomic;
	
	private List<TianJiRouletteRecord> recordList;
	
	public void init(){
		atomic = new AtomicInteger(dbQueue.getDao().queryMaxId());
		recordList = dbQueue.getDao().quaryList(SysActConstants.TIANJI_MAX_RECORD);
	}

	@Override
	protected List<TianJiRouletteRecord> create(Integer playerId) {
		return dbQueue.getDao().quaryListByUser(playerId, SysActConstants.TIANJI_USER_MAX_RECORD);
	}

	@Override
	protected List<TianJiRouletteRecord> newInstance(Integer playerId) {
		return null;
	}

	public void insertDB(TianJiRouletteRecord data) {
		data.setCreateTime(new Date());
		dbQueue.insert(data);
	}

	public void deleteDB(TianJiRouletteRecord data) {
		dbQueue.delete(data);
	}
	
	/**
	 * 清空记录
	 */
	public void clearRecords() {
		lock.lock();
		try {
			// Queued writes are flushed first so none of them can reach the table after it is
			// cleared.
			dbQueue.flush();
			dbQueue.getDao().clear();
			dataMap.clear();
			recordList.clear();
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * 添加一条记录（全服记录与玩家记录）
	 */
	public void add(TianJiRouletteRecord data) { 
		lock.lock();
		try {
			data.setId(atomic.incrementAndGet());
			insertDB(data);
			
			// Lists are newest first, so the last index is the oldest; once a list is at its cap,
			// each add drops one entry and inserts one, keeping the size at the cap.
			if(recordList.size() >= SysActConstants.TIANJI_MAX_RECORD){
				recordList.remove(recordList.size() - 1);
			}
			recordList.add(0, data);
			
			// Records with a player id of zero or less go only into the server-wide list.
			if(data.getPlayerId() > 0){
				List<TianJiRouletteRecord> list = get(data.getPlayerId());
				if(list.size() >= SysActConstants.TIANJI_USER_MAX_RECORD){
					list.remove(list.size() - 1);
				}
				list.add(0, data);
			}
			
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * 获取天机系统记录
	 */
	public List<TianJiRouletteRecord> getTianJiRecords() {
		return recordList;
	}

}
