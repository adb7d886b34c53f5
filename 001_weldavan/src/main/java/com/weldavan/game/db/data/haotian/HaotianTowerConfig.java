/*
 * Holds one row of the tower table and turns its integral text into an int array in init(),
 * splitting on the escaped pipe pattern. The DAO's row mapper fills only the column fields, so
 * integralArray stays null until init() runs; the provider's load() calls it for each row before
 * storing it.
 */
package com.weldavan.game.db.data.haotian;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

@DBTable("t_s_haotian_tower")
public class HaotianTowerConfig implements IDataConfig{
	
	private static final long serialVersionUID = 1L;
	
	/** 序号 */
	@DBColumn("id")
	private int id;
	
	/** 类型 */
	@DBColumn("type")
	private int type;
	
	/** 位置序号 */
	@DBColumn("pos_num")
	private int posNum;
	
	/** 积分 */
	@DBColumn("integral")
	private String integral;
	
	/** 层数 */
	@DBColumn("layer")
	private int layer;
	
	private int[] integralArray;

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

	public int getPosNum() {
		return posNum;
	}

	public void setPosNum(int posNum) {
		this.posNum = posNum;
	}

	public String getIntegral() {
		return integral;
	}

	public int[] getIntegralArray() {
		return integralArray;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setIntegralArray(int[] integralArray) {
		this.integralArray = integralArray;
	}
	
	/**
	 * A one-element array counts as one value for every index, so "7" gives 7 at index 0 or 3.
	 * Otherwise "1|2|3" gives 2 at index 1 and 0 at index 5, and an array that was never parsed
	 * also gives 0.
	 */
	public int getIntegralByIndex(int index) {
		if (integralArray != null && integralArray.length == 1) {
			return integralArray[0];
		}
		if (integralArray != null && integralArray.length > index) {
			return this.integralArray[index];
		}
		return 0;
	}
	
	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	@Override
	public void init() {
		this.integralArray = StringUtil.parseArrayByInt(integral, "\\|");
	}

	@Override
	public String check() {
		return null;
	}

}
