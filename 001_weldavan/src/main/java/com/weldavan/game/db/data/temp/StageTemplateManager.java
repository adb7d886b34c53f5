/*
 * Builds stage templates from every loaded stage data config and parses each config's npc string
 * into an int array. It then sorts the templates by id and links each one to the templates just
 * before and after it, so the stages form a chain in id order. init reads StageDataConfigProvider,
 * so that provider must be loaded first. init replaces the whole map at once, and getStageTemplate
 * reads through the inherited map.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.base.BaseMapProvider;
import com.weldavan.game.db.data.stage.StageDataConfig;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关卡模版配置加载
 */
public class StageTemplateManager extends BaseMapProvider<Integer, StageTemplate> {

	private Logger logger = LoggerFactory.getLogger(getClass());

	private static final StageTemplateManager DEFAULT = new StageTemplateManager();

	public static StageTemplateManager getDefault() {
		return DEFAULT;
	}

	public void init() {
		Map<Integer, StageTemplate> dataMap = new HashMap<Integer,StageTemplate>();
		Collection<StageDataConfig> configs = StageDataConfigProvider.getDefault().values();
		StageTemplate temp = null;
		for (StageDataConfig config : configs) {
			// When two configs share an id, the one seen last replaces the earlier one, and only
			// it takes part in the linking below.
			temp = new StageTemplate(config, toNpcWar(config.getNpc()));
			dataMap.put(temp.getId(), temp);
		}

		List<StageTemplate> configs2 = new ArrayList<StageTemplate>(dataMap.values());

		Comparator<StageTemplate> comparator = new Comparator<StageTemplate>() {
			@Override
			public int compare(StageTemplate o1, StageTemplate o2) {
				return o1.getId() - o2.getId();
			}
		};

		// Sorting makes the neighbour order follow the ids. For example, ids 3, 1, 7 become 1, 3,
		// 7, so stage 3 gets prev 1 and next 7.
		Collections.sort(configs2, comparator);

		temp = null;
		int size = configs2.size();
		for (int i = 0; i < size; i++) {
			temp = configs2.get(i);
			// When there is only one template, it is both first and last, so it gets null on both
			// sides.
			if (i == 0) {
				// 取Id小非当前(首关)更新Next
				temp.initPrevAndNext(null, configs2.size() == 1 ? null : configs2.get(i + 1));
			} else if (i == configs2.size() - 1) {
				// 取Id大非当前(尾关)更新Prev
				temp.initPrevAndNext(configs2.get(i - 1), null);
			} else {
				// 更新当前Next
				// 更新当前Prev
				temp.initPrevAndNext(configs2.get(i - 1), configs2.get(i + 1));
			}
		}

		// The field is assigned only after every link is set, so this reference never points at a
		// half-built map.
		this.dataMap = dataMap;
	}

	/**
	 * 将怪物组配置转换为int[]
	 * 
	 * @param str
	 * @return
	 */
	protected int[] toNpcWar(String str) {
		// Returns null for null, blank or "0" input. Otherwise there is one slot per
		// comma-separated token; StringTokenizer skips empty tokens, so "1,,2" has two slots. A
		// token that fails to parse is logged and its slot stays 0.
		if (str == null || str.length() < 1)
			return null;

		str = str.trim();

		if (str.length() < 1 || str.equals("0"))
			return null;

		StringTokenizer tk = new StringTokenizer(str, ",");
		int size = tk.countTokens();
		int[] war = new int[tk.countTokens()];

		String temp = null;
		for (int i = 0; i < size; i++) {
			temp = tk.nextToken();
			if (temp == null || temp.length() < 1)
				continue;

			temp = temp.trim();

			if (temp.length() < 1)
				continue;

			try {
				war[i] = Integer.parseInt(temp);
			} catch (NumberFormatException ex) {
				logger.error("[{}],[{}],[{}],[{}]", str, i, size, temp, ex);
			}
		}

		return war;
	}

	public StageTemplate getStageTemplate(int id) {
		return this.get(id);
	}
}
