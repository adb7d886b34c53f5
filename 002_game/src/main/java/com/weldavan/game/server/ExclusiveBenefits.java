/*
 * Holds one benefit offer read from JSON: its text, reward string, link, pack id and
 * comma-separated channel list, with begin and end times in "yyyy-MM-dd HH:mm:ss" form. init must
 * run after the fields are filled, so that has() can match against the split channel array.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.annotation.JSONField;
import com.weldavan.util.StringUtil;

import java.util.Date;

public class ExclusiveBenefits {
	private String context;
	private String rewards;
	private String url;
	private int packId;
	private String channels;
	
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date beginTime;
	
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date  endTime;
	
	/**
	 * Derived from channels by init and left out of serialization.
	 */
	@JSONField(serialize = false)
	private String[] channelArray;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPackId() {
		return packId;
	}

	public void setPackId(int packId) {
		this.packId = packId;
	}

	public String getChannels() {
		return channels;
	}

	public void setChannels(String channels) {
		this.channels = channels;
	}

	public void init() {
		channelArray =  StringUtil.parseArray(channels, "\\,");
	}

	/**
	 * A null channel gives false. With no channels configured, the offer is open to all. Otherwise
	 * the channel must equal one split entry exactly; for example "a,b" matches "b" but not "B".
	 */
	public boolean has(String channel) {
		if (channel == null) {
			return false;
		}
		if (channelArray == null || channelArray.length <= 0) {
			return true;
		}
		for (String ochannel : channelArray) {
			if (ochannel.equals(channel)) {
				return true;
			}
		}
		return false;
	}
}
