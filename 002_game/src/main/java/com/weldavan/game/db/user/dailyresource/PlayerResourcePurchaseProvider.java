package com.weldavan.game.db.user.dailyresource;

import com.weldavan.game.db.data.dailyresource.ResourcePurchaseConfig;
import com.weldavan.game.db.data.dailyresource.ResourcePurchaseConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerResourcePurchaseSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerResourcePurchaseProvider extends AbstractUserProvider<Integer, PlayerResourcePurchaseSet> {

	private static final PlayerResourcePurchaseProvider DEFAULT = new PlayerResourcePurchaseProvider();

	/**
	 * @return the DEFAULT
	 */
	public static PlayerResourcePurchaseProvider getDefault() {
		return DEFAULT;
	}

	private PlayerResourcePurchaseDBQueue dbQueue = PlayerResourcePurchaseDBQueue.getDefault();

	/** 日常资源配置 */
	private ResourcePurchaseConfigProvider resourcePurchaseConfigProvider = ResourcePurchaseConfigProvider.getDefault();

	@Override
	protected PlayerResourcePurchaseSet create(Integer playerId) {
		// Rows are topped up when their count differs from the config count or a configured id has
		// no row. For example, 3 configured items and 2 rows adds the missing one.
		List<PlayerResourcePurchase> list = dbQueue.getDao()
				.queryListByKeys(new Object[] { playerId });
		PlayerResourcePurchaseSet set = new PlayerResourcePurchaseSet(list);
		// 如果检验到数据和日常资源购买的数量不对
		if (list.size() != resourcePurchaseConfigProvider.size() || !set.keys().containsAll(resourcePurchaseConfigProvider.keys())) {// 不一致
			// 加载日常资源购买
			initResourcePurchase(playerId, set);
		}
		return set;
	}

	@Override
	protected PlayerResourcePurchaseSet newInstance(Integer k) {
		// A new player gets one zeroed row per configured item.
		PlayerResourcePurchaseSet set = new PlayerResourcePurchaseSet(new ArrayList<>());
		initResourcePurchase(k, set);
		return set;
	}

	/**
	 * 初始化每日体力购买
	 * 
	 * @param playerId
	 * @param set
	 */
	private void initResourcePurchase(int playerId, PlayerResourcePurchaseSet set) {
		PlayerResourcePurchase data = null;
		// Ids already in the set are skipped, so no duplicate row is inserted. New rows have zero
		// counters and no update time.
		for (ResourcePurchaseConfig config : resourcePurchaseConfigProvider.values()) {
			if (set.containsKey(config.getId())) {
				continue;
			}
			data = new PlayerResourcePurchase();
			data.setPlayerId(playerId);
			data.setId(config.getId());
			data.setCreateTime(new Date());
			// 直接添加到数据库
			insertDB(data);
			set.put(data);
		}
	}

	/**
	 * 添加
	 * 
	 * @param data
	 */
	public void insertDB(PlayerResourcePurchase data) {
		dbQueue.insert(data);
	}

	/**
	 * 更新
	 * 
	 * @param data
	 */
	public void updateDB(PlayerResourcePurchase data) {
		dbQueue.update(data);
	}

	/**
	 * 删除
	 * 
	 * @param data
	 */
	public void deleteDB(PlayerResourcePurchase data) {
		dbQueue.delete(data);
	}

	/**
	 * 重置数据
	 * 
	 * @param user
	 * @param auto
	 */
	public void reset(IUser user, boolean auto) {
		// An automatic reset never loads a player that is not cached. Rows not in memory are left
		// to resetDB.
		if (!containsKey(user.getId()) && auto) {
			return;
		}
		// 获取数据 自动创建
		PlayerResourcePurchaseSet set = get(user.getId());
		if (set.size() > 0) {
			// Rows whose number and freeNumber are already 0 are skipped. vipNumber is not touched
			// here.
			for (PlayerResourcePurchase prp : set.values()) {
				// 如果已经为0
				if (prp.getFreeNumber() == 0 && prp.getNumber() == 0) {
					continue;
				}
				// 重置免费体力购买次数
				prp.setFreeNumber(0);
				// 重置每日购买
				prp.setNumber(0);

				prp.setUpdateTime(new Date());

				// Automatic resets change memory only. A manual reset also queues each changed
				// row.
				if (!auto) {
					this.updateDB(prp);
				}
			}
		}
	}

	/**
	 * 重置到数据库
	 */
	public void resetDB() {
		// Flushed first so a queued update cannot write old counts over the bulk reset.
		dbQueue.flush();
		dbQueue.getDao().resetDaily();
	}

}
