/*
 * Holds one row of t_s_mail_level: a level, its mail texts, the channels it applies to and a
 * rewards string. init() must run after the fields are set, because it builds the list that
 * getChannelList() returns. check() validates the rewards and reports any problem as one line of
 * text.
 */
package com.weldavan.game.db.data.mail;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

@DBTable("t_s_mail_level")
public class MailLevelConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("level")
	private short level;

	@DBColumn(value = "title", isDes = true)
	private String title;

	@DBColumn(value = "sub_title", isDes = true)
	private String subTitle;

	@DBColumn(value = "context", isDes = true)
	private String context;

	@DBColumn("channels")
	private String channels;

	@DBColumn("rewards")
	private String rewards;

	/** 渠道拆分 */
	private List<String> channelList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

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

	public String getChannels() {
		return channels;
	}

	public void setChannels(String channels) {
		this.channels = channels;
	}

	/**
	 * Splits the channels field on underscores through StringUtil and stores the result in
	 * channelList. Until this runs, getChannelList() returns null.
	 */
	public void init() {
		channelList = StringUtil.parseListByString(channels, "\\_");
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		Resource[] resources = null;
		// A null or blank rewards string is never checked, so such rows produce no message.
		if (rewards != null && rewards.trim().length() > 0) {
			resources = ItemUtil.parseResources(rewards);
			// The rewards text is recorded when parsing gives resources and
			// DataCheckUtil.checkResources returns true for them.
			if (resources != null && DataCheckUtil.checkResources(resources)) {
				buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
			}
		}

		if (buffer != null) {
			// Puts the table name from the class's DBTable annotation in front, giving e.g.
			// "t_s_mail_level >>> id[5] >>> [rewards : ...]". A null return means nothing was
			// recorded.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

	public List<String> getChannelList() {
		return channelList;
	}

}
