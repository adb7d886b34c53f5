package com.weldavan.game.obj.map;

/**
 * 地图采集进度: collect target id, the number needed and the number done so far.
 */
public class MapCollectPojo {

	/** 采集id */
	private final int id;
	/** 需要数量 */
	private int number;
	/** 当前数量 */
	private int curNum;

	public MapCollectPojo(int id, int number, int curNum) {
		this.id = id;
		this.number = number;
		this.curNum = curNum;
	}

	public int getId() {
		return id;
	}

	public int getNumber() {
		return number;
	}

	public int getCurNum() {
		return curNum;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setCurNum(int curNum) {
		this.curNum = curNum;
	}

}
