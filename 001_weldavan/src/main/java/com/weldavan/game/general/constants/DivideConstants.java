/*
 * Holds thresholds for the divide feature and a two-value branch type code. init() fills four of
 * the thresholds from ConstantConfigProvider; the others keep their field initialisers.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class DivideConstants {

	/**
	 * 分支类型
	 */
	public interface BranchType {
		public static final byte HIDDEN = 1;
		public static final byte SUN = 2;
	}

	/**
	 * 更换法术条件验证 false关闭验证，true开启验证
	 */
	public static boolean DEBUG_ATT_VALID = true;

	/**
	 * 同屏符文数量
	 */
	public static int BRANCH_NUM = 2;

	/**
	 * 进阶最低品质
	 */
	public static int ADVANCE_QUALITY;

	/**
	 * 开启附加属性最低条件 品质、数量
	 */
	public static int FUNC_OPEN_MIN_QUALITY = 15;
	public static int FUNC_OPEN_MIN_NUM = 5;

	/**
	 * 最低资质要求
	 */
	public static int GENIUS_LIMIT;

	/**
	 * 最多显示5个符文
	 */
	public static int PROC_SPELL_POS_MAX = 5;

	public static void init() {
		ConstantConfigProvider constantConfigProvider = ConstantConfigProvider.getDefault();
		// Expected as "quality|num", for example "15|5". A null, blank or single-part value keeps
		// the defaults 15 and 5. Parts after the second are ignored, and a non-numeric part throws
		// NumberFormatException.
		String condition = constantConfigProvider.getValues("role.divide.open.condition");
		if (condition != null && condition.trim().length() > 0) {
			String[] ss = condition.split("\\|");
			if (ss != null && 2 <= ss.length) {
				FUNC_OPEN_MIN_QUALITY = Integer.parseInt(ss[0]);
				FUNC_OPEN_MIN_NUM = Integer.parseInt(ss[1]);
			}
		}

		GENIUS_LIMIT = constantConfigProvider.getValue("role.divide.genius.least", 90);

		ADVANCE_QUALITY = constantConfigProvider.getValue("role.divide.advance.quality.least", 15);
	}

}
