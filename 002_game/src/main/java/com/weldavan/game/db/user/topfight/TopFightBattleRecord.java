/*
 * Value object for one fight's outcome: a report id, a result code, a star rating and the power
 * each side sent in.
 */
package com.weldavan.game.db.user.topfight;

import java.util.ArrayList;
import java.util.List;

/**
 * 战斗记录
 *
 */
public class TopFightBattleRecord {
	
	/**
	 * 战报id
	 */
	private int recordId;
	
	/**
	 * 战斗结果
	 */
	
	private int result;
	
	
	/**
	 * 战斗星级
	 */
	private int star;
	
	/**
	 * 双方出兵战力
	 */
	private List<Long> powerList = new ArrayList<Long>();
	
	public TopFightBattleRecord(int recordId, int result, int star, List<Long> powerList) {
		super();
		this.recordId = recordId;
		this.result = result;
		this.star = star;
		// The given list is stored by reference and replaces the empty default, so later changes
		// to it show here and a null argument leaves the field null.
		this.powerList = powerList;
	}
	
	
	public int getRecordId() {
		return recordId;
	}
	public int getResult() {
		return result;
	}
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	public void setResult(int result) {
		this.result = result;
	}


	public int getStar() {
		return star;
	}


	public void setStar(int star) {
		this.star = star;
	}


	public List<Long> getPowerList() {
		return powerList;
	}


	public void setPowerList(List<Long> powerList) {
		this.powerList = powerList;
	}
}
