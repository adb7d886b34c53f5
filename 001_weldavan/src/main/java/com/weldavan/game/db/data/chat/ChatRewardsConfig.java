/*
 * Holds one row of t_s_chat_rewards: a reward tied to a chat text (context) and an optional date
 * window. init parses rewards into resources and the begin and end strings into dates, moving the
 * end to 23:59:59 of its day. isOutTime then tells whether a timestamp lies outside that window.
 */
package com.weldavan.game.db.data.chat;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * @Description 聊天奖励表
 */
@DBTable("t_s_chat_rewards")
public class ChatRewardsConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("context")
	private String context;
	@DBColumn("rewards")
	private String rewards;
	@DBColumn("begin_time")
	private String beginTime;
	@DBColumn("end_time")
	private String endTime;
	
	private Date beginDate;
	private Date endDate;
	private Resource[] resources;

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
	
	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	@Override
	public String check() {
		StringBuffer buffer = null;
		// Parses rewards afresh instead of using resources, so the check works whether or not init
		// has run; null or empty rewards are not reported.
		if (rewards != null && rewards.length() > 0 && DataCheckUtil.checkResources(ItemUtil.parseResources(rewards))) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]").toString());
		}
		if (buffer != null) {
			buffer.insert(0, new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> context[")
				.append(context).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}

	@Override
	public void init() {
		this.resources = ItemUtil.parseResources(this.rewards);
		if(beginTime!=null&&beginTime.length()>0){
			this.beginDate = TimeUtil.parseYMD(this.beginTime);
		}
		if(endTime!=null&&endTime.length()>0){
			this.endDate = TimeUtil.parseYMD(this.endTime);
			if(endDate!=null){
				// Moving the end to the last second of its day makes the whole end day count as
				// inside the window.
				endDate = TimeUtil.getDate(endDate, 23, 59, 59);
			}
		}
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Resource[] getResources() {
		return resources;
	}
	
	public boolean isOutTime(long now){
		// now is compared with Date.getTime, so it is in milliseconds since the epoch. It is out
		// of time when earlier than beginDate or at or after endDate. A missing date leaves that
		// side open, so with neither date set the result is false.
		if(beginDate!=null){
			if(beginDate.getTime()>now){
				return true;
			}
		}
		if(endDate!=null){
			if(endDate.getTime()<=now){
				return true;
			}
		}
		return false;
	}
}
