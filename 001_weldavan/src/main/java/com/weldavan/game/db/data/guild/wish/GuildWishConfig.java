/*
 * Holds one row of the t_s_guild_wish table, whose columns the row mapper copies in through the
 * setters, along with a parsed copy of its rewards text. init turns the rewards string into a
 * Resource array, and check then validates that array, so init has to run first.
 * GuildWishConfigProvider.load calls init on every row before checkData can run.
 */
package com.weldavan.game.db.data.guild.wish;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 愿望配置表
 * t_s_guild_wish
 */
@DBTable(value = "t_s_guild_wish")
public class GuildWishConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/**
	 * 主键id
	 */
	@DBColumn(value = "id")
	private int id;

	/**
	 * 积分类型
	 */
	@DBColumn(value = "type")
	private int type;

	/**
	 * 愿望类型
	 */
	@DBColumn(value = "kind")
	private int kind;

	/**
	 * 愿望品质
	 */
	@DBColumn(value = "quality")
	private int quality;

	/**
	 * 进度值
	 */
	@DBColumn(value = "progress")
	private int progress;

	/**
	 * 奖励
	 */
	@DBColumn(value = "rewards")
	private String rewards;

	/**
	 * 限制类型
	 */
	@DBColumn(value = "limit_type")
	private int limitType;

	/**
	 * 限制参数
	 */
	@DBColumn(value = "limit_arg")
	private int limitArg;

	/**
	 * 许愿限制
	 */
	@DBColumn(value = "limit_num")
	private int limitNum;

	/**
	 * 解析缓存
	 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public int getLimitType() {
		return limitType;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}

	public int getLimitArg() {
		return limitArg;
	}

	public void setLimitArg(int limitArg) {
		this.limitArg = limitArg;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**
	 * Leaves resources as it was (null on a freshly built object) when rewards is null or empty,
	 * so getResources returns null for a row without rewards.
	 */
	public void init() {
		if (rewards != null && rewards.length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}

	/**
	 * Returns null when DataCheckUtil.checkResources does not flag the parsed rewards. Otherwise
	 * it returns one line naming the table, the id and the raw rewards text, for example
	 * t_s_guild_wish >>> id[7] >>> [rewards : ...].
	 */
	public String check() {
		StringBuffer buffer = null;

		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}

		if (buffer != null) {
			// The table name comes from this class's own DBTable annotation, so the message
			// follows any change to that annotation value.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
