package com.weldavan.game.db.user.activity.rolefight;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.game.obj.other.RoleFightTemp;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

/**
 * 角色战章节, one entry of the activity's "chapterInfos" json: the npcs placed by index on the nine
 * slots, their joint spells (id_id) and the chapter reward.
 */
public class ChapterData implements IItem {

	/** 章节 */
	private int chapter;
	/** 守关武将 */
	private List<RoleFightTemp> npcs;
	/** 联合技 */
	private String jointSpells;
	/** 奖励 */
	private String rewards;

	/** 九宫格上的武将, 空位为null */
	private RoleFightTemp[] npcArray;
	/** 联合技id */
	private int[] jointSpellArrays;
	/** 解析后的奖励 */
	private Resource[] resources;

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public List<RoleFightTemp> getNpcs() {
		return npcs;
	}

	public void setNpcs(List<RoleFightTemp> npcs) {
		this.npcs = npcs;
	}

	public String getJointSpells() {
		return jointSpells;
	}

	public void setJointSpells(String jointSpells) {
		this.jointSpells = jointSpells;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public RoleFightTemp[] getNpcArray() {
		return npcArray;
	}

	public int[] getJointSpellArrays() {
		return jointSpellArrays;
	}

	public Resource[] getResources() {
		return resources;
	}

	/**
	 * An npc whose index is outside the nine slots is left out.
	 */
	@Override
	public void init() {
		RoleFightTemp[] npcArray = new RoleFightTemp[9];
		if (npcs != null) {
			for (RoleFightTemp npc : npcs) {
				if (npc.getIndex() >= 0 && npc.getIndex() < npcArray.length) {
					npc.init();
					npcArray[npc.getIndex()] = npc;
				}
			}
		}
		this.npcArray = npcArray;
		this.jointSpellArrays = StringUtil.parseArrayByInt(jointSpells, "\\_");
		this.resources = ItemUtil.parseResources(rewards);
	}
}
