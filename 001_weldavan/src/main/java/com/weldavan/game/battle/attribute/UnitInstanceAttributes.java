/*
 * Holds a unit's battle attributes as an int array indexed by attribute key, along with current
 * HP, power and extra power. Slots 0 to 8 act as base values and slots 9 to 17 as matching
 * percentages in ten-thousandths; flush and flushAndResetPercent fold those percentages into the
 * base slots. Slot 0 is the maximum HP used by every current HP method. Changes to current HP made
 * through replace, resetCurrentHp and setCurrentHp are announced to listeners under CURRENT_HP.
 * changeCurrentHp, refreshCurrentHp and initCurrentHp change it without any notice.
 */
package com.weldavan.game.battle.attribute;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;

/**
 * 属性值仓库.
 * <br>int[]格式直接按序列存储，key即是int[]的行标
 * <br>String格式为(key_value|key_value)格式，AttributesHelper提供格式转换.
 *
 */
public class UnitInstanceAttributes implements Serializable, IAttributeGetter, IAttributeSetter, Cloneable {

	private static final long serialVersionUID = -1934539123721629252L;

	public static final String CURRENT_HP = "CURRENT_HP";

	/**
	 * Listeners added through the two addPropertyChangeListener methods are kept here. Each
	 * instance gets its own, so copy and clone do not carry listeners over.
	 */
	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	/** attribute values, indexed by attribute key.**/
	public int[] values;
	/** current hp.**/
	public int currentHp;
	/** power.**/
	public long power;

	/** extra power.*/
	public int extraPower;

	public UnitInstanceAttributes(int[] values) {
		set(values);
	}

	public UnitInstanceAttributes(short[] values) {
		set(values);
	}

	/**
	 * Each byte is widened to int with its sign kept, so -5 stays -5.
	 */
	public UnitInstanceAttributes(byte[] values) {
		this.values = new int[values.length];
		for (int i=0;i<values.length;i++) this.values[i]=values[i];
	}
	public UnitInstanceAttributes(String formattedValues) {
		values = AttributesHelper.toIntValues(formattedValues);
	}

	public void set(String formattedValues){
		values = AttributesHelper.toIntValues(formattedValues);
	}

	public UnitInstanceAttributes() {
		// Eighteen slots cover the nine base attributes and their nine percentage slots.
		this(18);
	}

	public UnitInstanceAttributes(int length){
		 values = new int[length];
	}

	@Override
	public void set(int key, int flagValue){	this.values[key]=flagValue; }

	@Override
	public void set(int key, short flagValue){	this.values[key]=flagValue; }

	@Override
	public void set(int key, byte flagValue){	this.values[key]=flagValue; }

	/**
	 * The cast truncates toward zero, so 2.7 stores 2 and -2.7 stores -2.
	 */
	@Override
	public void set(int key, float flagValue){	this.values[key]=(int) flagValue; }

	@Override
	public void set(int key, double flagValue){	this.values[key]=(int) flagValue; }

	@Override
	public void getString(int key, String flagValue){	throw new UnsupportedOperationException(); }

	@Override
	public void set(float[] values) {
		if(this.values==null || this.values.length!=values.length) this.values = new int[values.length];
		for (int i=0;i<values.length;i++) this.values[i]=(int) values[i];
	}

	@Override
	public void set(int[] values) {
		// The caller's array is kept, not copied, so later writes through either reference are
		// seen by both.
		this.values = values;
	}

	public void replace(int[] values) {
		// Only the common prefix is copied and the current array is kept. Copying 20 values into
		// 18 slots drops the last two, and copying 10 values leaves slots 10 to 17 unchanged.
		int minLength = Math.min(values.length, this.values.length);
		System.arraycopy(values, 0, this.values, 0, minLength);
	}

	public void replace(UnitInstanceAttributes src) {
		replace(src.values);
		final int oldValue = this.currentHp;
		this.currentHp = src.currentHp;
		// PropertyChangeSupport skips the event when the old and new HP are equal.
		support.firePropertyChange(CURRENT_HP, oldValue, this.currentHp);
	}

	@Override
	public void set(short[] values){
		if(this.values==null || this.values.length!=values.length) this.values = new int[values.length];
		for (int i=0;i<values.length;i++) this.values[i]=values[i];

	}

	@Override
	public void setAllWithFormat(String formattedValues){
		this.values = AttributesHelper.toIntValues(formattedValues);
	}

	@Override
	public int getInt(int key) {	return values[key]; 	}
	@Override
	public short getShort(int key) {	return (short) values[key]; 	}
	@Override
	public byte getByte(int key) {	return (byte) values[key]; }

	@Override
	public float getFloat(int key) { return values[key]; }
	@Override
	public double getDouble(int key) { return values[key]; }

	@Override
	public String getString(int key) { throw new UnsupportedOperationException(); }

	/**
	 *  format as index_value|index_value
	 * @return
	 */
	public String formatString(){
		StringBuffer sb = new StringBuffer();
		int key = 0;
		for (int i=0;i<values.length;i++){
			key = i+1;
			sb.append(key).append("_").append(values[i]);
			/** 在大于1的前提下，后面可能还有 */
			if(i<values.length-1) sb.append("|");
		}
		return sb.toString();
	}

	public String formatUnitString(){
		final int length = Math.min(values.length, 9);
		StringBuffer sb = new StringBuffer();
		int key = 0;
		for (int i=0;i<length;i++){
			key = i+1;
			sb.append(key).append("_").append(values[i]);
			/** 在大于1的前提下，后面可能还有 */
			if(i<length-1) sb.append("|");
		}

		if(length> 17){
			for (int i=17;i<length;i++){
				key = i+1;
				sb.append(key).append("_").append(values[i]);
				/** 在大于1的前提下，后面可能还有 */
				if(i<length-1) sb.append("|");
			}
		}
		return sb.toString();
	}

	public String formatUnitStringSkipZero(){
		final int length = Math.min(values.length, 9);
		StringBuffer sb = new StringBuffer();
		int key = 0;
		for (int i=0;i<length;i++){
			key = i+1;
			if(values[i]==0) continue;
			sb.append(key).append("_").append(values[i]);
			/** 在大于1的前提下，后面可能还有 */
			if(i<length-1) sb.append("|");
		}

		if(length> 17){
			for (int i=17;i<length;i++){
				key = i+1;
				sb.append(key).append("_").append(values[i]);
				/** 在大于1的前提下，后面可能还有 */
				if(i<length-1) sb.append("|");
			}
		}
		return sb.toString();
	}

	public String toString(){
		return new StringBuilder("[").append(currentHp).append(", ").append(Arrays.toString(values)).append(",").append(power).append("]").toString();
	}

	/** 初始化血量 */
	public void initCurrentHp(){
		if (this.values == null) {
			this.values = new int[18];
		}
		// A freshly allocated array makes current HP 0. No listener is notified.
		currentHp=values[0];

	}
	/**回复生命值到血量到满值*/
	public void resetCurrentHp(){
		int oldValue = this.currentHp;
		currentHp=values[0];
		support.firePropertyChange(CURRENT_HP, oldValue, currentHp);
	}

	public void refreshCurrentHp(){
		// Only lowers HP that is above the maximum and fires no event. It is meant for use after
		// slot 0 has shrunk.
		final int maxHp = values[0];
		if (currentHp > maxHp) {
			currentHp = maxHp;
		}
	}

	/**
	 * 增减当前HP,
	 * maxHp小于等于0,使用自己的最大血量,
	 * hp大于0且血量在最大血量之上时不处理,加血后达到最大血量则置为最大血量.
	 * @param hp
	 * @param maxHp 最大HP
	 */
	public void changeCurrentHp(int hp, int maxHp) {
		// Example with maximum 100 and current 80: a heal of 30 gives 100-30=70, which is at most
		// 80, so HP snaps to 100. A heal of 10 adds to 90. A hit of -90 gives -10, which is raised
		// to 0. Negative hp is never capped at the maximum.
		maxHp = maxHp <= 0 ? values[0] : maxHp;
		if (hp > 0) {
			// An HP already above the maximum, for example from a maximum passed in that is below
			// slot 0, is left as it is rather than lowered by a heal.
			if (currentHp > maxHp || maxHp <= 0) {
				return;
			} else if (maxHp - hp <= currentHp) {
				currentHp = maxHp;
				return;
			}
		}
		currentHp += hp;
		if (currentHp < 0) {
			currentHp = 0;
		} else if (hp > 0 && currentHp > maxHp) {
			currentHp = maxHp;
		}
	}

	/**
	 * 当前的hp。
	 * @return the currentHp
	 */
	public int getCurrentHp() {
		return currentHp;
	}

	/**
	 * set current hp, clamped between 0 and max hp, and notify listeners.
	 * @param currentHp
	 */
	public void setCurrentHp(int currentHp) {
		// The value is clamped to the range 0 to slot 0 before it is stored, so a request of 150
		// with a maximum of 120 stores 120.
		if(currentHp>values[0]){
			currentHp = values[0];
		}else if(currentHp<0){
			currentHp = 0;
		}
		int oldValue = this.currentHp;
		this.currentHp = currentHp;
		support.firePropertyChange(CURRENT_HP, oldValue, currentHp);
	}

	@Override
	public int size() {
		if(this.values==null){
			return 0;
		}
		return this.values.length;
	}

	public UnitInstanceAttributes copy(){
		// The values array is cloned so the copy's attributes are independent. Current HP, power
		// and extra power are copied as plain fields.
		UnitInstanceAttributes _new = new UnitInstanceAttributes(values.clone());
		_new.currentHp = currentHp;
		_new.extraPower = extraPower;
		_new.power = power;
		return _new;
	}

	@Override
    protected UnitInstanceAttributes clone() throws CloneNotSupportedException {
        return copy();
    }

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}
	public void addPropertyChangeListener(String CurrentHp, PropertyChangeListener changeHp) {
		support.addPropertyChangeListener(CurrentHp, changeHp);
	}

	public int getListenerCount(){
		if(support.getPropertyChangeListeners() ==null) return 0;
		return  support.getPropertyChangeListeners().length;
	}

	/** 清空百分比属性(下标9~17) */
	public void clearPercent(){
		// Only indices 9 to 17 are zeroed. Shorter arrays stop at their end, and anything past 17
		// is left alone.
		for (int i=9;i<values.length;i++){
			if(i>17) {
				break;
			}
			values[i] = 0;
		}
	}

	/** 仅保留百分比属性(下标9~17) */
	public void keepOnlyPercent(){
		// The complement of clearPercent: base slots and any slots past 17 are zeroed.
		for (int i=0;i<values.length;i++){
			if(i>=9 && i<=17) {
				continue;
			}
			values[i] = 0;
		}
	}

	/** 百分比计算到属性值*/
	public void flush() {
		// With ten or fewer slots there is no percentage slot to apply, so nothing changes.
		if (values == null || values.length <= 9) {
			return;
		}
		int percentStartIndex = 9;
		int idx = 0;
		int tmp = 0;
		for (int i = percentStartIndex; i < values.length; i++) {
			if (i > 17) {
				break;
			}
			tmp = values[idx];
			// Base slot idx is raised by slot i in ten-thousandths and floored. Example: base 1000
			// with 2500 gives 1000+250=1250. The percentage slot is kept, so calling this twice
			// applies the percentage twice.
			tmp += Math.floor(tmp * (values[i] * 1.0 / 10000));
			values[idx] = tmp;
			// 百分比属性值保留
			idx++;
		}
	}

	/** 百分比计算到属性值，并清空百分比属性*/
	public void flushAndResetPercent() {
		if (values == null || values.length <= 9) {
			return;
		}
		int percentStartIndex = 9;
		int idx = 0;
		int tmp = 0;
		BigDecimal decimal = null;
		for(int i=percentStartIndex;i<values.length;i++){
			if(i>17) {
				break;
			}
			tmp = values[idx];
			// A zero base cannot grow, so only its percentage slot is cleared.
			if (tmp == 0) {
				values[i] = 0;
				idx++;
				continue;
			}
			decimal = new BigDecimal(tmp);
			// BigDecimal is built from the decimal string of the ratio. Example: base 1000 with
			// 1234 gives 1000*0.1234=123.4, which floors to 123, for 1123.
			tmp += Math.floor(decimal.multiply(new BigDecimal(Double.toString(values[i] / 10000D))).floatValue());
			values[idx] = tmp;
			values[i] = 0;
			idx++;
		}
	}

	public void clear(){
		Arrays.fill(values, 0);
	}

	public int getExtraPower() {
		return extraPower;
	}

	public void setExtraPower(int extraPower) {
		this.extraPower = extraPower;
	}

	public boolean isChange(UnitInstanceAttributes attributes) {
		// Current HP and power are not compared. Only extra power, array length and each slot
		// decide a change.
		if (attributes.extraPower != extraPower) {
			return true;
		}
		if (attributes.values.length != values.length) {
			return true;
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i] != attributes.values[i]) {
				return true;
			}
		}
		return false;
	}
}
