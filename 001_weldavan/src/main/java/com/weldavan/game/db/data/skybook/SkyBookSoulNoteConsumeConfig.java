/*
 * Holds one row of the t_s_skybook_soul_note_consume table, a level and a consume string. init
 * parses consume with ItemUtil.parseResources into the resources array that getResources returns.
 * Until init runs, resources is null for both getResources and check. check passes resources to
 * DataCheckUtil.checkResources, and when that returns true it returns a message of the form "table
 * >>> id[n] >>> [consume : text]". Otherwise it returns null.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_skybook_soul_note_consume")
public class SkyBookSoulNoteConsumeConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/**
	 * id
	 */
	@DBColumn("id")
	private int id;

	/**
	 * 铭纹等阶
	 */
	@DBColumn("level")
	private short level;

	/**
	 * 消耗资源
	 */
	@DBColumn("consume")
	private String consume;

	/**
	 * 消耗道具
	 */
	private Resource[] resources;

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
	 * @return the level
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
	 * @return the consume
	 */
	public String getConsume() {
		return consume;
	}

	/**
	 * @param consume
	 *            the consume to set
	 */
	public void setConsume(String consume) {
		this.consume = consume;
	}

	@Override
	public void init() {
		this.resources = ItemUtil.parseResources(this.consume);
	}

	/**
	 * 获取消耗的道具
	 * 
	 * @return the resources
	 */
	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// A true result from checkResources is what marks the consume text as faulty and adds it
		// to the report.
		if (DataCheckUtil.checkResources(resources))
		{
			buffer = DataCheckUtil.append(buffer, new StringBuilder().append("[consume : ").append(this.consume).append("]").toString());
		}
		if (buffer != null) {
			// The prefix is read from this class's @DBTable value, so the table name in the
			// message follows that annotation.
			buffer.insert(
					0,
					new StringBuilder().append(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[")
							.append(this.id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}
}
