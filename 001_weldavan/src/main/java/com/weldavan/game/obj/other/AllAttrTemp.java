/*
 * Bundles several attribute sets for one unit: a base set, two artifact sets and a map of sets
 * keyed by profession. Both lookups return null instead of throwing when the map is unset or the
 * key is missing. getProfessionAttributeByRoleId first turns a role id into its role config's
 * outline value and uses that value as the key.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;

import java.util.Map;

public class AllAttrTemp {
	
	/** 基础属性 */
	protected UnitInstanceAttributes attributes;
	/** 传奇属性 */
	protected UnitInstanceAttributes artifactAttributes;
	/** 传奇属性 */
	protected UnitInstanceAttributes artifactV2Attributes;
	/** 角色属性 */
	protected Map<Integer, UnitInstanceAttributes> professionAttributesMap;

	public UnitInstanceAttributes getAttributes() {
		return attributes;
	}

	public void setAttributes(UnitInstanceAttributes attributes) {
		this.attributes = attributes;
	}

	public UnitInstanceAttributes getArtifactAttributes() {
		return artifactAttributes;
	}

	public void setArtifactAttributes(UnitInstanceAttributes artifactAttributes) {
		this.artifactAttributes = artifactAttributes;
	}

	public UnitInstanceAttributes getArtifactV2Attributes() {
		return artifactV2Attributes;
	}

	public void setArtifactV2Attributes(UnitInstanceAttributes artifactV2Attributes) {
		this.artifactV2Attributes = artifactV2Attributes;
	}

	public Map<Integer, UnitInstanceAttributes> getProfessionAttributesMap() {
		return professionAttributesMap;
	}

	public void setProfessionAttributesMap(Map<Integer, UnitInstanceAttributes> professionAttributesMap) {
		this.professionAttributesMap = professionAttributesMap;
	}
	
	/**
	 * Null when the map is unset or has no entry for this profession.
	 */
	public UnitInstanceAttributes getProfessionAttribute(int profession){
		return professionAttributesMap == null ? null : professionAttributesMap.get(profession);
	}

	/**
	 * Null when the role has no config or its outline is zero or negative, so such roles never
	 * reach the map lookup.
	 */
	public UnitInstanceAttributes getProfessionAttributeByRoleId(int roleId) {
		RoleConfig cfg = RoleConfigProvider.getDefault().get(roleId);
		if(cfg == null || cfg.getOutline() <= 0) return null;
		return professionAttributesMap == null ? null : professionAttributesMap.get(cfg.getOutline());
	}
	
}
