package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * 公会遗迹：博物馆npc属性加成，如果没有对应等级的配置，则去取当前等级的上一个有配置的等级
 */
@DBTable("t_s_guild_relic_npc_buff")
public class GuildRelicNpcBuffConfig implements IDataConfig {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;			// 编号
	@DBColumn(value = "name", isDes = true)
	private String name;			// 名字
	@DBColumn("level")
	private short level;			// 公会等级
	@DBColumn("attribute")
	private String attribute;		// 属性加成
	
	/** 属性加成解析类 */
	private ZipFormatIntArray attrArray;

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
	 * 获取: 名字 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置: 名字
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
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
	 * 获取: 属性加成 
	 * @return attribute
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * 设置: 属性加成
	 * @param attribute
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * 获取: 属性加成解析类 
	 * @return attrArray
	 */
	public ZipFormatIntArray getAttrArray() {
		return attrArray;
	}

	/**
	 * 设置: 属性加成解析类
	 * @param attrArray
	 */
	public void setAttrArray(ZipFormatIntArray attrArray) {
		this.attrArray = attrArray;
	}

	@Override
	public void init() {
		// Parses the attribute string once at load time. check() reads only the parsed attrArray,
		// so init() must run first.
		this.attrArray = new ZipFormatIntArray(this.attribute);
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// Only a non-empty parsed array is validated, so an empty attribute list passes the check.
		if (attrArray != null && attrArray.size() > 0) {
			// 属性配置校验不通过
			if (DataCheckUtil.checkAttr(attrArray)) {
				buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
			}
		}
		if (buffer != null){
			// Every error starts with the table name from @DBTable and the row id, for example
			// "t_s_guild_relic_npc_buff >>> id[3] >>> [attribute : ...]".
			DBTable dbTable = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, dbTable.value() + " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}
		// A null result means the row has no errors. The provider appends only non-null results.
		return null;
	}
	
}
