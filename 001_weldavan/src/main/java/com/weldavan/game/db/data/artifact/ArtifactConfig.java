/*
 * Holds one artifact row: the owning role, power, raw attribute and effect strings, a spell id
 * list and item costs. init() parses these into ZipFormatIntArray values, a spell list and
 * Resource entries. The parsed getters, randomSpell() and check() read those parsed fields, so
 * before init() they see nulls. randomSpell() picks a spell, and check() validates the base
 * attributes and the items.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 神器配置表
 * 
 */
@DBTable("t_s_artifact")
public class ArtifactConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("role_id")
	private int roleId;

	@DBColumn("base_attr")
	private String baseAttr;

	@DBColumn("effect_active")
	private String effectActive;

	@DBColumn("effect_passive")
	private String effectPassive;

	@DBColumn("power")
	private int power;
	
	@DBColumn("spell_ids")
	private String spellIds;

	@DBColumn("items")
	private String items;

	/**
	 * This field and the parsed ones below it are set only by init().
	 */
	private ZipFormatIntArray baseArray;

	private ZipFormatIntArray activeArray;

	private ZipFormatIntArray passiveArray;
	
	private List<Integer> spellList;

	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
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

	public String getSpellIds() {
		return spellIds;
	}

	public void setSpellIds(String spellIds) {
		this.spellIds = spellIds;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	/**
	 * Only the active and passive strings are first passed through
	 * ImmuneHelper.toIntValuesZipFormat; the base string is used as is. Spell ids are split on
	 * "|".
	 */
	public void init() {
		this.baseArray = new ZipFormatIntArray(baseAttr);
		this.activeArray = new ZipFormatIntArray(
				ImmuneHelper.toIntValuesZipFormat(effectActive));
		this.passiveArray = new ZipFormatIntArray(
				ImmuneHelper.toIntValuesZipFormat(effectPassive));
		this.spellList = StringUtil.parseListByInt(spellIds, "\\|");
		this.resources = ItemUtil.parseResources(items);
	}
	
	/**
	 * 随机一个天赋
	 * 
	 * @param spellId
	 * @return
	 */
	public int randomSpell(Integer spellId) {
		// Returns 0 when there are no spells. A single spell is returned even if it equals the
		// spellId passed in.
		if (spellList != null && spellList.size() > 0) {
			if (spellList.size() == 1){
				return spellList.get(0);
			}
			List<Integer> list = new ArrayList<>(spellList);
			// spellId is an Integer, so list.remove(Object) drops the first element equal to that
			// value rather than an index. The != 0 test unboxes it, so a null argument throws
			// NullPointerException.
			if (spellId != 0) {
				list.remove(spellId);
			}
			// Example: with spells [11,12,13] and spellId 12, the pick is from [11,13]. With
			// spellId 0, or an id not in the list, the pick is from all three.
			return list.get(RandomUtil.random(list.size()));
		}
		return 0;
	}

	public ZipFormatIntArray getBaseArray() {
		return baseArray;
	}

	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}
	
	public List<Integer> getSpellList() {
		return spellList;
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer sb = null;
		// Base attributes are checked only when the array is non-empty. A true result from
		// DataCheckUtil means a problem.
		if (baseArray != null && baseArray.size() > 0
				&& DataCheckUtil.checkAttr(baseArray)) {
			sb = DataCheckUtil.append(sb, "[baseAttr : " + baseAttr + "]");
		}
		if(DataCheckUtil.checkResources(resources)){
			sb = DataCheckUtil.append(sb, "[items : " + items + "]");
		}
		// Prefixes the messages with the table name from @DBTable and the id, for example
		// "t_s_artifact >>> id[3] >>> [items : ...]".
		if (sb != null) {
			sb.insert(
					0,
					this.getClass().getAnnotation(DBTable.class).value()
							+ " >>> id[" + id + "] >>> ");
			return sb.toString();
		}
		return null;
	}
}
