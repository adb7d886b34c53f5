/*
 * Holds one row of the adventure news table, looked up elsewhere by level. After init, its
 * underscore-separated quality list and pipe-separated rate list become parallel arrays used for
 * weighted random quality draws. init must run before randomQualitys, because the arrays stay null
 * until then.
 */
package com.weldavan.game.db.data.adventurenews;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

@DBTable("t_s_adventure_news")
public class AdventureNewsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	/** id */
	@DBColumn("id")
	private int id; //id
	
	/** level */
	@DBColumn("level")
	private short level; //level
	
	/** quality */
	@DBColumn("quality")
	private byte quality; //quality
	
	/** number */
	@DBColumn("number")
	private int number; //number
	
	/** total_number */
	@DBColumn("total_number")
	private int totalNumber; //total_number
	
	/** qualitys */
	@DBColumn("qualitys")
	private String qualitys; //qualitys
	
	/** rates */
	@DBColumn("rates")
	private String rates; //rates

	/**
	 * Parsed from qualitys by init; entry j pairs with rateArray[j].
	 */
	private byte[] qualityArray;
	private int[] rateArray;
	/**
	 * Sum of all weights, used as the bound passed to RandomUtil for each draw.
	 */
	private int maxRate;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}
	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}
	public String getQualitys() {
		return qualitys;
	}

	public void setQualitys(String qualitys) {
		this.qualitys = qualitys;
	}
	public String getRates() {
		return rates;
	}

	public void setRates(String rates) {
		this.rates = rates;
	}

	@Override
	public String check() {
		return null;
	}

	public void init() {
		qualityArray = StringUtil.parseArrayByByte(qualitys, "\\_");
		rateArray = StringUtil.parseArrayByInt(rates, "\\|");
		for (int rate : rateArray) {
			maxRate += rate;
		}
	}

    public byte[] randomQualitys(int size){
        // Quality and rate lists of different lengths, or a total weight that is not positive,
        // give null instead of a draw.
        if(qualityArray.length != rateArray.length || maxRate <= 0){
            return null;
        }
        byte[] vals = new byte[size];
        for(int i=0;i<size;i++){
            // Each roll walks the weights, subtracting each one until the roll falls below the
            // current weight. With rates 30|70 and qualitys 1_2, a roll of 45 is not below 30,
            // leaves 15, and picks quality 2. A slot that no weight claims keeps byte 0.
            int rate = RandomUtil.random(maxRate);
            for(int j=0;j<rateArray.length;j++){
                if(rate < rateArray[j]){
                    vals[i] = qualityArray[j];
                    break;
                }
                rate -= rateArray[j];
            }
        }
        return vals;
    }
}
