/*
 * Describes one row of the resource type table, filled by the matching DAO and grouped by its
 * provider. Its check flags type-1 rows whose id, cast to a byte, makes
 * DataCheckUtil.checkResourceType return true. It then returns a message prefixed with the table
 * name, or null when nothing is flagged.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_resource_type")
public class ResourceTypeConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	public int id;
	
	@DBColumn("type")
	public byte type;
	
	@DBColumn(value = "name", isDes = true)
	private String name;
	
	@DBColumn("quality")
	public byte quality;
	
	@DBColumn("canBuy")
	public boolean canBuy;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public boolean isCanBuy() {
		return canBuy;
	}

	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}

	@Override
	public void init() {

	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// Only type-1 rows are checked, and the byte cast wraps ids above 127, so id 300 is
		// checked as 44.
		if (type == 1) {
			if (DataCheckUtil.checkResourceType((byte) id, true)) {
				buffer = DataCheckUtil.append(buffer, "[id : " + id + "]");
			}
		}
		
		if (buffer != null) {
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}
}
