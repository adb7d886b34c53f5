/*
 * Keeps one player's dream event, its ordered life entries and a log-id counter seeded from the
 * highest log id among them. getLogId hands out the next id, getStageEventIds checks each entry's
 * config to pick topics for a stage, and getLife treats log ids as 1-based positions in the list.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.data.dream.DreamEventConfig;
import com.weldavan.game.db.data.dream.DreamEventConfigProvider;
import com.weldavan.game.db.user.dream.PlayerDreamEvent;
import com.weldavan.game.db.user.dream.PlayerDreamEventLife;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerDreamEventSet {

	private PlayerDreamEvent dreamEvent;
	
	private List<PlayerDreamEventLife> lifeList = new ArrayList<>();
	
	/**
	 * Set only by the two-argument constructor or resetId; the no-argument constructor leaves it
	 * null, so one of those must run before getLogId or getcurId.
	 */
	private AtomicInteger atomic;

	public PlayerDreamEventSet() {
		super();
	}

	/**
	 * @param dreamEvent
	 * @param lifeList
	 */
	public PlayerDreamEventSet(PlayerDreamEvent dreamEvent, List<PlayerDreamEventLife> lifeList) {
		super();
		this.dreamEvent = dreamEvent;
		this.lifeList = lifeList;
		// Starts at 0, so an empty list leaves the counter at 0 and the first getLogId returns 1.
		int id = 0;
		for(PlayerDreamEventLife life :lifeList) {
			if(life.getLogId() > id) {
				id = life.getLogId();
			}
		}
		atomic = new AtomicInteger(id);
	}

	/**
	 * @return the dreamEvent
	 */
	public PlayerDreamEvent getDreamEvent() {
		return dreamEvent;
	}

	/**
	 * @return the lifeList
	 */
	public List<PlayerDreamEventLife> getLifeList() {
		return lifeList;
	}
	
	public int getLogId() {
		return atomic.incrementAndGet();
	}
	public int getcurId() {
		return atomic.get();
	}
	/**
	 * 获取每个阶段的事件id
	 * @param stage
	 * @param eventType
	 * @return
	 */
	public List<Integer> getStageEventIds(int stage,byte eventType){
		List<Integer> eventSet = new ArrayList<>() ;
		DreamEventConfig poolConfig = null;
		for(PlayerDreamEventLife life :lifeList) {
			poolConfig = DreamEventConfigProvider.getDefault().get(life.getEventId());
			// Only configs with event type 2 or 3 count; entries whose event id has no config are
			// skipped.
			if(poolConfig != null && stage == poolConfig.getState() && (poolConfig.getEventType() == 2 ||poolConfig.getEventType() == 3)) {
				eventSet.add(life.getTopicId());
			}
		}
		return eventSet;
	}
	
	/**
	 * 重制id
	 */
	public void resetId() {
		atomic = new AtomicInteger(0);
	}
	
	/**
	 * 获取最后一个事件
	 * @return
	 */
	public PlayerDreamEventLife getLastLife() {
		if(lifeList.isEmpty()) {
			return null;
		}
		return lifeList.get(lifeList.size()-1);
	}

	/**
	 * @param logId
	 * @return
	 */
	public PlayerDreamEventLife getLife(int logId) {
		// logId is a 1-based position: with 3 entries, logId 3 reads index 2 and logId 4 returns
		// null; callers must pass at least 1.
		if(lifeList.size()<logId) {
			return null;
		}
		return lifeList.get(logId-1);
	}
}
