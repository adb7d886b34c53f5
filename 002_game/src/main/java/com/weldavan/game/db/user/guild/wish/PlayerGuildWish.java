/*
 * Maps one player's row in t_u_player_guild_wish: wish count, a result stored in the rate column,
 * status, creation and reset times, previous quality and a quality string. The quality string and
 * the reward list carry the same values: init parses the loaded string into reward, and getQuality
 * rebuilds the string from reward.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 帮派许愿
 * 
 */
@DBTable("t_u_player_guild_wish")
public class PlayerGuildWish implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 已许愿次数 */
	@DBColumn("wish_num")
	private int wishNum;

	/** 品质 */
	@DBColumn("quality")
	private String quality;

	/** 结果 */
	@DBColumn("rate")
	private int result;

	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;
	
	/** 状态 **/
	@DBColumn("status")
	private int status;
	
	/** 重置时间 **/
	@DBColumn("reset_time")
	private Date resetTime;
	
	/**上次品质**/
	@DBColumn("last_quality")
	private int lastQuality;

	/**
	 * Starts empty, so getQuality returns an empty string when nothing was loaded or added.
	 */
	private List<Integer> reward = new ArrayList<>();

	public int getPlayerId() {
		return playerId;
	}

	/** 已许愿次数 */
	public int getWishNum() {
		return wishNum;
	}

	/** 品质 */
	public String getQuality() {
		// The stored quality field is not read here; the reward values are joined with a pipe, so
		// reward 3, 5, 2 gives "3|5|2" and an empty list gives an empty string.
		StringBuffer buffer = new StringBuffer();
		
		for (Integer quality : reward) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}
			buffer.append(quality);
		}
		
		return buffer.toString();
	}

	/** 创建时间 */
	public Date getCreateTime() {
		return createTime;
	}

	public List<Integer> getReward() {
		return reward;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/** 已许愿次数 */
	public void setWishNum(int wishNum) {
		this.wishNum = wishNum;
	}

	/** 品质 */
	public void setQuality(String quality) {
		this.quality = quality;
	}

	/** 创建时间 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setReward(List<Integer> reward) {
		this.reward = reward;
	}

	/** 结果 */
	public int getResult() {
		return result;
	}

	/** 结果 */
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the resetTime
	 */
	public Date getResetTime() {
		return resetTime;
	}

	/**
	 * @param resetTime the resetTime to set
	 */
	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}
	
	public int getLastQuality() {
		return lastQuality;
	}

	public void setLastQuality(int lastQuality) {
		this.lastQuality = lastQuality;
	}

	@Override
	public Integer getKey() {

		return playerId;
	}

	public void init() {

		// A null or empty quality leaves reward unchanged; otherwise the separator passed is the
		// escaped pattern for the pipe that getQuality writes between values.
		if (quality != null && quality.length() > 0) {
			reward = StringUtil.parseListByInt(quality, "\\|");
		}
	}
}
