/*
 * Holds one row of the artifact attribute v2 table, keyed by type and level, with attribute,
 * spell-effect and upgrade-cost strings. init() turns these strings into parsed forms. It parses
 * the base attributes into a key and value array and the two effect strings through ImmuneHelper
 * into arrays. It also derives hasPercent from the base attributes and splits the upgrade cost
 * into role-type and other resources. check() validates only the parsed base attributes, so init()
 * must run first.
 */
package com.weldavan.game.db.data.artifactv2;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

@DBTable("t_s_artifact_attr_v2")
public class ArtifactAttrV2Config implements IDataConfig {
	@DBColumn("id")
	private int id;
    /** 类型 */
	@DBColumn("type")
	private int type;
	/** 等级 */
	@DBColumn("level")
	private int level;
    /** 基础属性 */
	@DBColumn("base_attr")
	private String baseAttr;
    /** 主动技 */
	@DBColumn("effect_active")
	private String effectActive;
    /** 被动技 */
	@DBColumn("effect_passive")
	private String effectPassive;
    /** 升阶战力 */
	@DBColumn("power")
	private int power;
    /** 升级消耗 */
	@DBColumn("upgrade_consume")
	private String upgradeConsume;
    /** 品质要求 */
	@DBColumn("quality_least")
	private int qualityLeast;






    /**
     * True when the base attributes give a positive value to any key from 9 to 17 inclusive; set
     * only by init().
     */
    private boolean hasPercent = false;
	private ZipFormatIntArray baseAttrArray;
	private ZipFormatIntArray effectActiveArray;
	private ZipFormatIntArray effectPassiveArray;
	/** 升级消耗的材料 */
	private Resource[] upgradeConsumeArray;
	/** 升级消耗的材料(角色本体) */
	private Resource[] upgradeConsumeRoleArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getBaseAttr() {
		return baseAttr;
	}

	public void setBaseAttr(String baseAttr) {
		this.baseAttr = baseAttr;
	}

	public String getEffectActive() {
		return effectActive;
	}

	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	public String getEffectPassive() {
		return effectPassive;
	}

	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public String getUpgradeConsume() {
		return upgradeConsume;
	}

	public void setUpgradeConsume(String upgradeConsume) {
		this.upgradeConsume = upgradeConsume;
	}

	public int getQualityLeast() {
		return qualityLeast;
	}

	public void setQualityLeast(int qualityLeast) {
		this.qualityLeast = qualityLeast;
	}

	public ZipFormatIntArray getBaseAttrArray() {
		return baseAttrArray;
	}

	public ZipFormatIntArray getEffectActiveArray() {
		return effectActiveArray;
	}

	public ZipFormatIntArray getEffectPassiveArray() {
		return effectPassiveArray;
	}

	public boolean isHasPercent() {
		return hasPercent;
	}

	public Resource[] getUpgradeConsumeArray() {
		return upgradeConsumeArray;
	}

	public Resource[] getUpgradeConsumeRoleArray() {
		return upgradeConsumeRoleArray;
	}

	@Override
	public void init() {
		this.baseAttrArray = new ZipFormatIntArray(this.baseAttr);
		this.effectActiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectActive));
		this.effectPassiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectPassive));
		// The values are read as pairs, key at i and value at i+1, so the array is expected to
		// hold whole pairs. For example, {9,0,12,50} skips key 9 with value 0 and stops at key 12
		// with value 50, setting hasPercent.
		int[] baseValues = baseAttrArray.values;
		// Reset before the scan so a repeated init() does not keep an earlier true.
		this.hasPercent = false;
		if (baseValues != null && baseValues.length > 0) {
			int key = -1;
			for (int i = 0, length = baseValues.length; i < length; i += 2) {
				key = baseValues[i];
				// 百分比属性区间
				if (key >= 9 && key <= 17) {
					if (baseValues[i + 1] > 0) {
						this.hasPercent = true;
						break;
					}
				}
			}
		}


		List<Resource> upgradeConsumeList = new ArrayList<>();
		List<Resource> upgradeConsumeRoleList = new ArrayList<>();
		// When parsing gives null or no entries, both cost arrays end up empty rather than null.
		Resource[] resourceArray = ItemUtil.parseResources(upgradeConsume);
		if( resourceArray != null && resourceArray.length > 0 ) {
			for (Resource resource : resourceArray) {
				// 2: 角色本体
				if (2 == resource.type) {
					upgradeConsumeRoleList.add(new Resource(resource.type, resource.id, resource.param, resource.number));
				}else {
					upgradeConsumeList.add(resource);
				}
			}
		}
		upgradeConsumeArray = upgradeConsumeList.toArray(new Resource[0]);
		upgradeConsumeRoleArray = upgradeConsumeRoleList.toArray(new Resource[0]);
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// An empty or missing base array is not checked, so a row with no base attributes passes.
		if (null != this.baseAttrArray && this.baseAttrArray.size() > 0 && DataCheckUtil.checkAttr(this.baseAttrArray)) {
			buffer = DataCheckUtil.append(buffer, "[attr : " + this.baseAttrArray + "]");
		}




		// Puts the table name and row id before the note, matching the format of the other config
		// checks.
		if (null != buffer) {
			DBTable tabAnn = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, new StringBuilder().append(tabAnn.value()).append(" >>> id[").append(id).append("] >>> ")
					.toString());
			return buffer.toString();
		}
		return null;
	}
}
