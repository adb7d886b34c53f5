package com.weldavan.game.user.unit;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.spell.CustomSkillStrategy;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.obj.other.ISetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a PlayerFormation with battle-time data: per-slot attributes, a skill strategy and a
 * mercenary kept outside the nine member slots. The key comes from the formation.
 */
public class PlayerFormationUnit implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	
	private final PlayerFormation playerFormation;
	// 各个英雄属性
	private UnitInstanceAttributes[] attributeArray;
	// 自定义技能策略
	private CustomSkillStrategy strategy;
	// 佣兵位置【从0开始的索引】
	private byte mercenaryPos;
	// 佣兵id
	private long mercenaryId;

	/**
	 * @param playerFormation
	 */
	public PlayerFormationUnit(PlayerFormation playerFormation) {
		super();
		this.playerFormation = playerFormation;
	}

	/**
	 * @return the playerFormation
	 */
	public PlayerFormation getPlayerFormation() {
		return playerFormation;
	}
	
	/**
	 * @return
	 * @see com.weldavan.game.db.user.PlayerFormation#getType()
	 */
	public int getType() {
		return playerFormation.getType();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.PlayerFormation#getMemberArray()
	 */
	public long[] getMemberArray() {
		return playerFormation.getMemberArray();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.PlayerFormation#getJointSpellArray()
	 */
	public int[] getJointSpellArray() {
		return playerFormation.getJointSpellArray();
	}

	/**
	 * @return the attributeArray
	 */
	public UnitInstanceAttributes[] getAttributeArray() {
		return attributeArray;
	}

	/**
	 * @param attributeArray the attributeArray to set
	 */
	public void setAttributeArray(UnitInstanceAttributes[] attributeArray) {
		this.attributeArray = attributeArray;
	}

	/**
	 * @return the strategy
	 */
	public CustomSkillStrategy getStrategy() {
		return strategy;
	}

	/**
	 * @param strategy the strategy to set
	 */
	public void setStrategy(CustomSkillStrategy strategy) {
		this.strategy = strategy;
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.PlayerFormation#getPower()
	 */
	public long getPower() {
		return playerFormation.getPower();
	}

	/**
	 * @return the mercenaryPos
	 */
	public byte getMercenaryPos() {
		return mercenaryPos;
	}

	/**
	 * @param mercenaryPos the mercenaryPos to set
	 */
	public void setMercenaryPos(byte mercenaryPos) {
		this.mercenaryPos = mercenaryPos;
	}

	/**
	 * @return the mercenaryId
	 */
	public long getMercenaryId() {
		return mercenaryId;
	}

	/**
	 * @param mercenaryId the mercenaryId to set
	 */
	public void setMercenaryId(long mercenaryId) {
		this.mercenaryId = mercenaryId;
	}

	/**
	 * 包含这个英雄吗
	 * @param instanceId
	 * @return
	 */
	public boolean isFormation(long instanceId) {
		// Ids of zero or below never match, so empty slots (0) are never reported as members. The
		// Long loop variable unboxes for ==, so the comparison is by value.
		if (instanceId > 0) {
			for (Long id : this.playerFormation.getMemberArray()) {
				if (id == instanceId) {
					return true;
				}
			}

			// 是佣兵
			if (mercenaryId == instanceId) {
				return true;
			}
		}

		return false;
	}

	public boolean isEmpty() {
		// Counts zero slots, then takes one off when a mercenary is set, and returns true only
		// when the result is exactly 9. Nine empty slots give 9 (true) without a mercenary and 8
		// (false) with one.
		byte i = 0;
		for (Long id : this.playerFormation.getMemberArray()) {
			if (id == 0) {
				i++;
			}
		}
		if(this.mercenaryId > 0){
			i --;
		}
		if(i == 9){
			return true;
		}

		return false;
	}

	/**
	 * 下阵 , 佣兵下阵
	 * @param instanceId
	 * @return
	 */
	public boolean downFormation(long instanceId) {
		// Reads fixed indices 0..8, so the member array must hold at least nine entries. Only the
		// first matching slot is cleared. For the mercenary both the position and mercenaryId are
		// reset to 0.
		for (byte i = 0; i < 9; i++) {
			long id = this.playerFormation.getMemberArray()[i];
			if (id == instanceId) {
				// 英雄置零
				this.playerFormation.getMemberArray()[i] = 0;
				return true;
			}
		}

		// 是佣兵
		if (mercenaryId == instanceId) {
			// 佣兵位置置零
			mercenaryPos = 0;
			mercenaryId = 0;
			return true;
		}

		return false;
	}
	/**
	 * 阵型成员,九个阵位【角色的instanceId,没有则填0】
	 * @return
	 */
	public List<Long> getMemberList() {
		// Returns a new list of boxed values, so changing it leaves the formation's array
		// untouched.
		List<Long> list = new ArrayList<>(9);

		for (long mid : getMemberArray()) {
			list.add(mid);
		}

		return list;
	}
	
	/**
	 * 合体技有序
	 * @return
	 */
	public List<Integer> getJointSpellList() {
		// Returns null, not an empty list, when the array is null or empty.
		List<Integer> list = null;
		
		int[] arrays = getJointSpellArray();
		if (arrays != null && arrays.length > 0) {
			list = new ArrayList<>(arrays.length);
			for (int id : arrays) {
				list.add(id);
			}
		}

		return list;
	}
	
	/**
	 * @param instanceId
	 * @return
	 */
	public UnitInstanceAttributes getAttributeByInstanceId(long instanceId) {
		int index = indexOf(instanceId);
		if (index == -1) {
			return null;
		}
		return getAttributeByIndex(index);
	}
	
	public UnitInstanceAttributes getAttributeByIndex(int index) {
		// Returns null when attributes are not set or the index is past the end.
		// getAttributeByInstanceId filters out -1 before calling.
		if (attributeArray == null || attributeArray.length <= index) {
			return null;
		}

		return attributeArray[index];
	}

	/**
	 * IID在阵型中的索引,没有返回-1
	 * @param instanceId
	 * @return -1:没有
	 */
	public int indexOf(long instanceId) {
		// The mercenary's index is mercenaryPos, in the same index space as attributeArray, so
		// getAttributeByInstanceId finds the mercenary's attributes there.
		if (instanceId > 0) {
			long[] members = this.playerFormation.getMemberArray();
			for (int i = 0; i < members.length; i++) {
				// 是队员
				if (members[i] == instanceId) {
					return i;
				}
			}

			// 是佣兵
			if (mercenaryId == instanceId) {
				return mercenaryPos;
			}
		}

		return -1;
	}
	
	/**
	 * 数量, 包含佣兵
	 * @return
	 */
	public byte count() {
		// Counts non-zero slots plus one for a non-zero mercenaryId. With nine slots plus one
		// mercenary the result stays well inside byte range.
		byte i = 0;
		for (long id : this.playerFormation.getMemberArray()) {
			if (id != 0) {
				i++;
			}
		}

		// 有佣兵加一
		if (mercenaryId != 0) {
			i++;
		}

		return i;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.obj.other.ISetItem#getKey()
	 */
	@Override
	public Integer getKey() {
		return playerFormation.getKey();
	}

	/**
	 * 初始化
	 * 
	 */
	public void init() {
		playerFormation.init();
	}

	/**
	 * 是否有指定的jointSpell
	 * @param roleId
	 * @return
	 */
	public boolean hasJointSpell(int roleId) {
		return false;
	}

	/**
	 * @return
	 */
	public int[] getJointSpell() {
		return this.playerFormation.getJointSpellArray();
	}

}
