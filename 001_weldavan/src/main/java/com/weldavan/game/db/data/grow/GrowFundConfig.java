/*
 * Holds one row of the t_s_grow_fund table: id, type, stage id, the raw rewards text and an
 * optional flag. The row mapper fills the columns, then init() parses the rewards text into a
 * Resource array, and check() validates that array. init() must therefore run before check() or
 * getResources().
 */
package com.weldavan.game.db.data.grow;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * <pre>
 * 描述：成长基金 配置表
 * </pre>
 */
@DBTable("t_s_grow_fund")
public class GrowFundConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("type")
	private int type;
	
	@DBColumn("stage_id")
	private int stageId;
	
	@DBColumn("rewards")
	private String rewards;
	
	@DBColumn("optional")
	private boolean optional;
	
	/** 奖励道具 **/
    private Resource[] resources;
	
	public int getId() {
		return id;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public String getRewards() {
		return rewards;
	}
	
	public Resource[] getResources() {
		return resources;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	@Override
	public void init() {
		// Replaces any earlier array, so calling init() again after setRewards keeps resources in
		// step with the text.
		this.resources = ItemUtil.parseResources(rewards);
	}
	
	public String check(){
		// Stays null unless checkResources flags the array; the null test below uses this to
		// choose between a message and null.
		StringBuffer buffer = null;
		// 检测奖励道具
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]").toString());
		}
		if (buffer != null) {
            // Prefixes the table name taken from the @DBTable annotation, plus the id; for id 5
            // the result reads "t_s_grow_fund >>> id[5] >>> [rewards : ...]".
            buffer.insert(0, new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[").append(id).append("] >>> ").toString());
            return buffer.toString();
        }
		return null;
		
	}
}
