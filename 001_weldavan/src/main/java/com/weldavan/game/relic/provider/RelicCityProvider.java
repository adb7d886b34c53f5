/*
 * Caches each group's stronghold grid as a two-dimensional array indexed by X then Y, held in a
 * concurrent map keyed by group ID. At start-up, init loads every stored row, buckets the rows by
 * group, and places each one at its coordinates in an array sized from the largest X and Y seen. A
 * group that is not cached is built the first time get asks for it: create lays out cities from
 * the relic's configured data array, gives each one NPC formations and a breath flag, and inserts
 * the new rows through insertListDB. Subclasses supply the queries, the array factory, the inserts
 * and the resets.
 */
package com.weldavan.game.relic.provider;

import com.weldavan.game.battle.factory.NpcCubeFactory;
import com.weldavan.game.db.data.relic.GuildRelicCityConfig;
import com.weldavan.game.db.data.relic.GuildRelicCityConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicConfig;
import com.weldavan.game.db.data.relic.GuildRelicConfigProvider;
import com.weldavan.game.db.manager.AbstractPlayWayProvider;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.relic.RelicManager;
import com.weldavan.game.relic.info.Relic;
import com.weldavan.game.relic.info.RelicCity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RelicCityProvider<T extends RelicCity> extends AbstractPlayWayProvider<T> {
	
	/** 分组据点数据 */
	protected Map<Integer, T[][]> dataMap = new ConcurrentHashMap<>();
	
	@Override
	public void init() {
		// 数据
		List<T> list = queryAll();
		// With no stored rows the cache stays empty, and every group is built later by create.
		if (list.isEmpty()) {
			return;
		}
		List<T> infos = null;
		Map<Integer, List<T>> infoMap = new HashMap<>();
		for (T data : list) {
			infos = infoMap.get(data.getGroupId());
			if (infos == null) {
				infos = new ArrayList<>();
				infoMap.put(data.getGroupId(), infos);
			}
			infos.add(data);
		}
		
		// Orders by X, then by Y within equal X; e.g. (1,2) comes before (2,0), and (2,0) before
		// (2,1).
		Comparator<T> comparator = new Comparator<T>() {

			@Override
			public int compare(T o1, T o2) {
				if (o1.getPosX() == o2.getPosX()) {
					return o1.getPosY() - o2.getPosY();
				}
				return o1.getPosX() - o2.getPosX();
			}
		};
		T[][] datas = null;
		int x, y;
		for (Entry<Integer, List<T>> entry : infoMap.entrySet()) {
			infos = entry.getValue();
			Collections.sort(infos, comparator);
			// Grid size is one more than the largest coordinate on each axis; rows at (0,0), (2,1)
			// and (1,3) give a 3 by 4 array.
			x = 0;
			y = 0;
			for (T data : infos) {
				if (x < data.getPosX()) {
					x = data.getPosX();
				}
				if (y < data.getPosY()) {
					y = data.getPosY();
				}
			}
			datas = newInstances(x + 1, y + 1);
			for (T data : infos) {
				// init runs on the row before it is placed, here and in create alike.
				data.init();
				datas[data.getPosX()][data.getPosY()] = data;
			}
			dataMap.put(entry.getKey(), datas);
		}
	}
	
	/**
	 * Double-checked lookup: the unlocked read serves cached groups, and the second read under the
	 * lock stops two threads from building and inserting the same group twice. A null from create
	 * is not cached, so the next call tries again.
	 */
	public T[][] get(int groupId) {
		T[][] data = dataMap.get(groupId);
		if (data != null) {
			return data;
		}

		synchronized (dataMap) {
			data = dataMap.get(groupId);
			if (data != null) {
				return data;
			}

			data = create(groupId);
			if (data != null) {
				dataMap.put(groupId, data);
			}
			return data;
		}
	}
	
	protected T[][] create(int groupId) {
		Relic relic = RelicManager.relic.get(groupId);
		GuildRelicConfig config = GuildRelicConfigProvider.getDefault().get(relic.getRelicId());
		// With no layout configured there is no grid, so get returns null and caches nothing.
		if (config == null || config.getDataArray() == null) {
			return null;
		}
		
		T data = null;
		int[][] vals = config.getDataArray();
		List<T> citys = new ArrayList<>();
		
		// Width is the number of rows in the config array, and height is the length of its first
		// row.
		T[][] datas = newInstances(vals.length, vals[0].length);
		GuildRelicCityConfig guildRelicCityConfig;
		RoleNpcFormation[] roleNpcFormationArray;
		// Positions picked for breath on this relic, compared with each city's getCityPos.
		List<Integer> list = GuildRelicConfigProvider.getDefault().randomBreaths(relic.getRelicId());
		boolean has = list != null && !list.isEmpty();
		for (int i = 0; i < vals.length; i++) {
			for (int j = 0; j < vals[i].length; j++) {
				data = newInstance();
				data.setGroupId(groupId);
				data.setPosX(i);
				data.setPosY(j);
				data.setCityId(vals[i][j]);

				// 据点
				guildRelicCityConfig = GuildRelicCityConfigProvider.getDefault().get(data.getCityId());
				// Any city without config or NPC list aborts the whole build, so no rows are
				// inserted and nothing partial is cached.
				if (guildRelicCityConfig == null || guildRelicCityConfig.getNpcList() == null) {
					return null;
				}
				
				roleNpcFormationArray = NpcCubeFactory.getDefault().createArrayByRelic(guildRelicCityConfig);
				if (roleNpcFormationArray == null) {
					return null;
				}
				
				// 怪物
				data.setNpcFormationArray(roleNpcFormationArray);
				data.setNpcNum(guildRelicCityConfig.getNpcMaxNum());
				citys.add(data);

				datas[i][j] = data;
				data.init();
				
				// 气息
				if (has && list.contains(data.getCityPos())) {
					data.setBreath(true);
				}
			}
		}

		// Rows are written to storage only after every cell was built.
		insertListDB(citys);
		return datas;
	}
	
	public boolean contains(int groupId) {
		return dataMap.containsKey(groupId);
	}
	
	public Set<Integer> keys() {
		return dataMap.keySet();
	}
	
	protected abstract List<T> queryAll();
	
	/**
	 * 插入DB
	 * 
	 * @param cities
	 */
	public abstract void insertListDB(Collection<T> cities);
	
	protected abstract T[][] newInstances(int width, int height);
	
	/**
	 * 重置
	 * @param groupId
	 */
	public abstract void reset(int groupId);
	/**
	 * 全部重置
	 */
	public abstract void reset();
}
