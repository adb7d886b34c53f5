/*
 * Holds one row of t_u_vip_auth keyed by id, with the reward list and platform list persisted as
 * strings. init parses those strings into rewardArray and platformArray, and has uses the parsed
 * platforms to decide whether a platform qualifies. setRewardArray goes the other way and rewrites
 * the stored string.
 */
package com.weldavan.game.db.user.other;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

@DBTable(value = "t_u_vip_auth", mergeType = 2)
public class VipAuth implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * vip等级
	 */
	@DBColumn(value = "id", isKey = true)
	private int id;

	/**
	 * 仙缘
	 */
	@DBColumn("recharge")
	private int recharge;

	/**
	 * 微信号
	 */
	@DBColumn("we_chat")
	private String weChat;

	/**
	 * 奖励
	 */
	@DBColumn("rewards")
	private String rewards;

	/**
	 * 平台
	 */
	@DBColumn("platforms")
	private String platforms;

	/**
	 * 修改时间
	 */
	@DBColumn("updata_time")
	private Date updataTime;

	/**
	 * id
	 * @return
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 仙缘
	 * @return
	 */
	public int getRecharge() {
		return recharge;
	}

	public void setRecharge(int recharge) {
		this.recharge = recharge;
	}

	/**
	 * 微信号
	 * @return
	 */
	public String getWeChat() {
		return weChat;
	}

	public void setWeChat(String weChat) {
		this.weChat = weChat;
	}

	/**
	 * 奖励
	 * @return
	 */
	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	/**
	 * 平台
	 * @return
	 */
	public String getPlatforms() {
		return platforms;
	}

	public void setPlatforms(String platforms) {
		this.platforms = platforms;
	}

	/**
	 * 更新时间
	 * @return
	 */
	public Date getUpdataTime() {
		return updataTime;
	}

	public void setUpdataTime(Date updataTime) {
		this.updataTime = updataTime;
	}

	private Resource[] rewardArray;
	private String[] platformArray;

	public Resource[] getRewardArray() {
		return rewardArray;
	}

	public void setRewardArray(Resource[] rewardArray) {
		this.rewardArray = rewardArray;
		// Keeps rewards in step with the array, so a later update writes the new list.
		this.rewards = ItemUtil.formatResources(rewardArray);
	}

	public void init() {
		rewardArray = ItemUtil.parseResources(this.rewards);
		platformArray = StringUtil.parseArray(this.platforms, "\\,");

	}

	/**
	 * A null platform fails. A null or empty platformArray, as before init, lets any other
	 * platform pass. Otherwise the match is exact and case-sensitive, so with {"a","b"} has("b")
	 * is true and has("B") is false.
	 */
	public boolean has(String platform) {
		if (platform == null)
			return false;
		if(platformArray != null
				&& platformArray.length > 0) {
			for (String oplatform : platformArray) {
				if (oplatform.equals(platform)) {
					return true;
				}
			}
			return false;
		}else {
			return true;
		}
	}
}
