package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.info.SiegeBeat;
import com.weldavan.game.siege.info.SiegeScore;
import com.weldavan.game.siege.rank.SiegeWeekBeatRankSet;
import com.weldavan.game.siege.rank.SiegeWeekScoreRankSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 军团攻坚战 : 赛季排行
 * Holds the weekly beat and score rankings of the season. The beat and score providers fill them
 * from the stored rows when they load; until then both sets are empty.
 */
public class SiegeRankProvider {

	private static final SiegeRankProvider DEFAULT = new SiegeRankProvider();

	public static SiegeRankProvider getDefault() {
		return DEFAULT;
	}

	/** 每周击杀排行 */
	private volatile SiegeWeekBeatRankSet<? extends SiegeBeat> seasonBeatSet = new SiegeWeekBeatRankSet<SiegeBeat>(
			new ArrayList<SiegeBeat>());

	/** 每周积分排行 */
	private volatile SiegeWeekScoreRankSet<? extends SiegeScore> seasonScoreSet = new SiegeWeekScoreRankSet<SiegeScore>(
			new ArrayList<SiegeScore>());

	/**
	 * Replaces the beat rankings with ones built from the stored rows.
	 */
	public <T extends SiegeBeat> void initSeasonBeatRanks(List<T> datas) {
		seasonBeatSet = new SiegeWeekBeatRankSet<T>(datas);
	}

	/**
	 * Replaces the score rankings with ones built from the stored rows.
	 */
	public <T extends SiegeScore> void initSeasonScoreRanks(List<T> datas) {
		seasonScoreSet = new SiegeWeekScoreRankSet<T>(datas);
	}

	public SiegeWeekBeatRankSet<? extends SiegeBeat> getSeasonBeatSet() {
		return seasonBeatSet;
	}

	public SiegeWeekScoreRankSet<? extends SiegeScore> getSeasonScoreSet() {
		return seasonScoreSet;
	}

}
