/*
 * Stands in for the maker's framework (absent from this repository): a row of the design table
 * the operator tool reads for the type names (the Type interfaces of the constant classes).
 */
package com.weldavan.tool;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

@DBTable("t_s_type")
public class DataType {

	@DBColumn(value = "id", isKey = true)
	public int id;

	/** The constant's name, such as EQUIP; empty gives a name from the id. */
	@DBColumn("name")
	public String name;

	/** The constant's comment. */
	@DBColumn("des")
	public String des;

	/** Which list of types the row belongs to: 1 recharge sources, 2 price types, 3 goods types. */
	@DBColumn(value = "type", isKey = true)
	public int type;
}
