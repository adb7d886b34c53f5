/*
 * Holds arena scoring, reward and robot settings in static fields that init fills from the
 * constant config, and answers range lookups over two tables init parses. Both tables are
 * pipe-separated lists of underscore triples; entries with a non-positive begin or value, or a
 * begin past their end, are dropped at load. The lookups getWinScore and getBattleNum read those
 * lists, so init has to run first; each returns the first entry in config order whose inclusive
 * begin..end range holds the input.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplateManager;
import com.weldavan.game.obj.other.ArenaBattleNum;
import com.weldavan.game.obj.other.ArenaWinScore;
import com.weldavan.game.obj.pool.ItemDropGroupPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞技场常量
 * 
 * 
 */
public class ArenaConstants {
	
	public static final byte ROBOT_DRIFT = 20;

	public static final int ROBOT_MAX = 1048575;
	
	/** 最大随机次数 */
	public static final int MAX_RANDOM_NUM = 5;

	/** 成就类型，连挫类型 */
	public static final byte MISSION_TYPE1 = 1;

	/** 成就类型：胜利类型 */
	public static final byte MISSION_TYPE2 = 2;

	/** 奖励池类型 */
	/** 胜利奖池 */
	public static final byte REWARD_TYPE1 = 1;
	/** 失败奖池 */
	public static final byte REWARD_TYPE2 = 2;

	/** 积分类型 */
	/** 挑战 */
	public static final byte SCORE_TYPE1 = 1;
	/** 掠夺 */
	public static final byte SCORE_TYPE2 = 2;
	/** 复仇 */
	public static final byte SCORE_TYPE3 = 3;

	/** 挑战记录逻辑类型，玩家挑战胜利 */
	public static final byte RECORD_CHALLENGE_TYPE0 = 0;
	/** 挑战记录逻辑类型，玩家挑战失败 */
	public static final byte RECORD_CHALLENGE_TYPE1 = 1;
	/** 挑战记录逻辑类型，玩家被挑战胜利 */
	public static final byte RECORD_CHALLENGE_TYPE2 = 2;
	
	/** 新玩家刚进入时默认的积分 */
	public static int INIT_SCORE; 
	/** 匹配的2个玩家积分一样时，胜利方获得的积分 */
	public static int[] MATCH_ADD_SCORE;
	/** 匹配的2个玩家积分一样时，失败方失去的积分 */
	public static int[] MATCH_REDUCE_SCORE;
	/** 结算周期 -- 单位天 */
	public static int OPEN_CYCLE;
	/** 记录保存的最大条数 */
	public static int MAX_RECORD_NUMBER;
	/** 胜利掉落组 */
	public static ItemDropGroupPool WIN_GROUP_POOL;
	/** 失败掉落组 */
	public static ItemDropGroupPool LOSE_GROUP_POOL;
	/** 连胜的最小次数 */
	public static int MIN_CONTINUITY_WIN_NUM;
	/** 连胜获得的积分信息 */
	public static List<ArenaWinScore> CONTINUITY_WIN_SCORES;
	/** 75%、50%、25%、1%所放最大次数 */
	public static List<ArenaBattleNum> BATTLE_NUM;
	/** 机器人心情随机的胜利次数 */
	public static int ROBOT_WIN_NUM_RANDOM;
	
	/** 1号机器人 */
	public static final int ROBOT_RANDOM_NUM = 10;

	/**
	 * 初始化竞技场相关数据
	 */
	public static void init() {
		INIT_SCORE = ConstantConfigProvider.getDefault().getValue("arena.init.score", 1000);

		MATCH_ADD_SCORE = ConstantConfigProvider.getDefault().getIntArray("arena.match.add.score", "\\|");

		MATCH_REDUCE_SCORE = ConstantConfigProvider.getDefault().getIntArray("arena.match.reduce.score", "\\|");

		OPEN_CYCLE = ConstantConfigProvider.getDefault().getValue("arena.open.cycle", 1);

		MAX_RECORD_NUMBER = ConstantConfigProvider.getDefault().getValue("arena.max.record.num", 1);

		String winGroup = ConstantConfigProvider.getDefault().getValues("arena.win.reward.groups", "");
		// A blank group setting skips the conversion, so the pool field keeps its previous value,
		// null before any init.
		if (winGroup.trim().length() > 0) {
			WIN_GROUP_POOL = ItemDropGroupTemplateManager.getDefault().toItemDropGroupPool(winGroup);
		}
		String loseGroup = ConstantConfigProvider.getDefault().getValues("arena.lose.reward.groups", "");
		if (loseGroup.trim().length() > 0) {
			LOSE_GROUP_POOL = ItemDropGroupTemplateManager.getDefault().toItemDropGroupPool(loseGroup);
		}
		List<ArenaWinScore> list = new ArrayList<ArenaWinScore>();
		String value = ConstantConfigProvider.getDefault().getValues("arena.continuity.win.score", "");
		if (value.trim().length() > 0) {
			ArenaWinScore arenaWinScore = null;
			for (String str : value.split("\\|")) {
				String[] strs = str.split("\\_");
				arenaWinScore = new ArenaWinScore(Integer.valueOf(strs[0]), Integer.valueOf(strs[1]), Integer
						.valueOf(strs[2]));
				// Rejected entries are neither stored nor counted toward the minimum streak below.
				if (arenaWinScore.getBegin() <= 0 || arenaWinScore.getScore() <= 0
						|| arenaWinScore.getBegin() > arenaWinScore.getEnd()) {
					continue;
				}
				list.add(arenaWinScore);
				// MIN_CONTINUITY_WIN_NUM ends as the smallest begin among kept entries; a value of
				// 0 here means no entry has been kept yet, so the first kept one always sets it.
				// Entries with begins 5 and 3 leave it at 3.
				if (MIN_CONTINUITY_WIN_NUM == 0 || arenaWinScore.getBegin() < MIN_CONTINUITY_WIN_NUM) {
					MIN_CONTINUITY_WIN_NUM = arenaWinScore.getBegin();
				}
			}
		}
		// The list is built in a local and assigned once complete, so the field is replaced whole
		// rather than edited in place.
		CONTINUITY_WIN_SCORES = list;

		ROBOT_WIN_NUM_RANDOM = ConstantConfigProvider.getDefault().getValue("arena.robot.random.win", 10);

		List<ArenaBattleNum> nlist = new ArrayList<ArenaBattleNum>();
		value = ConstantConfigProvider.getDefault().getValues("arena.battle.nums", "");
		if (value.trim().length() > 0) {
			ArenaBattleNum data = null;
			for (String str : value.split("\\|")) {
				String[] strs = str.split("\\_");
				// 竞技场排名,开始排名,结束排名,最大随机次数_
				data = new ArenaBattleNum(Integer.valueOf(strs[0]), Integer.valueOf(strs[1]), Integer.valueOf(strs[2]));
				// Same filter as the win-score table: non-positive begin or count, or begin past
				// end, drops the entry.
				if (data.getBegin() <= 0 || data.getNum() <= 0 || data.getBegin() > data.getEnd()) {
					continue;
				}
				nlist.add(data);
			}
		}
		BATTLE_NUM = nlist;
	}

	/**
	 * 获取奖励的积分数
	 * 
	 * @param winNum
	 * @return
	 */
	public static int getWinScore(int winNum) {
		// Streaks below the smallest configured begin return 0 without scanning; with ranges 3..5
		// and 7..9, a streak of 2 returns 0 here. If no entry was kept the minimum is 0, so
		// non-negative streaks fall through to the loop and find nothing.
		if (winNum < ArenaConstants.MIN_CONTINUITY_WIN_NUM) {
			return 0;
		}

		// Ranges are inclusive and scanned in config order, so overlaps resolve to the earlier
		// entry; a streak in a gap, such as 6 with ranges 3..5 and 7..9, reaches the final return
		// 0.
		for (ArenaWinScore arenaWinScore : CONTINUITY_WIN_SCORES) {
			if (arenaWinScore.getBegin() > winNum || winNum > arenaWinScore.getEnd()) {
				continue;
			}
			return arenaWinScore.getScore();
		}

		return 0;
	}

	/**
	 * 根据排名获取随机次数
	 * 
	 * @param rank
	 * @return
	 */
	public static ArenaBattleNum getBattleNum(int rank) {
		// A missing or empty table yields null, the same answer as a rank outside every configured
		// range, so callers must treat null as no data.
		if (BATTLE_NUM == null || BATTLE_NUM.isEmpty()) {
			return null;
		}
		// First entry whose inclusive begin..end holds the rank wins; with 1..10 and 5..20, rank 7
		// returns the 1..10 entry.
		for (ArenaBattleNum arenaBattleNum : BATTLE_NUM) {
			if (arenaBattleNum.getBegin() > rank || rank > arenaBattleNum.getEnd()) {
				continue;
			}

			return arenaBattleNum;
		}

		return null;
	}

	public interface MissionType {
		
		/** 挑战 */
		public static final byte TYPE1 = 1;
		/** 掠夺 */
		public static final byte TYPE2 = 2;
	}
}
