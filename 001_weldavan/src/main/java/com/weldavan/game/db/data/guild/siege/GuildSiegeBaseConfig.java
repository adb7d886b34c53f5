/*
 * Holds one row of t_s_guild_siege_base. The raw columns arrive through the setters, and init then
 * derives a parsed reward array and a per-week cap array from the two string columns. init has to
 * run before check, getResources or getMaxOccupyNum, because those read only the derived arrays.
 * check turns a flagged reward parse into a message tagged with the table name and id.
 * getMaxOccupyNum maps a one-based week number to its cap.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

@DBTable("t_s_guild_siege_base")
public class GuildSiegeBaseConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn(value = "name", isDes = true)
	private String name;

	@DBColumn("quality")
	private byte quality;

	@DBColumn("npc_num")
	private int npcNum;

	@DBColumn("win_rewards")
	private String winRewards;

	@DBColumn("score")
	private int score;

	@DBColumn("max_occupy")
	private String maxOccupy;

	/**
	 * Parsed from winRewards by init and null before then; check validates this array, not the raw
	 * string.
	 */
	private Resource[] resources;

	/**
	 * Caps parsed from maxOccupy, where index 0 holds week 1.
	 */
	private int[] maxOccupyArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public int getNpcNum() {
		return npcNum;
	}

	public void setNpcNum(int npcNum) {
		this.npcNum = npcNum;
	}

	public String getWinRewards() {
		return winRewards;
	}

	public void setWinRewards(String winRewards) {
		this.winRewards = winRewards;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getMaxOccupy() {
		return maxOccupy;
	}

	public void setMaxOccupy(String maxOccupy) {
		this.maxOccupy = maxOccupy;
	}

	@Override
	public void init() {
		resources = ItemUtil.parseResources(winRewards);
		// The regex "\\|" splits on a literal pipe, so "3|5" becomes [3, 5].
		maxOccupyArray = StringUtil.parseArrayByInt(maxOccupy, "\\|");
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		// A true result marks a problem, and the raw winRewards text is quoted in the report.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[winRewards : ").append(winRewards).append("]").toString());
		}

		if (buffer != null) {
			// The table name and id prefix is added only when something was reported, so a row
			// with no findings makes check return null.
			buffer.insert(0, new StringBuilder(String.valueOf(this.getClass().getAnnotation(DBTable.class).value())).append(" >>> id[")
					.append(id).append("] >>> ").toString());
			return buffer.toString();
		}

		return null;
	}

	public Resource[] getResources() {
		return resources;
	}

	public int getMaxOccupyNum(int weekNum) {
		// With no parsed caps or a week outside 1..length, there is no cap. For example, with [3,
		// 5], week 2 returns 5 while week 0 or week 3 returns Integer.MAX_VALUE.
		if (weekNum <= 0 || maxOccupyArray == null || weekNum > maxOccupyArray.length) {
			return Integer.MAX_VALUE;
		}
		
		return maxOccupyArray[weekNum - 1];
	}
}
