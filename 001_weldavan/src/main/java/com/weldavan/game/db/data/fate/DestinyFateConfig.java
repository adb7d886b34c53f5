/*
 * Holds one row of table t_s_destiny_fate, keyed by id and roleId, with the raw text columns fate,
 * attribute, effect_active and effect_passive. The row mapper fills the raw columns through the
 * setters. init() must then run to build the parsed forms: fateList from the pipe-separated fate
 * text, and three ZipFormatIntArray values from the attribute and effect columns. check() reads
 * the parsed attribute array, so its result is only meaningful after init(); it returns null for a
 * passing row and otherwise a message prefixed with the table name and id.
 */
package com.weldavan.game.db.data.fate;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

@DBTable("t_s_destiny_fate")
public class DestinyFateConfig implements IDataConfig {

	/** ID */
	private static final long serialVersionUID = 1L;

	/**					 主键				*/
	@DBColumn("id")
	private int id;
	/**					 武将id				*/
	@DBColumn("role_id")
	private int roleId;
	/**					 品质				*/
	@DBColumn("quality")
	private byte quality;
	/**					 所需天命				*/
	@DBColumn("fate")
	private String fate;
	/**					 属性加成				*/
	@DBColumn("attribute")
	private String attribute;
	/**					 主动效果				*/
	@DBColumn("effect_active")
	private String effectActive;
	/**		被动效果		 */
	@DBColumn("effect_passive")
	private String effectPassive;
	/**					 需要的天命列表				*/
	private List<Integer> fateList;
	/** 属性加成		 */
	private ZipFormatIntArray array;
	/** 主动效果	   */
	private ZipFormatIntArray activeArray;
	/** 被动效果		 */
	private ZipFormatIntArray passiveArray;
	
	public int getId() {

		return id;
	}

	public void setId(int id) {

		this.id = id;
	}

	public int getRoleId() {

		return roleId;
	}

	public void setRoleId(int roleId) {

		this.roleId = roleId;
	}

	public byte getQuality() {

		return quality;
	}

	public void setQuality(byte quality) {

		this.quality = quality;
	}

	public String getFate() {

		return fate;
	}

	public void setFate(String fate) {

		this.fate = fate;
	}

	public String getAttribute() {

		return attribute;
	}

	public void setAttribute(String attribute) {

		this.attribute = attribute;
	}

	/**
	 * Stays null until init() has parsed the fate column.
	 */
	public List<Integer> getFateList() {

		return fateList;
	}
	
	/**
	 * Parsed form of the attribute column; null until init() runs.
	 */
	public ZipFormatIntArray getArray() {

		return array;
	}

	public String getEffectActive() {

		return effectActive;
	}

	public void setEffectActive(String effectActive) {

		this.effectActive = effectActive;
	}


	public String getEffectPassive() {

		return effectPassive;
	}

	public void setEffectPassive(String effectPassive) {

		this.effectPassive = effectPassive;
	}
	
	public ZipFormatIntArray getActiveArray() {

		return activeArray;
	}

	public void setActiveArray(ZipFormatIntArray activeArray) {

		this.activeArray = activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {

		return passiveArray;
	}

	public void setPassiveArray(ZipFormatIntArray passiveArray) {

		this.passiveArray = passiveArray;
	}

	@Override
	public void init() {
		// The attribute text goes straight into ZipFormatIntArray. The two effect strings below
		// are first converted by ImmuneHelper.toIntValuesZipFormat.
		array = new ZipFormatIntArray(attribute);
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
		// The separator is given in escaped form because a bare | would be read as alternation by
		// a regex split.
		fateList = StringUtil.parseListByInt(fate, "\\|");
	}

	@Override
	public String check() {
		// The buffer stays null while no problem is found, and a null return means the row passed.
		StringBuffer buffer = null;
		
		// Only a non-null, non-empty attribute array is validated. The effect arrays and fateList
		// are not checked here.
		if(array != null && array.size() > 0) {
			if(DataCheckUtil.checkAttr(array)) {
				buffer = DataCheckUtil.append(buffer, "[attribute : "+ attribute +"]");
			}
		}
		
		if(buffer != null) {
			// The table name is read from this class's own @DBTable annotation, so a failing row
			// yields e.g. "t_s_destiny_fate >>> id[5] >>> [attribute : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id["+ id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
