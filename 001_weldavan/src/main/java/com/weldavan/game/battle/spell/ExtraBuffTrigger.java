/*
 * Chooses which buffs an action adds, from a map of buff id to a number whose meaning depends on
 * selectType. For type 1 that number is a chance out of 10000, for type 2 a draw weight, and for
 * types 3 to 6 a required count of formation units of sex 1 or 2. The string constructor parses
 * the map and select type, sums the weights for type 2, and re-sorts the map by descending buff id
 * for types 4 and 6. getBuffList reads that state on each call.
 */
package com.weldavan.game.battle.spell;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 附加buff效果
 *
 */
public class ExtraBuffTrigger implements Serializable {

	private static final long serialVersionUID = 1L;

	// 选择目标类型
	public byte targetType;
	// 选择方式
	public int selectType;

	public int selectNum;
	// 可能被附加的buff及触发权重
	public Map<Integer, Integer> map;

	// 权重总和
	public int totalRate;
	// 作用目标数量
	public int targetNum;

	
	
	public byte getTargetType() {
		return targetType;
	}

	public void setTargetType(byte targetType) {
		this.targetType = targetType;
	}

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public Map<Integer, Integer> getMap() {
		return map;
	}

	public void setMap(Map<Integer, Integer> map) {
		this.map = map;
	}

	public int getTargetNum() {
		return targetNum;
	}

	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}

	public List<Integer> getBuffList(IBattleUnit actionUnit) {
		// Callers get null for a missing or empty map, but an empty list when nothing is chosen,
		// so both results need handling.
		if (this.map == null || this.map.isEmpty()) {
			return null;
		}
		List<Integer> buffList = new ArrayList<Integer>();
		if (this.selectType == 1) {
			// 每个buff按万分比独立判定
			for (Map.Entry<Integer, Integer> entry : this.map.entrySet()) {
				// Each buff is rolled independently, so anywhere from none to all of them can be
				// added.
				if (RandomUtil.random(10000) < entry.getValue()) {
					buffList.add(entry.getKey());
				}
			}
			return buffList;
		} else if (this.selectType == 2) {
			// 按权重不重复地抽取selectNum个
			int tmpRate = this.totalRate;
			for (int i = 0; i < this.selectNum; i++) {
				// Draws without replacement: each roll spans only the weight still left, and
				// entries already taken are skipped during the walk. Example: weights 101=30 and
				// 102=70 in that iteration order, total 100, roll 50. Since 50 is not below 30 it
				// drops to 20, which is below 70, so 102 is picked and tmpRate falls to 30 for the
				// next draw.
				int rate = RandomUtil.random(tmpRate);
				for (Map.Entry<Integer, Integer> entry : this.map.entrySet()) {
					if (!buffList.contains(entry.getKey())) {
						if (rate < entry.getValue()) {
							buffList.add(entry.getKey());
							tmpRate -= entry.getValue();
							break;
						} else {
							rate -= entry.getValue();
						}
					}
				}
			}
			return buffList;
		} else if (this.selectType == 3 || this.selectType == 5) {
			// 阵上指定性别人数达到要求的buff全部附加
			byte sex = (this.selectType == 3) ? (byte) 1 : (byte) 2;
			// Counts units in the acting unit's formation whose role config sex matches, skipping
			// empty slots and roles without config; type 3 counts sex 1 and type 5 counts sex 2.
			int number = 0;
			for (IBattleUnit unit : actionUnit.getFormation().array()) {
				if (unit != null) {
					RoleConfig roleConfig = RoleConfigProvider.getDefault().get(unit.getProfessionType());
					if (roleConfig != null && roleConfig.getSex() == sex) {
						number++;
					}
				}
			}
			for (Map.Entry<Integer, Integer> entry : this.map.entrySet()) {
				// Every buff whose required count is met is added, not just one.
				if (entry.getValue() <= number) {
					buffList.add(entry.getKey());
				}
			}
			return buffList;
		} else if (this.selectType == 4 || this.selectType == 6) {
			// 阵上指定性别人数达到要求的第一个buff
			byte sex = (this.selectType == 4) ? (byte) 1 : (byte) 2;
			int number = 0;
			for (IBattleUnit unit : actionUnit.getFormation().array()) {
				if (unit != null) {
					RoleConfig roleConfig = RoleConfigProvider.getDefault().get(unit.getProfessionType());
					if (roleConfig != null && roleConfig.getSex() == sex) {
						number++;
					}
				}
			}
			// Picks the first entry in map iteration order whose threshold is met. The constructor
			// sorts by descending buff id when selectType is 4 or 6.
			for (Map.Entry<Integer, Integer> entry : this.map.entrySet()) {
				if (number >= entry.getValue()) {
					buffList.add(entry.getKey());
					break;
				}
			}
			return buffList;
		}
		return buffList;
	}

	public ExtraBuffTrigger() {

	}

	public ExtraBuffTrigger(byte targetType, String targetBuffValue, String targetSelectType, int targetNum) {
		this.targetType = targetType;
		this.map = StringUtil.parseMapByInt(targetBuffValue, "\\|", "\\_");
		// The select string must have the form type_num. A null or one-character value leaves
		// selectType and selectNum at 0, for which getBuffList returns an empty list.
		if (targetSelectType != null && targetSelectType.length() > 1) {
			String[] str = targetSelectType.split("\\_");
			this.selectType = Integer.valueOf(str[0]);
			this.selectNum = Integer.valueOf(str[1]);
		}
		this.targetNum = targetNum;
		// totalRate is filled only here and only for type 2; setMap does not update it.
		if (this.selectType == 2 && this.map != null) {
			for (int val : this.map.values()) {
				this.totalRate += val;
			}
		}
		// Descending order makes types 4 and 6 take the highest buff id whose requirement is met.
		if (this.selectType == 4 || this.selectType == 6) {
			// 按buff id从大到小排序
			Map<Integer, Integer> sorted = new TreeMap<Integer, Integer>(new Comparator<Integer>() {
				@Override
				public int compare(Integer o1, Integer o2) {
					return o2.intValue() - o1.intValue();
				}
			});
			if (this.map != null) {
				sorted.putAll(this.map);
			}
			this.map = sorted;
		}
	}
}
