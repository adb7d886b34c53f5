/*
 * Holds one unit's spells in three roles: a single active spell, an array of passive slots that
 * may contain null entries, and a single special spell. Apart from indexOf and contains, which
 * scan passives before the special spell, the lookups check the active spell, then the special
 * spell, then the passive slots, and return the first match. A count of non-null passive slots is
 * cached in passiveEnableNumber, and some id-based lookups skip the passive scan when it is below
 * one. The trigger, effect and state lookups read the passive array directly, and resolve results
 * through SpellTemplateManager and BufferConfigProvider.
 */
package com.weldavan.game.battle.spell;

import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 单位技能封装
 * 
 * @ClassName UnitSpellSet
 *
 */
@SuppressWarnings("unused")
public class UnitSpellSet implements Serializable {

	private static final long serialVersionUID = -8899302042313999558L;

	/** 被动技能开启个数 */
	private byte passiveEnableNumber = 0;
	/**
	 * Snapshot of passiveEnableNumber taken at the last full recount. When the two differ,
	 * getPassiveEnableNumber recounts the non-null slots before returning.
	 */
	private byte tmpPassiveEnableNumber = 0;

	/** 主动技能 */
	private UnitSpellInfo activeSpell;

	/** 被动技能集合 */
	private UnitSpellInfo[] passiveSpellArray;

	/** 主角特有技能 */
	private UnitSpellInfo specialSpell;

	/** 获取所有技能列表(主动+被动+主角) */
	public Collection<UnitSpellInfo> getSpellSet() {
		// A new list is built on each call, in the order active, passive slots by index, then
		// special, with null entries left out. The capacity of 3 is only an initial size.
		List<UnitSpellInfo> list = new ArrayList<UnitSpellInfo>(3);
		if (activeSpell != null) {
			list.add(activeSpell);
		}
		if (passiveSpellArray != null) {
			for (UnitSpellInfo spell : passiveSpellArray) {
				if (spell != null) {
					list.add(spell);
				}
			}
		}
		if (specialSpell != null){
			list.add(specialSpell);
		}
		return list;
	}

	/**
	 * 
	 * 获取所有技能模板ID
	 * 
	 * @return
	 */
	public int[] getAllSpellIds() {
		// Ids come out in getSpellSet order. For example, active id 101, passives [null, 205] and
		// no special spell give [101, 205].
		Collection<UnitSpellInfo> allSpells = getSpellSet();
		int[] spellIdArray = new int[allSpells.size()];
		int i = 0;
		for (UnitSpellInfo spell : allSpells) {
			spellIdArray[i++] = spell.getSpellId();
		}
		return spellIdArray;
	}

	/**
	 * 根据武将等阶， 取被动技能个数
	 */
	public static final int getPassiveSpellCount(byte martialLevel) {
		// For example, level 1 gives 0, levels 2 and 3 give 1, and level 4 or higher gives 2.
		if (martialLevel < 2) {
			return 0;
		}
		if (martialLevel < 4) {
			return 1;
		}
		return 2;
	}

	/**
	 * 根据武将品质， 判断是否有主角技能
	 * 
	 * @param quality
	 * @return
	 */
	public static final boolean hasSpecialSpell(byte quality) {
		// Only quality 6 and above returns true.
		if (quality > 5) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the fixed value 2, with no input.
	 */
	public static final int getPlayerRolePassiveSpellCount() {
		return 2;
	}

	/**
	 * 构造 UnitSpellSet 对象。
	 * 
	 * @param activeSpell
	 * @param passiveSpellArray
	 * @param specialSpell
	 */
	public UnitSpellSet(UnitSpellInfo activeSpell, UnitSpellInfo[] passiveSpellArray, UnitSpellInfo specialSpell) {
		this.activeSpell = activeSpell;
		// Going through the setter counts the non-null passive slots, so both counters start
		// equal. The array is stored as passed.
		setPassiveSpellArray(passiveSpellArray);
		this.specialSpell = specialSpell;
	}
	
	public UnitSpellInfo getActiveSpell() {
		return activeSpell;
	}

	/**
	 * 当 passiveSpellArray=null,自动构造一个长度为0的数组
	 * 
	 * @return the passiveSpellArray
	 */
	public UnitSpellInfo[] getPassiveSpellArray() {
		// Replacing null with an empty array leaves the counters alone, because a null array was
		// already counted as 0.
		if (passiveSpellArray == null) {
			passiveSpellArray = new UnitSpellInfo[0];
		}
		return passiveSpellArray;
	}

	/**
	 * @param passiveSpellArray
	 *            the passiveSpellArray to set
	 */
	public void setPassiveSpellArray(UnitSpellInfo[] passiveSpellArray) {
		this.passiveSpellArray = passiveSpellArray;
		updatePassiveSpellEnabledNumber();
	}

	/**
	 * 刷新开启被动技能个数
	 */
	public void updatePassiveSpellEnabledNumber() {
		// A null or empty array resets both counters to 0.
		if (passiveSpellArray == null || passiveSpellArray.length < 1) {
			passiveEnableNumber = 0;
			tmpPassiveEnableNumber = passiveEnableNumber;
			return;
		}
		// Counts the filled slots, so [a, null] gives 1. Copying the result into
		// tmpPassiveEnableNumber stops getPassiveEnableNumber from recounting until a counter
		// changes again.
		byte number = 0;
		for (UnitSpellInfo spell : passiveSpellArray) {
			if (spell != null) {
				number++;
			}
		}
		passiveEnableNumber = number;
		tmpPassiveEnableNumber = passiveEnableNumber;
	}

	/**
	 * 根据索引获得单个被动技信息
	 * 
	 * @param index
	 */
	public UnitSpellInfo getPassiveSpellByIndex(int index) {
		// Returns null for an empty slot. A null array throws NullPointerException, and an index
		// outside the array throws ArrayIndexOutOfBoundsException.
		return passiveSpellArray[index];
	}

	/**
	 * @param activeSpell
	 *            the activeSpell to set
	 */
	public void setActiveSpell(UnitSpellInfo activeSpell) {
		this.activeSpell = activeSpell;
	}
	
	/**
	 * 设置被动技能， 刷新开启数
	 * 
	 * @param spell
	 */
	public void setPassiveSpell(int index, UnitSpellInfo spell) {
		// The count changes only when a slot goes from null to a spell or back. Swapping one spell
		// for another keeps it. tmpPassiveEnableNumber is not touched here, so after any change
		// the next getPassiveEnableNumber call recounts. For example, with [a, null], setting
		// index 1 to b raises the count from 1 to 2 while tmp stays 1.
		final UnitSpellInfo old = passiveSpellArray[index];
		passiveSpellArray[index] = spell;
		if (old == null) {
			if (spell != null) {
				passiveEnableNumber++;
			}
		} else {
			if (spell == null) {
				passiveEnableNumber--;
			}
		}
	}

	/**
	 * 被动技个数， 与是否可用无关。
	 * 
	 * @return
	 */
	public int passiveCapacity() {
		// Counts slots, including empty ones, so [a, null] gives 2 while the enabled count is 1.
		if (passiveSpellArray == null) {
			return 0;
		}
		return passiveSpellArray.length;
	}

	/**
	 * 取被动技个数， 已被开放的数量
	 * 
	 * @return
	 */
	public byte getPassiveEnableNumber() {
		// A recount rebuilds the value from the array, so a number given to setPassiveEnableNumber
		// that differs from the snapshot is replaced by the real count of filled slots on the next
		// read.
		if (tmpPassiveEnableNumber != passiveEnableNumber) {
			updatePassiveSpellEnabledNumber();
		}
		return passiveEnableNumber;
	}

	/**
	 * @param passiveEnableNumber
	 *            the passiveEnableNumber to set
	 */
	public void setPassiveEnableNumber(byte passiveEnableNumber) {
		// Only the cached count changes here, not the snapshot.
		this.passiveEnableNumber = passiveEnableNumber;
	}

	/**
	 * 根据ID查找技能。
	 * @param spellId
	 * @return
	 */
	public UnitSpellInfo findBySpellId(int spellId) {
		// Matches on the current spell id. When passiveEnableNumber is below one, the passive
		// slots are not scanned even if the array has entries.
		if (activeSpell != null && activeSpell.getSpellId() == spellId) {
			return activeSpell;
		}
		if (specialSpell != null && specialSpell.getSpellId() == spellId) {
			return specialSpell;
		}
		if (passiveEnableNumber < 1) {
			return null;
		}
		for (UnitSpellInfo passiveSpell : passiveSpellArray) {
			if (passiveSpell != null && passiveSpell.getSpellId() == spellId) {
				return passiveSpell;
			}
		}
		//如果还没有技能，再检测一次 武将技能
		if (specialSpell != null && specialSpell.getSpellId() == spellId) {
			return specialSpell;
		}
		return null;
	}

	/**
	 * 根据ID查找技能索引。
	 * 
	 * @param spellId
	 * @return
	 */
	public int indexOf(int spellId) {
		// Slot numbering is 0 for the active spell, slot i + 1 for passives (passive slot 1 gives
		// 2), and 3 for the special spell. When no passive is enabled, only the special spell is
		// checked after the active spell.
		if (activeSpell != null && activeSpell.getSpellId() == spellId) {
			return 0;
		}
		if (passiveEnableNumber < 1) {
			return (specialSpell != null && specialSpell.getSpellId() == spellId) ? 3 : -1;
		}
		UnitSpellInfo passiveSpell = null;
		for (int i = 0; i < passiveSpellArray.length; i++) {
			passiveSpell = passiveSpellArray[i];
			if (passiveSpell != null && passiveSpell.getSpellId() == spellId) {
				return i + 1;
			}
		}
		//如果还没有技能，再检测一次 武将技能
		if (specialSpell != null && specialSpell.getSpellId() == spellId) {
			return 3;
		}
		return -1;
	}

	/**
	 * 是否有技能
	 * @param spellId
	 * @return
	 */
	public boolean contains(int spellId) {
		// Gives true under the same rules as indexOf returning something other than -1.
		if (activeSpell != null && activeSpell.getSpellId() == spellId) {
			return true;
		}
		UnitSpellInfo passiveSpell = null;
		if (passiveEnableNumber > 0) {
			for (int i = 0; i < passiveSpellArray.length; i++) {
				passiveSpell = passiveSpellArray[i];
				if (passiveSpell != null && passiveSpell.getSpellId() == spellId) {
					return true;
				}
			}
		}
		if (specialSpell != null && specialSpell.getSpellId() == spellId) {
			return true;
		}
		return false;
	}

	/**
	 * 格式串。
	 * 
	 * @return
	 */
	public String formatString() {
		// Each spell is written as lastSpellId_level. Entries before the '|' are joined with
		// commas, and a comma is added only once the buffer is non-empty, so a missing active
		// spell leaves no leading comma. For example, active 101 at level 3, passive 205 at level
		// 1 and special 900 at level 2 give "101_3,205_1|900_2".
		StringBuffer buffer = new StringBuffer();
		if (activeSpell != null) {
			buffer.append(activeSpell.getLastSpellId()).append("_").append(activeSpell.getLevel());
		}
		// This loop needs a non-null passive array.
		for (UnitSpellInfo info : passiveSpellArray) {
			if (info != null) {
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(info.getLastSpellId()).append("_").append(info.getLevel());
			}
		}
		//加个分隔符
		buffer.append('|');
		if (specialSpell != null){
			buffer.append(specialSpell.getLastSpellId()).append("_").append(specialSpell.getLevel());
		}
		return buffer.toString();
	}

	/**
	 * 取等级最高的技能。如果激活的主动技能与被动同级，优选主动技能。
	 * 
	 * @return
	 */
	public UnitSpellInfo findTopLevel() {
		// Only the active and passive spells take part; the special spell is never returned.
		if (passiveSpellArray == null || passiveSpellArray.length < 1) {
			return activeSpell;
		}
		UnitSpellInfo top = activeSpell;
		for (UnitSpellInfo info : passiveSpellArray) {
			if (info == null) {
				continue;
			}
			if (top == null) {
				top = info;
			} else if (top.getLevel() < info.getLevel()) {
				top = info;
			}
		}
		return top;
	}

	/**
	 * 根据历史所有ID
	 * 
	 * @param spellId
	 * 
	 * @return
	 */
	public UnitSpellInfo findByLastId(int spellId) {
		// Compares against getLastSpellId rather than getSpellId. The passive scan is skipped when
		// passiveEnableNumber is below one.
		if (activeSpell != null && activeSpell.getLastSpellId() == spellId) {
			return activeSpell;
		}
		if (specialSpell != null && specialSpell.getLastSpellId() == spellId) {
			return specialSpell;
		}
		if (passiveEnableNumber < 1) {
			return null;
		}
		for (UnitSpellInfo passiveSpell : passiveSpellArray) {
			if (passiveSpell != null && passiveSpell.getLastSpellId() == spellId) {
				return passiveSpell;
			}
		}
		return null;
	}

	/**
	 * 根据替换技能ID查找目标技能。
	 * 
	 * @param spellId
	 * @return
	 */
	public UnitSpellInfo findByReplaceId(int spellId) {
		// Compares the replaceSkillId of each spell's last template with the given id, in the same
		// order and with the same passive gating as findByLastId.
		if (activeSpell != null && activeSpell.getLastTemplate().getReplaceSkillId() == spellId) {
			return activeSpell;
		}
		if (specialSpell != null && specialSpell.getLastTemplate().getReplaceSkillId() == spellId){
			return specialSpell;
		}
		if (passiveEnableNumber < 1) {
			return null;
		}
		for (UnitSpellInfo passiveSpell : passiveSpellArray) {
			if (passiveSpell != null && passiveSpell.getLastTemplate().getReplaceSkillId() == spellId) {
				return passiveSpell;
			}
		}
		return null;
	}

	/**
	 * 复制技能集合
	 * 
	 * @return
	 */
	public UnitSpellSet copy() {
		// Each spell is copied through UnitSpellInfo.copy. Empty passive slots stay null at the
		// same index, so the copy has the same capacity.
		UnitSpellInfo active = null;
		if (activeSpell != null) {
			active = activeSpell.copy();
		}
		int passiveLen = 0;
		UnitSpellInfo[] passive = null;
		if (passiveSpellArray != null) {
			passiveLen = passiveSpellArray.length;
			passive = new UnitSpellInfo[passiveLen];
			UnitSpellInfo tmp = null;
			for (int i = 0; i < passiveLen; i++) {
				tmp = passiveSpellArray[i];
				if (tmp != null) {
					passive[i] = tmp.copy();
				}
			}
		}
		UnitSpellInfo specialSpell = null;
		if (this.specialSpell != null){
			specialSpell = this.specialSpell.copy();
		}
		UnitSpellSet result = new UnitSpellSet(active, passive, specialSpell);
		// Carries the cached count over. If it differs from the count the constructor just made,
		// the copy's next getPassiveEnableNumber recounts.
		result.setPassiveEnableNumber(passiveEnableNumber);
		return result;
	}

	@Override
	public String toString() {
		// At most the first 10 passive slots are printed. The special spell is not part of the
		// output.
		final int maxLen = 10;
		return new StringBuilder("[").append(passiveEnableNumber).append(", ").append((activeSpell != null ? activeSpell + ", " : "")).append((passiveSpellArray != null ? Arrays.asList(passiveSpellArray).subList(0, Math.min(passiveSpellArray.length, maxLen)) : "")).append("]")
				.toString();
	}
	
	/**
	 * 根据技能触发ID，查找配置到自身的技能。
	 * @param spellId
	 * @return
	 */
	public SpellTemplate findByTriggerId(int spellId) {
		SpellTemplate template = null;
		// For each spell, a match is either its last template's trigger skill equal to spellId, or
		// its replace template's own id or trigger skill equal to spellId. The result is the
		// template for spellId at the owning spell's level. Passive slots are scanned whatever
		// passiveEnableNumber holds.
		if (activeSpell != null) {
			template = activeSpell.getLastTemplate();
			if (template.getTriggerSkill() == spellId) {
				return SpellTemplateManager.getDefault().find(spellId, activeSpell.getLevel());
			}

			template = activeSpell.getReplaceTemplate();
			if (template != null) {
				if (template.getId() == spellId || template.getTriggerSkill() == spellId) {
					return SpellTemplateManager.getDefault().find(spellId, activeSpell.getLevel());
				}
			}
		}
		if (specialSpell != null){
			template = specialSpell.getLastTemplate();
			if (template.getTriggerSkill() == spellId){
				return SpellTemplateManager.getDefault().find(spellId, specialSpell.getLevel());
			}
			template = specialSpell.getReplaceTemplate();
			if (template != null) {
				if (template.getId() == spellId || template.getTriggerSkill() == spellId) {
					return SpellTemplateManager.getDefault().find(spellId, specialSpell.getLevel());
				}
			}
		}
		// A null passive array ends the search here. An empty array falls through the loop to
		// null.
		if (passiveSpellArray == null) {
			return null;
		}
		for (UnitSpellInfo passiveSpell : passiveSpellArray) {
			if (passiveSpell != null) {
				template = passiveSpell.getLastTemplate();
				if (template.getTriggerSkill()==spellId) {
					return SpellTemplateManager.getDefault().find(spellId, passiveSpell.getLevel());
				}

				template = passiveSpell.getReplaceTemplate();
				if (template != null) {
					if (template.getId() == spellId || template.getTriggerSkill() == spellId) {
						return SpellTemplateManager.getDefault().find(spellId, passiveSpell.getLevel());
					}
				}
			}
		}
		
		return null;
	}
	/**
	 * 根据技能效果触发ID，在指定模板中查找触发的技能。
	 * @param spellId
	 * @return
	 */
	protected SpellTemplate findByEffectTriggerId(SpellTemplate template, int spellId, int triggerType) {
		// Returns null when the template has no effect triggers. The lookup uses the owning
		// template's level, not the spell info's level.
		List<EffectTrigerSkill> effectTriggerList = template.getEffectTrigerSkills();
		if (effectTriggerList == null || effectTriggerList.isEmpty()) {
			return null;
		}
		for (EffectTrigerSkill triggerSkill : effectTriggerList) {
			// 触发类型 12 匹配任意效果
			if ((triggerSkill.skillId == spellId) && (triggerType == 12 || triggerSkill.effect == triggerType)) {
				return SpellTemplateManager.getDefault().find(spellId, template.getLevel());
			}
		}
		return null;
	}
	
	/**
	 * 根据技能效果触发ID，查找配置到自身的技能。
	 * @param spellId
	 * @return
	 */
	public SpellTemplate findByEffectTriggerId(int spellId, int triggerType) {
		// Only each spell's last template is examined. The replace template is not checked here,
		// unlike findByTriggerId.
		SpellTemplate template = null;
		if (activeSpell != null) {
			template = activeSpell.getLastTemplate();
			final SpellTemplate newTemplate = findByEffectTriggerId(template, spellId, triggerType);
			if (newTemplate != null) {
				return newTemplate;
			}
		}
		if (specialSpell != null){
			template = specialSpell.getLastTemplate();
			final SpellTemplate newTemplate = findByEffectTriggerId(template, spellId, triggerType);
			if (newTemplate != null) {
				return newTemplate;
			}
		}
		if (passiveSpellArray == null) {
			return null;
		}
		for (UnitSpellInfo passiveSpell : passiveSpellArray) {
			if (passiveSpell != null) {
				template = passiveSpell.getLastTemplate();
				final SpellTemplate newTemplate = findByEffectTriggerId(template, spellId, triggerType);
				if (newTemplate != null) {
					return newTemplate;
				}
			}
		}
		return null;
	}
	/**
	 * 根据状态ID查找技能
	 * @param stateId
	 * @return
	 */
	public SpellTemplate findByStateId(int stateId) {
		// A null active spell is skipped. Each spell is checked by buffer id, then extra buff
		// id, before falling back to the templates of the triggered skills.
		if (activeSpell != null && activeSpell.getLastTemplate().getBufferId()==stateId) {
			// The spell's own last template is returned, not a looked-up one.
			return activeSpell.getLastTemplate();
		}
		if (activeSpell != null && activeSpell.getLastTemplate().getExtraBuffId()==stateId) {
			return activeSpell.getLastTemplate();
		}
		if (specialSpell != null){
			if (specialSpell.getLastTemplate().getBufferId()==stateId) {
				return specialSpell.getLastTemplate();
			}
			if (specialSpell.getLastTemplate().getExtraBuffId()==stateId) {
				return specialSpell.getLastTemplate();
			}
		}
		// An empty or null passive array goes straight to the trigger-skill search.
		if (passiveSpellArray!=null && passiveSpellArray.length>0 ) {
			for (UnitSpellInfo spellInfo : passiveSpellArray) {
				if (spellInfo != null) {
					if (spellInfo.getLastTemplate().getBufferId()==stateId) {
						return spellInfo.getLastTemplate();
					}
					if (spellInfo.getLastTemplate().getExtraBuffId()==stateId) {
						return spellInfo.getLastTemplate();
					}
				}
			}
		}
		// Reached only when no direct buffer or extra buff id matched.
		return findByStateIdForTriggerSpell(stateId);
	}
	
	/**
	 *	根据状态ID在触发技能中获取技能模板
	 */
	public SpellTemplate findByStateIdForTriggerSpell(int stateId) {
		// A trigger id of 0 means no triggered skill. Otherwise, the triggered template is looked
		// up at the owning template's level and matched by buffer id, then extra buff id.
		SpellTemplate spellTemplate = null;
		SpellTemplate triggerSpell = null;
		int triggerId = 0;
		if (activeSpell != null) {
			spellTemplate = activeSpell.getLastTemplate();
			triggerId = spellTemplate.getTriggerSkill();
			if (triggerId != 0) {
				triggerSpell = SpellTemplateManager.getDefault().find(triggerId, spellTemplate.getLevel());
				if (triggerSpell != null) {
					if (triggerSpell.getBufferId() == stateId) {
						return triggerSpell;
					}
					if (triggerSpell.getExtraBuffId() == stateId) {
						return triggerSpell;
					}
				}
			}
		}
		
		if (specialSpell != null){
			spellTemplate = specialSpell.getLastTemplate();
			triggerId = spellTemplate.getTriggerSkill();
			if (triggerId != 0) {
				triggerSpell = SpellTemplateManager.getDefault().find(triggerId, spellTemplate.getLevel());
				if (triggerSpell != null) {
					if (triggerSpell.getBufferId() == stateId) {
						return triggerSpell;
					}
					if (triggerSpell.getExtraBuffId() == stateId) {
						return triggerSpell;
					}
				}
			}
		}
		if (passiveSpellArray != null && passiveSpellArray.length > 0) {
			for (UnitSpellInfo spellInfo : passiveSpellArray) {
				if (spellInfo != null) {
					spellTemplate = spellInfo.getLastTemplate();
					triggerId = spellTemplate.getTriggerSkill();
					if (triggerId != 0) {
						triggerSpell = SpellTemplateManager.getDefault().find(triggerId, spellTemplate.getLevel());
						if (triggerSpell != null) {
							if (triggerSpell.getBufferId() == stateId) {
								return triggerSpell;
							}
							if (triggerSpell.getExtraBuffId() == stateId) {
								return triggerSpell;
							}
						}
					}
				}
			}
		}else{
			// With no passive slots, the result is null whether or not the active or special spell
			// had a trigger.
			return null;
		}
		return null;
	}

	/** 获取主角特有技能 */
	public UnitSpellInfo getSpecialSpell() {
		return specialSpell;
	}

	/** 设置主角特有技能 */
	public void setSpecialSpell(UnitSpellInfo specialSpell) {
		this.specialSpell = specialSpell;
	}

	/**
	 * 根据技能 定义的触发状态， 获取技能模板
	 * @param skillId
	 * @return
	 */
	public SpellTemplate findSpellByStateTrigger(int skillId) {
		// The active spell is checked first and the special spell second. A null active or special
		// spell yields null from the helper, so the search moves on.
		SpellTemplate spellTemplate = findSpellByStateTrigger(activeSpell, skillId);
		if (spellTemplate == null) {
			spellTemplate = findSpellByStateTrigger(specialSpell, skillId);
			if (spellTemplate == null && passiveSpellArray != null) {
				// Reached only when neither the active nor the special spell matches. A null
				// passive array gives null.
				for (UnitSpellInfo info : passiveSpellArray) {
					if (info != null) {
						spellTemplate = findSpellByStateTrigger(info, skillId);
						if (spellTemplate != null) break;
					}
				}
			}
		}
		return spellTemplate;
	}
	
	private SpellTemplate findSpellByStateTrigger(UnitSpellInfo info, int skillId) {
		SpellTemplate targetTemplate = null;
		if (info != null) {
			SpellTemplate spellTemplate = null;
			// Three stages run in order: the last template's own buffs, then the template of its
			// trigger skill found with findFirst (ignoring level), then the replace template. Each
			// stage runs only if the ones before it found nothing.
			spellTemplate = info.getLastTemplate();
			targetTemplate = indexOfSpellByState(spellTemplate, skillId);
			if (targetTemplate == null && spellTemplate.getTriggerSkill() > 0 ){
				spellTemplate = SpellTemplateManager.getDefault().findFirst(spellTemplate.getTriggerSkill());
				if ( spellTemplate != null){
					targetTemplate = indexOfSpellByState(spellTemplate, skillId);
				}
			}
			if (targetTemplate == null && info.getReplaceTemplate() != null){
				targetTemplate = indexOfSpellByState(info.getReplaceTemplate(), skillId); 
			}
		}
		return targetTemplate;
	}

	private SpellTemplate indexOfSpellByState(SpellTemplate spellTemplate, int skillId) {
		if (spellTemplate != null) {
			// Tries the buffer id first, then the extra buff id, both at the template's level.
			SpellTemplate target = indexOfSpellByState(spellTemplate.getBufferId(), spellTemplate.getLevel(), skillId);
			if (target == null) {
				target = indexOfSpellByState(spellTemplate.getExtraBuffId(), spellTemplate.getLevel(), skillId);
			}
			return target;
		}
		return null;
	}

	private SpellTemplate indexOfSpellByState(int buffId, short buffLevel, int skillId) {
		// A buff id of 0 is skipped. When getIntValue(null, 0) of the buff's config equals
		// skillId, the result is skillId's template at the owning template's level. A missing
		// config gives null.
		if (buffId != 0) {
			BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
			if (config != null) {
				final int spellId = config.getIntValue(null, 0);
				if (spellId == skillId) {
					return SpellTemplateManager.getDefault().find(skillId, buffLevel);
				}
			}
		}
		return null;
	}
}
