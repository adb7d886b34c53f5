/*
 * Loads wine battle rows and serves them in three ways: grouped by type then role id, flat by role
 * id, and as one WineBattlePool per type for random picks. load fills all three maps in one pass
 * over the rows and assigns them to the fields only at the end. getConfig reads the role map, and
 * randomConfig draws from the pool for a type.
 */
package com.weldavan.game.db.data.winebattle;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.pool.WineBattlePool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 斗酒大会配置
 */
public class WineBattleConfigProvider extends AbstractDataProvider<Integer, Map<Integer, WineBattleConfig>> {

	private final static WineBattleConfigProvider DEFAULT = new WineBattleConfigProvider();

	public static WineBattleConfigProvider getDefault() {
		return DEFAULT;
	}

	/** k：武将ID，v：配置 */
	private Map<Integer, WineBattleConfig> roleMap;
	/** k：类型，v：随机池 */
	private Map<Integer, WineBattlePool> poolMap;

	@Override
	public void load() {
		Map<Integer, Map<Integer, WineBattleConfig>> dataMap = new HashMap<>(0);
		Map<Integer, WineBattleConfig> roleMap = new HashMap<>();
		Map<Integer, WineBattlePool> poolMap = new HashMap<>();

		// 加载配置
		List<WineBattleConfig> list = WineBattleConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {

			Map<Integer, WineBattleConfig> map;
			WineBattlePool pool;
			for (WineBattleConfig config : list) {
				// 数据初始化
				config.init();

				map = dataMap.get(config.getType());
				// 如果为空则新建
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getType(), map);
				}

				map.put(config.getRoleId(), config);

				// 所有武将
				roleMap.put(config.getRoleId(), config);

				pool = poolMap.get(config.getType());

				if (pool == null) {
					pool = new WineBattlePool();
					poolMap.put(config.getType(), pool);
				}

				// Every row goes into its type's pool, even one whose role id replaced an earlier
				// row in the maps. So with a repeated role id and type, the pool holds more
				// entries than the type's map.
				pool.add(config);
			}
		}

		this.dataMap = dataMap;
		this.roleMap = roleMap;
		this.poolMap = poolMap;
	}

	@Override
	public String checkData() {
		return null;
	}

	public WineBattleConfig getConfig(int roleId) {
		return roleMap.get(roleId);
	}

	/**
	 * 随机一个配置
	 * @param type 类型
	 * @return
	 */
	public WineBattleConfig randomConfig(int type) {
		WineBattlePool pool = poolMap.get(type);
		// Returns null when no row has this type; otherwise WineBattlePool.random makes the pick.
		if (pool == null) {
			return null;
		}
		return pool.random();
	}

}
