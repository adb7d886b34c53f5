package com.weldavan.game.db.data.leitai;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.StringUtil;

/**
 * 擂台boss配置
 */
@DBTable("t_s_role_leitaiboss")
public class LeitaiBossConfig implements IDataConfig {

	/** 序列化版本号 **/
	private static final long serialVersionUID = 1L;

	/** boss_id **/
	@DBColumn("id")
	private int id;
	
	/** 周期 **/
	@DBColumn("cycle")
	private int cycle;
	
	/** 属性系数id **/
	@DBColumn("attr_id")
	private int attrId;
	
	/** 推荐角色 **/
	@DBColumn("recommend_role")
	private String recommendRole;

	/** boss阵型 **/
	@DBColumn("formation")
	private String formation;

	/** base_attribute **/
	@DBColumn("base_attribute")
	private String baseAttribute;

	/** 主动技能附加效果 **/
	@DBColumn("effect_active")
	private String effectActive;

	/** 被动技能附加效果 **/
	@DBColumn("effect_passive")
	private String effectPassive;
	
	/** 战力 **/
	@DBColumn("power")
	private int power;
	
	/** buffid **/
	@DBColumn("buff_id")
	private int buffId;

	/** npc阵型 **/
	private int[] npcFormation;

	/** base_attribute **/
	private ZipFormatIntArray array;

	/** 主动技能附加效果 **/
	private ZipFormatIntArray activeArray;

	/** 被动技能附加效果 **/
	private ZipFormatIntArray passiveArray;
	
	/**
	 * @return id
	 */
	public int getId() {
	
		return id;
	}

	/**
	 * @param id 要设置的 id
	 */
	public void setId(int id) {
	
		this.id = id;
	}

	/**
	 * @return baseAttribute
	 */
	public String getBaseAttribute() {
	
		return baseAttribute;
	}

	/**
	 * @param baseAttribute 要设置的 baseAttribute
	 */
	public void setBaseAttribute(String baseAttribute) {
	
		this.baseAttribute = baseAttribute;
	}

	/**
	 * @return effectActive
	 */
	public String getEffectActive() {
	
		return effectActive;
	}

	/**
	 * @param effectActive 要设置的 effectActive
	 */
	public void setEffectActive(String effectActive) {
	
		this.effectActive = effectActive;
	}

	/**
	 * @return effectPassive
	 */
	public String getEffectPassive() {
	
		return effectPassive;
	}

	/**
	 * @param effectPassive 要设置的 effectPassive
	 */
	public void setEffectPassive(String effectPassive) {
	
		this.effectPassive = effectPassive;
	}

	/**
	 * @return array
	 */
	public ZipFormatIntArray getArray() {

		return array;
	}

	/**
	 * @param array 要设置的 array
	 */
	public void setArray(ZipFormatIntArray array) {

		this.array = array;
	}

	/**
	 * @return activeArray
	 */
	public ZipFormatIntArray getActiveArray() {

		return activeArray;
	}

	/**
	 * @param activeArray 要设置的 activeArray
	 */
	public void setActiveArray(ZipFormatIntArray activeArray) {

		this.activeArray = activeArray;
	}

	/**
	 * @return passiveArray
	 */
	public ZipFormatIntArray getPassiveArray() {

		return passiveArray;
	}

	/**
	 * @param passiveArray 要设置的 passiveArray
	 */
	public void setPassiveArray(ZipFormatIntArray passiveArray) {

		this.passiveArray = passiveArray;
	}

	/**
	 * @return formation
	 */
	public String getFormation() {
	
		return formation;
	}

	/**
	 * @param formation 要设置的 formation
	 */
	public void setFormation(String formation) {
	
		this.formation = formation;
	}

	/**
	 * @return npcFormation
	 */
	public int[] getNpcFormation() {
	
		return npcFormation;
	}

	/**
	 * @param npcFormation 要设置的 npcFormation
	 */
	public void setNpcFormation(int[] npcFormation) {
	
		this.npcFormation = npcFormation;
	}

	/**
	 * @return power
	 */
	public int getPower() {
	
		return power;
	}

	/**
	 * @param power 要设置的 power
	 */
	public void setPower(int power) {
	
		this.power = power;
	}

	/**
	 * @return buffId
	 */
	public int getBuffId() {
	
		return buffId;
	}

	/**
	 * @param buffId 要设置的 buffId
	 */
	public void setBuffId(int buffId) {
	
		this.buffId = buffId;
	}

	/**
	 * @return attrId
	 */
	public int getAttrId() {
	
		return attrId;
	}

	/**
	 * @param attrId 要设置的 attrId
	 */
	public void setAttrId(int attrId) {
	
		this.attrId = attrId;
	}

	/**
	 * @return recommendRole
	 */
	public String getRecommendRole() {
	
		return recommendRole;
	}

	/**
	 * @param recommendRole 要设置的 recommendRole
	 */
	public void setRecommendRole(String recommendRole) {
	
		this.recommendRole = recommendRole;
	}

	/**
	 * @return cycle
	 */
	public int getCycle() {
	
		// The provider keys its map by cycle, not by id, so two rows with the same cycle cannot
		// both be kept.
		return cycle;
	}

	/**
	 * @param cycle 要设置的 cycle
	 */
	public void setCycle(int cycle) {
	
		this.cycle = cycle;
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		// Called once per row after the DAO has set the raw columns. Until it runs, array,
		// activeArray, passiveArray and npcFormation stay null, so their getters only have data
		// after init().
		array = new ZipFormatIntArray(baseAttribute);

		// Unlike base_attribute, which goes to ZipFormatIntArray as stored, the skill effect
		// columns are first converted by ImmuneHelper.toIntValuesZipFormat, so they must stay in
		// the format that helper reads.
		activeArray =
				new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));

		// Passive effects get the same conversion. After this, formation is split at commas ("\\,"
		// is the regex form of the separator) into npcFormation, so each part must be an integer.
		passiveArray =
				new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
		// npc阵型
		npcFormation = StringUtil.parseArrayByInt(formation, "\\,");
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		// No per-row validation here. This always returns null, so checkData reports nothing for
		// this table.
		return null;
	}

}
