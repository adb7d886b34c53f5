package com.weldavan.game.db.data.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.NotEditableIntArray;

/**
 * One row per level: the fifteen attr_add columns are packed into attributeArray by init(), while
 * effect_value, extra_hurt and power stay separate fields.
 */
@DBTable(SpellAttributeConfig.TABLE)
public class SpellAttributeConfig implements IDataConfig {

	/**
	 * Table name shared with the DAO's select.
	 */
	protected static final String TABLE = "t_s_spell_attribute";

	private static final long serialVersionUID = 1L;

	/**
	 * No id column: level is the only identifying value read from a row.
	 */
	@DBColumn("level")
	private short level;

	@DBColumn("attr_add_1")
	private int attrAdd1;

	@DBColumn("attr_add_2")
	private int attrAdd2;

	@DBColumn("attr_add_3")
	private int attrAdd3;

	@DBColumn("attr_add_4")
	private int attrAdd4;

	@DBColumn("attr_add_5")
	private int attrAdd5;

	@DBColumn("attr_add_6")
	private int attrAdd6;

	@DBColumn("attr_add_7")
	private int attrAdd7;

	@DBColumn("attr_add_8")
	private int attrAdd8;

	@DBColumn("attr_add_9")
	private int attrAdd9;

	@DBColumn("attr_add_10")
	private int attrAdd10;

	@DBColumn("attr_add_11")
	private int attrAdd11;

	@DBColumn("attr_add_12")
	private int attrAdd12;

	@DBColumn("attr_add_13")
	private int attrAdd13;

	@DBColumn("attr_add_14")
	private int attrAdd14;

	@DBColumn("attr_add_15")
	private int attrAdd15;
	
	/**
	 * Effect_value, extra_hurt and power are not part of attributeArray; read them through their
	 * own getters.
	 */
	@DBColumn("effect_value")
	private int effectValue;
	
	@DBColumn("extra_hurt")
	private int extraHurt;
	
	@DBColumn("power")
	private int power;

	/**
	 * No setter: only init() fills it, and it stays null until init() has run.
	 */
	private NotEditableIntArray attributeArray;

	/**
	 * @return level
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	/**
	 * @return attrAdd1
	 */
	public int getAttrAdd1() {
		return attrAdd1;
	}

	/**
	 * @param attrAdd1
	 *            the attrAdd1 to set
	 */
	public void setAttrAdd1(int attrAdd1) {
		this.attrAdd1 = attrAdd1;
	}

	/**
	 * @return attrAdd2
	 */
	public int getAttrAdd2() {
		return attrAdd2;
	}

	/**
	 * @param attrAdd2
	 *            the attrAdd2 to set
	 */
	public void setAttrAdd2(int attrAdd2) {
		this.attrAdd2 = attrAdd2;
	}

	/**
	 * @return attrAdd3
	 */
	public int getAttrAdd3() {
		return attrAdd3;
	}

	/**
	 * @param attrAdd3
	 *            the attrAdd3 to set
	 */
	public void setAttrAdd3(int attrAdd3) {
		this.attrAdd3 = attrAdd3;
	}

	/**
	 * @return attrAdd4
	 */
	public int getAttrAdd4() {
		return attrAdd4;
	}

	/**
	 * @param attrAdd4
	 *            the attrAdd4 to set
	 */
	public void setAttrAdd4(int attrAdd4) {
		this.attrAdd4 = attrAdd4;
	}

	/**
	 * @return attrAdd5
	 */
	public int getAttrAdd5() {
		return attrAdd5;
	}

	/**
	 * @param attrAdd5
	 *            the attrAdd5 to set
	 */
	public void setAttrAdd5(int attrAdd5) {
		this.attrAdd5 = attrAdd5;
	}

	/**
	 * @return attrAdd6
	 */
	public int getAttrAdd6() {
		return attrAdd6;
	}

	/**
	 * @param attrAdd6
	 *            the attrAdd6 to set
	 */
	public void setAttrAdd6(int attrAdd6) {
		this.attrAdd6 = attrAdd6;
	}

	/**
	 * @return attrAdd7
	 */
	public int getAttrAdd7() {
		return attrAdd7;
	}

	/**
	 * @param attrAdd7
	 *            the attrAdd7 to set
	 */
	public void setAttrAdd7(int attrAdd7) {
		this.attrAdd7 = attrAdd7;
	}

	/**
	 * @return attrAdd8
	 */
	public int getAttrAdd8() {
		return attrAdd8;
	}

	/**
	 * @param attrAdd8
	 *            the attrAdd8 to set
	 */
	public void setAttrAdd8(int attrAdd8) {
		this.attrAdd8 = attrAdd8;
	}

	/**
	 * @return attrAdd9
	 */
	public int getAttrAdd9() {
		return attrAdd9;
	}

	/**
	 * @param attrAdd9
	 *            the attrAdd9 to set
	 */
	public void setAttrAdd9(int attrAdd9) {
		this.attrAdd9 = attrAdd9;
	}

	/**
	 * @return attrAdd10
	 */
	public int getAttrAdd10() {
		return attrAdd10;
	}

	/**
	 * @param attrAdd10
	 *            the attrAdd10 to set
	 */
	public void setAttrAdd10(int attrAdd10) {
		this.attrAdd10 = attrAdd10;
	}

	/**
	 * @return attrAdd11
	 */
	public int getAttrAdd11() {
		return attrAdd11;
	}

	/**
	 * @param attrAdd11
	 *            the attrAdd11 to set
	 */
	public void setAttrAdd11(int attrAdd11) {
		this.attrAdd11 = attrAdd11;
	}

	/**
	 * @return attrAdd12
	 */
	public int getAttrAdd12() {
		return attrAdd12;
	}

	/**
	 * @param attrAdd12
	 *            the attrAdd12 to set
	 */
	public void setAttrAdd12(int attrAdd12) {
		this.attrAdd12 = attrAdd12;
	}

	/**
	 * @return attrAdd13
	 */
	public int getAttrAdd13() {
		return attrAdd13;
	}

	/**
	 * @param attrAdd13
	 *            the attrAdd13 to set
	 */
	public void setAttrAdd13(int attrAdd13) {
		this.attrAdd13 = attrAdd13;
	}

	/**
	 * @return attrAdd14
	 */
	public int getAttrAdd14() {
		return attrAdd14;
	}

	/**
	 * @param attrAdd14
	 *            the attrAdd14 to set
	 */
	public void setAttrAdd14(int attrAdd14) {
		this.attrAdd14 = attrAdd14;
	}

	/**
	 * @return attrAdd15
	 */
	public int getAttrAdd15() {
		return attrAdd15;
	}

	/**
	 * @param attrAdd15
	 *            the attrAdd15 to set
	 */
	public void setAttrAdd15(int attrAdd15) {
		this.attrAdd15 = attrAdd15;
	}
	
	/**
	 * effectValue
	 * @return the effectValue
	 */
	public int getEffectValue() {
		return effectValue;
	}

	/**
	 * effectValue
	 * @param effectValue the effectValue to set
	 */
	public void setEffectValue(int effectValue) {
		this.effectValue = effectValue;
	}

	/**
	 * extraHurt
	 * @return the extraHurt
	 */
	public int getExtraHurt() {
		return extraHurt;
	}

	/**
	 * extraHurt
	 * @param extraHurt the extraHurt to set
	 */
	public void setExtraHurt(int extraHurt) {
		this.extraHurt = extraHurt;
	}

	/**
	 * power
	 * @return the power
	 */
	public int getPower() {
		return power;
	}

	/**
	 * power
	 * @param power the power to set
	 */
	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public void init() {
		// Fixed length 15, matching attrAdd1 to attrAdd15. Index i holds attrAdd(i+1); attrAdd1
		// goes to [0] and attrAdd15 to [14]. A new column needs both a larger array and another
		// line here.
		int[] attributes = new int[15];
		// Values are copied as ints, so a later setAttrAddN call changes the field but not
		// attributeArray until init() runs again.
		attributes[0] = getAttrAdd1();
		attributes[1] = getAttrAdd2();
		attributes[2] = getAttrAdd3();
		attributes[3] = getAttrAdd4();
		attributes[4] = getAttrAdd5();
		attributes[5] = getAttrAdd6();
		attributes[6] = getAttrAdd7();
		attributes[7] = getAttrAdd8();
		attributes[8] = getAttrAdd9();
		attributes[9] = getAttrAdd10();
		attributes[10] = getAttrAdd11();
		attributes[11] = getAttrAdd12();
		attributes[12] = getAttrAdd13();
		attributes[13] = getAttrAdd14();
		attributes[14] = getAttrAdd15();
		
		// Each call builds a fresh wrapper, replacing any earlier one.
		attributeArray = new NotEditableIntArray(attributes);
	}

	/**
	 * attributeArray
	 * @return the attributeArray
	 */
	public NotEditableIntArray getAttributeArray() {
		return attributeArray;
	}

	@Override
	public String check() {
		// Always null: attribute values are not validated, and SQL NULL columns arrive as 0.
		return null;
	}
}
