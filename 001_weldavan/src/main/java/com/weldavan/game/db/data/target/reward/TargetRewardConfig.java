/*
 * Holds one row of the target reward table, mapped by the DBTable and DBColumn annotations, plus
 * the reward text parsed into Resource objects. init must run before check or getResouce, because
 * it fills resouce from reward. check then reports the row when DataCheckUtil flags those
 * resources.
 */
package com.weldavan.game.db.data.target.reward;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 挑战专属奖励列表
 */
@DBTable("t_s_target_reward")
public class TargetRewardConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/** 编号ID */
	@DBColumn("id")
	private int id;

	/** 挑战类型 */
	@DBColumn("type")
	private int type;

	/** 目标值 */
	@DBColumn("target")
	private int target;

	/** 目标章节 */
	@DBColumn("target_chapter")
	private int targetChapter;

	/** 奖励 */
	@DBColumn("reward")
	private String reward;

	/** 种类 */
	@DBColumn("kind")
	private int kind;

	/** 解析后的奖励 */
	private Resource[] resouce;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getTarget() {
		return target;
	}

	public String getReward() {
		return reward;
	}

	public Resource[] getResouce() {
		return resouce;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setResouce(Resource[] resouce) {
		this.resouce = resouce;
	}

	public int getTargetChapter() {
		return targetChapter;
	}

	public void setTargetChapter(int targetChapter) {
		this.targetChapter = targetChapter;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	@Override
	public void init() {
		// The provider calls this for each row during load; until then resouce stays null.
		resouce = ItemUtil.parseResources(reward);
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		
		// A true result from checkResources is treated as a fault here, and the raw reward text is
		// added to the message.
		if (DataCheckUtil.checkResources(resouce)) {
			buffer = DataCheckUtil.append(buffer, "[reward : " + reward + "]");
		}
		
		if (buffer != null) {
			// Prefixes the message with the table name from this class's DBTable annotation and
			// the row id, for example "t_s_target_reward >>> id[5] >>> " followed by the reward
			// detail.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> "+"id[" + id + "] >>> ");
		}
		
		return buffer == null ? null : buffer.toString();
	}

}
