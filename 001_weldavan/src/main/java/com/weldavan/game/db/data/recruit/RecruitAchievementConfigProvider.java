/*
 * Holds every recruit achievement config by id, plus, for each kind and type, the config that
 * starts its chain (beforeId of 0). Each config after the first names its predecessor through
 * beforeId. getNextConfig walks that chain, switches to the type-2 chain once a count reaches the
 * kind's threshold, and goes back to the type's start when no successor exists. load fills both
 * maps and then replaces both fields.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * t_s_recruit_achievement
 *
 *
 */
public class RecruitAchievementConfigProvider extends AbstractDataProvider<Integer, RecruitAchievementConfig> {

	/** 单例 */
	private static final RecruitAchievementConfigProvider DEFAULT = new RecruitAchievementConfigProvider();

	/** [ kind , [ type : 子页第一个成就  ] ] */
	private Map<Byte, Map<Byte, RecruitAchievementConfig>> defaultMap;

	/**
	 * 提供者实例
	 * 
	 * @return
	 */
	public static RecruitAchievementConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {

		Map<Byte, Map<Byte, RecruitAchievementConfig>> defaultMap = new HashMap<>(0);
		Map<Integer, RecruitAchievementConfig> dataMap = new HashMap<>(0);

		List<RecruitAchievementConfig> list = RecruitAchievementConfigDaoImpl.getDefault().queryAll();
		Map<Byte, RecruitAchievementConfig> dataTypeMap;
		if (list != null && !list.isEmpty()) {
			for (RecruitAchievementConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				// 没有前置编号则为第一个成就编号
				if (config.getBeforeId() == 0) {

					// Two chain starts with the same kind and type leave only the later row in the
					// map.
					dataTypeMap = defaultMap.get(config.getKind());
					if (dataTypeMap == null) {
						dataTypeMap = new HashMap<>();
						defaultMap.put(config.getKind(), dataTypeMap);
					}
					dataTypeMap.put(config.getType(), config);
				}
			}
		}

		this.dataMap = dataMap;
		this.defaultMap = defaultMap;
	}

	/**
	 * 根据id获取成就配置实体
	 * 
	 * @param king
	 * @param id
	 * @return
	 */
	public RecruitAchievementConfig getRecruitAchievementConfig(byte king, int id) {
		// An id of 0 or below means no current achievement, so the type-1 chain start for the kind
		// is returned.
		if (id <= 0) {
			Map<Byte, RecruitAchievementConfig> dataTypeMap = defaultMap.get(king);
			if (dataTypeMap == null) {
				return null;
			}
			return dataTypeMap.get((byte) 1);
		}
		return dataMap.get(id);
	}

	/**
	 * 获取下一个成就配置
	 * 
	 * @param kind
	 * @param id
	 * @param total
	 * @return
	 */
	public RecruitAchievementConfig getNextConfig(byte kind, int id, int total) {
		// 下一个成就配置
		RecruitAchievementConfig nextConfig;
		RecruitAchievementConfig currentConfig = dataMap.get(id);
		int number = 0;
		// Kind 1 uses the recruit threshold, and every other kind uses the tree-wish threshold.
		if(kind == 1)
			number = RecruitConstants.RECRUIT_REWARD_CHANGE_NUMBER;
		else
			number = RecruitConstants.TREEWISH_REWARD_CHANGE_NUMBER;
		// 第二成就
		if (total >= number && (currentConfig == null || currentConfig.getType() != 2)) {
			// Example: kind 1, a total at or above the threshold, and a current type-1 config give
			// the kind's type-2 start. If the current config is already type 2, this branch is
			// skipped and the normal chain walk runs.
			Map<Byte, RecruitAchievementConfig> dataTypeMap = defaultMap.get(kind);
			if (dataTypeMap == null) {
				return null;
			}
			return dataTypeMap.get((byte) 2);
		}
		if (currentConfig == null) {
			// An unknown id below the threshold starts over at the type-1 start for this kind.
			return getRecruitAchievementConfig(kind, 0);
		}
		// 查找后置成就
		for (Iterator<RecruitAchievementConfig> iterator = dataMap.values().iterator(); iterator.hasNext();) {
			nextConfig = iterator.next();
			if (nextConfig.getBeforeId() == currentConfig.getId()) {
				return nextConfig;
			}
		}
		// 配置表已经是最后一个成就
		Map<Byte, RecruitAchievementConfig> dataTypeMap = defaultMap.get(kind);
		// With no successor, the result is the start of the current config's type for this kind,
		// so the chain repeats from its first step.
		return dataTypeMap.get(currentConfig.getType());
	}

	/**
	 * @return the size of defaultMap
	 */
	public int getDefaultSize() {
		return defaultMap.size();
	}

	/**
	 * @return the defaultMap
	 */
	public Map<Byte, Map<Byte, RecruitAchievementConfig>> getDefaultMap() {
		return defaultMap;
	}

	/**
	 * @param defaultMap
	 *            the defaultMap to set
	 */
	public void setDefaultMap(Map<Byte, Map<Byte, RecruitAchievementConfig>> defaultMap) {
		// Whatever map is set here stays in use only until the next load replaces it.
		this.defaultMap = defaultMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (RecruitAchievementConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}
}
