/*
 * Holds one unlock condition as a numeric type and a threshold value and tests it against either a
 * live IUser or an OpenParam snapshot. Types 1-5 and 7-9 pass when the matching player figure is
 * at least the value, and type 6 passes when the value is among the opened function ids. isOpen
 * answers yes or no; checkOpen returns 0 when open and a per-type nonzero short otherwise. The
 * IUser and OpenParam overloads repeat the same type table, so a new type has to be added to all
 * four methods.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.obj.user.IUser;

/**
 * 开启条件
 */
public class OpenItem {

	// 类型
	private byte type;
	// 值
	private int value;

	/**
	 * No check is made on type here; an unrecognised type is only noticed when the condition is
	 * evaluated.
	 */
	public OpenItem(byte type, int value) {
		this.type = type;
		this.value = value;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isOpen(OpenParam openParam) {
		// 判断是否开启
		if (type == 1) { // 关卡
			if (value <= openParam.getStageId()) {
				return true;
			}
		} else if (type == 2) { // VIP
			if (value <= openParam.getVipLevel()) {
				return true;
			}
		} else if (type == 3) { // 等级
			// The threshold is inclusive: with type 3 and value 30, a level of 30 passes and 29
			// fails.
			if (value <= openParam.getLevel()) {
				return true;
			}
		} else if (type == 4) { // 军团
			if (value <= openParam.getGuildLevel()) {
				return true;
			}
		} else if (type == 5) { // 修炼
			if (value <= openParam.getPracticeId()) {
				return true;
			}
		} else if (type == 6) { // 功能开启
			// This type skips the numeric comparison and asks whether value is one of the ids held
			// in the snapshot's function list.
			return openParam.isOpenFunc(value);
		} else if (type == 7) { // 开服天数
			if (value <= openParam.getOpenDay()) {
				return true;
			}
		} else if (type == 8) { // 爬塔层数
			if (value <= openParam.getClimbLayer()) {
				return true;
			}
		} else if (type == 9) { // 剧情关卡
			if (value <= openParam.getPlotId()) {
				return true;
			}
		}
		// Reached both when a known type's threshold is not met and when type is outside 1-9, so
		// false does not tell the two apart.
		return false;
	}

	public boolean isOpen(IUser user) {
		// 判断是否开启
		if (type == 1) { // 关卡
			if (value <= user.getStageId()) {
				return true;
			}
		} else if (type == 2) { // VIP
			if (value <= user.getVipLevel()) {
				return true;
			}
		} else if (type == 3) { // 等级
			if (value <= user.getLevel()) {
				return true;
			}
		} else if (type == 4) { // 军团
			if (value <= user.getGuildLevel()) {
				return true;
			}
		} else if (type == 5) { // 修炼
			if (value <= user.getPracticeId()) {
				return true;
			}
		} else if (type == 6) { // 功能开启
			// Here the check is handed to the user object with value as the id, instead of reading
			// a list.
			return user.isRoadOpen(value);
		} else if (type == 7) { // 开服天数
			if (value <= user.getOpenDay()) {
				return true;
			}
		} else if (type == 8) { // 爬塔层数
			if (value <= user.getClimbLayer()) {
				return true;
			}
		} else if (type == 9) { // 剧情关卡
			if (value <= user.getPlotId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否开启，返回提示
	 * 
	 * @param user
	 * @return
	 */
	public short checkOpen(IUser user) {
		// 判断是否开启
		if (type == 1) { // 关卡
			return value <= user.getStageId() ? (short) 0 : (short) 1294;
		} else if (type == 2) { // VIP
			return value <= user.getVipLevel() ? (short) 0 : (short) 39;
		} else if (type == 3) { // 等级
			return value <= user.getLevel() ? (short) 0 : (short) 276;
		} else if (type == 4) { // 军团
			return value <= user.getGuildLevel() ? (short) 0 : (short) 2328;
		} else if (type == 5) { // 修炼
			return value <= user.getPracticeId() ? (short) 0 : (short) 13073;
		} else if (type == 6) { // 功能开启
			return user.isRoadOpen(value) ? (short) 0 : (short) 11532;
		} else if (type == 7) { // 开服天数
			return value <= user.getOpenDay() ? (short) 0 : (short) 40;
		} else if (type == 8) { // 爬塔层数
			return value <= user.getClimbLayer() ? (short) 0 : (short) 3333;
		} else if (type == 9) { // 剧情关卡
			return value <= user.getPlotId() ? (short) 0 : (short) 3879;
		}
		// A type outside 1-9 yields 10 rather than 0, so an unknown condition is reported as not
		// open.
		return 10;
	}

	/**
	 * 判断是否开启，返回提示
	 * 
	 * @param openParam
	 *            开启参数
	 * @return
	 */
	public short checkOpen(OpenParam openParam) {
		// 判断是否开启
		if (type == 1) { // 关卡
			return value <= openParam.getStageId() ? (short) 0 : (short) 1294;
		} else if (type == 2) { // VIP
			return value <= openParam.getVipLevel() ? (short) 0 : (short) 39;
		} else if (type == 3) { // 等级
			return value <= openParam.getLevel() ? (short) 0 : (short) 276;
		} else if (type == 4) { // 军团
			return value <= openParam.getGuildLevel() ? (short) 0 : (short) 2328;
		} else if (type == 5) { // 修炼
			return value <= openParam.getPracticeId() ? (short) 0 : (short) 13073;
		} else if (type == 6) { // 功能开启
			return openParam.isOpenFunc(value) ? (short) 0 : (short) 11532;
		} else if (type == 7) { // 开服天数
			return value <= openParam.getOpenDay() ? (short) 0 : (short) 40;
		} else if (type == 8) { // 爬塔层数
			return value <= openParam.getClimbLayer() ? (short) 0 : (short) 3333;
		} else if (type == 9) { // 剧情关卡
			return value <= openParam.getPlotId() ? (short) 0 : (short) 3879;
		}
		return 10;
	}

}
