/*
 * Groups grade configs by week and then by grade. While loading, it also records, for each week,
 * the config with the largest maxValue and the highest grade number, plus the largest week
 * overall. All four structures are built in locals and assigned together at the end of load().
 * Lookups find a config by damage, by the highest band fully reached, or by grade number.
 */
package com.weldavan.game.db.data.worldboss;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The provider of the worldboss grade config
 */
public class WorldBossGradeConfigProvider extends AbstractDataProvider<Integer, Map<Integer, WorldBossGradeConfig>> {
	
	private static final WorldBossGradeConfigProvider DEFAULT = new WorldBossGradeConfigProvider();
	
	public static WorldBossGradeConfigProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * For each week, the config with the largest maxValue. The strict comparison keeps the first
	 * row seen when two rows tie.
	 */
	private Map<Integer, WorldBossGradeConfig> maxValueMap = new HashMap<>();
	/**
	 * For each week, the highest grade number seen.
	 */
	private Map<Integer, Integer> gradeMap = new HashMap<>();
	private int maxWeek;
	
	@Override
	public void load() {
		Map<Integer, Map<Integer, WorldBossGradeConfig>> dataMap = new HashMap<>(0);
		Map<Integer, WorldBossGradeConfig> maxValueMap = new HashMap<>(0);
		Map<Integer, Integer> gradeMap = new HashMap<>(0);
		int maxWeek = 0;
		List<WorldBossGradeConfig> list = WorldBossGradeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (WorldBossGradeConfig config : list) {
				config.init();
				Map<Integer, WorldBossGradeConfig> map = dataMap.get(config.getWeek());
				if (map == null) {
					map = new HashMap<>();
					dataMap.put(config.getWeek(), map);
				}
				
				// A later row with the same week and grade replaces the earlier one.
				map.put(config.getGrade(), config);
				
				WorldBossGradeConfig maxConfig = maxValueMap.get(config.getWeek());
				if (maxConfig == null || maxConfig.getMaxValue() < config.getMaxValue()) {
					maxValueMap.put(config.getWeek(), config);
				}
				
				if (!gradeMap.containsKey(config.getWeek()) || gradeMap.get(config.getWeek()) < config.getGrade()) {
					gradeMap.put(config.getWeek(), config.getGrade());
				}
				
				if (config.getWeek() > maxWeek) {
					maxWeek = config.getWeek();
				}
			}
		}
		this.dataMap = dataMap;
		this.maxValueMap = maxValueMap;
		this.gradeMap = gradeMap;
		this.maxWeek = maxWeek;
	}
	
	/**
	 * Returns a config whose inclusive band contains hurt. It scans a HashMap, so with overlapping
	 * bands the pick is not fixed. It returns null for an unknown week. If no band matches, it
	 * falls back to the largest-max config: with bands 0-99 and 100-199, hurt 250 gives the
	 * 100-199 config.
	 */
	public WorldBossGradeConfig getConfig(int week, long hurt) {
		Map<Integer, WorldBossGradeConfig> weekMap = dataMap.get(week);
		if (weekMap != null && !weekMap.isEmpty()) {
			for (WorldBossGradeConfig config : weekMap.values()) {
				if (hurt >= config.getMinValue() && hurt <= config.getMaxValue()) {
					return config;
				}
			}
		} else {
			return null;
		}
		// no range matched: fall back to the highest grade of the week
		return maxValueMap.get(week);
	}
	
	/**
	 * Picks the config with the largest maxValue that hurt reaches or passes. With maxes 100, 200
	 * and 300, hurt 250 gives the 200 config, and hurt 50 gives null.
	 */
	public WorldBossGradeConfig getConfigByMax(int season, long hurt) {
		Map<Integer, WorldBossGradeConfig> gradeMap = dataMap.get(season);
		if (gradeMap != null && !gradeMap.isEmpty()) {
			WorldBossGradeConfig target = null;
			for (WorldBossGradeConfig config : gradeMap.values()) {
				if (hurt >= config.getMaxValue() && (target == null || target.getMaxValue() < config.getMaxValue())) {
					target = config;
				}
			}
			return target;
		}
		return null;
	}
	
	/**
	 * Returns 0 when the week has no rows.
	 */
	public int getMaxGrade(int week) {
		if (gradeMap.containsKey(week)) {
			return gradeMap.get(week);
		} else {
			return 0;
		}
	}
	
	public WorldBossGradeConfig getConfig(int week, int grade) {
		// Grade 0 is treated as grade 1. The method returns null when the week or the grade is
		// absent.
		grade = grade == 0 ? 1 : grade;
		Map<Integer, WorldBossGradeConfig> weekMap = dataMap.get(week);
		if (weekMap != null && !weekMap.isEmpty()) {
			return weekMap.get(grade);
		}
		return null;
	}
	
	public Map<Integer, WorldBossGradeConfig> getConfigMap(int season) {
		return dataMap.get(season);
	}

	public int getMaxWeek() {
		return maxWeek;
	}

	/**
	 * Reports no errors for this table.
	 */
	@Override
	public String checkData() {
		return null;
	}

}
