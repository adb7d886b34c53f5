/*
 * Links a stage map info row id to a map id. The name column is stored through its setter but has
 * no getter, so only id and mapId can be read back. init and check do nothing.
 */
package com.weldavan.game.db.data.stage;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_stage_mapinfo.
 */
@DBTable("t_s_stage_mapinfo")
public class StageMapinfoConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("name")
	private String name;
	@DBColumn("map_id")
	private int mapId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
