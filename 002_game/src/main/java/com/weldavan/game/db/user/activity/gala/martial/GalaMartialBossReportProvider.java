package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 迷踪幻境挑战记录, the list of each player's reports.
 */
public class GalaMartialBossReportProvider extends AbstractUserProvider<Integer, List<GalaMartialBossReport>> {

	private static final GalaMartialBossReportProvider DEFAULT = new GalaMartialBossReportProvider();

	public static GalaMartialBossReportProvider getDefault() {
		return DEFAULT;
	}

	private GalaMartialBossReportDBQueue dbQueue = GalaMartialBossReportDBQueue.getDefault();

	@Override
	protected List<GalaMartialBossReport> create(Integer playerId) {
		// Never null: a player without reports gets an empty list the caller can add to.
		return new ArrayList<>(dbQueue.getDao().queryListByKeys(playerId));
	}

	@Override
	protected List<GalaMartialBossReport> newInstance(Integer playerId) {
		return new ArrayList<>();
	}

	public void insertDB(GalaMartialBossReport data) {
		data.setCreateTime(new Date());
		dbQueue.insert(data);
	}
}
