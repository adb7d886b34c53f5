package com.weldavan.game.db.data.destiny.grid;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * One grid config row from the v_s_destiny_grid view. check() reads this annotation's value to
 * prefix its messages, so the annotation must stay.
 */
@DBTable("v_s_destiny_grid")
public class DestinyGridConfig implements IDataConfig {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ID
	 */
	@DBColumn("id")
	private int id;
	/**
	 * 品质
	 */
	@DBColumn("quality")
	private byte quality;
	/**
	 * 类型
	 */
	@DBColumn("kind")
	private byte kind;
	/**
	 * 轮廓
	 */
	@DBColumn("outline")
	private byte outline;
	/**
	 * 基本属性
	 */
	@DBColumn("base_attribute")
	private String baseAttribute;
	/**
	 * 附加属性
	 */
	@DBColumn("extra_attribute")
	private String extraAttribute;
	/**
	 * 随机阵营
	 */
	@DBColumn("random_camp")
	private byte randomCamp;
	/**
	 * 指定阵营属性
	 */
	@DBColumn("camp_attribute")
	private int campAttribute;
	/**
	 * 阵营
	 */
	@DBColumn("camp")
	private byte camp;
	/**
	 * 套装
	 */
	@DBColumn("suit_id")
	private int suitId;
	/**
	 * 主动效果
	 */
	@DBColumn("effect_active")
	private String effectActive;
	/**
	 * 被动效果
	 */
	@DBColumn("effect_passive")
	private String effectPassive;

	// 基本属性
	private ZipFormatIntArray baseAttributes;
	// 附加属性
	private ZipFormatIntArray extraAttributes;
	// 主动效果
	private ZipFormatIntArray activeArray;
	// 被动效果
	private ZipFormatIntArray passiveArray;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the quality
	 */
	public byte getQuality() {
		return quality;
	}

	/**
	 * @param quality the quality to set
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}

	/**
	 * @return the kind
	 */
	public byte getKind() {
		return kind;
	}

	/**
	 * @param kind the kind to set
	 */
	public void setKind(byte kind) {
		this.kind = kind;
	}

	/**
	 * @return the outline
	 */
	public byte getOutline() {
		return outline;
	}

	/**
	 * @param outline the outline to set
	 */
	public void setOutline(byte outline) {
		this.outline = outline;
	}

	/**
	 * @return the baseAttribute
	 */
	public String getBaseAttribute() {
		return baseAttribute;
	}

	/**
	 * @param baseAttribute the baseAttribute to set
	 */
	public void setBaseAttribute(String baseAttribute) {
		this.baseAttribute = baseAttribute;
	}

	/**
	 * @return the extraAttribute
	 */
	public String getExtraAttribute() {
		return extraAttribute;
	}

	/**
	 * @param extraAttribute the extraAttribute to set
	 */
	public void setExtraAttribute(String extraAttribute) {
		this.extraAttribute = extraAttribute;
	}

	/**
	 * @return the randomCamp
	 */
	public byte getRandomCamp() {
		return randomCamp;
	}

	/**
	 * @param randomCamp the randomCamp to set
	 */
	public void setRandomCamp(byte randomCamp) {
		this.randomCamp = randomCamp;
	}

	/**
	 * 指定阵营属性
	 * 
	 * @return the campAttribute
	 */
	public int getCampAttribute() {
		return campAttribute;
	}

	/**
	 * 指定阵营属性
	 * 
	 * @param campAttribute the campAttribute to set
	 */
	public void setCampAttribute(int campAttribute) {
		this.campAttribute = campAttribute;
	}

	/**
	 * @return the baseAttributes
	 */
	public ZipFormatIntArray getBaseAttributes() {
		return baseAttributes;
	}

	/**
	 * @return the extraAttributes
	 */
	public ZipFormatIntArray getExtraAttributes() {
		return extraAttributes;
	}

	/**
	 * @return the camp
	 */
	public byte getCamp() {
		return camp;
	}

	/**
	 * @param camp the camp to set
	 */
	public void setCamp(byte camp) {
		this.camp = camp;
	}

	/**
	 * @param baseAttributes the baseAttributes to set
	 */
	public void setBaseAttributes(ZipFormatIntArray baseAttributes) {
		this.baseAttributes = baseAttributes;
	}

	/**
	 * @param extraAttributes the extraAttributes to set
	 */
	public void setExtraAttributes(ZipFormatIntArray extraAttributes) {
		this.extraAttributes = extraAttributes;
	}

	/**
	 * @return the suitId
	 */
	public int getSuitId() {
		return suitId;
	}

	/**
	 * @param suitId the suitId to set
	 */
	public void setSuitId(int suitId) {
		this.suitId = suitId;
	}

	/**
	 * @return the effectActive
	 */
	public String getEffectActive() {
		return effectActive;
	}

	/**
	 * @param effectActive the effectActive to set
	 */
	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	/**
	 * @return the effectPassive
	 */
	public String getEffectPassive() {
		return effectPassive;
	}

	/**
	 * @param effectPassive the effectPassive to set
	 */
	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}

	/**
	 * @return the activeArray
	 */
	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	/**
	 * @param activeArray the activeArray to set
	 */
	public void setActiveArray(ZipFormatIntArray activeArray) {
		this.activeArray = activeArray;
	}

	/**
	 * @return the passiveArray
	 */
	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	/**
	 * @param passiveArray the passiveArray to set
	 */
	public void setPassiveArray(ZipFormatIntArray passiveArray) {
		this.passiveArray = passiveArray;
	}

	/**
	 * Parses the string columns into arrays. A null or blank column leaves the matching array
	 * null, so callers must check for null. Base and extra attributes are parsed as given; the
	 * effect strings are first converted through ImmuneHelper.toIntValuesZipFormat.
	 */
	@Override
	public void init() {
		if (baseAttribute != null && baseAttribute.length() > 0)
			baseAttributes = new ZipFormatIntArray(baseAttribute);
		if (extraAttribute != null && extraAttribute.length() > 0)
			extraAttributes = new ZipFormatIntArray(extraAttribute);
		if (effectActive != null && effectActive.length() > 0)
			activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		if (effectPassive != null && effectPassive.length() > 0)
			passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
	}

	/**
	 * Relies on init() having run, since it reads only the parsed arrays. An attribute list is
	 * reported when DataCheckUtil.checkAttr returns true; effects are not checked. Returns null
	 * when nothing is flagged.
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;

		// The inner if has no braces of its own and binds to this outer if.
		if (baseAttributes != null && baseAttributes.size() > 0)
			if (DataCheckUtil.checkAttr(baseAttributes))
				buffer = DataCheckUtil.append(buffer, "[baseAttribute : " + baseAttribute + "]");
		if (extraAttributes != null && extraAttributes.size() > 0)
			if (DataCheckUtil.checkAttr(extraAttributes))
				buffer = DataCheckUtil.append(buffer, "[extraAttribute : " + extraAttribute + "]");

		if (buffer != null) {
			// Prefixes the table name and id, for example "v_s_destiny_grid >>> id[5] >>>
			// [baseAttribute : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
}
