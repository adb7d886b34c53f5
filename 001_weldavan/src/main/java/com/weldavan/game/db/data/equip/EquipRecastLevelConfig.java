/*
 * Holds one row of the recast-level table: equipment quality, recast quality, level, a consume
 * string, a weighted level-rate string and eight base attribute strings. init turns these strings
 * into parsed forms: eight ZipFormatIntArray objects, a Resource array, and parallel level and
 * weight arrays whose weights sum to maxRate. randomLevel draws a level using those weights, and
 * getBaseArray picks one of the eight parsed arrays by kind. init must run before randomLevel,
 * getBaseArray, getResources or check, because until then the parsed fields are null or zero.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.Map;

@DBTable("t_s_equip_recast_level")
public class EquipRecastLevelConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id */
	@DBColumn("id")
	private int id;

	/** 装备品阶 */
	@DBColumn("equip_quality")
	private byte equipQuality;

	/** 洗练品阶 */
	@DBColumn("quality")
	private byte quality;

	/** 洗练等级 */
	@DBColumn("level")
	private short level;

	/** 洗练消耗 */
	@DBColumn("consumes")
	private String consumes;

	/** 洗练概率 */
	@DBColumn("rate")
	private String rate;

	/** 洗练基础属性 */
	@DBColumn("base_attr1")
	private String baseAttr1;
	@DBColumn("base_attr2")
	private String baseAttr2;
	@DBColumn("base_attr3")
	private String baseAttr3;
	@DBColumn("base_attr4")
	private String baseAttr4;
	@DBColumn("base_attr5")
	private String baseAttr5;
	@DBColumn("base_attr6")
	private String baseAttr6;
	@DBColumn("base_attr7")
	private String baseAttr7;
	@DBColumn("base_attr8")
	private String baseAttr8;

	/**
	 * baseArray1 to baseArray8 are built in init from baseAttr1 to baseAttr8 and are read back
	 * through getBaseArray.
	 */
	private ZipFormatIntArray baseArray1;
	private ZipFormatIntArray baseArray2;
	private ZipFormatIntArray baseArray3;
	private ZipFormatIntArray baseArray4;
	private ZipFormatIntArray baseArray5;
	private ZipFormatIntArray baseArray6;
	private ZipFormatIntArray baseArray7;
	private ZipFormatIntArray baseArray8;

	/** 消耗 */
	private Resource[] resources;

	/** 概率 */
	private short[] levelArray;
	private int[] rateArray;

	/** 总概率 */
	private int maxRate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getEquipQuality() {
		return equipQuality;
	}

	public void setEquipQuality(byte equipQuality) {
		this.equipQuality = equipQuality;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public String getConsumes() {
		return consumes;
	}

	public void setConsumes(String consumes) {
		this.consumes = consumes;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getBaseAttr1() {
		return baseAttr1;
	}

	public void setBaseAttr1(String baseAttr1) {
		this.baseAttr1 = baseAttr1;
	}

	public String getBaseAttr2() {
		return baseAttr2;
	}

	public void setBaseAttr2(String baseAttr2) {
		this.baseAttr2 = baseAttr2;
	}

	public String getBaseAttr3() {
		return baseAttr3;
	}

	public void setBaseAttr3(String baseAttr3) {
		this.baseAttr3 = baseAttr3;
	}

	public String getBaseAttr4() {
		return baseAttr4;
	}

	public void setBaseAttr4(String baseAttr4) {
		this.baseAttr4 = baseAttr4;
	}

	public String getBaseAttr5() {
		return baseAttr5;
	}

	public void setBaseAttr5(String baseAttr5) {
		this.baseAttr5 = baseAttr5;
	}

	public String getBaseAttr6() {
		return baseAttr6;
	}

	public void setBaseAttr6(String baseAttr6) {
		this.baseAttr6 = baseAttr6;
	}

	public String getBaseAttr7() {
		return baseAttr7;
	}

	public void setBaseAttr7(String baseAttr7) {
		this.baseAttr7 = baseAttr7;
	}

	public String getBaseAttr8() {
		return baseAttr8;
	}

	public void setBaseAttr8(String baseAttr8) {
		this.baseAttr8 = baseAttr8;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	@Override
	public void init() {
		baseArray1 = new ZipFormatIntArray(baseAttr1);
		baseArray2 = new ZipFormatIntArray(baseAttr2);
		baseArray3 = new ZipFormatIntArray(baseAttr3);
		baseArray4 = new ZipFormatIntArray(baseAttr4);
		baseArray5 = new ZipFormatIntArray(baseAttr5);
		baseArray6 = new ZipFormatIntArray(baseAttr6);
		baseArray7 = new ZipFormatIntArray(baseAttr7);
		baseArray8 = new ZipFormatIntArray(baseAttr8);

		resources = ItemUtil.parseResources(consumes);
		// The separators passed are | between entries and _ between key and value, with the key
		// read as a level and the value as its weight.
		Map<Integer, Integer> map = StringUtil.parseMapByInt(rate, "\\|", "\\_");
		levelArray = new short[map.size()];
		rateArray = new int[map.size()];
		// Sizing both arrays from the map and filling them with one counter keeps each level at
		// the same index as its weight.
		int count = 0;
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			levelArray[count] = entry.getKey().shortValue();
			rateArray[count] = entry.getValue();
			// maxRate is built by adding to the field's current value, which starts at zero on a
			// fresh object.
			maxRate += entry.getValue();
			count++;
		}
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// checkResources returning true marks the parsed consumes as a problem, so the raw string
		// is quoted in the report.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[consumes : " + consumes + "]");
		}

		if (buffer != null) {
			// The table name from the @DBTable annotation and the row id are put in front so the
			// message points to the faulty row.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

	/**
	 * Walks the weights subtracting each from the draw until the draw falls below one; with
	 * weights 60 and 40, a draw of 75 passes the first, leaves 15, and returns the second level.
	 */
	public short randomLevel() {
		if (maxRate > 0) {
			int rate = RandomUtil.random(maxRate);
			for (int i = 0; i < rateArray.length; i++) {
				if (rate < rateArray[i]) {
					return levelArray[i];
				}
				rate -= rateArray[i];
			}
			// Level 1 is the fallback both when the loop runs past the last weight and when
			// maxRate is zero, for example from an empty rate string.
			return 1;
		}
		return 1;
	}

	/**
	 * kind 1 to 8 selects the array parsed from base_attr1 to base_attr8; any other kind returns
	 * null, so callers must handle null.
	 */
	public ZipFormatIntArray getBaseArray(byte kind) {
		if (kind == 1) {
			return baseArray1;
		} else if (kind == 2) {
			return baseArray2;
		} else if (kind == 3) {
			return baseArray3;
		} else if (kind == 4) {
			return baseArray4;
		} else if (kind == 5) {
			return baseArray5;
		} else if (kind == 6) {
			return baseArray6;
		} else if (kind == 7) {
			return baseArray7;
		} else if (kind == 8) {
			return baseArray8;
		} else {
			return null;
		}
	}
}
