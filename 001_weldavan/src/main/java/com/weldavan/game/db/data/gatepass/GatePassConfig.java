/*
 * Holds one row of the t_s_gate_pass table: a pass type, a period, a progress step, and two raw
 * reward strings. init parses those strings into Resource arrays for free rewards (rewards1) and
 * paid rewards (rewards2). check validates both arrays and returns a message prefixed with the
 * table name and id, or null. GatePassConfigProvider calls init on every row at load time, before
 * anything reads the arrays or calls check.
 */
package com.weldavan.game.db.data.gatepass;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 数据对象
 * GatePassConfig
 *
 */
@DBTable("t_s_gate_pass")
public class GatePassConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;

	/** id */
	@DBColumn("id")
	private int id;
	/** 通行证类型 */
	@DBColumn("type")
	private int type;
	/** 期数 */
	@DBColumn("period")
	private int period;
	/** 进度 */
	@DBColumn("progress")
	private int progress;
	/** 免费奖励 */
	@DBColumn("rewards1")
	private String rewards1;
	/** 付费奖励 */
	@DBColumn("rewards2")
	private String rewards2;
	
	/** 免费奖励 */
	private Resource[] resources;
	/** 付费奖励 */
	private Resource[] highResources;

	/** id */
	public int getId() {
		return id;
	}
	
	/** 通行证类型 */
	public int getType() {
		return type;
	}
	
	/** 期数 */
	public int getPeriod() {
		return period;
	}
	
	/** 进度 */
	public int getProgress() {
		return progress;
	}
	
	/** 免费奖励 */
	public String getRewards1() {
		return rewards1;
	}
	
	/** 付费奖励 */
	public String getRewards2() {
		return rewards2;
	}
	
	/** 免费奖励 */
	public Resource[] getResources() {
		// Returns null until init has parsed rewards1.
		return resources;
	}
	
	/** 付费奖励 */
	public Resource[] getHighResources() {
		return highResources;
	}

	/** id */
	public void setId(int id) {
		this.id = id;
	}
	
	/** 通行证类型 */
	public void setType(int type) {
		this.type = type;
	}
	
	/** 期数 */
	public void setPeriod(int period) {
		this.period = period;
	}
	
	/** 进度 */
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	/** 免费奖励 */
	public void setRewards1(String rewards1) {
		this.rewards1 = rewards1;
	}
	
	/** 付费奖励 */
	public void setRewards2(String rewards2) {
		this.rewards2 = rewards2;
	}
	
	/** 免费奖励 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	/** 付费奖励 */
	public void setHighResources(Resource[] highResources) {
		this.highResources = highResources;
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		// 奖励
		resources = ItemUtil.parseResources(rewards1);
		// Both arrays are rebuilt from the raw strings here. Until then the getters and check see
		// null arrays.
		highResources = ItemUtil.parseResources(rewards2);
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;

		// 免费奖励
		if (DataCheckUtil.checkResources(resources)) {
			// The free-reward column is labelled "rewards" in the message, not "rewards1".
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards1 + "]");
		}
		// 付费奖励
		if (DataCheckUtil.checkResources(highResources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards2 : " + rewards2 + "]");
		}

		// 增加前缀
		if (buffer != null) {
			// The table name comes from the class's @DBTable annotation. For id 7 with bad paid
			// rewards the message reads "t_s_gate_pass >>> id[7] >>> [rewards2 : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		// null signals that both reward arrays passed.
		return null;
	}
}
