/*
 * Keeps a capped list of siege log entries; each entry it drops, on load or when add evicts index
 * 0, is deleted from the database.
 */
package com.weldavan.game.siege.unit;

import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeLog;

import java.util.ArrayList;
import java.util.List;

public class SiegeLogUnit<T extends SiegeLog> {

	private final List<T> logs = new ArrayList<>();

	public SiegeLogUnit(List<T> logs) {
		for (int i = 0; i < logs.size(); i++) {
			T t = logs.get(i);
			// Indices 0 to the limit are kept, so limit plus one entries survive; add keeps the
			// same cap.
			if (i > GuildSiegeConstants.RECORD_MAX_NUM) {
				SiegeManager.log.deleteDB(t);
			} else {
				this.logs.add(t);
			}
		}
	}

	public void add(T t) {
		if (logs.size() > GuildSiegeConstants.RECORD_MAX_NUM) {
			SiegeManager.log.deleteDB(logs.remove(0));
		}
		logs.add(t);
	}

	public List<T> getLogs() {
		return new ArrayList<>(logs);
	}

	public boolean isEmpty() {
		return logs.isEmpty();
	}
}
