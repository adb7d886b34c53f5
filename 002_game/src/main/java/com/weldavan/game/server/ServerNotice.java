package com.weldavan.game.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A game notice of this server, read as JSON from the platform server's
 * /notice/notice_game_get.do by NoticeHelper. channels lists the platforms it is shown on,
 * comma separated; empty shows it on all. noticeIds holds the players it was already pushed to.
 */
public class ServerNotice {

	private int id;
	private String title;
	/** 标签 */
	private String label;
	private String content;
	private Date beginTime;
	private Date endTime;
	/** 优先级 */
	private int priority;
	/** 1 to show it at once */
	private int show;
	/** 渠道, comma separated */
	private String channels;

	/** channels parsed by init(); empty for all */
	private Set<String> channelSet = Collections.emptySet();
	/** 已通知的玩家ID; created by init() */
	private List<Integer> noticeIds;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public String getChannels() {
		return channels;
	}

	public void setChannels(String channels) {
		this.channels = channels;
	}

	public List<Integer> getNoticeIds() {
		return noticeIds;
	}

	public void setNoticeIds(List<Integer> noticeIds) {
		this.noticeIds = noticeIds;
	}

	public void init() {
		this.noticeIds = new ArrayList<>();
		Set<String> set = new HashSet<>();
		if (channels != null) {
			for (String channel : channels.split(",")) {
				if (channel.trim().length() > 0) {
					set.add(channel.trim());
				}
			}
		}
		this.channelSet = set;
	}

	/**
	 * @return true when the notice is shown on this platform
	 */
	public boolean has(String platform) {
		return channelSet.isEmpty() || channelSet.contains(platform);
	}

	/**
	 * @return true once the begin time is reached; no begin time counts as started
	 */
	public boolean isStart() {
		return beginTime == null || beginTime.getTime() <= System.currentTimeMillis();
	}

	/**
	 * @return true once the end time is reached; no end time never times out
	 */
	public boolean isTimeout() {
		return endTime != null && endTime.getTime() <= System.currentTimeMillis();
	}
}
