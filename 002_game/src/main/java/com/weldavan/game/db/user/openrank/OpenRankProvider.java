/*
 * Builds the ranking list object for each open-server rank type key and forwards writes of single
 * rank rows to the shared OpenRankDBQueue. The base provider passes a type key to create. Five
 * keys map to a specific list class, each built with SysActConstants.OPEN_RANK_MAX_NUM as its size
 * argument. Row changes are queued through insertDB, updateDB and deleteDB and are written out by
 * flushDB.
 */
package com.weldavan.game.db.user.openrank;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.user.openranks.ClimbOpenRankList;
import com.weldavan.game.user.openranks.RoleNumOpenRankList;
import com.weldavan.game.user.openranks.RolePowerOpenRankList;
import com.weldavan.game.user.openranks.RoleQualityOpenRankList;
import com.weldavan.game.user.openranks.StageOpenRankList;

/**
 * OpenRankProvider
 * 
 */
public class OpenRankProvider extends AbstractOtherProvider<Integer, AbstractRankingList<?, ?, ?>> {
	private static final OpenRankProvider DEFAULT = new OpenRankProvider();

	public static OpenRankProvider getDefault() {
		return DEFAULT;
	}

	private OpenRankDBQueue dbQueue = OpenRankDBQueue.getDefault();

	@Override
	protected AbstractRankingList<?, ?, ?> create(Integer k) {
		// 103:品阶开服排行
		if (k.intValue() == 103) {
			return new RoleQualityOpenRankList(k, SysActConstants.OPEN_RANK_MAX_NUM);
		} // 104:战力开服排行
		else if (k.intValue() == 104) {
			return new RolePowerOpenRankList(k, SysActConstants.OPEN_RANK_MAX_NUM);
		} // 105:将领数量开服排行
		else if (k.intValue() == 105) {
			return new RoleNumOpenRankList(k, SysActConstants.OPEN_RANK_MAX_NUM);
		} // 201:关卡开服排行
		else if (k.intValue() == 201) {
			return new StageOpenRankList(k, SysActConstants.OPEN_RANK_MAX_NUM);
		} // 202:爬塔开服排行
		else if (k.intValue() == 202) {
			return new ClimbOpenRankList(k, SysActConstants.OPEN_RANK_MAX_NUM);
		} 
		// Any key other than 103, 104, 105, 201 or 202 has no list class and yields null, so
		// callers must check the result.
		return null;
	}

	/**
	 * 插入
	 * 
	 * @param activityPlayerRankList
	 */
	public void insertDB(OpenRank activityPlayerRankList) {
		dbQueue.insert(activityPlayerRankList);
	}

	/**
	 * 更新
	 * 
	 * @param activityPlayerRankList
	 */
	public void updateDB(OpenRank activityPlayerRankList) {
		dbQueue.update(activityPlayerRankList);
	}

	/**
	 * 删除
	 * 
	 * @param activityPlayerRankList
	 */
	public void deleteDB(OpenRank activityPlayerRankList) {
		dbQueue.delete(activityPlayerRankList);
	}

	/**
	 * flush
	 */
	public void flushDB() {
		dbQueue.flush();
	}
	
}
