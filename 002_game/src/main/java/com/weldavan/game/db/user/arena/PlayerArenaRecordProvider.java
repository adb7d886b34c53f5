/*
 * Caches each player's battle log as a PlayerArenaRecordSet loaded by player id, and assigns
 * record ids from an in-memory counter. init must run before any addRecord, because the counter
 * stays null until init seeds it from the table's highest id. addRecord keeps each list at most at
 * ArenaConstants.MAX_RECORD_NUMBER by dropping the entry at index 0 and queueing its delete, then
 * appends the new record and queues its insert.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.ArenaConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerArenaRecordSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerArenaRecordProvider extends AbstractUserProvider<Integer, PlayerArenaRecordSet>{
	
	private static final PlayerArenaRecordProvider DEFAULT = new PlayerArenaRecordProvider();
	
	/**
	 * @return the default
	 */
	public static PlayerArenaRecordProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerArenaRecordDBQueue dbQueue = PlayerArenaRecordDBQueue.getDefault();
	
	private AtomicInteger atomic;
	
	@Override
	protected PlayerArenaRecordSet create(Integer playerId) {
		// Loads every stored record of the player through the DAO's player_id select.
		List<PlayerArenaRecord> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
		return new PlayerArenaRecordSet(list);
	}

	@Override
	protected PlayerArenaRecordSet newInstance(Integer playerId) {
		// A fresh set around an empty, mutable list; nothing is queued to the database.
		return new PlayerArenaRecordSet(new ArrayList<PlayerArenaRecord>());
	}
	
	/**
	 * 初始化ID生成器
	 */
	public void init() {
		// Seeds the counter with the current maximum id, so incrementAndGet hands out max plus
		// one: a maximum of 57 gives 58 next.
		atomic = new AtomicInteger(dbQueue.getDao().queryMax());
	}
	
	public void addRecord(IUser user, PlayerArenaRecord playerArenaRecord) {
		// 分配记录ID
		playerArenaRecord.setId(getAtomic().incrementAndGet());
		
		PlayerArenaRecordSet playerArenaRecordSet = get(user.getId());
		List<PlayerArenaRecord> list = playerArenaRecordSet.getList();
		// With a limit of 10 and 10 entries, one is removed and one is added, leaving 10; the list
		// never grows past the limit if it started within it.
		if (list.size() >= ArenaConstants.MAX_RECORD_NUMBER) {
			// 达到最大数则删除第一条数据
			deleteDB(list.remove(0));
		}
		list.add(playerArenaRecord);
		// 加入队列插入数据库
		insertDB(playerArenaRecord);
	}
	
	/**
	 * 插入数据库
	 * 
	 * @param playerArenaRecord
	 */
	public void insertDB(PlayerArenaRecord playerArenaRecord) {
		dbQueue.insert(playerArenaRecord);
	}

	/**
	 * 修改数据库
	 * 
	 * @param playerArenaRecord
	 */
	public void updateDB(PlayerArenaRecord playerArenaRecord) {
		dbQueue.update(playerArenaRecord);
	}

	/**
	 * 删除数据库
	 * 
	 * @param playerArenaRecord
	 */
	public void deleteDB(PlayerArenaRecord playerArenaRecord) {
		dbQueue.delete(playerArenaRecord);
	}

	/**
	 * @return the atomic
	 */
	public AtomicInteger getAtomic() {
		return atomic;
	}
}
