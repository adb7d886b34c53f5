/*
 * Holds one breach row: the advance it applies to and its material list. init parses that list
 * once into Resource objects, which callers read through getResources. check validates the parsed
 * resources for the provider's checkData.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_skybook_soul_advance_breach")
public class SkyBookSoulAdvanceBreachConfig implements  IDataConfig{

	private static final long serialVersionUID = 1L;
	
	
	/** id */
	@DBColumn("id")
	private int id;

	/** 阶级 */
	@DBColumn("advance")
	private short advance;
	
	//突破材料
	@DBColumn("items")
	private String items;
	/**
	 * Not a column: it stays null until init parses items, so getResources and check only give
	 * results after init.
	 */
	private Resource[] resources;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getAdvance() {
		return advance;
	}

	public void setAdvance(short advance) {
		this.advance = advance;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public void init() {
		resources = ItemUtil.parseResources(items);
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// Rows whose parsed resources are null or empty are never reported. Otherwise the raw
		// items string is reported when checkResources returns true.
		if(resources != null && resources.length > 0 && DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[items : " + items + "]");
		}
		
		if (buffer != null) {
			// The message is prefixed with the table name taken from the DBTable annotation and
			// the row id.
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
