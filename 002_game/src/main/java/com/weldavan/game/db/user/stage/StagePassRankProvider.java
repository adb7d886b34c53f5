/*
 * Builds one StagePassRankSet per stage ID: create loads every row for that stage through the
 * queue's DAO and wraps the list in a set. insertDB and updateDB stamp updateTime with the current
 * time before passing the row to the shared queue. deleteDB passes the row on unchanged.
 */
package com.weldavan.game.db.user.stage;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.set.StagePassRankSet;

import java.util.Date;
import java.util.List;

public class StagePassRankProvider extends AbstractOtherProvider<Integer, StagePassRankSet> {


	private static final StagePassRankProvider DEFAULT = new StagePassRankProvider();

	public static StagePassRankProvider getDefault() {
		return DEFAULT;
	}
	
	private StagePassRankDBQueue dbQueue = StagePassRankDBQueue.getDefault();
	
	
	@Override
	protected StagePassRankSet create(Integer stageId) {
		List<StagePassRank> list = dbQueue.getDao().queryListByKeys(new Object[] { stageId });
		StagePassRankSet set = new StagePassRankSet(list);		
		return set;
	}
	
	public void insertDB(StagePassRank data){
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
	
	public void updateDB(StagePassRank data){
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(StagePassRank data) {
		dbQueue.delete(data);
	}
}
