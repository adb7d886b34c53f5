/*
 * Holds one reward entry (a type byte, id, count, two extra integers and flags) and moves it
 * between an underscore-separated text form and protobuf reward messages. create parses text into
 * an instance, and format and append write it back. The copy methods derive scaled instances, and
 * the build methods turn the fields into RewardItem or ResourceReward messages.
 */
package com.weldavan.game.drop.item;

import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.ResourceReward;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.RewardItem;

/**
 * 掉落道具
 */
public class DropItem {
	// 类别
	private byte type;
	// id
	private int id;
	// 数量
	private int number;
	// 参数
	private int param;
	// 参数
	private int param1;
	// 是否是嘉年华资源
	private int carnivalType;
	// 是否是心愿单掉落
	private boolean wish;
	/**
	 * Read and written only through its getter and setter; the constructors leave it false, and
	 * the copies and messages here do not carry it.
	 */
	private boolean notAdd;

	/**
	 * Leaves id, param1 and carnivalType at zero.
	 */
	public DropItem(byte type, int number) {
		super();
		this.type = type;
		this.number = number;
		this.param = 0;
	}
	public DropItem(byte type, int id, int number, int param) {
		super();
		this.type = type;
		this.id = id;
		this.number = number;
		this.param = param;
	}

	public DropItem(byte type, int id, int number) {
		super();
		this.type = type;
		this.id = id;
		this.number = number;
		this.param = 0;
	}

	public DropItem(byte type, int id, int number, int param, int param1) {
		super();
		this.type = type;
		this.id = id;
		this.number = number;
		this.param = param;
		this.param1 = param1;
	}

	public DropItem(byte type, int id, int number, int param, int param1,int carnivalType) {
		super();
		this.type = type;
		this.id = id;
		this.number = number;
		this.param = param;
		this.param1 = param1;
		this.carnivalType = carnivalType;
	}

	/**
	 * Parts are split on underscores. Four parts fill param, five fill param and param1, and three
	 * parts (or six or more, whose extra parts are ignored) use the three-field form; e.g.
	 * "2_105_3_1" gives type 2, id 105, number 3, param 1. Blank input or fewer than three parts
	 * returns null, and a non-numeric part throws NumberFormatException.
	 */
	public static DropItem create(String expression) {
		if (expression == null || expression.trim().length() < 1) {
			return null;
		}

		String[] strs = expression.split("\\_");
		if (strs.length < 3) {
			return null;
		}

		if (strs.length == 4) {
			return new DropItem(Byte.valueOf(strs[0]), Integer.valueOf(strs[1]), Integer.valueOf(strs[2]),Integer.valueOf(strs[3]));
		}
		if (strs.length == 5){
			return new DropItem(Byte.valueOf(strs[0]), Integer.valueOf(strs[1]), Integer.valueOf(strs[2]),Integer.valueOf(strs[3]),Integer.valueOf(strs[4]));
		}
		return new DropItem(Byte.valueOf(strs[0]), Integer.valueOf(strs[1]), Integer.valueOf(strs[2]));
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getCarnivalType() {
		return carnivalType;
	}
	public void setCarnivalType(int carnivalType) {
		this.carnivalType = carnivalType;
	}

	public boolean isWish() {
		return wish;
	}
	public void setWish(boolean wish) {
		this.wish = wish;
	}
	public boolean isNotAdd() {
		return notAdd;
	}
	public void setNotAdd(boolean notAdd) {
		this.notAdd = notAdd;
	}
	/**
	 * 是否是资源
	 */
	public boolean isRes() {
		// Only types 1 and 2 count as non-resources; every other type value, including 0 and
		// negatives, is treated as a resource.
		return type != 1 && type != 2;
	}

	public DropItem copy() {
		return new DropItem(this.type, this.id, this.number, this.param,this.param1,this.carnivalType);
	}

	/**
	 * Rounds the scaled count up: number 3 with multiple 1.5 gives 4.5, stored as 5.
	 */
	public DropItem copy(final double multiple) {
		return new DropItem(this.type, this.id, (int)Math.ceil(this.number * multiple), this.param, this.param1,this.carnivalType);
	}

	/**
	 * Same scaling as copy(double) but rounded down, so 3 × 1.5 gives 4.
	 */
	public DropItem copyFloor(final double multiple) {
		return new DropItem(this.type, this.id, (int)Math.floor(this.number * multiple), this.param, this.param1,this.carnivalType);
	}

	@Override
	public String toString() {
		return new StringBuffer().append("[").append(type).append(",").append(id).append(",").append(number).append(",").append(param).append("]").toString();
	}

	/**
	 * param is written only when nonzero, so the output has three or four parts, which create
	 * reads back; param1 and carnivalType are not written. Example: type 3, id 1001, number 5,
	 * param 0 gives "3_1001_5".
	 */
	public String format() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.type).append("_").append(this.id).append("_").append(this.number);
		if (this.param != 0) {
			buffer.append("_").append(this.param);
		}
		return buffer.toString();
	}

	/**
	 * Puts this entry in front of an existing "|"-joined list, e.g. "3_1001_5|1_20_2". A null or
	 * empty list yields just format().
	 */
	public String append(final String otherItems) {
		if (otherItems == null || otherItems.length() <= 0) {
			return this.format();
		}
		final StringBuffer buffer = new StringBuffer();
		buffer.append(this.type).append("_").append(this.id).append("_").append(this.number);
		if (this.param != 0) {
			buffer.append("_").append(this.param);
		}
		buffer.append("|");
		buffer.append(otherItems);
		return buffer.toString();
	}

	/**
	 * 创建掉落协议
	 * @return
	 */
	public RewardItem buildRoleMsg() {
		RewardItem.Builder builder = RewardItem.newBuilder();
		builder.setType(this.type);
		builder.setItemId(this.id);
		builder.setNumber(this.number);

		// Here param goes out as the quality field, while buildMsg sends it as camp.
		if(this.param != 0) {
			builder.setQuality(param);
		}
		// carnival is set only for a nonzero carnivalType, so zero leaves the field unset and a
		// negative value sends false.
		if(this.carnivalType != 0) {
			builder.setCarnival(carnivalType > 0);
		}

		return builder.build();
	}

	/**
	 * 创建掉落协议
	 * @return
	 */
	public RewardItem buildMsg() {
		RewardItem.Builder builder = RewardItem.newBuilder();
		builder.setType(this.type);
		builder.setItemId(this.id);
		builder.setNumber(this.number);

		if(this.param != 0) {
			builder.setCamp(param);
		}
		if(this.carnivalType != 0) {
			builder.setCarnival(carnivalType > 0);
		}

		return builder.build();
	}

	/**
	 * 创建掉落协议
	 * @return
	 */
	public RewardItem buildMsg(final double multiple) {
		RewardItem.Builder builder = RewardItem.newBuilder();
		builder.setType(this.type);
		builder.setItemId(this.id);
		// The cast truncates toward zero instead of rounding up as copy(double) does: 3 × 1.5
		// sends 4.
		builder.setNumber((int)(this.number * multiple));

		if(this.param != 0) {
			builder.setCamp(param);
		}
		if(this.carnivalType != 0) {
			builder.setCarnival(carnivalType > 0);
		}

		return builder.build();
	}

	public ResourceReward buildResMsg() {
		ResourceReward.Builder builder = ResourceReward.newBuilder();
		builder.setType(this.type);
		builder.setNum(this.number);
		// Unlike the RewardItem builders, this always sets carnival, as false for a zero or
		// negative carnivalType; id and param are not sent.
		builder.setCarnival(this.carnivalType > 0);
		return builder.build();
	}

	public ResourceReward buildResMsg(final double multiple) {
		ResourceReward.Builder builder = ResourceReward.newBuilder();
		builder.setType(this.type);
		builder.setNum((int)(this.number * multiple));
		builder.setCarnival(this.carnivalType > 0);
		return builder.build();
	}
}
