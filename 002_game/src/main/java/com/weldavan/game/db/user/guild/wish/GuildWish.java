/*
 * Maps one row of t_u_guild_wish: a guild's wish, identified by guild id, wish type and kind, with
 * its quality, progress, creation time and previous quality. GuildWishDaoImpl reads and writes
 * these rows and GuildWishSet groups them.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

@DBTable("t_u_guild_wish")
public class GuildWish implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * guild_id, type and kind together form the row key that the update statement matches on,
	 * while getKey returns guildId alone.
	 */
	@DBColumn(value = "guild_id", isKey = true)
	private int guildId;

	/** 心愿类型 */
	@DBColumn(value = "type", isKey = true)
	private int type;

	/** 类型 */
	@DBColumn(value = "kind", isKey = true)
	private int kind;

	/** 品质 */
	@DBColumn("quality")
	private int quality;

	/** 进度 */
	@DBColumn("progress")
	private int progress;

	/**创建时间 **/
	@DBColumn("create_time")
	private Date createTime;
	
	/**上次品质**/
	@DBColumn("last_quality")
	private int lastQuality;
	
	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	/** 心愿类型 */
	public int getType() {
		return type;
	}

	/** 类型 */
	public int getKind() {
		return kind;
	}

	/** 品质 */
	public int getQuality() {
		return quality;
	}

	/** 进度 */
	public int getProgress() {
		return progress;
	}

	/** 心愿类型 */
	public void setType(int type) {
		this.type = type;
	}

	/** 类型 */
	public void setKind(int kind) {
		this.kind = kind;
	}

	/** 品质 */
	public void setQuality(int quality) {
		this.quality = quality;
	}

	/** 进度 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	public int getLastQuality() {
		return lastQuality;
	}

	public void setLastQuality(int lastQuality) {
		this.lastQuality = lastQuality;
	}

	/**
	 * Only the guild id is returned, so every wish of one guild shares this key, which is the same
	 * value GuildWishDBQueue uses as its cache key.
	 */
	@Override
	public Integer getKey() {
		return guildId;
	}

	/**
	 * Nothing is derived after loading, unlike PlayerGuildWish.init, which parses its quality
	 * string.
	 */
	public void init() {

	}
}
