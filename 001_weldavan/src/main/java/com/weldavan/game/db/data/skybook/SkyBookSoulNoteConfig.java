package com.weldavan.game.db.data.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * One row of t_s_skybook_soul_note. The provider keys rows by pos, so each pos should appear once
 * in the table.
 */
@DBTable("t_s_skybook_soul_note")
public class SkyBookSoulNoteConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/**
	 * id
	 */
	@DBColumn("id")
	private int id;

	/**
	 * 位置
	 */
	@DBColumn("pos")
	private byte pos;

	/**
	 * 属性1
	 */
	@DBColumn("up_attr1")
	private String upAttr1;

	/**
	 * 解锁等阶
	 */
	@DBColumn("unlock")
	private byte unlock;

	/**
	 * This is the parsed form of upAttr1. It is built by init() and stays null until init() has
	 * run.
	 */
	private ZipFormatIntArray upAttrArray1;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @return the pos
	 */
	public byte getPos() {
		return pos;
	}

	/**
	 * @param pos the pos to set
	 */
	public void setPos(byte pos) {
		this.pos = pos;
	}

	/**
	 * @return the upAttr1
	 */
	public String getUpAttr1() {
		return upAttr1;
	}

	/**
	 * @param upAttr1 the upAttr1 to set
	 */
	public void setUpAttr1(String upAttr1) {
		this.upAttr1 = upAttr1;
	}

	/**
	 * @return the unlock
	 */
	public byte getUnlock() {
		return unlock;
	}

	/**
	 * @param unlock the unlock to set
	 */
	public void setUnlock(byte unlock) {
		this.unlock = unlock;
	}

	@Override
	public void init() {
		// This must run after the row mapper has set upAttr1. check() reads the array built here.
		upAttrArray1 = new ZipFormatIntArray(upAttr1);
	}

	public ZipFormatIntArray getUpAttrArray1() {
		return upAttrArray1;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// A null or empty array is skipped, so a row without attributes passes. The row is
		// reported only when DataCheckUtil.checkAttr returns true.
		if (upAttrArray1 != null && upAttrArray1.size() > 0 && DataCheckUtil.checkAttr(this.upAttrArray1)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder().append("[upAttr1 : ").append(this.upAttr1).append("]").toString());
		}
		if (buffer != null) {
			// The table name and id are prefixed only when something was reported, e.g.
			// "t_s_skybook_soul_note >>> id[3] >>> [upAttr1 : ...]".
			buffer.insert(
					0,
					new StringBuilder().append(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[")
							.append(this.id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}
}
