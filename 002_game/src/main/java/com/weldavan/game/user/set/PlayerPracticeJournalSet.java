/*
 * Keyed set of a player's practice journal records, with a search by current mission id.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournal;

import java.util.List;

/**
 * 修行任务
 */
public class PlayerPracticeJournalSet extends AbstractSet<Integer, PlayerPracticeJournal> {

	private static final long serialVersionUID = 1L;

	public PlayerPracticeJournalSet(List<PlayerPracticeJournal> list) {
		super(list);
	}
	
	/**
	 * Scans every stored journal and returns the first whose current mission id matches, or null
	 * when none does.
	 */
	public PlayerPracticeJournal getCur(int missionId){
		for (PlayerPracticeJournal data : dataMap.values()) {
			if (data.getCurMissionId() == missionId) {
				return data;
			}
		}
		
		return null;
	}
}
