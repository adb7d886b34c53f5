/*
 * Keeps a process-wide registry of the round battle each player is in, keyed by player id, and
 * sweeps out battles that report a timeout. One shared instance is reached through getDefault, and
 * its concurrent map lets put, remove and the timeout sweep run from different threads. Logging of
 * adds and removals depends on the GameLogUtil.BATTLE_CACHE switch.
 */
package com.weldavan.game.battle;

import com.weldavan.game.db.manager.RecordCacheManager;
import com.weldavan.game.util.GameLogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 战斗管理
 * 
 */
public class BattleManager {

	public static final long BATTLE_RECOVER_TIMES_INTERVAL = 30000L;

	// 单次战斗管理
	private Map<Number, IRoundBattle> battleMap;

	private Logger logger;

	private static BattleManager DEFAULT = new BattleManager();

	public static BattleManager getDefault() {
		return DEFAULT;
	}

	public BattleManager() {
		// Keys are autoboxed Integer values because every caller passes an int; 2048 is only the
		// initial capacity.
		this.battleMap = new ConcurrentHashMap<Number, IRoundBattle>(2048);
		this.logger = LoggerFactory.getLogger(getClass());
	}

	public void put(int playerId, IRoundBattle battle) {
		IRoundBattle cur = this.battleMap.get(playerId);
		if (cur != null) {
			if (GameLogUtil.BATTLE_CACHE) {
				logger.info("{} exist battle : {}, {}, {}", playerId, cur.getType(), battle.getType(),
						battleMap.size());
			}
		} else {
			if (GameLogUtil.BATTLE_CACHE) {
				logger.info("cur battle size : {}, {}, {}", playerId, battle.getType(), battleMap.size());
			}
		}
		// An existing battle for the same player is replaced; the branches above only log.
		this.battleMap.put(playerId, battle);
	}

	public IRoundBattle remove(int playerId) {
		IRoundBattle roundBattle = this.battleMap.remove(playerId);
		if (roundBattle != null) {
			if (GameLogUtil.BATTLE_CACHE) {
				logger.info("{} remove battle instance {} | cur size {}", playerId, roundBattle.getType(),
						battleMap.size());
			}
		}
		return roundBattle;
	}

	public IRoundBattle getBattleByPlayerId(int playerId) {
		return this.battleMap.get(playerId);
	}

	public boolean foundBattle(int playerId) {
		if (this.battleMap.get(playerId) != null) {
			return true;
		}
		return false;
	}

	public boolean isEmpty() {
		return battleMap.isEmpty();
	}

	public int size() {
		return this.battleMap.size();
	}

	/**
	 * 清除过期的战斗
	 */
	public void autoRemoveTimeout() {
		if (this.battleMap.isEmpty()) {
			return;
		}
		for (Map.Entry<Number, IRoundBattle> battleEntry : battleMap.entrySet()) {
			IRoundBattle roundBattle = battleEntry.getValue();
			if (!roundBattle.isTimeout()) {
				continue;
			}
			logger.info("remove battle [{}]", battleEntry);
			// The key is turned back into an int so the autoboxed Integer matches the stored key;
			// removing during iteration is allowed by ConcurrentHashMap's weakly consistent
			// iterator.
			battleMap.remove(battleEntry.getKey().intValue());
		}
	}

	/***
	 * 清除缓存的战斗记录
	 */
	public void clearRecordCache() {
		RecordCacheManager.getDefault().clearOutTime();
	}

}
