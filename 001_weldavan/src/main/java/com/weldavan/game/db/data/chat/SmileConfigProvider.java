/*
 * Keeps the set of smile names read from the database and removes them from chat text. load fills
 * the map, and has and clearSmile read it, so load must run before either is called.
 */
package com.weldavan.game.db.data.chat;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表情
 * 
 */
public class SmileConfigProvider extends AbstractDataProvider<String, Object> {
	private static final SmileConfigProvider DEFAULT = new SmileConfigProvider();

	public static SmileConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		// One shared placeholder object is used as every value, because only the keys are read;
		// the map works as a set of names.
		Object obj = new Object();
		Map<String, Object> map = new HashMap<>(0);

		List<SmileConfig> list = SmileConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (SmileConfig config : list) {
				config.init();
				map.put(config.getName(), obj);
			}
		}
		// The new map is built in full and then installed with one assignment, so a repeated load
		// replaces the old names.
		this.dataMap = map;
	}

	public boolean has(String name) {
		return dataMap.containsKey(name);
	}

	/***
	 * 清除所有表情
	 */
	public String clearSmile(String content) {
		// 如果不存在表情直接退出
		if (content.indexOf("#") == -1) {
			return content;
		}
		// Names are removed in the map's iteration order. For example, removing "#ab" from "hi#ab"
		// leaves "hi", which has no '#', so the loop returns at once without trying the other
		// names.
		for (String smile : dataMap.keySet()) {
			content = content.replace(smile, "");
			// 替换后为空或不再含表情时直接返回
			if (content.length() == 0 || content.indexOf("#") == -1) {
				return content;
			}
		}

		return content;
	}

	@Override
	public String checkData() {
		return null;
	}

}
