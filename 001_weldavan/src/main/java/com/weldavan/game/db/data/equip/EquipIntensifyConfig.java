/*
 * Holds one row of t_s_equip_intensify with a quality and a level, and turns its res_num text into
 * a Resource array. init runs ItemUtil.parseResources on res_num, and getResources returns that
 * result, so the array is there only after init.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 装备强化配置
 */
@DBTable("t_s_equip_intensify")
public class EquipIntensifyConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("quality")
	private byte quality;
	@DBColumn("level")
	private short level;
	/**
	 * Raw resource text; it has no getter and is read only by init.
	 */
	@DBColumn("res_num")
	private String resNum;
	/** res_num 解析后的消耗 */
	private Resource[] resources;

	public void setId(int id) {
		this.id = id;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public void setResNum(String resNum) {
		this.resNum = resNum;
	}

	@Override
	public void init() {
		resources = ItemUtil.parseResources(resNum);
	}

	@Override
	public String check() {
		return null;
	}

	public Resource[] getResources() {
		return resources;
	}

}
