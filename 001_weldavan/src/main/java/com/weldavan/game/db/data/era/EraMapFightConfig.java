/*
 * Holds one row of t_s_era_map_fight, a monster group with its type, NPC list and recommended
 * power. The DAO fills the raw columns, init() splits the npc text into an int array, and check()
 * reports the row when DataCheckUtil rejects those NPC IDs.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

@DBTable("t_s_era_map_fight")
public class EraMapFightConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	/** 怪物组(与地图表事件关联ID一致) **/
	@DBColumn("id")
	private int id;
	/** 怪物类型（0常规怪物、1节点boss、2赛季boss） **/
	@DBColumn("type")
	private byte type;
	/** 怪物 **/
	@DBColumn("npc")
	private String npc;
	/** 推荐战力 **/
	@DBColumn("recommend_power")
	private int recommendPower;
	
	/**
	 * NPC IDs parsed from npc; null until init() runs, and getNpcList returns this same array.
	 */
	private int[] npcList;
	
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
	public String getNpc() {
		return npc;
	}
	public void setNpc(String npc) {
		this.npc = npc;
	}
	public int getRecommendPower() {
		return recommendPower;
	}
	public void setRecommendPower(int recommendPower) {
		this.recommendPower = recommendPower;
	}

	@Override
	public void init() {
		// The pattern is a regex-escaped comma, so npc is a comma-separated list of NPC IDs.
		this.npcList = StringUtil.parseArrayByInt(npc, "\\,");
	}
	public int[] getNpcList() {
		return npcList;
	}
	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkNpcIds is treated as a problem and adds the raw npc text to the
		// report.
		if (DataCheckUtil.checkNpcIds(this.npcList)) {
			buffer = DataCheckUtil.append(buffer, "[npc : " + this.npc + "]");
		}
		if (null != buffer) {
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
	
}
