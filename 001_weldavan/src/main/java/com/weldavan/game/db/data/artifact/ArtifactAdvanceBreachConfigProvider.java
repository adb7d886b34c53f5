/*
 * Indexes advance/breach rows by artifact and then by advance level. From them it precomputes, for
 * each artifact and level, the spells that apply at that level with their effect maps. load()
 * builds dataMap and spellMap as locals and assigns both fields only at the end. getConfig() reads
 * dataMap, and getArtifactSpellMap() reads spellMap.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 神器进阶、突破
 * 
 * 
 */
public class ArtifactAdvanceBreachConfigProvider extends
		AbstractDataProvider<Integer, Map<Byte, ArtifactAdvanceBreachConfig>> {

	private static final ArtifactAdvanceBreachConfigProvider DEFAULT = new ArtifactAdvanceBreachConfigProvider();

	public static ArtifactAdvanceBreachConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 神器->进阶->技能Map
	 */
	private Map<Integer, Map<Byte, Map<Integer, Map<Integer, String>>>> spellMap;

	@Override
	public void load() {
		Map<Integer, Map<Byte, ArtifactAdvanceBreachConfig>> dataMap = new HashMap<>(
				0);
		Map<Integer, Map<Byte, Map<Integer, Map<Integer, String>>>> spellMap = new HashMap<>();
		List<ArtifactAdvanceBreachConfig> list = ArtifactAdvanceBreachConfigDaoImpl
				.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Map<Byte, ArtifactAdvanceBreachConfig> map = null;
			for (ArtifactAdvanceBreachConfig config : list) {
				config.init();
				map = dataMap.get(config.getArtifactId());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getArtifactId(), map);
				}
				// If two rows share the same artifact and advance, the later row in query order
				// replaces the earlier one.
				map.put(config.getAdvance(), config);
			}
			int artifactId;
			ArtifactAdvanceBreachConfig target;
			Map<Integer, ArtifactAdvanceBreachConfig> scmap;
			Map<Byte, Map<Integer, ArtifactAdvanceBreachConfig>> ascmap;
			Map<Integer, Map<Integer, String>> smap;
			Map<Byte, Map<Integer, Map<Integer, String>>> asmap;
			for (Map.Entry<Integer, Map<Byte, ArtifactAdvanceBreachConfig>> entry:dataMap.entrySet()) {
				artifactId = entry.getKey();
				map = entry.getValue();
				// Artifacts with id 0 or below stay in dataMap but get no entry in spellMap.
				if(artifactId>0 && !map.isEmpty()){
					ascmap = new HashMap<>();
					asmap = new HashMap<>();
					// For each level, scans every row of the same artifact at or below that level
					// and keeps, per spell id, the row with the highest advance. Example: spell 5
					// at levels 1 and 3, and spell 7 at level 2. Level 2 gives {5: level-1
					// effects, 7: level-2 effects}, and level 3 gives {5: level-3 effects, 7:
					// level-2 effects}.
					for (ArtifactAdvanceBreachConfig config : map.values()) {
						scmap = ascmap.get(config.getAdvance());
						if(scmap==null){
							scmap = new HashMap<>();
							ascmap.put(config.getAdvance(), scmap);
						}
						smap = asmap.get(config.getAdvance());
						if(smap==null){
							smap = new HashMap<>();
							asmap.put(config.getAdvance(), smap);
						}
						for (ArtifactAdvanceBreachConfig sub : map.values()) {
							if(sub.getAdvance()>config.getAdvance()){
								continue;
							}
							// Rows without parsed effects add nothing, so a spell whose rows all
							// lack effects never appears.
							if(sub.getEffectMap()==null){
								continue;
							}
							target  = scmap.get(sub.getSpellId());
							// scmap keeps the chosen row so its advance can be compared. smap
							// holds only that row's effects, which getArtifactSpellMap() returns.
							// A higher advance always wins, whatever order the HashMap iterates
							// in.
							if(target == null || target.getAdvance()<sub.getAdvance()){
								scmap.put(sub.getSpellId(), sub);
								smap.put(sub.getSpellId(), sub.getEffectMap());
							}
						}
					}
					spellMap.put(artifactId, asmap);
				}
			}
		}
		this.dataMap = dataMap;
		this.spellMap = spellMap;
	}

	/**
	 * Returns null when the artifact is unknown or has no row for that exact advance.
	 */
	public ArtifactAdvanceBreachConfig getConfig(int artifactId,
			byte advance) {
		Map<Byte, ArtifactAdvanceBreachConfig> map = dataMap.get(artifactId);
		if (map != null) {
			return map.get(advance);
		}
		return null;
	}

	/**
	 * 获取Map<技能Id,效果map>
	 * 
	 * @param artifactId
	 * @return
	 */
	public Map<Integer, Map<Integer, String>> getArtifactSpellMap(int artifactId, byte advance){
		// Returns null for an unknown artifact, or for an advance level that has no row of its
		// own. Levels between configured levels are not filled in.
		Map<Byte, Map<Integer, Map<Integer, String>>> map = spellMap.get(artifactId);
		if(map == null || map.isEmpty()){
			return null;
		}
		return map.get(advance);
	}
	
	@Override
	public String checkData() {
		StringBuffer sb = null;
		for (Map<Byte, ArtifactAdvanceBreachConfig> map : dataMap.values()) {
			for (ArtifactAdvanceBreachConfig o : map.values()) {
				sb = DataCheckUtil.appendrn(sb, o.check());
			}
		}
		return sb == null ? null : sb.toString();
	}

}
