/*
 * Loads chat reward configs keyed by their context text, so lookups use the chat string itself.
 * The map is built locally and swapped in after loading, and checkData gathers each config's check
 * report.
 */
package com.weldavan.game.db.data.chat;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 聊天奖励表
 */
public class ChatRewardsConfigProvider extends AbstractDataProvider<String, ChatRewardsConfig> {
	
	private static final ChatRewardsConfigProvider DEFAULT = new ChatRewardsConfigProvider();
	public static ChatRewardsConfigProvider getDefault() { return DEFAULT; }

	@Override
	public void load() {
		Map<String, ChatRewardsConfig> dataMap = new HashMap<String, ChatRewardsConfig>(0);

		List<ChatRewardsConfig> list =
				ChatRewardsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ChatRewardsConfig config : list) {
				config.init();
				// Rows with the same context collapse to the last one read; a null context is
				// accepted as a HashMap key.
				dataMap.put(config.getContext(), config);
			}
		}
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ChatRewardsConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
