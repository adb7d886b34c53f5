/*
 * Carries one row of the t_s_recharge table as plain fields: an id, a type, two amounts each
 * paired with a byte type code, a VIP experience value, a multiple and a display title.
 * RechargeConfigDaoImpl fills every field through the setters, and no field is derived from
 * another afterwards.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 官方充值设定
 * 
 */
@DBTable("t_s_recharge")
public class RechargeConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/**
     * 类型id
     */
    @DBColumn("id")
    private int id;

    /**
     * 类型
     */
    @DBColumn("type")
    private byte type;

    /** 钻石类型 */
    @DBColumn("sycee_type")
    private byte syceeType;
    /** 钻石 */
    @DBColumn("sycee")
    private int sycee;
    /** 赠送钻石类型 */
    @DBColumn("extra_sycee_type")
    private byte extraSyceeType;
    /** 赠送钻石 */
    @DBColumn("extra_sycee")
    private int extraSycee;
    
    /**
     * VIP经验
     */
    @DBColumn("vip_exp")
    private int vipExp;
    
    
    /**
     * 兑换倍数
     */
    @DBColumn("multiple")
    private int multiple;
    
    /** 充值项显示名称 */
    @DBColumn("title")
    private String title;
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The type and both sycee type fields are bytes, so they can only hold values from -128 to
     * 127.
     */
    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getSycee() {
        return sycee;
    }


    public void setSycee(int sycee) {
        this.sycee = sycee;
    }

    public int getExtraSycee() {
        return extraSycee;
    }

    public void setExtraSycee(int extraSycee) {
        this.extraSycee = extraSycee;
    }

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	/**
	 * Has nothing to prepare, because no field here is computed from another.
	 */
	@Override
	public void init() {
		
	}

	/**
	 * Returning null means the row passes validation, since no field of this type is checked.
	 */
	@Override
	public String check() {
		return null;
	}

	public byte getSyceeType() {
		return syceeType;
	}

	public byte getExtraSyceeType() {
		return extraSyceeType;
	}

	public void setSyceeType(byte syceeType) {
		this.syceeType = syceeType;
	}

	public void setExtraSyceeType(byte extraSyceeType) {
		this.extraSyceeType = extraSyceeType;
	}

	public int getVipExp() {
		return vipExp;
	}

	public void setVipExp(int vipExp) {
		this.vipExp = vipExp;
	}

}
