/*
 * Represents one row of t_s_joint_spell, filled by the DAO's setters from the columns named in the
 * DBColumn annotations. init then parses the raw attribute text into a ZipFormatIntArray and the
 * consume text into a Resource array. check validates the parsed attribute array and returns a
 * message tagged with the table name and id, or null. init must run before check, getArray or
 * getResources, because the derived fields stay null until then.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_joint_spell")
public class JointSpellConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int jointId;

	@DBColumn("frid")
	private int frid;

	@DBColumn("srid")
	private int srid;

	@DBColumn("intensify_id")
	private int intensifyId;

	@DBColumn("quality")
	private byte quality;

	@DBColumn("attribute")
	private String attribute;

	@DBColumn("consume")
	private String consume;

	/**
	 * Built by init from attribute and read by check.
	 */
	private ZipFormatIntArray array;

	/**
	 * Parsed from consume by init.
	 */
	private Resource[] resources;

	public int getJointId() {
		return jointId;
	}

	public int getFrid() {
		return frid;
	}

	public int getSrid() {
		return srid;
	}

	public byte getQuality() {
		return quality;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getConsume() {
		return consume;
	}

	public ZipFormatIntArray getArray() {
		return array;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setJointId(int jointId) {
		this.jointId = jointId;
	}

	public void setFrid(int frid) {
		this.frid = frid;
	}

	public void setSrid(int srid) {
		this.srid = srid;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public int getIntensifyId() {
		return intensifyId;
	}

	public void setIntensifyId(int intensifyId) {
		this.intensifyId = intensifyId;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Each call rebuilds both derived fields from the current raw strings, so init must run
		// again after a setter changes attribute or consume.
		array = new ZipFormatIntArray(attribute);

		resources = ItemUtil.parseResources(consume);
	}

	public String check() {
		StringBuffer buffer = null;
		// Only a present, non-empty array is checked, and a true result from checkAttr counts as a
		// problem, so the raw attribute text is added to the report.
		if (array != null && array.size() > 0 && DataCheckUtil.checkAttr(array)) {
			buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
		}

		if (buffer != null) {
			// The prefix reads the table name from this class's own DBTable annotation, giving for
			// example "t_s_joint_spell >>> id[5] >>> [attribute : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + jointId + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
