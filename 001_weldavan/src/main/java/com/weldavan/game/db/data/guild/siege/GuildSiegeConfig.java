/*
 * Holds one row of t_s_guild_siege. The raw columns come in through the setters, and init parses
 * the hang-up rewards and the pipe-separated sub ids into arrays. check and getResources depend on
 * init having run, as do hasSubId and getSubIdArray. The provider groups these rows by type and
 * sorts each group by id.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

@DBTable("t_s_guild_siege")
public class GuildSiegeConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("type")
	private byte type;

	@DBColumn("week")
	private byte week;

	@DBColumn("number")
	private int number;

	@DBColumn("quality")
	private byte quality;

	@DBColumn("sub_ids")
	private String subIds;

	@DBColumn("hangup_rewards")
	private String hangUpRewards;

	/**
	 * Parsed from hangUpRewards by init and null before then.
	 */
	private Resource[] resources;
	
	/**
	 * Sub ids parsed from subIds by init, for example "101|102" gives [101, 102].
	 */
	private int[] subIdArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getWeek() {
		return week;
	}

	public void setWeek(byte week) {
		this.week = week;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public String getSubIds() {
		return subIds;
	}

	public void setSubIds(String subIds) {
		this.subIds = subIds;
	}

	public String getHangUpRewards() {
		return hangUpRewards;
	}

	public void setHangUpRewards(String hangUpRewards) {
		this.hangUpRewards = hangUpRewards;
	}

	@Override
	public void init() {
		resources = ItemUtil.parseResources(hangUpRewards);
		subIdArray = StringUtil.parseArrayByInt(subIds, "\\|");
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		// A true result marks a problem, and the report quotes the raw hangUpRewards text.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[hangUpRewards : ").append(hangUpRewards).append("]").toString());
		}

		if (buffer != null) {
			// The table name and id prefix is added only when there is a finding, so otherwise
			// check returns null.
			buffer.insert(0, new StringBuilder(String.valueOf(this.getClass().getAnnotation(DBTable.class).value())).append(" >>> id[")
					.append(id).append("] >>> ").toString());
			return buffer.toString();
		}

		return null;
	}

	public Resource[] getResources() {
		return resources;
	}

	public boolean hasSubId(int siegeId) {
		// If no ids were parsed, nothing can match.
		if (subIdArray == null || subIdArray.length <= 0) {
			return false;
		}

		// Linear scan: with [101, 102], hasSubId(102) returns true and hasSubId(103) returns
		// false.
		for (int id : subIdArray) {
			if (id == siegeId) {
				return true;
			}
		}

		return false;
	}

	public int[] getSubIdArray() {
		// Hands out the array itself, so a caller that writes into it changes this config.
		return subIdArray;
	}
}
