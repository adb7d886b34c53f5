/*
 * Holds one guild-boss buff row: a race type, a direct-gain type with its blood limit, a raw
 * attribute string and two raw effect strings. After the DAO sets the raw columns, init turns them
 * into three ZipFormatIntArray values. check then validates only the attribute array. Callers read
 * the parsed arrays, so init must run first.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_guild_boss_buff")
public class GuildBossBuffConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** ID **/
	@DBColumn("id")
	private int id;
	/** 种族 1兽族 2人族 **/
	@DBColumn("type")
	private int type;
	/** 对boss直接战斗力增益(血量限制)**/
	@DBColumn("blood_add_limit")
	private int bloodAddlimit;
	/** 直接增益类型(1气血 2伤害) **/
	@DBColumn("direct_type")
	private int directType;

	/** 属性 **/
	@DBColumn("attribute")
	private String attribute;

	/** 给予目标时触发的效果 属性ID1,效果百分百(万分比),值,回合数,目标类型|属性ID1,效果百分百（万分比）,值,回合数,目标类型......**/
	@DBColumn("effect_active")
	private String effectActive;
	/** 受到攻击时触发效果 属性ID1,效果百分百(万分比),值,回合数,目标类型|属性ID1,效果百分百（万分比）,值,回合数,目标类型......**/
	@DBColumn("effect_passive")
	private String effectPassive;

	/** 属性 **/
	private ZipFormatIntArray array;
	
	/** 给予目标时触发的效果 完整属性 属性ID1,效果百分百,值,回合数,目标类型|属性ID1,效果百分百,值,回合数,目标类型|......，属性ID为INT类型，数组长度%7=1	 **/
	private ZipFormatIntArray activeArray;
	
	/** 受到攻击时触发效果 完整属性属性ID1,效果百分百,值,回合数,目标类型|属性ID1,效果百分百,值,回合数,目标类型|......，属性ID为INT类型，数组长度%7=1	 **/
	private ZipFormatIntArray passiveArray;
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDirectType() {
		return directType;
	}

	public void setDirectType(int directType) {
		this.directType = directType;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getEffectActive() {
		return effectActive;
	}

	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	public String getEffectPassive() {
		return effectPassive;
	}

	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}


	public ZipFormatIntArray getArray() {
		return array;
	}

	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public void setActiveArray(ZipFormatIntArray activeArray) {
		this.activeArray = activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	public void setPassiveArray(ZipFormatIntArray passiveArray) {
		this.passiveArray = passiveArray;
	}
	
	public int getBloodAddlimit() {
		return bloodAddlimit;
	}

	public void setBloodAddlimit(int bloodAddlimit) {
		this.bloodAddlimit = bloodAddlimit;
	}

	@Override
	public void init() {
		// The attribute column goes straight into ZipFormatIntArray, while the two effect columns
		// are first converted by ImmuneHelper.toIntValuesZipFormat. All three arrays are rebuilt
		// on every call, replacing any values set through the setters.
		array = new ZipFormatIntArray(attribute);
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
		
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// An empty attribute array is skipped, so a row with no attributes never produces a
		// message; the effect arrays are not checked at all.
		if (array != null && array.size() > 0) {
			if(DataCheckUtil.checkAttr(array)){
				buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute
						+ "]");
			}
		}
		
		if (buffer != null) {
			// The message starts with the table name from the annotation and the row id, for
			// example t_s_guild_boss_buff >>> id[3] >>> [attribute : ...].
			DBTable table = getClass().getAnnotation(DBTable.class);
			buffer.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();			
		}
		
		// Null tells the provider that this row has nothing to report.
		return null;
	}

}
