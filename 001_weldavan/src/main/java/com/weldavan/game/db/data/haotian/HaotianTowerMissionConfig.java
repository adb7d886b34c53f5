/*
 * Holds one tower mission row with its reward text, a predecessor id and a mark value. init()
 * parses groups into Resource objects, and check() has to run after init() because it inspects
 * those parsed resources. The provider links the missions by setting nextMissionConfig on each
 * predecessor. The objects then form a chain that starts at the mission whose beforeId is 0.
 */
package com.weldavan.game.db.data.haotian;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_haotian_tower_mission")
public class HaotianTowerMissionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id */
	@DBColumn("id")
	private int id;
	
	@DBColumn("mark")
	private int mark;
	
	/** 任务奖励 */
	@DBColumn("groups")
	private String groups;
	
	/** 前置id */
	@DBColumn("before_id")
	private int beforeId;

	/** 奖励 */
	private Resource[] resources;
	
	/** 下一个配置 */
	private HaotianTowerMissionConfig nextMissionConfig;

	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id 要设置的 id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return mark
	 */
	public int getMark() {
		return mark;
	}

	/**
	 * @param mark 要设置的 mark
	 */
	public void setMark(int mark) {
		this.mark = mark;
	}

	/**
	 * @return groups
	 */
	public String getGroups() {
		return groups;
	}

	/**
	 * @param groups 要设置的 groups
	 */
	public void setGroups(String groups) {
		this.groups = groups;
	}

	/**
	 * @return resources
	 */
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * @param resources 要设置的 resources
	 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**
	 * @return nextMissionConfig
	 */
	public HaotianTowerMissionConfig getNextMissionConfig() {
		return nextMissionConfig;
	}

	/**
	 * @param nextMissionConfig 要设置的 nextMissionConfig
	 */
	public void setNextMissionConfig(HaotianTowerMissionConfig nextMissionConfig) {
		this.nextMissionConfig = nextMissionConfig;
	}

	/**
	 * @return beforeId
	 */
	public int getBeforeId() {
		return beforeId;
	}

	/**
	 * @param beforeId 要设置的 beforeId
	 */
	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	@Override
	public void init() {
		// The row mapper fills only groups, so resources stays null until this runs.
		this.resources = ItemUtil.parseResources(groups);
	}

	@Override
	public String check() {
		StringBuffer str = null;
		
		// A true result from checkResources is treated as a fault, and the raw groups text is
		// added to the message so the bad reward string can be found.
		if (DataCheckUtil.checkResources(resources)) {
			str = DataCheckUtil.append(str, "[rewards : " + groups + "]");
		}

		if (str != null) {
			// Puts the table name, read from this class's @DBTable annotation, and the row id in
			// front of the message, giving for example t_s_haotian_tower_mission >>> id[12] >>>
			// before the rewards text.
			str.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + this.id + "] >>> ");
			return str.toString();
		}		
		// null means this row has nothing to report.
		return null;
	}

}
