/*
 * Keeps a player's PlayerTopFightRecord entries in insertion order, each initialised on load, with
 * lookup by record id. It carries a ReentrantLock that callers take through lock and unlock; no
 * method here acquires it, so callers pair the two around compound access.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.topfight.PlayerTopFightRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class TopFightRecordSet {

	private final ReentrantLock lock = new ReentrantLock();
	private final List<PlayerTopFightRecord> records = new ArrayList<>();

	public TopFightRecordSet(List<PlayerTopFightRecord> records) {
		for (PlayerTopFightRecord record : records) {
			record.init();
			addRecord(record);
		}
	}

	public void addRecord(PlayerTopFightRecord record) {
		records.add(record);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<PlayerTopFightRecord> getRecords() {
		return records;
	}

	/**
	 * Returns the first record with this id, or null.
	 */
	public PlayerTopFightRecord getBattleRecord(int recordId) {
		Iterator<PlayerTopFightRecord> it = records.iterator();
		while (it.hasNext()) {
			PlayerTopFightRecord record = it.next();
			if (record.getId() == recordId) {
				return record;
			}
		}

		return null;
	}

	public int size() {
		return records.size();
	}

	public void lock() {
		lock.lock();
	}

	/**
	 * ReentrantLock throws IllegalMonitorStateException if the calling thread does not hold it.
	 */
	public void unlock() {
		lock.unlock();
	}
}
