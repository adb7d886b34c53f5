/*
 * Loads every arena score rule row, groups the rows by type in query order, and finds the rule
 * whose interval contains a given value. load() calls init() on each row before storing it. It
 * then replaces dataMap in a single assignment, so the field only ever points at a fully built
 * map. checkData() joins the check() messages of every row.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竞技场分数规则设置表数据管理类
 * 
 */
public class ArenaScoreRuleConfigProvider extends
		AbstractDataProvider<Byte, List<ArenaScoreRuleConfig>> {

	private static final ArenaScoreRuleConfigProvider DEFAULT = new ArenaScoreRuleConfigProvider();

	public static ArenaScoreRuleConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, List<ArenaScoreRuleConfig>> dataMap = new HashMap<>(0);
		List<ArenaScoreRuleConfig> list = ArenaScoreRuleConfigDaoImpl
				.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			List<ArenaScoreRuleConfig> config = null;
			for (ArenaScoreRuleConfig cfg : list) {
				cfg.init();
				config = dataMap.get(cfg.getType());
				if (config == null) {
					config = new ArrayList<>();
					dataMap.put(cfg.getType(), config);
				}
				config.add(cfg);
			}
		}
		this.dataMap = dataMap;
	}

	/**
	 * Returns the first row, in list order, whose closed range [intervalBegin, intervalEnd]
	 * contains inteval. If no row matches, it returns the row with the largest intervalBegin, and
	 * on a tie the earliest such row. For example, with rows [0,99] and [100,199], 150 returns the
	 * second row and 250 also falls back to the second row. It returns null only when the type has
	 * no rows.
	 */
	public ArenaScoreRuleConfig getConfig(byte type, int inteval) {
		ArenaScoreRuleConfig target = null;
		List<ArenaScoreRuleConfig> list = dataMap.get(type);
		if (list != null) {
			for (ArenaScoreRuleConfig cfg : list) {
				if (cfg.getIntervalBegin() <= inteval
						&& inteval <= cfg.getIntervalEnd()) {
					return cfg;
				}
				if (target == null) {
					target = cfg;
				}else if(target.getIntervalBegin()<cfg.getIntervalBegin()){
					target = cfg;
				}
			}
		}
		return target;
	}

	@Override
	public String checkData() {
		StringBuffer sb = null;
		for (List<ArenaScoreRuleConfig> list : dataMap.values()) {
			for (ArenaScoreRuleConfig config : list) {
				sb = DataCheckUtil.appendrn(sb, config.check());
			}
		}
		return sb == null ? null : sb.toString();
	}
}
