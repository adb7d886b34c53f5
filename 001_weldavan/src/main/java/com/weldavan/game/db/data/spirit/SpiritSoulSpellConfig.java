/*
 * Holds one row of the spirit soul spell table: ids, level, order, type, attribute type, and raw
 * text for the attributes and the active and passive effects. The DAO fills the column fields
 * through setters. init then parses the three text columns into ZipFormatIntArray objects: the
 * attribute text directly, and the two effect texts after conversion by ImmuneHelper. check later
 * inspects only the parsed attribute array. It returns a message prefixed with the table name and
 * row id, or null when nothing is reported.
 */
package com.weldavan.game.db.data.spirit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * 灵魂技能
 */
@DBTable("t_s_spirit_soul_spell")
public class SpiritSoulSpellConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	//ID
	@DBColumn("id")
	private int id;
	//等级
	@DBColumn("level")
	private int level;
	//灵魂技能ID
	@DBColumn("spell_id")
	private int spellId;

	@DBColumn("order_id")
	private int orderId;

	// 类型
	@DBColumn("type")
	private int type;

	// 属性加成类型
	@DBColumn("attr_type")
	private int attrType;
	
	// 属性
	@DBColumn("attr")
	private String attr;
	
	// 主动技能效果
	@DBColumn("effect_active")
	private String effectActive;
	
	// 被动技能效果
	@DBColumn("effect_passive")
	private String effectPassive;

	//属性数组
	private ZipFormatIntArray array;

	// 主动技能效果数组
	private ZipFormatIntArray activeArray;

	// 被动技能效果数组
	private ZipFormatIntArray passiveArray;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSpellId() {
		return spellId;
	}

	public void setSpellId(int spellId) {
		this.spellId = spellId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAttr() {
		return attr;
	}

	public String getEffectActive() {
		return effectActive;
	}

	public String getEffectPassive() {
		return effectPassive;
	}

	/**
	 * The three parsed arrays stay null until init has run; the providers call init right after
	 * each row is loaded.
	 */
	public ZipFormatIntArray getArray() {
		return array;
	}

	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}

	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	public void setActiveArray(ZipFormatIntArray activeArray) {
		this.activeArray = activeArray;
	}

	public void setPassiveArray(ZipFormatIntArray passiveArray) {
		this.passiveArray = passiveArray;
	}

	/**
	 * @return the attrType
	 */
	public int getAttrType() {
		return attrType;
	}

	/**
	 * @param attrType the attrType to set
	 */
	public void setAttrType(int attrType) {
		this.attrType = attrType;
	}

	/**
	 * Must run after the setters have filled attr, effectActive and effectPassive, because it
	 * reads those strings. Calling it again rebuilds all three arrays from the current text.
	 */
	@Override
	public void init() {
		array = new ZipFormatIntArray(attr);
		// The effect strings are not parsed directly; they first go through
		// ImmuneHelper.toIntValuesZipFormat, and its output is what ZipFormatIntArray parses.
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		// 属性检测
		if (array != null && array.size() > 0 && DataCheckUtil.checkAttr(array)) {
			buffer = DataCheckUtil.append(buffer, "[attribute : " + attr + "]");
		}
		
		if (buffer != null) {
			// The prefix uses the @DBTable value and the id. For example, a bad row 7 reads
			// "t_s_spirit_soul_spell >>> id[7] >>> " followed by the attribute message.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> "
					+ "id[" + this.id + "] >>> ");
			return buffer.toString();
		}
		
		// null means no problem was found; the provider's checkData relies on this to skip the
		// row.
		return null;
	}
	
}
