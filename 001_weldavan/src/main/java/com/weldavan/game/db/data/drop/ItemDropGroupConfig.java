/*
 * Holds one row of t_s_item_dropgroup: an id plus a text list of other drop groups, which check
 * validates. The DAO fills it through the setters, and the provider calls init and then check; a
 * non-null result is an error line.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;

/**掉落组配置 */
@DBTable("t_s_item_dropgroup")
public class ItemDropGroupConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/**编号 */
	@DBColumn("id")
	private int id;

	/**掉落包含其他掉落组列表 */
	@DBColumn("dropidmakeup")
	private String dropidmakeup;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDropidmakeup() {
		return dropidmakeup;
	}

	public void setDropidmakeup(String dropidmakeup) {
		this.dropidmakeup = dropidmakeup;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		if (DataCheckUtil.checkItemDrops(dropidmakeup)) {
			buffer = DataCheckUtil.append(buffer, "[dropidmakeup : " + dropidmakeup + "]");
		}

		if (buffer != null) {
			// Prefixes the table name taken from the @DBTable annotation and the id, so id 7 gives
			// "t_s_item_dropgroup >>> id[7] >>> [dropidmakeup : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
}
