/*
 * Holds one row of the t_s_joint_spell_intensify table, which is one level of one intensify track
 * keyed by intensifyId and level. The DAO fills only the raw column strings through the setters.
 * init() must then run to parse them into ZipFormatIntArray fields and a Resource array. check()
 * reads the parsed attribute array, so calling it before init() finds a null array and reports
 * nothing. The parsed getters likewise return null until init() has run, and the provider in this
 * package does the load, init and index steps in that order.
 */
package com.weldavan.game.db.data.jointspell;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 合击培养配置
 */
@DBTable(value = "t_s_joint_spell_intensify")
public class JointSpellIntensifyConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	// 培养ID
	@DBColumn("intensify_id")
	private int intensifyId;
	
	// 等级
	@DBColumn("level")
	private int level;
	
	// 属性
	@DBColumn(value = "attribute")
	private String attribute;
	
	// 战斗属性-主动触发
	@DBColumn(value = "effect_active")
	private String effectActive;
	
	// 战斗属性-被动触发
	@DBColumn(value = "effect_passive")
	private String effectPassive;
	
	// 额外属性
	@DBColumn(value = "extra_attr")
	private String extraAttr;
	
	// 额外战斗属性-主动触发
	@DBColumn(value = "extra_effect_active")
	private String extraEffectActive;
	
	// 额外战斗属性-被动触发
	@DBColumn(value = "extra_effect_passive")
	private String extraEffectPassive;
	
	// 消耗
	@DBColumn(value = "consume")
	private String consume;
	
	// 属性[ 可能为空 ]
	private ZipFormatIntArray array;
	/**
	 * Parsed forms of effectActive, effectPassive, extraAttr, extraEffectActive and
	 * extraEffectPassive; each stays null until init() assigns it.
	 */
	private ZipFormatIntArray activeArray;
	private ZipFormatIntArray passiveArray;
	private ZipFormatIntArray extraArray;
	private ZipFormatIntArray extraActiveArray;
	private ZipFormatIntArray extraPassiveArray;
	
	// 消耗[ 可能为空 ]
	private Resource[] resources;
	
	


	


	/**
	 * Null until init() has run, because only init() assigns the parsed consume value.
	 */
	public Resource[] getResources() {
		return resources;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getExtraAttr() {
		return extraAttr;
	}

	public void setExtraAttr(String extraAttr) {
		this.extraAttr = extraAttr;
	}

	public ZipFormatIntArray getExtraArray() {
		return extraArray;
	}

	public void setExtraArray(ZipFormatIntArray extraArray) {
		this.extraArray = extraArray;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getConsume() {
		return consume;
	}

	public ZipFormatIntArray getArray() {
		return array;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIntensifyId() {
		return intensifyId;
	}

	public void setIntensifyId(int intensifyId) {
		this.intensifyId = intensifyId;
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

	public String getExtraEffectActive() {
		return extraEffectActive;
	}

	public void setExtraEffectActive(String extraEffectActive) {
		this.extraEffectActive = extraEffectActive;
	}

	public String getExtraEffectPassive() {
		return extraEffectPassive;
	}

	public void setExtraEffectPassive(String extraEffectPassive) {
		this.extraEffectPassive = extraEffectPassive;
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

	public ZipFormatIntArray getExtraActiveArray() {
		return extraActiveArray;
	}

	public void setExtraActiveArray(ZipFormatIntArray extraActiveArray) {
		this.extraActiveArray = extraActiveArray;
	}

	public ZipFormatIntArray getExtraPassiveArray() {
		return extraPassiveArray;
	}

	public void setExtraPassiveArray(ZipFormatIntArray extraPassiveArray) {
		this.extraPassiveArray = extraPassiveArray;
	}


	@Override
	public void init() {
		// attribute and extraAttr go straight into ZipFormatIntArray, while the four effect
		// strings are first converted by ImmuneHelper.toIntValuesZipFormat. The two kinds of
		// column are parsed by different paths, so a change to a column's format has to follow the
		// matching path.
		this.array = new ZipFormatIntArray(attribute);
		
		ZipFormatIntArray activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		this.activeArray = activeArray;
		
		ZipFormatIntArray passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
		this.passiveArray = passiveArray;
		
		ZipFormatIntArray extraArray = new ZipFormatIntArray(extraAttr);
		this.extraArray = extraArray;
		
		ZipFormatIntArray extraActiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(extraEffectActive));
		this.extraActiveArray = extraActiveArray;
		
		ZipFormatIntArray extraPassiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(extraEffectPassive));
		this.extraPassiveArray = extraPassiveArray;
		
		// The consume text becomes the Resource array that getResources returns.
		this.resources = ItemUtil.parseResources(consume);
	}

	

	/**
	 * Returns null when the row passes, otherwise one message line. Only the parsed attribute
	 * array is examined, and a null or empty array is skipped without a message.
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		if(array != null && array.size() > 0){
			// A true result from DataCheckUtil.checkAttr counts as a problem, and the raw
			// attribute text is recorded so the value can be found in the table.
			if(DataCheckUtil.checkAttr(array)){
				buffer = DataCheckUtil.append(buffer, "[attribute : " +  attribute +"]");				
			}
		}
		
		if(buffer != null){
			// The prefix takes the table name from the @DBTable annotation and uses intensifyId,
			// not the row id. For example, intensifyId 3 gives "t_s_joint_spell_intensify >>>
			// id[3] >>> [attribute : ...]", so every level of the same track shares that prefix.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + intensifyId + "] >>> ");
			
			return buffer.toString();
		}
		
		return null;
	}
}
