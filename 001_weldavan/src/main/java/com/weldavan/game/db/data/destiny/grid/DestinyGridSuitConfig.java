/*
 * Holds one row of the mech destiny-grid suit table, keyed by suit, quality and piece count, and
 * turns its text columns into ZipFormatIntArray values. The DAO fills the column fields through
 * the setters. The provider then calls init once per row to build the three derived arrays, and
 * later calls check to validate them. Until init runs, the three array getters return null.
 */
package com.weldavan.game.db.data.destiny.grid;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * 机兵命盘套装配置表
 */
@DBTable("t_s_destiny_grid_suit")
public class DestinyGridSuitConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/**id*/
	@DBColumn("id")
	private int id;
	
	/**套装id*/
	@DBColumn("suit_id")
	private int suitId;
	
	/**品质*/
	@DBColumn("quality")
	private byte quality;
	
	/**个数*/
	@DBColumn("number")
	private int number;
	
	/**属性属性*/
	@DBColumn("attribute")
	private String attribute;

	/**主动词条*/
	@DBColumn("effect_active")
	private String effectActive;

	/**被动词条*/
	@DBColumn("effect_passive")
	private String effectPassive;
	
	/**法术效果*/
	@DBColumn("spell_id")
	private int spellId;

	/**
	 * Built by init straight from the attribute column; read by check and by getArray.
	 */
	private ZipFormatIntArray array;

	/**
	 * Built by init from effect_active after ImmuneHelper.toIntValuesZipFormat converts the text.
	 */
	private ZipFormatIntArray activeArray;

	/**
	 * Built by init from effect_passive through the same ImmuneHelper conversion as the active
	 * array.
	 */
	private ZipFormatIntArray passiveArray;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 套装id
	 * @return
	 */
	public int getSuitId() {
		return suitId;
	}

	/**
	 * 套装id
	 * @param suitId
	 */
	public void setSuitId(int suitId) {
		this.suitId = suitId;
	}

	/**
	 * 品质
	 * @return
	 */
	public byte getQuality() {
		return quality;
	}

	/**
	 * 品质
	 * @param quality
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}

	/**
	 * 个数
	 * @return
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * 个数
	 * @param number
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * 属性属性
	 * @return
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * 属性属性
	 * @param attribute
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * 主动词条
	 * @return
	 */
	public String getEffectActive() {
		return effectActive;
	}

	/**
	 * 主动词条
	 * @param effectActive
	 */
	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	/**
	 * 被动词条
	 * @return
	 */
	public String getEffectPassive() {
		return effectPassive;
	}

	/**
	 * 被动词条
	 * @param effectPassive
	 */
	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}
	
	/**
     * 法术效果
     * @return
     */
    public int getSpellId() {
        return spellId;
    }

    /**
     * 法术效果
     * @param spellId
     */
    public void setSpellId(int spellId) {
        this.spellId = spellId;
    }

	public ZipFormatIntArray getArray() {
		return array;
	}
	
	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	@Override
	public void init() {
		// The attribute text is wrapped as read, while the two effect columns below first pass
		// through ImmuneHelper.toIntValuesZipFormat.
		array = new ZipFormatIntArray(attribute);
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
	}

	@Override
	public String check() {
		// Returns null when nothing is wrong; otherwise returns one message prefixed with the
		// table name and row id. For example, a bad row 7 gives "t_s_destiny_grid_suit >>> id[7]
		// >>> [array : ...]".
		StringBuffer buffer = null;
		// An empty or unbuilt array is skipped, so a row without attributes passes; checkAttr
		// returning true is what marks the array as invalid.
		if (array != null && array.size() > 0) {
			if (DataCheckUtil.checkAttr(array)) {
				buffer = DataCheckUtil.append(buffer, new StringBuilder("[array : ").append(attribute).append("]").toString());
			}
		}
		if (buffer != null) {
			// The prefix is inserted at position 0 so it precedes every appended message; the
			// table name comes from this class's own @DBTable annotation.
			buffer.insert(0, new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[").append(id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}
}
