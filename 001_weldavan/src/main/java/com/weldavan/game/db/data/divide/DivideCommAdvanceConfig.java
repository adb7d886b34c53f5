/*
 * Holds one row of the shared mech-growth table: a suite, a common tier, a spell point count and
 * two comma-separated integer lists. init parses those lists into the position set and the
 * spell-order set. The set getters return null until init runs.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

import java.util.Set;

/**
 * 机兵养成(公共)
 */
@DBTable("t_s_divide_comm_advance")
public class DivideCommAdvanceConfig implements IDataConfig {

	@DBColumn("id")
	private int id;

	/** 套装 */
	@DBColumn("suite")
	private int suite;

	/** 公共阶 */
	@DBColumn("advance_comm")
	private int advanceComm;

	/** 攻击可触发位置 */
	@DBColumn("pos_valid")
	private String posValid;
	
	/**法术点*/
	@DBColumn("spell_point")
	private int spellPoint;
    
	/**法术解锁顺序*/
	@DBColumn("spell_order")
	private String spellOrder;

	/** spell_order */
	private Set<Integer> spellOrderSet;

	/** 攻击可触发位置 */
	private Set<Integer> posValidSet;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSuite() {
		return suite;
	}

	public void setSuite(int suite) {
		this.suite = suite;
	}

	public int getAdvanceComm() {
		return advanceComm;
	}

	public void setAdvanceComm(int advanceComm) {
		this.advanceComm = advanceComm;
	}

	public String getPosValid() {
		return posValid;
	}

	public void setPosValid(String posValid) {
		this.posValid = posValid;
	}

	/**
	 * Replaces the set that init builds; a later init call overwrites it again from spellOrder.
	 */
	public void setSpellOrderSet(Set<Integer> spellOrderSet) {
		this.spellOrderSet = spellOrderSet;
	}

	public int getSpellPoint() {
		return spellPoint;
	}

	public void setSpellPoint(int spellPoint) {
		this.spellPoint = spellPoint;
	}

	public String getSpellOrder() {
		return spellOrder;
	}

	public void setSpellOrder(String spellOrder) {
		this.spellOrder = spellOrder;
	}

	public Set<Integer> getSpellOrderSet() {
		return spellOrderSet;
	}

	public Set<Integer> getPosValidSet() {
		return posValidSet;
	}

	@Override
	public void init() {
		// The pattern \\, splits on a literal comma, so "1,3,5" yields the integers 1, 3 and 5; as
		// a Set, a repeated entry is kept once.
		posValidSet = StringUtil.parseSetByInt(posValid, "\\,");
		// Parsed the same way as positions, while the raw text stays available through
		// getSpellOrder.
		spellOrderSet = StringUtil.parseSetByInt(spellOrder, "\\,");
	}

	@Override
	public String check() {
		// No validation is performed, so every row passes.
		return null;
	}
}
