/*
 * Each load() sorts all mail-level rows into two lookups: rows that name channels go into one
 * MailLevelChannel per channel, and rows that name none go into dataMap keyed by level. The
 * channel getters scan that list by trimmed name, and checkData validates the dataMap rows. load()
 * must run first, because channelList starts null.
 */
package com.weldavan.game.db.data.mail;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailLevelConfigProvider extends AbstractDataProvider<Short, MailLevelConfig> {

	private static final MailLevelConfigProvider DEFAULT = new MailLevelConfigProvider();

	public static MailLevelConfigProvider getDefault() {
		return DEFAULT;
	}

	private List<MailLevelChannel> channelList;

	@Override
	public void load() {
		List<MailLevelChannel> channelList = new ArrayList<MailLevelChannel>();
		Map<Short, MailLevelConfig> dataMap = new HashMap<Short, MailLevelConfig>();

		List<MailLevelConfig> list = MailLevelConfigDaoImpl.getDefault().queryAll();
		List<String> channels = null;
		MailLevelChannel data = null;
		if (list != null && !list.isEmpty()) {
			for (MailLevelConfig config : list) {
				// init() must come first, because getChannelList() is null until it runs.
				config.init();
				channels = config.getChannelList();
				if (!channels.isEmpty()) {
					for (String channel : channels) {
						data = null;

						// Channels are found by a linear scan. A row listing "a_b" is added to
						// both channel "a" and channel "b". A second row with the same level in
						// one channel replaces the first.
						if (!channelList.isEmpty()) {
							for (MailLevelChannel odata : channelList) {
								if (odata.getChannel().equals(channel)) {
									data = odata;
									break;
								}
							}
						}

						if (data == null) {
							data = new MailLevelChannel(channel);
							channelList.add(data);
						}

						data.add(config);
					}
				} else {
					dataMap.put(config.getLevel(), config);
				}
			}
		}

		// Both collections are built in locals and stored only here, so lookups see the previous
		// data until load() reaches this point.
		this.dataMap = dataMap;
		this.channelList = channelList;
	}

	/**
	 * 根据渠道ID获取配置
	 * 
	 * @param channel
	 * @param level
	 * @return
	 */
	public MailLevelConfig getByChannel(String channel, short level) {
		// A null, empty or whitespace-only channel gives null. Any other channel is trimmed and
		// then compared exactly.
		if (channelList.isEmpty() || channel == null || (channel = channel.trim()).length() == 0) {
			return null;
		}

		for (MailLevelChannel data : channelList) {
			if (data.getChannel().equals(channel)) {
				return data.get(level);
			}
		}

		return null;
	}
	
	/**
	 * 获取渠道等级邮件数据
	 * 
	 * @param channel
	 * @return
	 */
	public MailLevelChannel getMailLevelChannel(String channel){
		if (channelList.isEmpty() || channel == null || (channel = channel.trim()).length() == 0) {
			return null;
		}
		if (!channelList.isEmpty()) {
			for (MailLevelChannel odata : channelList) {
				if (odata.getChannel().equals(channel)) {
					return odata;
				}
			}
		}
		return null;
	}

	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		// Only the channel-less configs held in dataMap are checked here.
		for (MailLevelConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}

}
