package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 公会遗迹星级
 */
@DBTable("t_s_guild_relic_star")
public class GuildRelicStarConfig implements IDataConfig{
	
	private static final long serialVersionUID = 1L;
	

	@DBColumn("id")
	private int id;			// 编号
	@DBColumn("type")
	private byte type;			// 遗迹类型（1是主城，2是辅城）
	/**
	 * star and dieNum are bytes, so configured values must fit in -128..127.
	 */
	@DBColumn("star")
	private byte star;		// 公会遗迹星级
	@DBColumn("die_num")
	private byte dieNum;		// 死亡次数
	@DBColumn("addition")
	private int addition;		// 成员奖励公会贡献加成
	/**
	 * level is a short, so configured guild levels must fit in -32768..32767.
	 */
	@DBColumn("level")
	private short level;			// 公会等级

	/**
	 * 获取: 编号 
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置: 编号
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取: 遗迹类型（1是主城，2是辅城） 
	 * @return type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 设置: 遗迹类型（1是主城，2是辅城）
	 * @param type
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 获取: 公会遗迹星级 
	 * @return star
	 */
	public byte getStar() {
		return star;
	}

	/**
	 * 设置: 公会遗迹星级
	 * @param star
	 */
	public void setStar(byte star) {
		this.star = star;
	}

	/**
	 * 获取: 死亡次数 
	 * @return dieNum
	 */
	public byte getDieNum() {
		return dieNum;
	}

	/**
	 * 设置: 死亡次数
	 * @param dieNum
	 */
	public void setDieNum(byte dieNum) {
		this.dieNum = dieNum;
	}

	/**
	 * 获取: 成员奖励公会贡献加成 
	 * @return addition
	 */
	public int getAddition() {
		return addition;
	}

	/**
	 * 设置: 成员奖励公会贡献加成
	 * @param addition
	 */
	public void setAddition(int addition) {
		this.addition = addition;
	}


	/**
	 * 获取: 公会等级 
	 * @return level
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * 设置: 公会等级
	 * @param level
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	/**
	 * There are no derived fields, so rows are used exactly as loaded.
	 */
	@Override
	public void init() {
		
	}

	/**
	 * No validation is done, so this table never reports errors.
	 */
	@Override
	public String check() {
		return null;
	}

}
