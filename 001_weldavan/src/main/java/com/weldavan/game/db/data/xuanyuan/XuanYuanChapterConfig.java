/*
 * Holds one row of t_s_xuanyuan_chapter, which ties a difficalty and chapter to an inclusive stage
 * range from minStage to maxStage and to extra rewards written as text. init parses that text into
 * Resource objects and check validates them, so init must run before check.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_xuanyuan_chapter")
public class XuanYuanChapterConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("difficalty")
	private byte difficalty;

	@DBColumn("min_stage")
	private int minStage;

	@DBColumn("max_stage")
	private int maxStage;

	@DBColumn("chapter")
	private int chapter;

	@DBColumn("extra_rewards")
	private String extraRewards;

	/**
	 * Parsed from extraRewards by init; null until then unless set directly through setResources.
	 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getDifficalty() {
		return difficalty;
	}

	public void setDifficalty(byte difficalty) {
		this.difficalty = difficalty;
	}

	public int getMinStage() {
		return minStage;
	}

	public void setMinStage(int minStage) {
		this.minStage = minStage;
	}

	public int getMaxStage() {
		return maxStage;
	}

	public void setMaxStage(int maxStage) {
		this.maxStage = maxStage;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	/**
	 * @return extraRewards
	 */
	public String getExtraRewards() {
		return extraRewards;
	}

	/**
	 * @param extraRewards 要设置的 extraRewards
	 */
	public void setExtraRewards(String extraRewards) {
		this.extraRewards = extraRewards;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public void init() {
		this.resources = ItemUtil.parseResources(extraRewards);
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[extraRewards : " + extraRewards + "]");
		}
		if (buffer != null) {
			String tableName = getClass().getAnnotation(DBTable.class).value();
			buffer.insert(0, new StringBuilder().append(tableName).append(" >>> id[").append(id).append("] >>> "));
			return buffer.toString();
		}
		return null;
	}
}
