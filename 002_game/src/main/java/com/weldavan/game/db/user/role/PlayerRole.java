/*
 * Holds one row of t_u_player_role, mapping each @DBColumn field to its column, alongside three
 * in-memory collections that mirror the text columns artifact_active_consume,
 * artifact_upgrade_consume and artifact_use. After the columns are filled, init parses those
 * strings into the two DropItem lists and the use map. Callers then work on the collections and
 * push list changes back to text with synArtifactActiveConsume and synArtifactUpgradeConsume,
 * while getArtifactUse builds its string from the map on every call. Until init runs, the
 * collections are the empty defaults, so init must come after loading and before any use of them.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对应表 t_u_player_role 的实体类
 * 玩家将领
 *	
 */
@DBTable("t_u_player_role")
public class PlayerRole implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * instance_id is the key column, and PlayerRoleBase, its cache and its DAO use this same value
	 * as the cache key and the lookup parameter.
	 */
	@DBColumn(value = "instance_id", isKey = true)
	private long instanceId;
	
	@DBColumn("player_id")
	private int playerId;
	
	@DBColumn("template_id")
	private int templateId;

	@DBColumn("camp")	
	private byte camp;

	@DBColumn("quality")
	private byte quality;
	
	@DBColumn("target_quality")
	private byte targetQuality;
	
	@DBColumn("target_quality_time")
	private Date targetQualityTime;
	
	@DBColumn("star")	
	private short star;

	@DBColumn("level")	
	private short level;

	@DBColumn("exp")	
	private int exp;

	@DBColumn("power")
	private int power;
	
	@DBColumn("simple_power")
	private int simplePower;
	
	@DBColumn("power_time")
	private Date powerTime;

	@DBColumn("link_id")
	private long linkId;
	
	@DBColumn("mercenary")
	private boolean mercenary;
	
	@DBColumn("lock")
	private boolean lock;

	@DBColumn("artifact_id")
	private int artifactId;

	@DBColumn("artifact_level")
	private int artifactLevel;
	
	@DBColumn("artifact_active_consume")//激活神器要消耗的物品
	private String artifactActiveConsume;
	
	@DBColumn("artifact_upgrade_consume")
	private String artifactUpgradeConsume;
	

	@DBColumn("artifact_spell_id")
	private int artifactSpellId;
	
	@DBColumn("artifact_refining_id")
	private int artifactRefiningSpellId;
	
	@DBColumn("artifact_refining_time")
	private Date artifactRefiningSpellTime;

	@DBColumn("create_time")
	private Date createTime;

	@DBColumn("update_time")
	private Date updateTime;
	
	@DBColumn("grid_lock")
	private boolean gridLock;
	
	@DBColumn("up_quality_selfs")
	private String upQualitySelfs;
	
	@DBColumn("up_quality_roles")
	private String upQualityRoles;
	
	@DBColumn("artifact_advance")
	private int artifactAdvance;
	
	/**
	 * Raw text as loaded; getArtifactUse does not return this field but formats useMap, so after
	 * init and later changes this value can differ from what the getter reports.
	 */
	@DBColumn("artifact_use")
	private String artifactUse;
	
	
	/**
	 * Not an annotated column; starts empty and is replaced by init with the items parsed from
	 * artifactActiveConsume.
	 */
	private List<DropItem> artifactActiveConsumeList = new ArrayList<DropItem>();
	
	/**
	 * Not an annotated column; starts empty and is replaced by init with the items parsed from
	 * artifactUpgradeConsume.
	 */
	private List<DropItem> artifactUpgradeConsumeList = new ArrayList<DropItem>();
	
	/**
	 * Not an annotated column; counts keyed by the goodId passed to addUseMap, built by init from
	 * artifactUse.
	 */
	private Map<Integer,Integer> useMap = new HashMap<Integer,Integer>();



	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public byte getCamp() {
		return camp;
	}

	public void setCamp(byte camp) {
		this.camp = camp;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getTargetQuality() {
		return targetQuality;
	}

	public void setTargetQuality(byte targetQuality) {
		this.targetQuality = targetQuality;
	}

	public Date getTargetQualityTime() {
		return targetQualityTime;
	}

	public void setTargetQualityTime(Date targetQualityTime) {
		this.targetQualityTime = targetQualityTime;
	}

	public short getStar() {
		return star;
	}

	public void setStar(short star) {
		this.star = star;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getSimplePower() {
		return simplePower;
	}

	public void setSimplePower(int simplePower) {
		this.simplePower = simplePower;
	}

	public Date getPowerTime() {
		return powerTime;
	}

	public void setPowerTime(Date powerTime) {
		this.powerTime = powerTime;
	}

	public long getLinkId() {
		return linkId;
	}

	public void setLinkId(long linkId) {
		this.linkId = linkId;
	}

	public boolean isMercenary() {
		return mercenary;
	}

	public void setMercenary(boolean mercenary) {
		this.mercenary = mercenary;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public int getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	public int getArtifactLevel() {
		return artifactLevel;
	}

	public void setArtifactLevel(int artifactLevel) {
		this.artifactLevel = artifactLevel;
	}

	public String getArtifactActiveConsume() {
		return artifactActiveConsume;
	}

	public void setArtifactActiveConsume(String artifactActiveConsume) {
		this.artifactActiveConsume = artifactActiveConsume;
	}

	public String getArtifactUpgradeConsume() {
		return artifactUpgradeConsume;
	}

	public void setArtifactUpgradeConsume(String artifactUpgradeConsume) {
		this.artifactUpgradeConsume = artifactUpgradeConsume;
	}

	/**
	 * Returns the live list, not a copy; after editing it, call synArtifactActiveConsume so the
	 * text field follows. A reference kept across a later init points to the discarded list.
	 */
	public List<DropItem> getArtifactActiveConsumeList() {
		return artifactActiveConsumeList;
	}

	/**
	 * Live list as well; pair edits with synArtifactUpgradeConsume.
	 */
	public List<DropItem> getArtifactUpgradeConsumeList() {
		return artifactUpgradeConsumeList;
	}

	public int getArtifactSpellId() {
		return artifactSpellId;
	}

	public void setArtifactSpellId(int artifactSpellId) {
		this.artifactSpellId = artifactSpellId;
	}

	public int getArtifactRefiningSpellId() {
		return artifactRefiningSpellId;
	}

	public void setArtifactRefiningSpellId(int artifactRefiningSpellId) {
		this.artifactRefiningSpellId = artifactRefiningSpellId;
	}

	public Date getArtifactRefiningSpellTime() {
		return artifactRefiningSpellTime;
	}

	public void setArtifactRefiningSpellTime(Date artifactRefiningSpellTime) {
		this.artifactRefiningSpellTime = artifactRefiningSpellTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isGridLock() {
		return gridLock;
	}

	public void setGridLock(boolean gridLock) {
		this.gridLock = gridLock;
	}

	public String getUpQualitySelfs() {
		return upQualitySelfs;
	}

	public void setUpQualitySelfs(String upQualitySelfs) {
		this.upQualitySelfs = upQualitySelfs;
	}

	public String getUpQualityRoles() {
		return upQualityRoles;
	}


	public void setUpQualityRoles(String upQualityRoles) {
		this.upQualityRoles = upQualityRoles;
	}

	public int getArtifactAdvance() {
		return artifactAdvance;
	}
	
	public void setArtifactAdvance(int artifactAdvance) {
		this.artifactAdvance = artifactAdvance;
	}

	/**
	 * Formats useMap with the '|' and ',' separators on each call instead of returning the
	 * artifactUse field.
	 */
	public String getArtifactUse() {
		return StringUtil.formatMap(useMap, "|", ",");
	}

	public void setArtifactUse(String artifactUse) {
		this.artifactUse = artifactUse;
	}
	
	/**
	 * Live map; changes made here appear in the next getArtifactUse result.
	 */
	public Map<Integer, Integer> getUseMap() {
		return useMap;
	}
	
	/**
	 * Overwrites the text field from the current list, so the stored text matches the in-memory
	 * items.
	 */
	public void synArtifactActiveConsume(){
		this.artifactActiveConsume = ItemUtil.formatItems(artifactActiveConsumeList);
	}
	
	public void synArtifactUpgradeConsume(){
		this.artifactUpgradeConsume =  ItemUtil.formatItems(artifactUpgradeConsumeList);
	}
	
	/**
	 * Reassigns all three collections from their text fields, discarding any unsynced in-memory
	 * changes and leaving references callers held to the old collections stale. The map is parsed
	 * with the same '|' and ',' separators, given escaped, that getArtifactUse formats with.
	 */
	public void init(){
		useMap =  StringUtil.parseMapByInt(artifactUse, "\\|","\\,");
		
		artifactActiveConsumeList =  ItemUtil.parseItems(artifactActiveConsume);
		
		artifactUpgradeConsumeList = ItemUtil.parseItems(artifactUpgradeConsume);
	}
	
	
	
	/**
	 * Adds number to the count already held for goodId, or stores it as the first count. For
	 * example, with {7=2}, addUseMap(7, 3) leaves {7=5} and addUseMap(9, 1) adds 9=1. The int sum
	 * wraps on overflow.
	 */
	public void addUseMap(int goodId,int number) {
		if(useMap.containsKey(goodId)){
			useMap.put(goodId, useMap.get(goodId)+number);
		}else{
			useMap.put(goodId, number);
		}
	}
	
	
	/**
	 * Short summary for logs covering template id, instance id, level, quality and star.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[ roleId=").append(templateId);
		buffer.append(", instanceId=").append(instanceId);
		buffer.append(", level=").append(level);
		buffer.append(", targetQuality=").append(quality);
		buffer.append(", star=").append(star);
		buffer.append("]");
		return buffer.toString();
	}
	
	

}
