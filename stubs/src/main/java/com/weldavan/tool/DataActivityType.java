/*
 * Stands in for the maker's framework (absent from this repository): a row of the design table
 * the operator tool reads for the panel activity types (ActivityConstants.Type).
 */
package com.weldavan.tool;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

@DBTable("t_s_activity_type")
public class DataActivityType {

	@DBColumn(value = "id", isKey = true)
	public int id;

	/** The constant's name; empty gives a name from the id. */
	@DBColumn("name")
	public String name;

	/** The constant's comment. */
	@DBColumn("des")
	public String des;
}
