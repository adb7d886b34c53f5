/*
 * Serves the artifact soul spell table from memory, grouped by order id and then by level, and
 * keeps a second map from order id to the config whose init flag is 1. load() reads every row
 * through ArtifactSoulSpellConfigDaoImpl and rebuilds both maps together. The lookup methods read
 * those maps. getSoulSpells and both getSoulSpellAttr overloads resolve order id and level pairs
 * through getSpellConfig. The attribute methods pass each config through mergeAttr, which sums the
 * arrays of the configs that qualify into one result.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ArtifactSoulSpellConfigProvider extends
		AbstractDataProvider<Integer, Map<Short,ArtifactSoulSpellConfig>> {
	
	/**
	 * Shared instance returned by getDefault(); callers use it rather than creating their own
	 * provider.
	 */
	private static final ArtifactSoulSpellConfigProvider DEFAULT = new ArtifactSoulSpellConfigProvider();

	public static ArtifactSoulSpellConfigProvider getDefault() {
		return DEFAULT;
	}
	
	// 仙灵初始技能(战斗阵型中神器id，必须在此列表中才能获得此技能)
	private Map<Integer, ArtifactSoulSpellConfig> initMap = new HashMap<Integer, ArtifactSoulSpellConfig> ();

	@Override
	public void load() {
		// Both maps are filled as locals and assigned to the fields only after the loop, so
		// lookups keep using the previously loaded maps until the reload finishes.
		Map<Integer,Map<Short, ArtifactSoulSpellConfig>> dataMap = new HashMap<>(0);
		Map<Integer, ArtifactSoulSpellConfig> initMap = new HashMap<Integer, ArtifactSoulSpellConfig> ();
		// 从数据库再次初始化数据
		List<ArtifactSoulSpellConfig> list = ArtifactSoulSpellConfigDaoImpl.getDefault().queryAll();
		if ( list != null && !list.isEmpty() ) {
			Map<Short, ArtifactSoulSpellConfig> map = null;
			for ( final ArtifactSoulSpellConfig config : list ) {
				config.init();
				map = dataMap.get( config.getOrderId() );
				if ( null == map ) {
					map = new HashMap<Short, ArtifactSoulSpellConfig>();
					dataMap.put(config.getOrderId(), map);
				}
				// A second row with the same order id and level replaces the first in the inner
				// map.
				map.put(config.getLevel(), config);
				// If several rows of one order id have init 1, the last one in query order is the
				// one kept in initMap.
				if ( config.getInit() == 1 ) {
					initMap.put( config.getOrderId(), config );
				}
			}
		}
		this.dataMap = dataMap;
		this.initMap = initMap;
	}

	@Override
	public String checkData() {
		// The buffer is created and grown by DataCheckUtil.appendrn from each config's check()
		// message; if it stays null, checkData returns null.
		StringBuffer buffer = null;
		for ( final Map<Short, ArtifactSoulSpellConfig> configMap : this.dataMap.values() ) {
			for ( final ArtifactSoulSpellConfig config : configMap.values() ) {
				buffer = DataCheckUtil.appendrn( buffer, config.check() );
			}
		}
		return ( null == buffer ? null : buffer.toString() );
	}

	/**
	 * Returns null when the order id has no entry or the level is missing under it.
	 */
	public ArtifactSoulSpellConfig getSpellConfig( int orderId, short level) {
		Map<Short, ArtifactSoulSpellConfig> map = this.dataMap.get(orderId);
		if (null == map) {
			return null;
		}
		return map.get(level);
	}

	public Map<Integer, ArtifactSoulSpellConfig> getInitMap() {
		return initMap;
	}

	public void setInitMap(Map<Integer, ArtifactSoulSpellConfig> initMap) {
		this.initMap = initMap;
	}

	/**
	 * Collects the artifact lists of all initial configs into one set, so an artifact listed by
	 * several initial configs appears once.
	 */
	public Set<Integer> getSoulInitList(){
		Set<Integer> set = new HashSet<Integer>();
		for ( final ArtifactSoulSpellConfig config : this.initMap.values() ) {
			set.addAll( config.getArtifactList() );
		}
		return set;
	}
	
	public ArtifactSoulSpellConfig getInitConfig( int orderId ) {
		return this.initMap.get(orderId);
	}

	/**
	 * 批量获取灵魂技
	 * 
	 * @param spellLevelMap
	 * @return
	 */
	public List<ArtifactSoulSpellConfig> getSoulSpells(Map<Integer, Short> spellLevelMap) {
		// Null or empty input gives null, but a non-empty map whose pairs all miss gives an empty
		// list.
		if (null == spellLevelMap || spellLevelMap.isEmpty()) {
			return null;
		}

		ArtifactSoulSpellConfig config = null;
		List<ArtifactSoulSpellConfig> list = new ArrayList<ArtifactSoulSpellConfig>();
		// Each map entry is an order id and a level; pairs with no config are skipped, and the
		// list follows the map's iteration order.
		for (Entry<Integer, Short> entry : spellLevelMap.entrySet()) {
			config = getSpellConfig(entry.getKey(), entry.getValue());
			if (null == config) {
				continue;
			}

			list.add(config);
		}

		return list;
	}

	/**
	 * 获取技能增加的属性
	 * 
	 * @param spellLevelMap
	 * @param enemy
	 * @return
	 */
	public ZipFormatIntArray getSoulSpellAttr(Map<Integer, Short> spellLevelMap, boolean enemy) {
		// Returns null for null or empty input, and also when no entry yields a qualifying config.
		if (null == spellLevelMap || spellLevelMap.isEmpty()) {
			return null;
		}

		ZipFormatIntArray array = null;
		ArtifactSoulSpellConfig config = null;
		for (Entry<Integer, Short> entry : spellLevelMap.entrySet()) {
			config = getSpellConfig(entry.getKey(), entry.getValue());
			// The accumulated array is passed back in on each pass, so each qualifying spell adds
			// to the same result.
			array = mergeAttr(config, array, enemy);
		}

		return array;
	}

	/**
	 * 获取技能增加的属性
	 * 
	 * @param configs
	 * @param enemy
	 * @return
	 */
	public ZipFormatIntArray getSoulSpellAttr(List<ArtifactSoulSpellConfig> configs, boolean enemy) {
		// Same rules as the map overload, but the configs are already resolved; null entries are
		// skipped inside mergeAttr.
		if (configs == null || configs.isEmpty()) {
			return null;
		}

		ZipFormatIntArray array = null;
		for (ArtifactSoulSpellConfig config : configs) {
			array = mergeAttr(config, array, enemy);
		}

		return array;
	}

	/**
	 * 属性处理
	 * 
	 * @param config
	 * @param attr
	 * @param enemy
	 * @return
	 */
	private ZipFormatIntArray mergeAttr(ArtifactSoulSpellConfig config, ZipFormatIntArray attr, boolean enemy) {
		// A config adds to the total only if it has an attribute array, has attr 1, and either has
		// a target other than 1 or enemy is true; for example, target 1 with enemy false leaves
		// the total unchanged.
		if (null == config || config.getAttributeArray() == null) {
			return attr;
		}

		if (config.getTarget() == 1 && !enemy) {
			return attr;
		}

		if (config.getAttr() != 1) {
			return attr;
		}

		// The first qualifying array is taken through copy() and later ones are add()ed into that
		// result, so the running total starts from copy() rather than from the config's own array.
		if (attr == null) {
			attr = config.getAttributeArray().copy();
		} else {
			attr.add(config.getAttributeArray());
		}

		return attr;
	}

	/**
	 * Applies the same three filters as mergeAttr, then also needs outline to equal one of the
	 * config's camps; on a match it returns getAttributeArray() as is, without copy().
	 */
	public ZipFormatIntArray getAttr( ArtifactSoulSpellConfig config, boolean enemy, int outline) {
		if (null == config || config.getAttributeArray() == null) {
			return null;
		}

		if (config.getTarget() == 1 && !enemy) {
			return null;
		}

		if (config.getAttr() != 1) {
			return null;
		}
		
		// If no camp byte equals outline, or there are no camps, the method returns null.
		if( null != config.getCamps() && config.getCamp().length() > 0 ) {
			for ( final byte camp : config.getCamps() ) {
				if ( outline == camp ) {
					return config.getAttributeArray();
				}
			}
		} 
		return null;
	}
	
}
