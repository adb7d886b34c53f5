/*
 * Holds one row of the mech tier-attribute table, keyed by suite and tier, with two parallel data
 * sets: hidden and sun. Each set has an attribute string plus active and passive effect strings.
 * init turns the six strings into six ZipFormatIntArray values, and the getters pick the hidden or
 * sun variant by soft type, returning copy() of the chosen array. Before init runs, every array
 * getter returns null.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;

/**
 * 机兵阶属性配置
 */
@DBTable("t_s_divide_attribute")
public class DivideAttributeConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("suite")
	private int suite;

	@DBColumn("advance")
	private int advance;

	/** 隐性属性 */
	@DBColumn("hidden_attribute")
	private String hiddenAttribute;

	/** 主动词条 */
	@DBColumn("hidden_effect_active")
	private String hiddenEffectActive;

	/** 被动词条 */
	@DBColumn("hidden_effect_passive")
	private String hiddenEffectPassive;

	/**
	 * The three hidden arrays are built by init and served by the softType getters for any soft
	 * type other than 2.
	 */
	private ZipFormatIntArray hiddenAttributeArray;

	private ZipFormatIntArray hiddenActiveArray;

	private ZipFormatIntArray hiddenPassiveArray;

	/** sun属性 */
	@DBColumn("sun_attribute")
	private String sunAttribute;

	/** 主动词条 */
	@DBColumn("sun_effect_active")
	private String sunEffectActive;

	/** 被动词条 */
	@DBColumn("sun_effect_passive")
	private String sunEffectPassive;

	/**
	 * The three sun arrays are served when softType is 2; the attribute array also has its own
	 * getter below.
	 */
	private ZipFormatIntArray sunAttributeArray;

	private ZipFormatIntArray sunActiveArray;

	private ZipFormatIntArray sunPassiveArray;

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

	public int getAdvance() {
		return advance;
	}

	public void setAdvance(int advance) {
		this.advance = advance;
	}

	public void setHiddenAttribute(String hiddenAttribute) {
		this.hiddenAttribute = hiddenAttribute;
	}

	public void setHiddenEffectActive(String hiddenEffectActive) {
		this.hiddenEffectActive = hiddenEffectActive;
	}

	public void setHiddenEffectPassive(String hiddenEffectPassive) {
		this.hiddenEffectPassive = hiddenEffectPassive;
	}

	public void setSunAttribute(String sunAttribute) {
		this.sunAttribute = sunAttribute;
	}

	public void setSunEffectActive(String sunEffectActive) {
		this.sunEffectActive = sunEffectActive;
	}

	public void setSunEffectPassive(String sunEffectPassive) {
		this.sunEffectPassive = sunEffectPassive;
	}

	public ZipFormatIntArray getSunAttributeArray() {
		// Hands out the result of copy() rather than the field itself, or null before init.
		return sunAttributeArray != null ? sunAttributeArray.copy() : null;
	}

	public ZipFormatIntArray getAttributeArray(byte softType) {
		// softType 2 selects the sun variant and any other value selects the hidden one; for
		// example, 1 returns copy() of hiddenAttributeArray.
		ZipFormatIntArray array = 2 == softType ? sunAttributeArray : hiddenAttributeArray;
		return array != null ? array.copy() : null;
	}

	public ZipFormatIntArray getActiveArray(byte softType) {
		ZipFormatIntArray array = 2 == softType ? sunActiveArray : hiddenActiveArray;
		return array != null ? array.copy() : null;
	}

	public ZipFormatIntArray getPassiveArray(byte softType) {
		ZipFormatIntArray array = 2 == softType ? sunPassiveArray : hiddenPassiveArray;
		return array != null ? array.copy() : null;
	}

	@Override
	public void init() {
		hiddenAttributeArray = new ZipFormatIntArray(hiddenAttribute);
		// The effect strings go through ImmuneHelper.toIntValuesZipFormat before wrapping, while
		// the attribute string above is passed as read.
		hiddenActiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(hiddenEffectActive));
		hiddenPassiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(hiddenEffectPassive));

		// The sun arrays are built the same way from the sun columns, so both variants are ready
		// after one init call.
		sunAttributeArray = new ZipFormatIntArray(sunAttribute);
		sunActiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(sunEffectActive));
		sunPassiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(sunEffectPassive));
	}

	@Override
	public String check() {
		// No validation is done, so this config never reports a problem.
		return null;
	}
}
