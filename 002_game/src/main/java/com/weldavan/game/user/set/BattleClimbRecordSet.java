/*
 * Keeps BattleClimbRecord entries in a list in the order they are added, calling init() on each
 * one as it arrives. Records can be looked up by id. An explicit lock is exposed for callers to
 * take around shared access.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.battle.BattleClimbRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class BattleClimbRecordSet {

	private final ReentrantLock lock = new ReentrantLock();

	private final List<BattleClimbRecord> records = new ArrayList<>();

	public BattleClimbRecordSet(List<BattleClimbRecord> records) {
		for (BattleClimbRecord record : records) {
			// Going through addRecord means loaded records get init() called in the same way as
			// records added later.
			addRecord(record);
		}
	}

	public void addRecord(BattleClimbRecord record) {
		record.init();
		this.records.add(record);
	}

	public List<BattleClimbRecord> getRecords() {
		return records;
	}

	/**
	 * Linear scan that returns the first record whose id matches, or null when none does.
	 */
	public BattleClimbRecord getBattleClimbRecord(int recordId){
		for (BattleClimbRecord battleClimbRecord : records) {
			if (battleClimbRecord.getId()==recordId) {
				return battleClimbRecord;
			}
		}
		return null;
	}

	public int size() {
		return records.size();
	}

	/**
	 * No method here takes this lock itself, so each caller's lock() must be paired with an
	 * unlock(); the ReentrantLock counts holds per thread.
	 */
	public void lock() {
		lock.lock();
	}

	public void unlock() {
		lock.unlock();
	}

}
