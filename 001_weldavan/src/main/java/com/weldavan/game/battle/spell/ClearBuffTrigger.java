package com.weldavan.game.battle.spell;

import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 *	解除buff
 */
public class ClearBuffTrigger implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	//解除buff的列表
	public List<Integer> buffList;
	//概率
	public int rate;
	
	/**
	 * @return the buffList
	 */
	public List<Integer> getBuffList() {
		return buffList;
	}
	/**
	 * @param buffList the buffList to set
	 */
	public void setBuffList(List<Integer> buffList) {
		this.buffList = buffList;
	}
	/**
	 * @return the rate
	 */
	public int getRate() {
		return rate;
	}
	/**
	 * @param rate the rate to set
	 */
	public void setRate(int rate) {
		this.rate = rate;
	}
	
	public ClearBuffTrigger() {
		
	}
	
	// 格式: buff1,buff2_概率
	public ClearBuffTrigger(String params) {
		// Example "1,2_50": buffs 1 and 2 at rate 50. Input without "_" throws
		// ArrayIndexOutOfBoundsException, and a non-numeric rate throws NumberFormatException.
		String[] dd = params.split("_");
		this.rate = Integer.valueOf(dd[1]);
		this.buffList = StringUtil.parseListByInt(dd[0], ",");
	}
}
