/*
 * Holds one challenge row from t_s_guild_siege_mission. The columns come in through the setters,
 * and init parses the rewards text only when it is non-empty. check validates that parsed array
 * and tags any finding with the table name and id. The provider groups these rows by target type.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 攻城拔寨关卡挑战配置
 */
@DBTable("t_s_guild_siege_mission")
public class GuildSiegeMissionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("target_type")
	private int targetType;

	@DBColumn("target_num")
	private int targetNum;

	@DBColumn("target_param1")
	private int targetParam1;

	@DBColumn("target_param2")
	private int targetParam2;

	@DBColumn("rewards")
	private String rewards;

	@DBColumn("before_id")
	private int beforeId;

	/**
	 * Parsed by init, and stays null when rewards is null or empty.
	 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getTargetNum() {
		return targetNum;
	}

	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}

	public int getTargetParam1() {
		return targetParam1;
	}

	public void setTargetParam1(int targetParam1) {
		this.targetParam1 = targetParam1;
	}

	public int getTargetParam2() {
		return targetParam2;
	}

	public void setTargetParam2(int targetParam2) {
		this.targetParam2 = targetParam2;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public int getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	@Override
	public void init() {
		// With null or empty rewards, resources stays null, and check then passes that null to
		// checkResources.
		if (rewards != null && rewards.length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}
	
	@Override
	public String check() {
		StringBuffer buffer = null;

		// A true result marks a problem, and the report quotes the raw rewards text.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]").toString());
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
}
