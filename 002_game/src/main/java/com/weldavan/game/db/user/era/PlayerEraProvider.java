/*
 * Holds one PlayerEra per player. It loads the row through the shared PlayerEraDBQueue, or queues
 * a new row when none exists, and calls init on the entity either way before returning it. reset
 * clears one player's daily era state, resetBefore mails the current mystery reward to players
 * whose stored mystery_status is 1, and resetDB flushes the queue before calling the DAO's
 * resetAll.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.game.db.data.era.EraMysteryConfig;
import com.weldavan.game.db.data.era.EraMysteryConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.util.ItemUtil;

import java.util.List;

public class PlayerEraProvider extends AbstractUserProvider<Integer, PlayerEra> {

	private static final PlayerEraProvider DEFAULT = new PlayerEraProvider();

	public static PlayerEraProvider getDefault() {
		return DEFAULT;
	}

	private PlayerEraDBQueue dbQueue;

	public PlayerEraProvider() {
		dbQueue = PlayerEraDBQueue.getDefault();
	}

	@Override
	protected PlayerEra create(Integer playerId) {
		PlayerEra playerEra = dbQueue.getDao().queryByKey(playerId);
		if (playerEra == null) {
			playerEra = newInstance(playerId);
		} else {
			playerEra.init();
		}
		return playerEra;
	}

	@Override
	protected PlayerEra newInstance(Integer key) {
		// A fresh entity has only its player id set, and it is queued for insert before init runs.
		PlayerEra playerEra = new PlayerEra();
		playerEra.setPlayerId(key);

		this.insertDB(playerEra);
		playerEra.init();
		return playerEra;
	}

	public void insertDB(PlayerEra playerEra) {
		dbQueue.insert(playerEra);
	}

	public void updateDB(PlayerEra playerEra) {
		dbQueue.update(playerEra);
	}

	public void deleteDB(PlayerEra playerEra) {
		dbQueue.delete(playerEra);
	}
	
	/**
	 * 寻宝副本期数跨期重置 
	 */
	public void resetBefore() {
		try {
			dbQueue.flush();
			String sql = "select * from `t_u_player_era` where `mystery_status` = 1";
			List<PlayerEra> infos = dbQueue.getDao().queryList(sql);
			if (infos.isEmpty()) {
				return;
			}
			
			EraMysteryConfig fconfig = EraMysteryConfigProvider.getDefault().getFirstConfig();
			if (fconfig == null) {
				return;
			}
			
			EraMysteryConfig config = null;
			PlayerEra oldData = null;
			for (PlayerEra data : infos) {
				// Each player has its own try, so a failure is printed and the loop moves on to
				// the next player.
				try {
				// For a cached player the in-memory copy decides: if its status is no longer 1, no
				// mail is sent even though the stored row still says 1.
				if (this.containsKey(data.getPlayerId())) {
					oldData = get(data.getPlayerId());
					if (oldData != null && oldData.getMysteryStatus() != 1) {
						// 在线玩家状态已不是1时跳过
						continue;
					}
				}
				// A curMysteryId of 0 or below falls back to the first config. The player is
				// skipped if the id has no config, if the config has no resources, or if the
				// resources format to null.
				if (data.getCurMysteryId() <= 0) {
					config = fconfig;
				} else {
					config = EraMysteryConfigProvider.getDefault().get(data.getCurMysteryId());
					if (config == null) {
						continue;
					}
				}
				
				if (config.getResources() == null) {
					continue;
				}
				
				// 当前副本奖励发放到邮箱
				String rewards = ItemUtil.formatResources(config.getResources());
				if (rewards == null) {
					continue;
				}
				
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 36, data.getPlayerId(), 3701, rewards);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			dbQueue.flush();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 时代重置
	 * @param user
	 */
	public void reset(IUser user, boolean auto) {
		// An automatic reset skips players who are not in the cache, so it never loads or creates
		// their data; a manual reset goes through get, which can do both.
		if (!this.containsKey(user.getId()) && auto) {
			return;
		}
		
		boolean update = false;
		PlayerEra playerEra = get(user.getId());
		
		if (!playerEra.getBuffList().isEmpty()) {
			playerEra.getBuffList().clear();
			// 重新生成buff字符串
			playerEra.initBuffStr();
			update = true;
		}
		
		if (playerEra.getTodaySweep() != 0) {
			playerEra.setTodaySweep(0);
			update = true;
		}
		
		if (playerEra.isRewardSweep()) {
			playerEra.setRewardSweep(false);
			update = true;
		}
		
		if (playerEra.getMysteryStatus() > 0) {
			playerEra.resetMystery();
			update = true;
		}
		
		// Only a manual reset that changed something is written; with auto set, the changes stay
		// in memory.
		if (update && !auto) {
			this.updateDB(playerEra);
		}
	}
	
	public void resetDB() {
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}
	
}
