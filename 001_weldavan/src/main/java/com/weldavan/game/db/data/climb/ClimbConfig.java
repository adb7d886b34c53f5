/*
 * Holds one row of the t_s_climb table, keyed by id and by the pair of type and layer. The DAO
 * fills the raw column strings through the setters. init then parses the npc, extra_drop,
 * drop_resource and rewards_resource columns into arrays. check validates the parsed arrays and
 * two raw columns and returns one error line or null. init must run before check or the array
 * getters, because those arrays stay null until it runs.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

@DBTable(value = "t_s_climb")
public class ClimbConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "id")
	private int id;
	
	@DBColumn(value = "type")
	private byte type;
	
	@DBColumn(value = "layer")
	private int layer;
	
	@DBColumn(value = "drop")
	private String drop;
	
	@DBColumn(value = "rewards")
	private String rewards;
	
	@DBColumn(value = "target")
	private String target;
	
	@DBColumn(value = "npc")
	private String npc;
	
	@DBColumn(value = "extra_drop")
	private String extraDrop;
	
	@DBColumn(value = "rule")
	private String rule;
	
	@DBColumn(value = "rewards_pool")
	private String rewardsPool;
	
	@DBColumn(value = "recommend_power")
	private long recommendPower;
	
	@DBColumn(value = "drop_resource")
	private String dropResource;
	
	@DBColumn(value = "rewards_resource")
	private String rewardsResource;
	
	@DBColumn(value = "practice_id")
	private int practiceId;
	
	/**
	 * Filled by init from the npc column split on commas; it is null until init runs.
	 */
	private int[] npcList;
	
	/**
	 * Parsed from extra_drop by init and checked by check.
	 */
	private Resource[] extraBoxs;
	
	/**
	 * Parsed from drop_resource by init; check does not look at it.
	 */
	private Resource[] dropArray;
	
	/**
	 * Parsed from rewards_resource by init; check does not look at it.
	 */
	private Resource[] rewardArray;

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

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public String getDrop() {
		return drop;
	}

	public void setDrop(String drop) {
		this.drop = drop;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getNpc() {
		return npc;
	}

	public void setNpc(String npc) {
		this.npc = npc;
	}

	public String getExtraDrop() {
		return extraDrop;
	}

	public void setExtraDrop(String extraDrop) {
		this.extraDrop = extraDrop;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getRewardsPool() {
		return rewardsPool;
	}

	public void setRewardsPool(String rewardsPool) {
		this.rewardsPool = rewardsPool;
	}

	public long getRecommendPower() {
		return recommendPower;
	}

	public void setRecommendPower(long recommendPower) {
		this.recommendPower = recommendPower;
	}

	public int getPracticeId() {
		return practiceId;
	}

	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}

	public String getDropResource() {
		return dropResource;
	}

	public void setDropResource(String dropResource) {
		this.dropResource = dropResource;
	}

	public String getRewardsResource() {
		return rewardsResource;
	}

	public void setRewardsResource(String rewardsResource) {
		this.rewardsResource = rewardsResource;
	}

	public Resource[] getDropArray() {
		return dropArray;
	}

	public void setDropArray(Resource[] dropArray) {
		this.dropArray = dropArray;
	}

	public Resource[] getRewardArray() {
		return rewardArray;
	}

	public void setRewardArray(Resource[] rewardArray) {
		this.rewardArray = rewardArray;
	}

	/**
	 * Each array is rebuilt from its own column, so a setter called later has no effect on the
	 * arrays until init runs again.
	 */
	public void init() {
		this.npcList = StringUtil.parseArrayByInt(npc, "\\,");
		this.extraBoxs = ItemUtil.parseResources(extraDrop);
		this.dropArray = ItemUtil.parseResources(dropResource);
		this.rewardArray = ItemUtil.parseResources(rewardsResource);
	}

	public int[] getNpcList() {
		return npcList;
	}

	public Resource[] getExtraBoxs() {
		return extraBoxs;
	}

	/**
	 * Each DataCheckUtil test that returns true adds a bracketed entry naming the column and its
	 * raw text.
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;

		if (DataCheckUtil.checkResources(extraBoxs)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[extra_drop : ").append(extraDrop).append("]").toString());
		}

		if (DataCheckUtil.checkNpcIds(npcList)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[npc : ").append(npc).append("]").toString());
		}
		
		if (DataCheckUtil.checkItemRates(drop)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[drop : ").append(drop).append("]").toString());
		}
		
		if (DataCheckUtil.checkItemRates(rewards)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]").toString());
		}

		// The table name and id are put in front only when at least one entry exists. For example,
		// a bad npc on id 7 gives "t_s_climb >>> id[7] >>> [npc : ...]". With no entries the
		// method returns null.
		if (buffer != null) {
			buffer.insert(0,
					new StringBuilder(getClass().getAnnotation(DBTable.class).value()).append(" >>> id[").append(id).append("] >>> ").toString());

			return buffer.toString();
		}

		return null;
	}
}
