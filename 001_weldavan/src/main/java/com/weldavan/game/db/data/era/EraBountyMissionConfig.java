/*
 * Holds one row of the t_s_era_bounty_mission table: the DAO's row mapper fills the raw columns
 * through the setters, and init() then parses the text columns into reward resources, a random-map
 * ID array and two event-limit maps. The provider calls init() once per row right after loading,
 * so the parsed getters return null until then. check() is run later over the loaded rows and
 * returns a one-line error text for a row whose rewards fail validation, or null when the row
 * passes.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * The table name in this annotation is read back through reflection in check() to label error
 * messages, so renaming it changes the report text as well as the mapping.
 */
@DBTable("t_s_era_bounty_mission")
public class EraBountyMissionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	/** 任务ID **/
	@DBColumn("id")
	private int id;
	/** 任务类型（1：日常2：高级） **/
	@DBColumn("type")
	private int type;
	/** 任务目标 **/
	@DBColumn("target_id")
	private int targetId;
	/** 难度（根据类型读取配置，日常时为对应NPC品阶，高级时为对应节点id） **/
	@DBColumn("difficulty")
	private byte difficulty;
	/** 任务品阶 **/
	@DBColumn("quality")
	private byte quality;
	/** 完成奖励 **/
	@DBColumn("rewards")
	private String rewards;
	/** 消耗类型 0固定消耗，1总次数减一 **/
	@DBColumn("consume_type")
	private byte consumeType;
	/** 悬赏令的顺序id **/
	@DBColumn("bounty_order")
	private int bountyOrder;
	/** 概率 **/
	@DBColumn("rate")
	private int rate;
	/** 地图id **/
	@DBColumn("map_id")
	private int mapId;
	/** 临时地图表ID **/
	@DBColumn("random_maps")
	private String randomMaps;
	/** 非必经地图数量 **/
	@DBColumn("random_map_num")
	private int randomMapNum;
	/** 从地图中子随机的事件格数量 **/
	@DBColumn("random_event_num")
	private int randomEventNum;
	/** 地图表事件限制ID_次数 **/
	@DBColumn("map_event_limit")
	private String mapEventLimit;
	/** 临时地图事件限制ID_次数 **/
	@DBColumn("random_event_limit")
	private String randomEventLimit;
	/** 神秘事件触发率 **/
	@DBColumn("mystery_rate")
	private int mysteryRate;
	
	
	/** 附加奖励 **/
	private Resource[] extraResources;
	/** 完成奖励 **/
	private Resource[] resources;
	/** 临时地图ID随机池 **/
	private int[] randomMapArray;
	/** mapEventLimitMap **/
	private Map<Integer, Integer> mapEventLimitMap;
	/** randomEventLimitMap **/
	private Map<Integer, Integer> randomEventLimitMap;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getTargetId() {
		return targetId;
	}
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	public byte getDifficulty() {
		return difficulty;
	}
	public void setDifficulty(byte difficulty) {
		this.difficulty = difficulty;
	}
	public byte getQuality() {
		return quality;
	}
	public void setQuality(byte quality) {
		this.quality = quality;
	}
	public String getRewards() {
		return rewards;
	}
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	public byte getConsumeType() {
		return consumeType;
	}
	public void setConsumeType(byte consumeType) {
		this.consumeType = consumeType;
	}
	public int getBountyOrder() {
		return bountyOrder;
	}
	public void setBountyOrder(int bountyOrder) {
		this.bountyOrder = bountyOrder;
	}
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public int getMapId() {
		return mapId;
	}
	public void setMapId(int mapId) {
		this.mapId = mapId;
	}
	public String getRandomMaps() {
		return randomMaps;
	}
	public void setRandomMaps(String randomMaps) {
		this.randomMaps = randomMaps;
	}
	public int getRandomMapNum() {
		return randomMapNum;
	}
	public void setRandomMapNum(int randomMapNum) {
		this.randomMapNum = randomMapNum;
	}
	public int getRandomEventNum() {
		return randomEventNum;
	}
	public void setRandomEventNum(int randomEventNum) {
		this.randomEventNum = randomEventNum;
	}
	public void setExtraResources(Resource[] extraResources) {
		this.extraResources = extraResources;
	}
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	public int[] getRandomMapArray() {
		return randomMapArray;
	}
	public String getMapEventLimit() {
		return mapEventLimit;
	}
	public void setMapEventLimit(String mapEventLimit) {
		this.mapEventLimit = mapEventLimit;
	}
	public String getRandomEventLimit() {
		return randomEventLimit;
	}
	public void setRandomEventLimit(String randomEventLimit) {
		this.randomEventLimit = randomEventLimit;
	}
	public int getMysteryRate() {
		return mysteryRate;
	}
	public void setMysteryRate(int mysteryRate) {
		this.mysteryRate = mysteryRate;
	}

	/**
	 * Must run after all setters have been applied, because it reads rewards, randomMaps,
	 * mapEventLimit and randomEventLimit; the provider calls it immediately after the query and
	 * before indexing the row.
	 */
	@Override
	public void init() {
		// Only resources is parsed from rewards; extraResources is not touched here and keeps
		// whatever setExtraResources last stored, null by default.
		this.resources = ItemUtil.parseResources(rewards);
		// The pattern is a regex-escaped pipe, so random_maps is a pipe-separated list of map IDs;
		// getRandomMapArray hands out this same array, so callers share it.
		this.randomMapArray = StringUtil.parseArrayByInt(randomMaps, "\\|");
		
		// 解析事件限制（ID_次数）
		this.mapEventLimitMap = StringUtil.parseMapByInt(mapEventLimit, "\\|", "\\_");
		// Both limit columns use one format: entries separated by | and each entry an ID and a
		// count joined by _, as in 101_2|102_1.
		this.randomEventLimitMap = StringUtil.parseMapByInt(randomEventLimit, "\\|", "\\_");
	}
	public Resource[] getResources() {
		return resources;
	}
	public Resource[] getExtraResources() {
		return extraResources;
	}
	/**
	 * Validates only the parsed rewards; the map, event and rate columns are not checked here.
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkResources is treated as a problem, so the raw rewards text is
		// added to the report.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		if (null != buffer) {
			// The prefix combines the table name and row id, giving text such as
			// "t_s_era_bounty_mission >>> id[5] >>> [rewards : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		// Null tells the provider's checkData that this row has nothing to report.
		return null;
	}
	/**
	 * Null until init() has run; built from map_event_limit.
	 */
	public Map<Integer, Integer> getMapEventLimitMap() {
		return mapEventLimitMap;
	}
	/**
	 * Null until init() has run; built from random_event_limit.
	 */
	public Map<Integer, Integer> getRandomEventLimitMap() {
		return randomEventLimitMap;
	}
	
}
