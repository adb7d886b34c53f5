/*
 * Indexes stage configs by id, and by difficalty and chapter into XuanYuanGroup objects that each
 * cover a stage range, then finds the group holding a given stage. load files each config into the
 * first group of its chapter that accepts it, or into a new group sized to the config's own range.
 * It then sorts the groups by minStage and finalises each with initKeyMap. load must run before
 * getXuanYuanGroup or checkData.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.obj.other.XuanYuanGroup;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class XuanYuanConfigProvider extends AbstractDataProvider<Integer, XuanYuanConfig> {

	private static final XuanYuanConfigProvider DEFAULT = new XuanYuanConfigProvider();
	/** difficalty , chapter, group */
	private Map<Byte, Map<Integer, List<XuanYuanGroup>>> dcMap;

	/**
	 * @return DEFAULT
	 */
	public static XuanYuanConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, XuanYuanConfig> dataMap = new HashMap<>(0);
		Map<Byte, Map<Integer, List<XuanYuanGroup>>> dcMap = new HashMap<>();
		List<XuanYuanConfig> list = XuanYuanConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (XuanYuanConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);

				Map<Integer, List<XuanYuanGroup>> map = dcMap.get(config.getDifficalty());
				if (map == null) {
					map = new HashMap<>();
					dcMap.put(config.getDifficalty(), map);
				}
				List<XuanYuanGroup> configs = map.get(config.getChapter());
				if (configs == null) {
					configs = new ArrayList<>();
					map.put(config.getChapter(), configs);
				}
				// A config goes to the first existing group whose add returns true. Only when no
				// group accepts it is a new group created from its minStage and maxStage, so at
				// this point groups are in the order their first rows arrived.
				boolean add = true;
				if (!configs.isEmpty()) {
					for (XuanYuanGroup xuanYuanGroup : configs) {
						if (xuanYuanGroup.add(config)) {
							add = false;
							break;
						}
					}
				}
				if (add) {
					XuanYuanGroup xuanYuanGroup = new XuanYuanGroup(config.getMinStage(), config.getMaxStage());
					xuanYuanGroup.add(config);
					configs.add(xuanYuanGroup);
				}
			}

		}
		if (!dcMap.isEmpty()) {
			for (Map<Integer, List<XuanYuanGroup>> cmap : dcMap.values()) {
				for (List<XuanYuanGroup> configs : cmap.values()) {
					Collections.sort(configs, new Comparator<XuanYuanGroup>() {
						@Override
						public int compare(XuanYuanGroup o1, XuanYuanGroup o2) {
							return o1.getMinStage() - o2.getMinStage();
						}
					});
					
					// initKeyMap is called once per group, after every row has been filed, so it
					// sees each group's full set of configs.
					for (XuanYuanGroup xuanYuanGroup : configs) {
						xuanYuanGroup.initKeyMap();
					}
				}
			}
		}

		this.dataMap = dataMap;
		this.dcMap = dcMap;
	}

	/**
	 * Returns null when the difficalty has no chapters or the chapter has no groups. Otherwise
	 * returns the first group, by ascending minStage, whose inclusive range holds stageId. If no
	 * group matches, it logs an error and returns the group with the lowest minStage.
	 */
	public XuanYuanGroup getXuanYuanGroup(byte difficalty, int chapter, int stageId) {
		Map<Integer, List<XuanYuanGroup>> cmap = dcMap.get(difficalty);
		if (cmap == null || cmap.isEmpty()) {
			return null;
		}
		List<XuanYuanGroup> configs = cmap.get(chapter);
		if (configs == null || configs.isEmpty()) {
			return null;
		}
		for (XuanYuanGroup xuanYuanGroup : configs) {
			if (xuanYuanGroup.getMinStage() <= stageId && stageId <= xuanYuanGroup.getMaxStage()) {
				return xuanYuanGroup;
			}
		}
		LoggerFactory.getLogger(this.getClass()).error("not found config : {}, {}, {}", difficalty, chapter, stageId);

		return configs.get(0);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (XuanYuanConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
