/*
 * Caches each player's fund rows as a PlayerRoleFundSet and writes changes through
 * PlayerRoleFundDBQueue. create() loads a player's rows and, through initData(), adds a row for
 * any configured type the player lacks. resetBefore() runs under the provider lock: it flushes
 * pending writes, drops the cache and fetches expired unfinished funds. It then turns every
 * claimable collect entry into a claimed one and mails the merged rewards, so players get any
 * rewards they never collected. insertDB() and updateDB() stamp the update time before queuing.
 */
package com.weldavan.game.db.user.fund;

import com.weldavan.game.db.data.fund.RoleFundConfig;
import com.weldavan.game.db.data.fund.RoleFundConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.obj.other.RoleFundCollect;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.set.PlayerRoleFundSet;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerRoleFundProvider extends AbstractUserProvider<Integer, PlayerRoleFundSet> {

	private static final PlayerRoleFundProvider DEFAULT = new PlayerRoleFundProvider();

	public static PlayerRoleFundProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRoleFundDBQueue dbQueue;

	public PlayerRoleFundProvider() {
		this.dbQueue = PlayerRoleFundDBQueue.getDefault();
	}

	@Override
	protected PlayerRoleFundSet create(Integer key) {
		List<PlayerRoleFund> list = this.dbQueue.getDao().queryListByKeys(new Object[] { key });
		// Rows are filled in when the count differs from the number of configured types or when
		// any configured type is missing; for example, with types {1,2,3} and stored rows for 1
		// and 2, initData adds type 3.
		if (list.size() != RoleFundConfigProvider.getDefault().getTypeSize()
				|| !new PlayerRoleFundSet(list).keys().containsAll(RoleFundConfigProvider.getDefault().getTypeSet())) {
			initData(key, list);
		}
		return new PlayerRoleFundSet(list);
	}

	@Override
	protected PlayerRoleFundSet newInstance(Integer key) {
		return null;
	}

	public void initData(int playerId, List<PlayerRoleFund> list) {
		// The end time is counted from the server's open reset time, not from now, so a type's
		// fund ends at the same moment for every player, whenever the row is created.
		Date date = ServerInfoManager.getDefault().getOpenResetTime();
		Set<Byte> set = RoleFundConfigProvider.getDefault().getTypeSet();
		for (byte type : set) {
			boolean add = true;
			for (PlayerRoleFund data : list) {
				if (data.getType() == type) {
					add = false;
					break;
				}
			}

			// New rows are inserted and appended to the caller's list in place, which is how
			// create() returns them in its set.
			if (add) {
				PlayerRoleFund data = new PlayerRoleFund();
				data.setPlayerId(playerId);
				data.setType(type);
				data.setEndTime(ResetTimeUtil.getNextTimeByDay(date, SysActConstants.getRoleFundDay(type)));
				insertDB(data);
				list.add(data);
			}
		}
	}

	public void resetBefore() {
		this.lock.lock();
		try {
			// Flushing first makes queued writes reach the table before the expired rows are read
			// and marked; clearing the cache forces each player's set to reload from the table on
			// next access.
			this.dbQueue.flush();
			this.dataMap.clear();

			List<PlayerRoleFund> list = this.dbQueue.getDao().queryAllAndModify();

			// A cheap text test: an entry with status 1 contains "_1_", for example "5_1_3", so
			// rows without it skip parsing; the status check below still decides per entry.
			String value = "_1_";
			List<DropItem> items = null;
			RoleFundConfig config = null;
			Map<Integer, RoleFundCollect> map = null;
			for (PlayerRoleFund data : list) {
				// Matches the finish = 1 that the DAO already wrote, so the full-row update below
				// does not set it back to 0.
				data.setFinish(true);

				if (data.getCollects() == null || data.getCollects().indexOf(value) == -1) {
					continue;
				}

				data.init();

				map = data.getCollectMap();

				items = null;
				for (RoleFundCollect collect : map.values()) {
					if (collect.getStatus() == 1) {
						// The status moves to 2 before the config lookup, so an entry whose config
						// or resources are missing is still marked 2 but adds no items.
						collect.setStatus((byte) 2);
						RoleFundConfig found = RoleFundConfigProvider.getDefault().get(collect.getId());
						if (found == null || found.getResources() == null) {
							continue;
						}
						config = found;

						// The first rewarding config builds the item list and later ones merge
						// into it, so one mail carries every reward for the row.
						if (items == null) {
							items = ItemUtil.toItems(config.getResources());
						} else {
							ItemUtil.mergeResToItem(items, config.getResources());
						}
					}
				}

				// No items means nothing to persist or mail; the row keeps only the finish flag
				// written by the DAO.
				if (items == null) {
					continue;
				}

				// Rebuilds the collects text so the status-2 entries are saved by updateDB.
				data.setCollectMap(map);

				updateDB(data);

				// The mail id follows the type of the last config that yielded rewards. Types 1 to 4 map to
				// 3101 to 3104. Other types are still updated but get no mail.
				int mid = 0;
				if (config.getType() == 1) {
					mid = 3101;
				} else if (config.getType() == 2) {
					mid = 3102;
				} else if (config.getType() == 3) {
					mid = 3103;
				} else if (config.getType() == 4) {
					mid = 3104;
				}

				if (mid > 0) {
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 38, data.getPlayerId(), mid,
							ItemUtil.formatItems(items), new Object[0]);
				}
			}

			// Pushes the updates queued in the loop to the table before the lock is released.
			this.dbQueue.flush();
		} finally {
			this.lock.unlock();
		}
	}

	public void insertDB(PlayerRoleFund data) {
		// Each insert and update refreshes updateTime; deleteDB leaves it unchanged.
		data.setUpdateTime(new Date());
		this.dbQueue.insert(data);
	}

	public void updateDB(PlayerRoleFund data) {
		data.setUpdateTime(new Date());
		this.dbQueue.update(data);
	}

	public void deleteDB(PlayerRoleFund data) {
		this.dbQueue.delete(data);
	}

}
