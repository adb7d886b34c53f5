/*
 * Stands in for the maker's framework (absent from this repository): a row of the design table
 * the operator tool reads for the channel switches (ChannelSwitchContants).
 */
package com.weldavan.tool;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

@DBTable("t_s_channel_switch")
public class DataChannelSwitch {

	@DBColumn(value = "id", isKey = true)
	public int id;

	/** The constant's name, such as MINI_GAME; empty gives a name from the id. */
	@DBColumn("name")
	public String name;

	/** The constant's comment. */
	@DBColumn("des")
	public String des;

	/** The switch is off by default (ChannelSwitchContants.CLOSES). */
	@DBColumn("close")
	public boolean close;
}
