package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * One row of the anti-addiction table. The provider files it under every age from beginAge to
 * endAge, with both bounds inclusive. The column names in the DBColumn annotations must match the
 * names read in AntiAddictionConfigDaoImpl.
 */
@DBTable("t_s_anti_addiction")
public class AntiAddictionConfig implements IDataConfig {
    /** 序列号 */
    private static final long serialVersionUID = 1L;
    
    @DBColumn("id")
    private int id;
    
    @DBColumn("begin_age")
    private int beginAge;
    
    @DBColumn("end_age")
    private int endAge;
    
    @DBColumn("daily_recharge")
    private int dailyRecharge;
    
    @DBColumn("month_recharge")
    private int monthRecharge;
    
    /** Getter for property 'id'. */
    public int getId() {
        return id;
    }

    /** Setter for property 'id'. */
    public void setId(int id) {
        this.id = id;
    }

    /** Getter for property 'beginAge'. */
    public int getBeginAge() {
        return beginAge;
    }

    /** Setter for property 'beginAge'. */
    public void setBeginAge(int beginAge) {
        this.beginAge = beginAge;
    }

    /** Getter for property 'endAge'. */
    public int getEndAge() {
        return endAge;
    }

    /** Setter for property 'endAge'. */
    public void setEndAge(int endAge) {
        this.endAge = endAge;
    }

    /** Getter for property 'dailyRecharge'. */
    public int getDailyRecharge() {
        return dailyRecharge;
    }

    /** Setter for property 'dailyRecharge'. */
    public void setDailyRecharge(int dailyRecharge) {
        this.dailyRecharge = dailyRecharge;
    }

    /** Getter for property 'monthRecharge'. */
    public int getMonthRecharge() {
        return monthRecharge;
    }

    /** Setter for property 'monthRecharge'. */
    public void setMonthRecharge(int monthRecharge) {
        this.monthRecharge = monthRecharge;
    }

    /** {@inheritDoc} */
    @Override
    public void init() {

    }

    /** {@inheritDoc} */
    @Override
    public String check() {
        // A null result means the row passed; this row type has no rules to check.
        return null;
    }

}
