package com.weldavan.game.db.user.chat;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 领取聊天奖励数据
 */
@DBTable(value = "t_u_chat_rewards", mergeType = 2)
public class ChatRewards implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 文本内容
	 */
	@DBColumn(value = "context", isKey = true)
	private String context;

	/**
	 * 奖励
	 */
	@DBColumn(value = "rewards")
	private String rewards;

	/**
	 * 开始时间
	 */
	@DBColumn(value = "begin_time")
	private Date beginTime;

	/**
	 * 结束时间
	 */
	@DBColumn(value = "end_time")
	private Date endTime;

	/** 奖励 */
	private Resource[] resources;

	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(String context) {
		this.context = context;
	}

	/**
	 * @return the rewards
	 */
	public String getRewards() {
		return rewards;
	}

	/**
	 * @param rewards
	 *            the rewards to set
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	/**
	 * @return the beginTime
	 */
	public Date getBeginTime() {
		return beginTime;
	}

	/**
	 * @param beginTime
	 *            the beginTime to set
	 */
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * @return the endTime
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Must run after rewards is set. Until then getResources returns null.
	 */
	public void init() {
		// 初始化奖励
		resources = ItemUtil.parseResources(rewards);
	}

	/**
	 * @return the resources
	 */
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * 是否在奖励期限
	 * 
	 * @param nowTimeMillis
	 * @return
	 */
	public boolean isOutTime(long nowTimeMillis) {
		// Returns true outside the reward window: before beginTime, or at or after endTime. A null
		// bound is open. With begin 1000 and end 2000, now 999 or 2000 gives true, while 1000 and
		// 1999 give false.
		if (beginTime != null && beginTime.getTime() > nowTimeMillis) {
			return true;
		}
		if (endTime != null && endTime.getTime() <= nowTimeMillis) {
			return true;
		}
		return false;
	}

}
