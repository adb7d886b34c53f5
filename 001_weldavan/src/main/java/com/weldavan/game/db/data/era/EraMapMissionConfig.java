package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * One row of t_s_era_map_mission. The provider groups rows into one pool per mapId, so several
 * rows may share a mapId. Only id is a row key.
 */
@DBTable("t_s_era_map_mission")
public class EraMapMissionConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/** 副本任务Id */
	@DBColumn("id")
	private int id;

	/** 副本Id */
	@DBColumn("map_id")
	private int mapId;
	
	/** 最大出现次数 */
	@DBColumn("max_num")
	private int maxNum;
	
	/** 出现几率 */
	@DBColumn("pec")
	private int pec;
	
	
	/**
	 * 获取id
	 * @return 返回 id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置id
	 * @param id 设置 id 
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取mapId
	 * @return 返回 mapId
	 */
	public int getMapId() {
		return mapId;
	}

	/**
	 * 设置mapId
	 * @param mapId 设置 mapId 
	 */
	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	/**
	 * 获取maxNum
	 * @return 返回 maxNum
	 */
	public int getMaxNum() {
		return maxNum;
	}

	/**
	 * 设置maxNum
	 * @param maxNum 设置 maxNum 
	 */
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	/**
	 * 获取pec
	 * @return 返回 pec
	 */
	public int getPec() {
		return pec;
	}

	/**
	 * 设置pec
	 * @param pec 设置 pec 
	 */
	public void setPec(int pec) {
		this.pec = pec;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		// Always reports no problem, because no field of this row is validated. The provider's
		// checkData therefore finds nothing for these rows.
		return null;
	}

	
}
