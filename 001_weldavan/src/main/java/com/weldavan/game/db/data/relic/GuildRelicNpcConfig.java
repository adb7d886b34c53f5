package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

/**
 * 公会遗迹：博物馆npc数据配置
 */
@DBTable("t_s_guild_relic_npc")
public class GuildRelicNpcConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;			// 编号
	@DBColumn("formations")
	private String formations;		// npc出战情况
	@DBColumn("level")
	private short level;			// 博物馆等级
	
	/** 出战情况配置 */
	private int[] formationArray;

	/**
	 * 获取: 编号 
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置: 编号
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取: npc出战情况 
	 * @return formations
	 */
	public String getFormations() {
		return formations;
	}

	/**
	 * 设置: npc出战情况
	 * @param formations
	 */
	public void setFormations(String formations) {
		this.formations = formations;
	}

	/**
	 * 获取: 博物馆等级 
	 * @return level
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * 设置: 博物馆等级
	 * @param level
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	@Override
	public void init() {
		// formations is a comma-separated list, parsed into formationArray at load time.
		// formationArray stays null until init() runs.
		formationArray = StringUtil.parseArrayByInt(formations, "\\,");
	}

	@Override
	public String check() {
		// No validation is done, so this table never adds messages to the provider's checkData.
		return null;
	}

	/**
	 * 获取: 出战情况配置 
	 * @return formationArray
	 */
	public int[] getFormationArray() {
		return formationArray;
	}

	/**
	 * 设置: 出战情况配置
	 * @param formationArray
	 */
	public void setFormationArray(int[] formationArray) {
		this.formationArray = formationArray;
	}
	
}
