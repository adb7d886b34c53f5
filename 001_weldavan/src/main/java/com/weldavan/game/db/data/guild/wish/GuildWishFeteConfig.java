/*
 * Holds one row of t_s_guild_wish_fete with two item strings, consume and rewards, which init
 * parses into separate Resource arrays. check validates both arrays and reports every failing
 * column in a single message, so init must run before check. The fete provider calls init on each
 * row while loading.
 */
package com.weldavan.game.db.data.guild.wish;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 愿望祭祀表
 * t_s_guild_wish_fete
 */
@DBTable(value = "t_s_guild_wish_fete")
public class GuildWishFeteConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@DBColumn(value = "id")
	private int id;

	/**
	 * 祭祀类型
	 */
	@DBColumn(value = "type")
	private int type;

	/**
	 * 消耗道具
	 */
	@DBColumn(value = "consume")
	private String consume;

	/**
	 * 奖励
	 */
	@DBColumn(value = "rewards")
	private String rewards;

	/**
	 * 经验
	 */
	@DBColumn(value = "progress")
	private int progress;

	/**
	 * 奖励缓存
	 */
	private Resource[] rewardRes;

	
	/**
	 * 消费缓存
	 */
	private Resource[] consumeRes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}
	public String getConsume() {
		return consume;
	}

	public String getRewards() {
		return rewards;
	}

	public Resource[] getConsumeRes() {
		return consumeRes;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Resource[] getRewardRes() {
		return rewardRes;
	}

	public void setRewardRes(Resource[] rewardRes) {
		this.rewardRes = rewardRes;
	}

	public void setConsumeRes(Resource[] consumeRes) {
		this.consumeRes = consumeRes;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * The two strings are parsed independently. A null or empty one leaves its array null, so a
	 * row can have rewards without consume, or the reverse.
	 */
	public void init() {
		if (rewards != null && rewards.length() > 0) {
			rewardRes = ItemUtil.parseResources(rewards);
		}
		if (consume != null && consume.length() > 0) {
			consumeRes = ItemUtil.parseResources(consume);
		}
	}

	/**
	 * Returns null when neither array is flagged. Otherwise it returns the table and id prefix
	 * followed by the rewards entry and then the consume entry, including only the entries that
	 * failed.
	 */
	public String check() {
		StringBuffer buffer = null;

		if (DataCheckUtil.checkResources(rewardRes)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}

		if (DataCheckUtil.checkResources(consumeRes)) {
			buffer = DataCheckUtil.append(buffer, "[consume : " + consume + "]");
		}
		if (buffer != null) {
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
