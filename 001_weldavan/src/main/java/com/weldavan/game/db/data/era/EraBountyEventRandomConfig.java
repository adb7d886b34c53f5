package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

/**
 * 
 * @ClassName: EraBountyEventRandomConfig
 * @Description: 时代副本悬赏事件随机数据
 */
@DBTable(EraBountyEventRandomConfig.T_S_ERA_BOUNTY_EVENT_RANDOM)
public class EraBountyEventRandomConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	public static final String T_S_ERA_BOUNTY_EVENT_RANDOM = "t_s_era_bounty_event_random";
	
	public static final String COL_ID = "id";
	
	public static final String COL_TYPE = "type";
	
	public static final String COL_DIFFICULTY = "difficulty";
	
	public static final String COL_QUALITY = "quality";
	
	public static final String COL_EVENT_IDS = "eventIds";
	
	@DBColumn(COL_ID)
	private int id;
	
	@DBColumn(COL_TYPE)
	private int type;
	
	@DBColumn(COL_DIFFICULTY)
	private byte difficulty;
	
	@DBColumn(COL_QUALITY)
	private byte quality;
	
	/**
	 * '|'-separated event ids, for example "101|102|103"; init() turns this into eventIdArray.
	 */
	@DBColumn(COL_EVENT_IDS)
	private String eventIds;
	
	/**
	 * Holds nothing until init() runs. The provider calls init on every loaded row.
	 */
	private int[] eventIdArray;
	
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
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * @return the difficulty
	 */
	public byte getDifficulty() {
		return difficulty;
	}
	
	/**
	 * @param difficulty
	 *            the difficulty to set
	 */
	public void setDifficulty(byte difficulty) {
		this.difficulty = difficulty;
	}
	
	/**
	 * @return the quality
	 */
	public byte getQuality() {
		return quality;
	}
	
	/**
	 * @param quality
	 *            the quality to set
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}
	
	/**
	 * @return the eventIds
	 */
	public String getEventIds() {
		return eventIds;
	}
	
	/**
	 * @param eventIds
	 *            the eventIds to set
	 */
	public void setEventIds(String eventIds) {
		this.eventIds = eventIds;
	}
	
	public String check() {
		return null;
	}
	
	public void init() {
		// The separator is given as a regex pattern, which is why the pipe is escaped.
		eventIdArray = StringUtil.parseArrayByInt(eventIds, "\\|");
	}
	
	/**
	 * @return the eventIdArray
	 */
	public int[] getEventIdArray() {
		return eventIdArray;
	}
	
	/**
	 * Linear scan of the parsed ids. Returns false when the array is null or empty, including
	 * before init().
	 */
	public boolean has(int eventId) {
		if (eventIdArray == null || eventIdArray.length <= 0) {
			return false;
		}
		for (int id : eventIdArray) {
			if (id == eventId) {
				return true;
			}
		}
		return false;
	}
	
}
