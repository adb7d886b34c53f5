package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 
 * @ClassName: EraBountyDifficultyConfig
 * @Description: 时代副本悬赏难度数据
 */
@DBTable(EraBountyDifficultyConfig.T_S_ERA_BOUNTY_DIFFICULTY)
public class EraBountyDifficultyConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	public static final String T_S_ERA_BOUNTY_DIFFICULTY = "t_s_era_bounty_difficulty";
	
	public static final String COL_ID = "id";
	
	public static final String COL_RANDOM_SIZE = "random_size";
	
	public static final String COL_FLUSH_QUALITY = "flush_quality";
	
	/**
	 * id is the difficulty and the provider's key; as a byte it is limited to -128..127.
	 */
	@DBColumn(COL_ID)
	private byte id;
	
	/**
	 * Column constants are shared with the DAO, so a rename only has to be made here.
	 */
	@DBColumn(COL_RANDOM_SIZE)
	private int randomSize;
	
	@DBColumn(COL_FLUSH_QUALITY)
	private byte flushQuality;
	
	/**
	 * @return the id
	 */
	public byte getId() {
		return id;
	}
	
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(byte id) {
		this.id = id;
	}
	
	/**
	 * @return the randomSize
	 */
	public int getRandomSize() {
		return randomSize;
	}
	
	/**
	 * @param randomSize
	 *            the randomSize to set
	 */
	public void setRandomSize(int randomSize) {
		this.randomSize = randomSize;
	}
	
	/**
	 * @return the flushQuality
	 */
	public byte getFlushQuality() {
		return flushQuality;
	}
	
	/**
	 * @param flushQuality
	 *            the flushQuality to set
	 */
	public void setFlushQuality(byte flushQuality) {
		this.flushQuality = flushQuality;
	}
	
	/**
	 * No derived fields, so init and check have nothing to do.
	 */
	public void init() {
		
	}
	
	public String check() {
		return null;
	}
	
}
