package com.weldavan.game.db.data.leitai;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;

/**
 * 积分阶段
 */
@DBTable("t_s_role_leitaiboss_grade")
public class LeitaiBossGradeConfig implements IDataConfig {

	/** 序列化版本号 **/
	private static final long serialVersionUID = 1L;

	/** 唯一标识 **/
	@DBColumn("id")
	private int id;

	/** 属性ID **/
	@DBColumn("attr_id")
	private int attrId;

	/** min_value **/
	@DBColumn("min_value")
	private long minValue;

	/** max_value **/
	@DBColumn("max_value")
	private long maxValue;

	/** base_attribute **/
	@DBColumn("base_attribute")
	private String baseAttribute;

	/** 主动技能附加效果 **/
	@DBColumn("effect_active")
	private String effectActive;

	/** 被动技能附加效果 **/
	@DBColumn("effect_passive")
	private String effectPassive;

	/** base_attribute **/
	private ZipFormatIntArray array;

	/** 主动技能附加效果 **/
	private ZipFormatIntArray activeArray;

	/** 被动技能附加效果 **/
	private ZipFormatIntArray passiveArray;

	/** 奖励 **/
	private Resource[] resources;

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
	 * @return resources
	 */
	public Resource[] getResources() {

		return resources;
	}

	/**
	 * @return minValue
	 */
	public long getMinValue() {

		return minValue;
	}

	/**
	 * @return maxValue
	 */
	public long getMaxValue() {

		return maxValue;
	}

	/**
	 * @param minValue 要设置的 minValue
	 */
	public void setMinValue(long minValue) {

		this.minValue = minValue;
	}

	/**
	 * @param maxValue 要设置的 maxValue
	 */
	public void setMaxValue(long maxValue) {

		this.maxValue = maxValue;
	}

	/**
	 * @param resources 要设置的 resources
	 */
	public void setResources(Resource[] resources) {

		this.resources = resources;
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
	 * (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		// Builds the parsed arrays from the raw columns. The array getters depend on it, and the
		// provider calls it right after loading.
		array = new ZipFormatIntArray(baseAttribute);

		// The effect columns go through ImmuneHelper.toIntValuesZipFormat first, while
		// base_attribute is passed to ZipFormatIntArray as stored.
		activeArray =
				new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));

		passiveArray =
				new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;

		// Parses base_attribute afresh instead of using array, so this check works whether or not
		// init() has run.
		ZipFormatIntArray attributeArray = new ZipFormatIntArray(baseAttribute);
		// When checkAttr returns true, the raw string is recorded inside "[attribute : " and "]".
		if (DataCheckUtil.checkAttr(attributeArray)) {
			buffer =
					DataCheckUtil.append(buffer,
						new StringBuilder("[attribute : ").append(baseAttribute)
								.append("]").toString());
		}

		if (buffer != null) {
			// A prefix with the @DBTable name and the row id is added once, and only when
			// something was recorded. For example: "t_s_role_leitaiboss_grade >>> id[7] >>>
			// [attribute : x]".
			buffer.insert(0,
				new StringBuilder(this.getClass().getAnnotation(DBTable.class).value())
						.append(" >>> id[").append(id).append("] >>> ").toString());
			return buffer.toString();
		}

		// Null means the row passed.
		return null;
	}

}
