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
 * 时空抉择配置
 * 
 * 
 */
@DBTable("t_s_era_plot_mission")
public class EraPlotMissionConfig implements IDataConfig {
	/** 版本号 */
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private byte type;
	/** 前置任务 */
	@DBColumn("before_id")
	private int beforeId;
	/** 目标ID */
	@DBColumn("target_id")
	private int targetId;

	@DBColumn("rewards")
	private String rewards;
	@DBColumn("conditions")
	private String conditions;
	@DBColumn("map_id")
	private int mapId;
	/**
	 * Type, map and chapter together locate a mission. The next mission is the same type and map
	 * at chapter + 1.
	 */
	@DBColumn("map")
	private int map;
	@DBColumn("chapter")
	private int chapter;
	@DBColumn("god_ware")
	private int godWare;
	@DBColumn("open")
	private byte open;
	@DBColumn("stage_id")
	private int stageId;
	@DBColumn("practice_id")
	private int practiceId;
	@DBColumn("open_server")
	private int openServer;

	/**
	 * These two fields are not columns. init() fills them from rewards and conditions, and they
	 * stay unset until it runs.
	 */
	private Resource[] resources;
	private Map<Integer, Integer> conditionMap;

	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            要设置的 id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @param type
	 *            要设置的 type
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * @return beforeId
	 */
	public int getBeforeId() {
		return beforeId;
	}

	/**
	 * @param beforeId
	 *            要设置的 beforeId
	 */
	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	/**
	 * @return targetId
	 */
	public int getTargetId() {
		return targetId;
	}

	/**
	 * @param targetId
	 *            要设置的 targetId
	 */
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	/**
	 * @return rewards
	 */
	public String getRewards() {
		return rewards;
	}

	/**
	 * @param rewards
	 *            要设置的 rewards
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	/**
	 * @return conditions
	 */
	public String getConditions() {
		return conditions;
	}

	/**
	 * @param conditions
	 *            要设置的 conditions
	 */
	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	/**
	 * @return mapId
	 */
	public int getMapId() {
		return mapId;
	}

	/**
	 * @param mapId
	 *            要设置的 mapId
	 */
	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	/**
	 * @return map
	 */
	public int getMap() {
		return map;
	}

	/**
	 * @return chapter
	 */
	public int getChapter() {
		return chapter;
	}

	/**
	 * @param map
	 *            要设置的 map
	 */
	public void setMap(int map) {
		this.map = map;
	}

	/**
	 * @param chapter
	 *            要设置的 chapter
	 */
	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	/**
	 * @return godWare
	 */
	public int getGodWare() {
		return godWare;
	}

	/**
	 * @param godWare
	 *            要设置的 godWare
	 */
	public void setGodWare(int godWare) {
		this.godWare = godWare;
	}

	/**
	 * @return open
	 */
	public byte getOpen() {
		return open;
	}

	/**
	 * @param open
	 *            要设置的 open
	 */
	public void setOpen(byte open) {
		this.open = open;
	}

	/**
	 * @return stageId
	 */
	public int getStageId() {
		return stageId;
	}

	/**
	 * @param stageId
	 *            要设置的 stageId
	 */
	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	/**
	 * Called once after loading. rewards is always parsed, but conditionMap is built only when
	 * conditions has non-blank text. Otherwise conditionMap stays null and callers must handle
	 * that.
	 */
	public void init() {
		this.resources = ItemUtil.parseResources(rewards);

		if (conditions != null && conditions.trim().length() > 0) {
			// Entries are split on "|" and each key from its value on "_". For example, "3_10|5_2"
			// gives the pairs 3/10 and 5/2.
			this.conditionMap = StringUtil.parseMapByInt(conditions, "\\|", "\\_");
		}

	}

	/**
	 * @return resources
	 */
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * @return conditionMap
	 */
	public Map<Integer, Integer> getConditionMap() {
		return conditionMap;
	}

	/**
	 * @return practiceId
	 */
	public int getPracticeId() {
		return practiceId;
	}

	/**
	 * @param practiceId 要设置的 practiceId
	 */
	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}

	/**
	 * @return openServer
	 */
	public int getOpenServer() {
		return openServer;
	}

	/**
	 * @param openServer 要设置的 openServer
	 */
	public void setOpenServer(int openServer) {
		this.openServer = openServer;
	}

	/**
	 * Depends on init() having set resources. Returns null when the rewards pass, otherwise a
	 * message such as "t_s_era_plot_mission >>> id[12] >>> [rewards : ...]".
	 */
	public String check() {
		StringBuffer buffer = null;

		// 奖励遍历
		if (DataCheckUtil.checkResources(this.resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}

		if (buffer != null) {
			// The table name comes from this class's own @DBTable, so the message names the mapped
			// table.
			DBTable annotation = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, annotation.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
