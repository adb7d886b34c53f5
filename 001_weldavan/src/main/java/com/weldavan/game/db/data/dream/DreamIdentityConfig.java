/*
 * Holds one row of the t_s_dream_identity table along with parsed forms of its text columns. The
 * DAO fills the column fields through the setters, and the provider then calls init. init turns
 * attribute into a map, turns random_attr and random_range into int arrays, and sets randomNum to
 * point minus the sum of the map's values. randomValue reads only rangeArrays, so it returns 0
 * until init has parsed a non-empty random_range.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * 梦境身份
 * 
 */
@DBTable("t_s_dream_identity")
public class DreamIdentityConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("kind")
	private byte kind;

	@DBColumn(value = "name", isDes = true)
	private String name;

	@DBColumn("attribute")
	private String attribute;

	@DBColumn("random_attr")
	private String randomAttr;

	@DBColumn("random_range")
	private String randomRange;

	@DBColumn("point")
	private int point;

	/**
	 * Built by StringUtil.parseMapByInt from attribute, with '|' between entries and '_' inside
	 * each one. It stays null when attribute is null or empty.
	 */
	private Map<Integer, Integer> arrayMap;
	private int[] randomArrays;
	private int[] rangeArrays;
	/**
	 * Holds the points left after the fixed attributes. With point 10 and attribute values 3 and
	 * 4, init sets it to 3. It stays at its old value when the map is empty or absent, and it goes
	 * negative when the values add up to more than point.
	 */
	private int randomNum;

	public String getName() {
		return name;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getRandomAttr() {
		return randomAttr;
	}

	public String getRandomRange() {
		return randomRange;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setRandomAttr(String randomAttr) {
		this.randomAttr = randomAttr;
	}

	public void setRandomRange(String randomRange) {
		this.randomRange = randomRange;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int[] getRangeArrays() {
		return rangeArrays;
	}

	public int getRandomNum() {
		return randomNum;
	}

	public void setRangeArrays(int[] rangeArrays) {
		this.rangeArrays = rangeArrays;
	}

	public void setRandomNum(int randomNum) {
		this.randomNum = randomNum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public int[] getRandomArrays() {
		return randomArrays;
	}

	public void setRandomArrays(int[] randomArrays) {
		this.randomArrays = randomArrays;
	}

	/**
	 * Returns 0 when random_range is unset. Otherwise random_range must hold at least two numbers:
	 * the first is the lower bound and the second the upper one, which is never reached.
	 */
	public int randomValue() {
		if (rangeArrays != null && rangeArrays.length > 0) {
			// Equal or reversed bounds skip the draw and return the lower bound as it is.
			if (rangeArrays[0] >= rangeArrays[1]) {
				return rangeArrays[0];
			} else {
				// The draw is taken over the span and then shifted up by the lower bound. With
				// range 5,8 the span is 3, and the result is 5 plus the draw.
				return RandomUtil.random(rangeArrays[1] - rangeArrays[0]) + rangeArrays[0];
			}
		} else {
			return 0;
		}
	}

	public Map<Integer, Integer> getArrayMap() {
		return arrayMap;
	}

	@Override
	public void init() {
		// Each text column is parsed only when it is non-empty, so an empty column leaves its
		// parsed field null.
		if (attribute != null && attribute.length() > 0) {
			arrayMap = StringUtil.parseMapByInt(attribute, "\\|", "_");
			if (arrayMap != null && !arrayMap.isEmpty()) {
				// randomNum is reset to point only when attribute yields at least one entry.
				randomNum = point;
				for (Map.Entry<Integer, Integer> entry : arrayMap.entrySet()) {
					randomNum -= entry.getValue();
				}
			}
		}
		if (randomAttr != null && randomAttr.length() > 0) {
			// Both random_attr and random_range are read as comma-separated integer lists.
			randomArrays = StringUtil.parseArrayByInt(randomAttr, "\\,");
		}
		if (randomRange != null && randomRange.length() > 0) {
			rangeArrays = StringUtil.parseArrayByInt(randomRange, "\\,");
		}
	}

	@Override
	public String check() {
		return null;
	}

}
