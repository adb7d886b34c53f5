/*
 * Holds one row of t_s_guild_relic, with the columns bound through DBColumn, plus an int grid
 * parsed from datas. dataArray stays null until init runs, so init must come before check,
 * getDataArray or GuildRelicConfigProvider.init. check reports a row whose datas produced no grid,
 * prefixed with the table name and id.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

/***
 * 
 * 遺物配置
 * 
 */
@DBTable("t_s_guild_relic")
public class GuildRelicConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** ID */
	@DBColumn("id")
	private int id;

	/** name */
	@DBColumn(value = "name", isDes = true)
	private String name;

	/** 阵营 */
	@DBColumn("camp")
	private byte camp;

	/** buffID */
	@DBColumn("buff_id")
	private int buffId;

	/** datas */
	@DBColumn("datas")
	private String datas;

	/** breaths */
	@DBColumn("breaths")
	private String breaths;
 

	/**
	 * Grid parsed from datas by init, using rows split on the regex \\| and cells on \\_.
	 * GuildRelicConfigProvider.init reads each cell as a city config id and uses its 1-based row
	 * and column as a map position.
	 */
	private int[][] dataArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getCamp() {
		return camp;
	}

	public void setCamp(byte camp) {
		this.camp = camp;
	}

	public int getBuffId() {
		return buffId;
	}

	public void setBuffId(int buffId) {
		this.buffId = buffId;
	}

	public String getDatas() {
		return datas;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}

	public String getBreaths() {
		return breaths;
	}

	public void setBreaths(String breaths) {
		this.breaths = breaths;
	}

	/**
	 * Parses datas again on each call, replacing any grid set earlier through setDataArray.
	 */
	public void init() {
		this.dataArray = StringUtil.parseTwoArrayByInt(datas, "\\|", "\\_");
	}

	/**
	 * The only rule checked is that dataArray is non-null; the result is null when the row is
	 * fine. Example failure: "t_s_guild_relic >>> id[5] >>> datas is null".
	 */
	public String check() {
		StringBuilder buffer = null;

		if (dataArray == null) {
			buffer = new StringBuilder();
			buffer.append("datas is null");
		}

		if (buffer != null) {
			buffer.insert(0, new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[").append(id).append("] >>> ")
					.toString());
			return buffer.toString();
		}
		return null;
	}

	public int[][] getDataArray() {
		return dataArray;
	}

	public void setDataArray(int[][] dataArray) {
		this.dataArray = dataArray;
	}

}
