/*
 * Holds a player's experience events keyed by integer and builds new events numbered one above the
 * highest event id loaded.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.experience.PlayerExperienceEvent;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerExperienceEventSet extends AbstractSet<Integer, PlayerExperienceEvent>{
	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	/** 序列 */
	private final AtomicInteger sequence;
	/**
	 * @param list
	 */
	public PlayerExperienceEventSet(List<PlayerExperienceEvent> list) {
		super(list);
		// No events loaded starts the counter at 0, so the first newEvent gets id 1; loaded ids 4
		// and 9 make the next id 10.
		if (list.size() < 1) {
			sequence = new AtomicInteger(0);
			return;
		}

		int eventId = 0;
		for (PlayerExperienceEvent event : list) {
			if (eventId == 0 || eventId < event.getEventId()) {
				eventId = event.getEventId();
			}
		}
		sequence = new AtomicInteger(eventId);
	}
	
	public PlayerExperienceEvent newEvent(){
		PlayerExperienceEvent event = new PlayerExperienceEvent();
		// The event only gets an id here; adding it to this set is left to the caller.
		event.setEventId(sequence.incrementAndGet());
		return event;
	}
}
