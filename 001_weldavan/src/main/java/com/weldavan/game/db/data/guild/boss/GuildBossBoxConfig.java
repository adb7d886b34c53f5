/*
 * Holds one row of the guild-boss box table: a score id, a stage, a claim count and a raw rewards
 * string. The DAO fills the raw columns, and the provider then calls init to parse rewards into
 * Resource objects. check validates those parsed resources, so init must run before check or
 * getResources.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_guild_boss_box")
public class GuildBossBoxConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** ID(积分) **/
	@DBColumn("id")
	private int id;
	
	/** 阶段 **/
	@DBColumn("stage")
	private int stage;
	
	/** 可以领奖次数 **/
	@DBColumn("num")
	private int num;

	/** 物品信息 **/
	@DBColumn("rewards")
	private String rewards;

	/** 物品 **/
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	@Override
	public void init() {		
		// A null or empty rewards string leaves resources as it was, which is null unless
		// setResources was called.
		if (rewards != null && rewards.length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		// When DataCheckUtil.checkResources returns true, the raw rewards text is added to the
		// report so the cell can be found.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards
					+ "]");
		}

		if (buffer != null) {
			DBTable table = getClass().getAnnotation(DBTable.class);
			// Puts the table name from the @DBTable annotation and the row id in front, giving for
			// example t_s_guild_boss_box >>> id[5] >>> [rewards : ...].
			buffer.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
