/*
 * Groups the mail-level configs of one channel, keyed by level, so finding a channel's config for
 * a level is a single map lookup. add() stores each config under its own level and replaces any
 * earlier config with that level.
 */
package com.weldavan.game.db.data.mail;

import java.util.HashMap;
import java.util.Map;

public class MailLevelChannel {

	/** 渠道ID */
	private String channel;

	/** 等级对应配置 */
	private Map<Short, MailLevelConfig> map = new HashMap<Short, MailLevelConfig>();

	/**
	 * 构造
	 * 
	 * @param channel
	 */
	public MailLevelChannel(String channel) {
		this.channel = channel;
	}

	public void add(MailLevelConfig config) {
		this.map.put(config.getLevel(), config);
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public Map<Short, MailLevelConfig> getMap() {
		return map;
	}

	public void setMap(Map<Short, MailLevelConfig> map) {
		this.map = map;
	}

	public MailLevelConfig get(short level) {
		return this.map.get(level);
	}

}
