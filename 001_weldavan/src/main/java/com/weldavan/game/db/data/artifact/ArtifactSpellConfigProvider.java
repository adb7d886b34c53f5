/*
 * Loads all artifact spell rows, indexes them by spell id and then level, and maps a spell id and
 * level to the target spell id of that row.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactSpellConfigProvider extends
		AbstractDataProvider<Integer, Map<Short,ArtifactSpellConfig>> {

	private static final ArtifactSpellConfigProvider DEFAULT = new ArtifactSpellConfigProvider();

	public static ArtifactSpellConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer,Map<Short, ArtifactSpellConfig>> dataMap = new HashMap<>(0);
		// 从数据库再次初始化数据
		List<ArtifactSpellConfig> list = ArtifactSpellConfigDaoImpl.getDefault().queryAll();
		// An empty or null result still replaces dataMap, with an empty map.
		if ( list != null && !list.isEmpty() ) {
			Map<Short, ArtifactSpellConfig> map = null;
			for ( final ArtifactSpellConfig config : list ) {
				config.init();
				map = dataMap.get( config.getSpellId() );
				if ( null == map ) {
					map = new HashMap<>();
					dataMap.put(config.getSpellId(), map);
				}
				// A repeated spell id and level pair keeps only the last row read.
				map.put(config.getLevel(), config);
			}
		}
		this.dataMap = dataMap;
	}
	
	/**
	 * Falls back to the given spellId when either level of the lookup misses. For example, spell
	 * 100 at level 3 with no row returns 100, and a row with target 200 returns 200.
	 */
	public int getTargeSpellId( int spellId, short level ) {
		Map<Short, ArtifactSpellConfig> map = this.dataMap.get( spellId );
		if ( map != null ) {
			ArtifactSpellConfig config = map.get(level);
			if ( config != null ) {
				return config.getTargetId();
			}
		}
		return spellId;
	}

	@Override
	public String checkData() {
		// Gathers each row's check() message through DataCheckUtil.appendrn; null means no row
		// reported a problem.
		StringBuffer buffer = null;
		for ( final Map<Short, ArtifactSpellConfig> configMap : this.dataMap.values() ) {
			for ( final ArtifactSpellConfig config : configMap.values() ) {
				buffer = DataCheckUtil.appendrn( buffer, config.check() );
			}
		}
		return ( null == buffer ? null : buffer.toString() );
	}
	
}
