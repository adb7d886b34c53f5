/*
 * Holds one t_s_map_event row: an entry identified by map, event and sub-index, with a function
 * type and a sub_funcs string. init() parses that string into optional main functions and a list
 * of function groups, and initialises each MapSubFunc as soon as it is built. check() reports the
 * row if any function in the groups has a parameter error. init() must run before check() or the
 * getters for the parsed forms.
 */
package com.weldavan.game.db.data.map;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.obj.map.MapSubFunc;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.List;

@DBTable("t_s_map_event")
public class MapEventConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("map_id")
	private int mapId;

	@DBColumn("event_id")
	private int eventId;

	@DBColumn("sub_index")
	private int subIndex;

	@DBColumn("func_type")
	private int funcType;

	@DBColumn("sub_funcs")
	private String subFuncs;

	@DBColumn("func_des")
	private String funcDes;

	private MapSubFunc[] mainFuncs;

	private List<MapSubFunc[]> subFuncList;

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getSubIndex() {
		return subIndex;
	}

	public void setSubIndex(int subIndex) {
		this.subIndex = subIndex;
	}

	public int getFuncType() {
		return funcType;
	}

	public void setFuncType(int funcType) {
		this.funcType = funcType;
	}

	public String getSubFuncs() {
		return subFuncs;
	}

	public void setSubFuncs(String subFuncs) {
		this.subFuncs = subFuncs;
	}

	public String getFuncDes() {
		return funcDes;
	}

	public void setFuncDes(String funcDes) {
		this.funcDes = funcDes;
	}

	public List<MapSubFunc[]> getSubFuncList() {
		return subFuncList;
	}

	public MapSubFunc[] getMainFuncs() {
		return mainFuncs;
	}

	/**
	 * Format: an optional main part before '@', then groups split on '#', functions on ';', each
	 * "type&param" with the param optional. "1&a;2@3#4&b" gives two main funcs and two groups, [3]
	 * and [4&b].
	 */
	public void init() {
		String[] strs = null;
		String[] ss = null;
		String[] sts = null;
		MapSubFunc[] funcs = null;
		String tstr = null;

		// A trailing '@' with nothing after it leaves only one part, because String.split drops
		// trailing empty strings, so the whole text is parsed as groups. Any text after a second
		// '@' is ignored.
		String[] fstrs = subFuncs.split("\\@");
		if (fstrs.length > 1) {
			sts = fstrs[0].split("\\;");
			funcs = new MapSubFunc[sts.length];
			for (int i = 0; i < sts.length; i++) {
				ss = sts[i].split("\\&");
				// Each function needs a numeric type before any '&', or Integer.valueOf throws
				// NumberFormatException. An empty sub_funcs string fails this way.
				funcs[i] = new MapSubFunc(Integer.valueOf(ss[0]), ss.length > 1 ? ss[1] : null);
				funcs[i].init();
			}

			mainFuncs = funcs;
			tstr = fstrs[1];
		} else {
			// Without an '@', mainFuncs stays null.
			tstr = subFuncs;
		}

		strs = tstr.split("\\#");

		subFuncList = new ArrayList<MapSubFunc[]>(strs.length);

		for (String str : strs) {
			sts = str.split("\\;");
			funcs = new MapSubFunc[sts.length];
			for (int j = 0; j < sts.length; j++) {
				ss = sts[j].split("\\&");
				funcs[j] = new MapSubFunc(Integer.valueOf(ss[0]), ss.length > 1 ? ss[1] : null);
				funcs[j].init();
			}

			subFuncList.add(funcs);
		}
	}

	@Override
	public String check() {
		StringBuffer buffer = null;

		boolean error = false;
		// Only the groups are examined; the main functions are not checked here. The break leaves
		// only the current group once an error is found.
		for (MapSubFunc[] mapSubFuncs : this.subFuncList) {
			for (MapSubFunc func : mapSubFuncs) {
				if (func.isParamError()) {
					error = true;
					break;
				}
			}
		}

		if (error) {
			buffer = DataCheckUtil.append(buffer, "[func_des : " + funcDes + "]");
		}

		if (buffer != null) {
			// The result looks like "t_s_map_event >>> mapId[3] eventId[7] >>> [func_des : ...]".
			buffer.insert(0,
					this.getClass().getAnnotation(DBTable.class).value() + " >>> mapId[" + mapId + "] eventId["
							+ eventId + "] >>> ");
			return buffer.toString();
		}

		return null;
	}
}
