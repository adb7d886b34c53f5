/*
 * Holds one row from t_s_resource_recoup, pairing one item taken back with the items returned for
 * it. init uses ItemUtil to turn the recoup_items string into a single Resource and the
 * return_items string into a Resource array. check validates both parsed values through
 * DataCheckUtil and prefixes any error with the table name and id. Until init has run, both parsed
 * fields are null.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 资源回收表
 */
@DBTable(value = "t_s_resource_recoup")
public class ResourceRecoupConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/* ID */
	@DBColumn(value = "id")
	private int id;

	/* 回收道具 */
	@DBColumn(value = "recoup_items")
	private String recoupItems;

	/* 回收返回物品 */
	@DBColumn(value = "return_items")
	private String returnItems;

	private Resource recoupItem;
	
	private Resource[] returnArray;
	
	
	
	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRecoupItems() {
		return recoupItems;
	}

	public void setRecoupItems(String recoupItems) {
		this.recoupItems = recoupItems;
	}

	public String getReturnItems() {
		return returnItems;
	}

	public void setReturnItems(String returnItems) {
		this.returnItems = returnItems;
	}

	public void init() {
		this.recoupItem = ItemUtil.parseResource(recoupItems);
		this.returnArray = ItemUtil.parseResources(returnItems);
	}

	public String check() {
		StringBuffer buffer = null;
		// A null recoup item skips the check, so only an item that parsed is validated.
		if(recoupItem != null){
			if (DataCheckUtil.checkResource(recoupItem.type, recoupItem.id)) {
				buffer = DataCheckUtil.append(buffer, "[recoupItems : " + recoupItems + "]");
			}
		}
		
		// The return array is passed to checkResources even when it is null.
		if(DataCheckUtil.checkResources(returnArray)) {
			buffer = DataCheckUtil.append(buffer, "[returnItems : " + returnItems + "]");
		}
		
		if (buffer != null) {
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

	public Resource getRecoupItem() {
		return recoupItem;
	}

	public Resource[] getReturnArray() {
		return returnArray;
	}
	

}
