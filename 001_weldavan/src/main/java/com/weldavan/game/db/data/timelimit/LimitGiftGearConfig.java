/*
 * Holds one recharge gear row and decides whether a gear may be triggered. init turns the three
 * gear strings into int arrays, split on "_". canTrigger then looks the gear up in the array
 * chosen by its first and debase flags. Gear 0 is accepted outright on rows whose id is 1 or less.
 */
package com.weldavan.game.db.data.timelimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

/**
 * 	条件限时礼包档位
 * 
 */
@DBTable("t_s_limit_gift_gear")
public class LimitGiftGearConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")	
	private int id;
	/** 充值钻石数 */
	@DBColumn("recharge")	
	private int recharge;
	/** 激活的档位 */
	@DBColumn("gears")	
	private String gears;
	/** 升档 的档位*/
	@DBColumn("up_gears")	
	private String upGears;
	/** 降档的档位 */
	@DBColumn("debase_gears")	
	private String debaseGears;
	
	/**
	 * These arrays are null until init runs, and hasGear treats a null array as containing
	 * nothing.
	 */
	private int[] gearArray;
	private int[] upGearArray;
	private int[] debaseGearArray;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRecharge() {
		return recharge;
	}

	public void setRecharge(int recharge) {
		this.recharge = recharge;
	}

	public String getGears() {
		return gears;
	}

	public void setGears(String gears) {
		this.gears = gears;
	}
	
	public String getUpGears() {
		return upGears;
	}

	public void setUpGears(String upGears) {
		this.upGears = upGears;
	}

	public String getDebaseGears() {
		return debaseGears;
	}

	public void setDebaseGears(String debaseGears) {
		this.debaseGears = debaseGears;
	}

	public void init() {
		gearArray = StringUtil.parseArrayByInt(gears, "\\_");
		upGearArray = StringUtil.parseArrayByInt(upGears, "\\_");
		debaseGearArray = StringUtil.parseArrayByInt(debaseGears, "\\_");
	}

	@Override
	public String check() {
		return null;
	}
	
	/**
	 * The flags are checked in order, so first wins over debase: first=true with debase=true
	 * checks gearArray. For example, on the row with id 2, canTrigger(false, 0, false) skips the
	 * gear-0 shortcut and looks for 0 in upGearArray.
	 */
	public boolean canTrigger(boolean first, int gear, boolean debase) {
		// On rows with id 1 or less, gear 0 passes before any array is consulted, so this works
		// even if init has not run.
		if (gear == 0 && id <= 1) {
			return true;
		}
		if (first) {
			return hasGear(gearArray, gear);
		}
		if (debase) {
			return hasGear(debaseGearArray, gear);
		}
		return hasGear(upGearArray, gear);
	}

	/**
	 * Scans the array linearly and returns false for a null array.
	 */
	private boolean hasGear(int[] gearArray, int gear) {
		if (gearArray != null) {
			for (int value : gearArray) {
				if (value == gear) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public int[] getGearArray() {
		return gearArray;
	}

	public int[] getDebaseGearArray() {
		return debaseGearArray;
	}

	public int[] getUpGearArray() {
		return upGearArray;
	}
	
}
