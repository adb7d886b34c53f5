/*
 * Persistent record of a mail sent to the whole server, mapped column by column to a table through
 * DBColumn annotations and keyed by id. Besides the stored fields it caches channelArray, which
 * init parses from the comma-separated channels text and which has uses to filter by channel.
 * isStart and isEnd compare the begin and end times with a millisecond clock value supplied by the
 * caller.
 */
package com.weldavan.game.db.user.server;

import com.alibaba.fastjson.annotation.JSONField;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

@DBTable(value = "t_u_server_mail", mergeType = 1)
public class ServerMail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "id", isKey = true)
	protected int id;
	
	@DBColumn(value = "type")
	protected short type;
	
	@DBColumn(value = "title")
	protected String title;
	
	@DBColumn(value = "subtitle")
	protected String subtitle;
	
	@DBColumn(value = "txt_params")
	protected String txtParams;
	
	@DBColumn(value = "attachment")
	protected String attachment;
	
	@DBColumn(value = "create_time")
	protected Date createTime;
	
	@DBColumn(value = "begin_time")
	protected Date beginTime;
	
	@DBColumn(value = "end_time")
	protected Date endTime;
	
	@DBColumn(value = "level")
	protected short level;
	
	@DBColumn(value = "vip_level")
	protected byte vipLevel;
	
	@DBColumn(value = "channels")
	protected String channels;
	
	@DBColumn(value = "update_time")
	protected Date updateTime;
	
	/**
	 * Parsed form of channels, rebuilt by init. It has no DBColumn, so it is never stored, and
	 * JSONField keeps it out of fastjson output.
	 */
	@JSONField(serialize = false)
 	private String[] channelArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTxtParams() {
		return txtParams;
	}

	public void setTxtParams(String txtParams) {
		this.txtParams = txtParams;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public byte getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(byte vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getChannels() {
		return channels;
	}

	public void setChannels(String channels) {
		this.channels = channels;
	}
	
	/**
	 * 邮件是否开始
	 * @return
	 */
	public boolean isStart(long now) {
		// Started when there is no begin time or the begin time is at or before now. For example,
		// with beginTime 5000 ms, now 4999 returns false and now 5000 returns true.
		if (beginTime != null && beginTime.getTime() > now) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 邮件是否结束
	 * @return
	 */
	public boolean isEnd(long now) {
		// Not yet ended only while the end time lies strictly after now. With endTime 5000 ms, now
		// 4999 gives false, and now 5000 already counts as ended.
		if (endTime != null && endTime.getTime() > now) {
			return false;
		}
		
		return true;
	}
	
	public void init(){
		// Must run after channels is set, and again whenever channels changes, because has reads
		// only this cached array and never the text.
		channelArray = StringUtil.parseArray(channels, "\\,");
	}
	
	/**
	 * 是否有渠道
	 * @param channel
	 * @return
	 */
	public boolean has(String channel){
		if(channel == null){
			return false;
		}
		
		// No parsed channels means the mail applies to every channel. Before init has run the
		// array is still null, so any non-null channel matches.
		if(channelArray == null || channelArray.length <= 0){
			return true;
		}
		
		// Otherwise only an exact, case-sensitive String.equals match against one parsed entry
		// counts.
		for(String ochannel : channelArray){
			if(ochannel.equals(channel)){
				return true;
			}
		}
		
		return false;
	}

	/**
	 * @return the channelArray
	 */
	public String[] getChannelArray() {
		return channelArray;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
}
