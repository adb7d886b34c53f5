/*
 * Stores the replay of a relic battle under its record ID, holding up to three fight results in
 * numbered slots before inserting the row.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.db.manager.AbstractPlayWayProvider;
import com.weldavan.game.relic.info.RelicReport;
import com.weldavan.remote.battle.RemoteFightResult;
import com.weldavan.remote.battle.RemoteFightResults;

public abstract class RelicRecordReportProvider<T extends RelicReport> extends AbstractPlayWayProvider<T> {
	
	public abstract T get(int recordId);
	/**
	 * 重置
	 * @param groupId
	 */
	public abstract void reset(int groupId);
	
	/**
	 * 全部重置
	 */
	public abstract void reset();
	
	public T add(int recordId, RemoteFightResults results) {
		T data = newInstance();
		data.setId(recordId);

		// count grows only for results that are non-null and have begin data, so skipped entries
		// leave no gaps: results [null, A, B] fill the first two slots with A and B. Any usable
		// results after the third are ignored.
		int count = 0;
		for (RemoteFightResult result : results.getResults()) {
			if (result != null && result.getBeginData() != null) {
				if (count == 0) {
					data.setBeginData(result.getBeginData());
					data.setRoundData(result.getRoundData());
					data.setResultData(result.getResultData());
				} else if (count == 1) {
					data.setBeginData1(result.getBeginData());
					data.setRoundData1(result.getRoundData());
					data.setResultData1(result.getResultData());
				} else if (count == 2) {
					data.setBeginData2(result.getBeginData());
					data.setRoundData2(result.getRoundData());
					data.setResultData2(result.getResultData());
				}
				count++;
			}
		}

		insertDB(data);
		return data;
	}
}
