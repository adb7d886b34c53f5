/*
 * Groups XuanYuanConfig entries that share one exact stage range, indexed by layer and then by
 * position. add accepts a config only when both its min and max stage equal the group's, returning
 * false otherwise so the caller can try another group. initKeyMap then records, for each layer,
 * the sorted list of its positions; it must run after all add calls, because it only captures the
 * positions present at that moment.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.db.data.xuanyuan.XuanYuanConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XuanYuanGroup {
	private int minStage;
	private int maxStage;

	private Map<Integer, Map<Byte, XuanYuanConfig>> lpMap = new HashMap<>();

	private Map<Integer, List<Byte>> lpKeyMap = new HashMap<>();

	public XuanYuanGroup(int minStage, int maxStage) {
		super();
		this.minStage = minStage;
		this.maxStage = maxStage;
	}

	public boolean add(XuanYuanConfig config) {
		if (minStage == config.getMinStage() &&
	            maxStage == config.getMaxStage()) {
			Map<Byte, XuanYuanConfig> pmap = lpMap.get(config.getLayer());

			if (pmap == null) {
				pmap = new HashMap<>();
				lpMap.put(config.getLayer(), pmap);
			}

			// A later config with the same layer and position replaces the earlier one.
			pmap.put(config.getPos(), config);

			return true;
		}

		return false;
	}

	public void initKeyMap() {
		for (Map.Entry<Integer, Map<Byte, XuanYuanConfig>> entry : lpMap.entrySet()) {
			List<Byte> list = new ArrayList<>();
			list.addAll(entry.getValue().keySet());
			// Byte values sort numerically, so positions added as 5, 1, 2 are listed as 1, 2, 5.
			Collections.sort(list);
			lpKeyMap.put(entry.getKey(), list);
		}
	}

	public int getMinStage() {
		return minStage;
	}

	public void setMinStage(int minStage) {
		this.minStage = minStage;
	}

	public int getMaxStage() {
		return maxStage;
	}

	public void setMaxStage(int maxStage) {
		this.maxStage = maxStage;
	}

	/**
	 * Returns null when either the layer or the position is absent.
	 */
	public XuanYuanConfig getConfig(int layer, byte pos) {
		Map<Byte, XuanYuanConfig> map = lpMap.get(layer);
		return map == null ? null : map.get(pos);
	}

	public Map<Integer, Map<Byte, XuanYuanConfig>> getLpMap() {
		return lpMap;
	}

	public void setLpMap(Map<Integer, Map<Byte, XuanYuanConfig>> lpMap) {
		this.lpMap = lpMap;
	}

	public Map<Integer, List<Byte>> getLpKeyMap() {
		return lpKeyMap;
	}

	public void setLpKeyMap(Map<Integer, List<Byte>> lpKeyMap) {
		this.lpKeyMap = lpKeyMap;
	}
}
