/*
 * Holds one row of t_s_climb_unlock. It also decides whether that row is open on the current day.
 * init turns the "|"-separated open_time column into day numbers, and isOpenTime compares them
 * with today's day, where a day starts at 04:00. init must run before isOpenTime; otherwise every
 * call reports open.
 */
package com.weldavan.game.db.data.climb;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

import java.util.Calendar;

@DBTable(value = "t_s_climb_unlock")
public class ClimbUnlockConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "id")
	private int id;
	
	
	@DBColumn(value = "type")
	private byte type;
	
	@DBColumn(value = "win_layer")
	private int winLayer;
	
	@DBColumn(value = "open_time")
	private String openTime;
	
	@DBColumn(value = "camp")
	private byte camp;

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

	public int getWinLayer() {
		return winLayer;
	}

	public void setWinLayer(int winLayer) {
		this.winLayer = winLayer;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public byte getCamp() {
		return camp;
	}

	public void setCamp(byte camp) {
		this.camp = camp;
	}

	/**
	 * Holds day numbers from 1 for Monday to 7 for Sunday, with 0 meaning any day. It stays null
	 * when open_time is null or "0".
	 */
	private int[] openDays;

	public void init() {
		if (openTime == null || openTime.trim().equals("0")) return;
		// Every entry must parse as an integer, or Integer.parseInt throws. For example, "1|3|5"
		// gives [1, 3, 5].
		String[] strs = openTime.trim().split("\\|");
		if (strs.length > 0) {
			openDays = new int[strs.length];
			for (int i = 0; i < strs.length; i++) {
				openDays[i] = Integer.parseInt(strs[i].trim());
			}
		}
	}

	public boolean isOpenTime() {
		// No list of days means the row is open on every day.
		if (openDays == null || openDays.length == 0) return true;
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Calendar numbers Sunday as 1 and Monday as 2, so this maps Monday to 1 and Sunday to 7.
		day = (day == Calendar.SUNDAY ? 7 : day -1);
		// Hours 0 to 3 count as the day before. For example, Monday at 03:00 becomes 7, and
		// Thursday at 02:00 becomes 3, so "1|3|5" counts as open then.
		if (hour < 4) {
			day = (day == 1 ? 7 : day -1);
		}
		for (int i = 0; i < openDays.length; i++) {
			if (openDays[i] == 0) {
				return true;
			}
			if (openDays[i] == day) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String check() {
		
		return null;
	}
}
