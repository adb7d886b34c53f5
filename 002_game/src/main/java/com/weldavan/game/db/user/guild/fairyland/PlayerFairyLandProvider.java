/*
 * Provides the PlayerFairyLand for a player id and sends its writes through the shared
 * PlayerFairyLandDBQueue. create loads the stored row through the DAO. When there is none,
 * newInstance builds default values and queues an insert. Both paths run init and then
 * checkRewardMap, so the reward map gains every configured difficulty. The daily reset goes
 * through resetOther. A player this provider already holds is reset in memory by resetPl and
 * queued for update only when something changed, while a player it does not hold is reset by a
 * direct SQL update through the DAO.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandConfig;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.GuildFairyLandConstants;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.Map;

public class PlayerFairyLandProvider extends AbstractUserProvider<Integer, PlayerFairyLand> {
	private static final PlayerFairyLandProvider DEFAULT = new PlayerFairyLandProvider();

	public static PlayerFairyLandProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerFairyLandDBQueue dbQueue = PlayerFairyLandDBQueue.getDefault();

	@Override
	protected PlayerFairyLand create(Integer playerId) {
		// Reads the stored row straight from the DAO, not from the pending queue.
		PlayerFairyLand fairyLand = dbQueue.getDao().queryByKey(playerId);
		if (fairyLand == null) {
			fairyLand = newInstance(playerId);
		} else {
			fairyLand.init();
			// false lets checkRewardMap queue an update if it adds any difficulty to a row that
			// was loaded.
			checkRewardMap(fairyLand, false);
		}
		return fairyLand;
	}

	@Override
	protected PlayerFairyLand newInstance(Integer k) {
		PlayerFairyLand fairyLand = new PlayerFairyLand();
		fairyLand.setPlayerId(k);
		fairyLand.setNumber(GuildFairyLandConstants.DEFAULT_CHALLENGE_TIME);
		fairyLand.setDailyGiveNum(GuildFairyLandConstants.DAILY_GIVE_NUMBER);
		fairyLand.setDailyAcceptNum(GuildFairyLandConstants.DAILY_GIVED_MAX_NUMBER);
		
		fairyLand.init();
		
		// true stops checkRewardMap from queuing an update, because the whole object is queued for
		// insert on the next step.
		checkRewardMap(fairyLand, true);
		
		// The insert is queued here, so each call to newInstance queues one new row.
		insertDB(fairyLand);
		
		return fairyLand;
	}
	
	public void insertDB(PlayerFairyLand data) {
		dbQueue.insert(data);
	}

	public void updateDB(PlayerFairyLand data) {
		dbQueue.update(data);
	}

	public void deleteDB(PlayerFairyLand data) {
		dbQueue.delete(data);
	}

	/**
	 * Fills in reward entries, with value 0, for difficulties found in config but missing from the
	 * map. It only scans when the map size differs from the provider size or a configured
	 * difficulty is missing from the map. The break adds at most one missing difficulty per inner
	 * config map on each call.
	 */
	public void checkRewardMap(PlayerFairyLand fairyLand, boolean newInstance) {
		Map<Integer, Byte> rewardMap = fairyLand.getRewardMap();
		// Compares the reward map's size and keys with the size and keys of the config provider
		// before scanning its inner maps.
		if (rewardMap.size() != GuildfairyLandConfigProvider.getDefault().size() || !rewardMap.keySet().containsAll(GuildfairyLandConfigProvider.getDefault().keys())) {
			boolean isUpdate = false;
			for (Map<Integer, GuildfairyLandConfig> map : GuildfairyLandConfigProvider.getDefault().values()) {
				for (GuildfairyLandConfig config : map.values()) {
					if (rewardMap.containsKey(config.getDifficulty())) {
						continue;
					}
					rewardMap.put(config.getDifficulty(), (byte) 0);
					isUpdate = true;
					break;
				}
			}
			
			// Fresh instances are skipped because their insert already carries the filled map.
			if (isUpdate && !newInstance) {
				updateDB(fairyLand);
			}
		}
	}

	public void dailyReset(Integer playerId) {
		resetOther(playerId);
	}

	public void resetOther(Integer playerId) {
		// A player not held by this provider is reset in the table alone, without loading an
		// object.
		if (!super.containsKey(playerId)) {
			resetDBOther(playerId);
			return;
		}
		PlayerFairyLand data = super.get(playerId);
		// The update is queued only when resetPl reports that at least one field changed.
		if (resetPl(data)) {
			updateDB(data);
		}
	}

	public void resetDBOther(int playerId) {
		dbQueue.getDao().resetDaily(playerId);
	}

	/**
	 * 重置信息
	 * 
	 * @param data
	 */
	public boolean resetPl(PlayerFairyLand data) {
		// Each field is compared with its reset value and written only when it differs, so the
		// result is true exactly when something changed.
		boolean isUpdate = false;
		if (data.getNumber() != GuildFairyLandConstants.DEFAULT_CHALLENGE_TIME) {
			data.setNumber(GuildFairyLandConstants.DEFAULT_CHALLENGE_TIME);
			isUpdate = true;
		}
		if (data.getDailyAcceptNum() != GuildFairyLandConstants.DAILY_GIVED_MAX_NUMBER) {
			data.setDailyAcceptNum(GuildFairyLandConstants.DAILY_GIVED_MAX_NUMBER);
			isUpdate = true;
		}
		if (data.getDailyGiveNum() != GuildFairyLandConstants.DAILY_GIVE_NUMBER) {
			data.setDailyGiveNum(GuildFairyLandConstants.DAILY_GIVE_NUMBER);
			isUpdate = true;
		}
		if (data.getPenetrate() != 0) {
			data.setPenetrate(0);
			isUpdate = true;
		}
		if (data.getDailyNum() != 0) {
			data.setDailyNum(0);
			isUpdate = true;
		}
		// The last box list is cleared before the current list moves into it. With box [3,5] and
		// last [1], last becomes [3,5] with string "3_5" and box is emptied; with box empty and
		// last [1], last and its string are simply cleared.
		if (!data.getLastBoxList().isEmpty()) {
			data.getLastBoxList().clear();
			data.setLastBoxReward("");
			isUpdate = true;
		}
		if (!data.getBoxList().isEmpty()) {
			data.getLastBoxList().addAll(data.getBoxList());
			data.setLastBoxReward(StringUtil.formatList(data.getBoxList(), "_"));
			data.getBoxList().clear();
			data.setBoxReward("");
			isUpdate = true;
		}
		
		// The reset time is always stamped, but it does not set isUpdate. A reset that changes
		// nothing else therefore leaves the new time in memory only.
		data.setLastResetTime(new Date());
		return isUpdate;
	}
}
