package com.weldavan.game.db.data.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatFloatArray;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * Static hero row from t_s_role. It holds no derived fields: init() does nothing, and check()
 * re-parses attribute and level_up each time it runs instead of caching them.
 */
@DBTable("t_s_role")
public class RoleConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id:ID */
	@DBColumn("id")
	private int id;

	/** name:名字 */
	@DBColumn(value = "name", isDes = true)
	private String name;

	/** quality:品质 */
	@DBColumn("quality")
	private byte quality;

	/** qualityMax:品质上限 */
	@DBColumn("quality_max")
	private byte qualityMax;

	/** qualityOne:品质1时的实际值 */
	@DBColumn("quality_one")
	private short qualityOne;

	/** attribute:属性 */
	@DBColumn("attribute")
	private String attribute;

	/** levelUp:升级属性 */
	@DBColumn("level_up")
	private String levelUp;

	/** normalAttack:普通攻击 */
	@DBColumn("normal_attack")
	private int normalAttack;

	/** skill:基础技能 */
	@DBColumn("skill")
	private int skill;

	/** passiveSkill:被动技能 */
	@DBColumn("passive_skill")
	private String passiveSkill;

	/** skillHeji:技能合击技能 */
	@DBColumn("skill_heji")
	private int skillHeji;

	/** bondage:羁绊ID */
	@DBColumn("bondage")
	private int bondage;

	/** outline:外型 */
	@DBColumn("outline")
	private int outline;

	/** recruitWeights:招募卡抽中权重 */
	@DBColumn("recruit_weights")
	private int recruitWeights;

	/** recruitNeedVipLevel:招募卡所需VIP等级 */
	@DBColumn("recruit_need_vip_level")
	private int recruitNeedVipLevel;

	/** bestQuality:可突破到品质等级 */
	@DBColumn("best_quality")
	private int bestQuality;

	/** initStarLevel:初始化等级 */
	@DBColumn("init_star_level")
	private int initStarLevel;

	/** maxStarLevel:升星上限 */
	@DBColumn("max_star_level")
	private int maxStarLevel;

	/** upstarNeedSoulNum:升橙星,金星,觉醒需要的碎片数 */
	@DBColumn("upstar_need_soul_num")
	private String upstarNeedSoulNum;

	/** soulCardId:碎片ID */
	@DBColumn("soul_card_id")
	private int soulCardId;

	/** soulCardNum:碎片数 */
	@DBColumn("soul_card_num")
	private int soulCardNum;

	/** mergeCardNum:卡牌融合可得 */
	@DBColumn("merge_card_num")
	private int mergeCardNum;

	/** provideExp:提供经验 */
	@DBColumn("provide_exp")
	private int provideExp;

	/** attributeLevel:加点属性 */
	@DBColumn("attribute_level")
	private String attributeLevel;

	/** immune:免疫字段 */
	@DBColumn("immune")
	private String immune;

	/** effectExtra:该英雄专用贴图 */
	@DBColumn("effect_extra")
	private String effectExtra;

	/** beEffectExtra:英雄被攻击专用贴图 */
	@DBColumn("be_effect_extra")
	private String beEffectExtra;

	/** sex:英雄性别，男为0，女为1 */
	@DBColumn("sex")
	private byte sex;

	/** camp:所属阵营 */
	@DBColumn("camp")
	private byte camp;

	/** onShow:是否上架展示  0否  1是 */
	@DBColumn("on_show")
	private byte onShow;

	/** Anger:初始愤怒值 */
	@DBColumn("Anger")
	private int anger;

	/** maxAnger:愤怒值上限 */
	@DBColumn("maxAnger")
	private int maxAnger;

	/** 天赋ID */
	@DBColumn("genius")
	private int genius;
	
	/** divide_advance_suite:进阶拆书奖励*/
	@DBColumn("divide_advance_suite")
	private int divideAdvanceSuite;
	
	/** divide_attribute_suite:加点拆书奖励*/
	@DBColumn("divide_attribute_suite")
	private int divideAttributeSuite;
	
	/** divide_comm_suite:拆书奖励*/
	@DBColumn("divide_comm_suite")
	private int divideCommSuite;
	
	/** divide_exp_suite:下阵拆书直接奖励经验*/
	@DBColumn("divide_exp_suite")
	private int divideExpSuite;
	
	/** divide_sort:拆书后恢复血量排序优先级*/
	@DBColumn("divide_sort")
	private int divideSort;

	/**
	 * get id
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * set id
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * get name
	 * 
	 * @return
	 */
	public String getName() {
		// Holds the text DesConfigProvider resolved from the integer in the name column, not the
		// column value itself.
		return name;
	}

	/**
	 * set name
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get quality
	 * 
	 * @return
	 */
	public byte getQuality() {
		// Stored as a byte. RoleConfigProvider.getRoleIds compares it against an int threshold, so
		// the table value must fit in -128..127.
		return quality;
	}

	/**
	 * set quality
	 * 
	 * @param quality
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}

	/**
	 * get qualityMax
	 * 
	 * @return
	 */
	public byte getQualityMax() {
		return qualityMax;
	}

	/**
	 * set qualityMax
	 * 
	 * @param qualityMax
	 */
	public void setQualityMax(byte qualityMax) {
		this.qualityMax = qualityMax;
	}

	/**
	 * get qualityOne
	 * 
	 * @return
	 */
	public short getQualityOne() {
		return qualityOne;
	}

	/**
	 * set qualityOne
	 * 
	 * @param qualityOne
	 */
	public void setQualityOne(short qualityOne) {
		this.qualityOne = qualityOne;
	}

	/**
	 * get attribute
	 * 
	 * @return
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * set attribute
	 * 
	 * @param attribute
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * get levelUp
	 * 
	 * @return
	 */
	public String getLevelUp() {
		return levelUp;
	}

	/**
	 * set levelUp
	 * 
	 * @param levelUp
	 */
	public void setLevelUp(String levelUp) {
		this.levelUp = levelUp;
	}

	/**
	 * get normalAttack
	 * 
	 * @return
	 */
	public int getNormalAttack() {
		return normalAttack;
	}

	/**
	 * set normalAttack
	 * 
	 * @param normalAttack
	 */
	public void setNormalAttack(int normalAttack) {
		this.normalAttack = normalAttack;
	}

	/**
	 * get skill
	 * 
	 * @return
	 */
	public int getSkill() {
		return skill;
	}

	/**
	 * set skill
	 * 
	 * @param skill
	 */
	public void setSkill(int skill) {
		this.skill = skill;
	}

	/**
	 * get passiveSkill
	 * 
	 * @return
	 */
	public String getPassiveSkill() {
		return passiveSkill;
	}

	/**
	 * set passiveSkill
	 * 
	 * @param passiveSkill
	 */
	public void setPassiveSkill(String passiveSkill) {
		this.passiveSkill = passiveSkill;
	}

	/**
	 * get skillHeji
	 * 
	 * @return
	 */
	public int getSkillHeji() {
		return skillHeji;
	}

	/**
	 * set skillHeji
	 * 
	 * @param skillHeji
	 */
	public void setSkillHeji(int skillHeji) {
		this.skillHeji = skillHeji;
	}

	/**
	 * get bondage
	 * 
	 * @return
	 */
	public int getBondage() {
		return bondage;
	}

	/**
	 * set bondage
	 * 
	 * @param bondage
	 */
	public void setBondage(int bondage) {
		this.bondage = bondage;
	}

	/**
	 * get outline
	 * 
	 * @return
	 */
	public int getOutline() {
		return outline;
	}

	/**
	 * set outline
	 * 
	 * @param outline
	 */
	public void setOutline(int outline) {
		this.outline = outline;
	}

	/**
	 * get recruitWeights
	 * 
	 * @return
	 */
	public int getRecruitWeights() {
		return recruitWeights;
	}

	/**
	 * set recruitWeights
	 * 
	 * @param recruitWeights
	 */
	public void setRecruitWeights(int recruitWeights) {
		this.recruitWeights = recruitWeights;
	}

	/**
	 * get recruitNeedVipLevel
	 * 
	 * @return
	 */
	public int getRecruitNeedVipLevel() {
		return recruitNeedVipLevel;
	}

	/**
	 * set recruitNeedVipLevel
	 * 
	 * @param recruitNeedVipLevel
	 */
	public void setRecruitNeedVipLevel(int recruitNeedVipLevel) {
		this.recruitNeedVipLevel = recruitNeedVipLevel;
	}

	/**
	 * get bestQuality
	 * 
	 * @return
	 */
	public int getBestQuality() {
		return bestQuality;
	}

	/**
	 * set bestQuality
	 * 
	 * @param bestQuality
	 */
	public void setBestQuality(int bestQuality) {
		this.bestQuality = bestQuality;
	}

	/**
	 * get initStarLevel
	 * 
	 * @return
	 */
	public int getInitStarLevel() {
		return initStarLevel;
	}

	/**
	 * set initStarLevel
	 * 
	 * @param initStarLevel
	 */
	public void setInitStarLevel(int initStarLevel) {
		this.initStarLevel = initStarLevel;
	}

	/**
	 * get maxStarLevel
	 * 
	 * @return
	 */
	public int getMaxStarLevel() {
		return maxStarLevel;
	}

	/**
	 * set maxStarLevel
	 * 
	 * @param maxStarLevel
	 */
	public void setMaxStarLevel(int maxStarLevel) {
		this.maxStarLevel = maxStarLevel;
	}

	/**
	 * get upstarNeedSoulNum
	 * 
	 * @return
	 */
	public String getUpstarNeedSoulNum() {
		return upstarNeedSoulNum;
	}

	/**
	 * set upstarNeedSoulNum
	 * 
	 * @param upstarNeedSoulNum
	 */
	public void setUpstarNeedSoulNum(String upstarNeedSoulNum) {
		this.upstarNeedSoulNum = upstarNeedSoulNum;
	}

	/**
	 * get soulCardId
	 * 
	 * @return
	 */
	public int getSoulCardId() {
		return soulCardId;
	}

	/**
	 * set soulCardId
	 * 
	 * @param soulCardId
	 */
	public void setSoulCardId(int soulCardId) {
		this.soulCardId = soulCardId;
	}

	/**
	 * get soulCardNum
	 * 
	 * @return
	 */
	public int getSoulCardNum() {
		return soulCardNum;
	}

	/**
	 * set soulCardNum
	 * 
	 * @param soulCardNum
	 */
	public void setSoulCardNum(int soulCardNum) {
		this.soulCardNum = soulCardNum;
	}

	/**
	 * get mergeCardNum
	 * 
	 * @return
	 */
	public int getMergeCardNum() {
		return mergeCardNum;
	}

	/**
	 * set mergeCardNum
	 * 
	 * @param mergeCardNum
	 */
	public void setMergeCardNum(int mergeCardNum) {
		this.mergeCardNum = mergeCardNum;
	}

	/**
	 * get provideExp
	 * 
	 * @return
	 */
	public int getProvideExp() {
		return provideExp;
	}

	/**
	 * set provideExp
	 * 
	 * @param provideExp
	 */
	public void setProvideExp(int provideExp) {
		this.provideExp = provideExp;
	}

	/**
	 * get attributeLevel
	 * 
	 * @return
	 */
	public String getAttributeLevel() {
		return attributeLevel;
	}

	/**
	 * set attributeLevel
	 * 
	 * @param attributeLevel
	 */
	public void setAttributeLevel(String attributeLevel) {
		this.attributeLevel = attributeLevel;
	}

	/**
	 * get immune
	 * 
	 * @return
	 */
	public String getImmune() {
		return immune;
	}

	/**
	 * set immune
	 * 
	 * @param immune
	 */
	public void setImmune(String immune) {
		this.immune = immune;
	}

	/**
	 * get effectExtra
	 * 
	 * @return
	 */
	public String getEffectExtra() {
		return effectExtra;
	}

	/**
	 * set effectExtra
	 * 
	 * @param effectExtra
	 */
	public void setEffectExtra(String effectExtra) {
		this.effectExtra = effectExtra;
	}

	/**
	 * get beEffectExtra
	 * 
	 * @return
	 */
	public String getBeEffectExtra() {
		return beEffectExtra;
	}

	/**
	 * set beEffectExtra
	 * 
	 * @param beEffectExtra
	 */
	public void setBeEffectExtra(String beEffectExtra) {
		this.beEffectExtra = beEffectExtra;
	}

	/**
	 * get sex
	 * 
	 * @return
	 */
	public byte getSex() {
		return sex;
	}

	/**
	 * set sex
	 * 
	 * @param sex
	 */
	public void setSex(byte sex) {
		this.sex = sex;
	}

	/**
	 * get camp
	 * 
	 * @return
	 */
	public byte getCamp() {
		return camp;
	}

	/**
	 * set camp
	 * 
	 * @param camp
	 */
	public void setCamp(byte camp) {
		this.camp = camp;
	}

	/**
	 * get onShow
	 * 
	 * @return
	 */
	public byte getOnShow() {
		return onShow;
	}

	/**
	 * set onShow
	 * 
	 * @param onShow
	 */
	public void setOnShow(byte onShow) {
		this.onShow = onShow;
	}

	/**
	 * These back the columns named Anger and maxAnger. The row mapper must use those exact labels,
	 * which do not follow the snake_case used elsewhere.
	 */
	public int getAnger() {
		return anger;
	}

	public int getMaxAnger() {
		return maxAnger;
	}

	public void setAnger(int anger) {
		this.anger = anger;
	}

	public void setMaxAnger(int maxAnger) {
		this.maxAnger = maxAnger;
	}

	/**
	 * @return the genius
	 */
	public int getGenius() {
		return genius;
	}

	/**
	 * @param genius
	 *            the genius to set
	 */
	public void setGenius(int genius) {
		this.genius = genius;
	}

	/**
	 * @return the divideAdvanceSuite
	 */
	public int getDivideAdvanceSuite() {
		return divideAdvanceSuite;
	}

	/**
	 * @param divideAdvanceSuite the divideAdvanceSuite to set
	 */
	public void setDivideAdvanceSuite(int divideAdvanceSuite) {
		this.divideAdvanceSuite = divideAdvanceSuite;
	}

	/**
	 * @return the divideAttributeSuite
	 */
	public int getDivideAttributeSuite() {
		return divideAttributeSuite;
	}

	/**
	 * @param divideAttributeSuite the divideAttributeSuite to set
	 */
	public void setDivideAttributeSuite(int divideAttributeSuite) {
		this.divideAttributeSuite = divideAttributeSuite;
	}

	/**
	 * @return the divideCommSuite
	 */
	public int getDivideCommSuite() {
		return divideCommSuite;
	}

	/**
	 * @param divideCommSuite the divideCommSuite to set
	 */
	public void setDivideCommSuite(int divideCommSuite) {
		this.divideCommSuite = divideCommSuite;
	}

	/**
	 * @return the divideExpSuite
	 */
	public int getDivideExpSuite() {
		return divideExpSuite;
	}

	/**
	 * @param divideExpSuite the divideExpSuite to set
	 */
	public void setDivideExpSuite(int divideExpSuite) {
		this.divideExpSuite = divideExpSuite;
	}

	/**
	 * @return the divideSort
	 */
	public int getDivideSort() {
		return divideSort;
	}

	/**
	 * @param divideSort the divideSort to set
	 */
	public void setDivideSort(int divideSort) {
		this.divideSort = divideSort;
	}

	/**
	 * Nothing to precompute. RoleConfigProvider.load() does not call this method either.
	 */
	public void init() {
	}

	/**
	 * Returns null when the row passes, otherwise one line naming the table, the id and every bad
	 * field with its raw value.
	 */
	public String check() {
		// Stays null until the first failure, so a row that passes allocates no buffer and the
		// method returns null.
		StringBuffer buff = null;

		// attribute is parsed as an int array and level_up as a float array. The two columns
		// therefore use different number formats and must not be swapped.
		ZipFormatIntArray attributeArray = new ZipFormatIntArray(attribute);
		// A true result from checkAttr is treated as a bad value. The raw column text is reported
		// so it can be found in the table.
		if (DataCheckUtil.checkAttr(attributeArray)) {
			buff = DataCheckUtil.append(buff, new StringBuilder().append("[attribute : ").append(attribute).append("]")
					.toString());
		}

		ZipFormatFloatArray levelUpArray = new ZipFormatFloatArray(levelUp);
		if (DataCheckUtil.checkAttr(levelUpArray)) {
			buff = DataCheckUtil.append(buff, new StringBuilder().append("[levelUp : ").append(levelUp).append("]")
					.toString());
		}

		// A skill of zero or below means no skill and is not looked up. Only positive ids go
		// through checkSpellId.
		if (skill > 0 && DataCheckUtil.checkSpellId(skill)) {
			buff = DataCheckUtil.append(buff, new StringBuilder().append("[skill : ").append(skill).append("]")
					.toString());
		}

		// passiveSkill is a comma-separated id list. The separator is passed as a regex, which is
		// why the comma is escaped.
		if (DataCheckUtil.checkSpellIds(passiveSkill, "\\,")) {
			buff = DataCheckUtil.append(buff, new StringBuilder().append("[passiveSkill : ").append(passiveSkill)
					.append("]").toString());
		}

		// Same rule as skill: zero or below means no joint skill and skips the lookup.
		if (skillHeji > 0 && DataCheckUtil.checkSpellId(skillHeji)) {
			buff = DataCheckUtil.append(buff, new StringBuilder().append("[skillHeji : ").append(skillHeji).append("]")
					.toString());
		}

		// soulCardId is checked as a resource with the type code (byte) 1 shown here. Zero or
		// below skips the check.
		if (soulCardId > 0 && DataCheckUtil.checkResource((byte) 1, soulCardId)) {
			buff = DataCheckUtil.append(buff, new StringBuilder().append("[soulCardId : ").append(soulCardId)
					.append("]").toString());
		}

		// Prepends the table name and id to the collected failures. For example, a bad skill on id
		// 101 reads "t_s_role >>> id[101] >>> [skill : 5001]".
		if (buff != null) {
			buff.insert(0, new StringBuilder().append(this.getClass().getAnnotation(DBTable.class).value())
					.append(" >>> id[").append(id).append("] >>> ").toString());
			return buff.toString();
		}

		// null means every check passed.
		return null;
	}

}
