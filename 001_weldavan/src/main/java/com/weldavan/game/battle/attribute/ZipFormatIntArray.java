/*
 * Stores attributes as a flat int array of key/value pairs, where each even slot holds a key and
 * the next odd slot holds its value. The getter and setter interfaces are served by linear scans
 * over the pairs, and an absent key reads as 0. Writes update the first pair with a matching key
 * or append a new pair. add(int,int) appends without checking, so duplicate keys can occur, and
 * lookups see only the first of them. Keys 9 through 17 act as percentages, in ten-thousandths, of
 * keys 0 through 8; the flush methods fold them into those base values.
 */
package com.weldavan.game.battle.attribute;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 属性列表的zip格式 格式： [0,1],[1,3]<br>
 * 0-攻，1-3点攻击<br>
 */
public class ZipFormatIntArray implements Serializable, IAttributeGetter, IAttributeSetter {

    private static final long serialVersionUID = -1934539123721629252L;

    /**
     * Pair layout: values[2i] is a key and values[2i+1] is its value, so the length must be even.
     * size, attributeValues, attributeIndexes, copy and add(int,int) tolerate null; the other
     * methods expect an array.
     */
    public int[] values;

    /**
     * Allocates length zeroed pairs, so every key starts as 0. A lookup of key 0 finds the first
     * of these pairs and reads 0, and setting a new key appends after them instead of filling
     * them.
     */
    public ZipFormatIntArray(int length) {

        values = new int[length * 2];
    }

    /**
     * Adopts the array without copying, so writes through either reference are shared; copy passes
     * a clone here to get independent storage.
     */
    public ZipFormatIntArray(int[] values) {

        this.values = values;
    }

    /**
     * Reads a dense array indexed by key and keeps only nonzero entries, so {0,5,0,2} becomes
     * {1,5,3,2}. If every entry is zero, values is an empty array.
     */
    public ZipFormatIntArray(int[] values, boolean flag) {
        this.values = new int[0];
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] != 0)
            {
            	this.add(i, values[i]);
            }
        }
    }

    public ZipFormatIntArray(String values) {

        setAllWithFormat(values);
    }

    public ZipFormatIntArray(String values, int index) {

        setAllWithFormatFor(values);
    }

    // 添加值
    public void add(int index, int value) {

        // Grows the array by one pair, treating null as empty. Each call copies the whole array,
        // so building n pairs this way costs O(n squared).
        int oldLen = 0;

        if (values != null) {

            oldLen = values.length;
        }

        int[] ts = new int[oldLen + 2];

        if (values != null) {

            System.arraycopy(values, 0, ts, 0, oldLen);
        }
        ts[oldLen] = index;
        ts[oldLen + 1] = value;
        values = ts;
    }

    //删除最后一个属性
    public void delete() {
        // Drops the last pair by copying all but the final two ints, so {0,5,3,2} becomes {0,5}.
        // The array must hold at least one pair.
        int oldLen = 0;

        if (values != null) {

            oldLen = values.length;
        }

        int[] ts = new int[oldLen-2];

        if (values != null) {

            System.arraycopy(values, 0, ts, 0, oldLen-2);
        }
        values = ts;
    }

    @Override
    public void set(int key, int value) {

        // Scans only even slots, so a value equal to key is never taken for a key. Only the first
        // matching pair is updated, and a pair is appended only when no key matches.
        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                values[i + 1] = value;

                return;
            }
        }
        add(key, value);

        return;
    }

    @Override
    public void set(int key, short value) {

        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                values[i + 1] = value;

                return;
            }
        }
        add(key, value);
        return;
    }

    @Override
    public void set(int key, byte value) {

        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                values[i + 1] = value;

                return;
            }
        }
        add(key, value);

        return;
    }

    @Override
    public void set(int key, float value) {

        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                // The cast truncates toward zero, so 2.9 stores 2 and -2.9 stores -2; the double
                // overload does the same.
                values[i + 1] = (int) value;

                return;
            }
        }
        add(key, (int) value);

        return;
    }

    @Override
    public void set(int key, double value) {

        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                values[i + 1] = (int) value;

                return;
            }
        }
        add(key, (int) value);

        return;
    }

    @Override
    public void getString(int key, String value) {

        throw new UnsupportedOperationException();
    }

    @Override
    public void set(float[] values2) {

        // Treats values2 as already in pair layout and truncates each slot to int. When the
        // lengths match, the existing array is reused, so other holders of it see the change.
        if (values == null || values.length != values2.length) {

            values = new int[values2.length];
        }
        for (int i = 0; i < values2.length; i++) {

            values[i] = (int) values2[i];
        }
    }

    @Override
    public void set(int[] values2) {

        values = values2;
    }

    @Override
    public void set(short[] values2) {

        if (values == null || values.length != values2.length) {

            values = new int[values2.length];
        }
        for (int i = 0; i < values2.length; i++) {

            values[i] = (int) values2[i];
        }
    }

    /**
     * 设置所有属性通过字符串格式
     *
     * @param format
     */
    @Override
    public void setAllWithFormat(String format) {

        // Replaces the whole pair array with the parse result; existing pairs are discarded, not
        // merged.
        values = AttributesHelper.toIntValuesZipFormat(format);
    }

    public void setAllWithFormatFor(String format) {

        values = AttributesHelper.toIntValuesZipFormatForTwo(format);
    }

    @Override
    public int getInt(int key) {

        // A missing key and a stored zero both read as 0.
        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                return values[i + 1];
            }
        }
        return 0;
    }

    @Override
    public short getShort(int key) {

        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                // The narrowing cast keeps the low 16 bits, so a stored 70000 reads as 4464.
                return (short) values[i + 1];
            }
        }
        return 0;
    }

    @Override
    public byte getByte(int key) {

        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                return (byte) values[i + 1];
            }
        }
        return 0;
    }

    @Override
    public float getFloat(int key) {

        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                return (float) values[i + 1];
            }
        }
        return 0;
    }

    @Override
    public double getDouble(int key) {

        for (int i = 0; i < values.length; i += 2) {

            if (values[i] == key) {

                return (double) values[i + 1];
            }
        }
        return 0;
    }

    @Override
    public String getString(int key) {

        throw new UnsupportedOperationException();
    }

    /**
     * 格式化字符串([index+1]_[value]|...)
     */
    @Override
    public String formatString() {
        // Writes each nonzero pair as key plus one, an underscore and the value, joined by |.
        // Zero-valued pairs are skipped, so {0,3,2,0,4,7} gives 1_3|5_7.
        if (values == null || values.length < 1)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        int value = 0;
        for (int i = 0; i < values.length; i+=2)
        {
            index = values[i] + 1;
            value = values[i+1];
            if (value == 0)
            {
                continue;
            }
            if (sb.length() > 0)
            {
                sb.append("|");
            }
            sb.append(index).append("_").append(value);
        }
        return sb.toString();
    }

    /**
     * 格式化字符串([index]_[value]|...)
     */
    public String toKeyString() {
        // Same as formatString but keeps keys as stored, so {0,3,2,0,4,7} gives 0_3|4_7.
        if (values == null || values.length < 1)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        int value = 0;
        for (int i = 0; i < values.length; i+=2)
        {
            index = values[i];
            value = values[i+1];
            if (value == 0)
            {
                continue;
            }
            if (sb.length() > 0)
            {
                sb.append("|");
            }
            sb.append(index).append("_").append(value);
        }
        return sb.toString();
    }

    @Override
    public String toString() {

        return new StringBuilder("[").append(Arrays.toString(values)).append("]").toString();
    }



    @Override
    public int size() {

        if (values == null) {

            return 0;
        }
        // Counts pairs, not ints: a length of 6 gives 3.
        return values.length / 2;
    }

    public int[] attributeValues() {

        if (values == null) {

            return null;
        }

        // Collects the values in pair order, so {0,3,4,7} yields {3,7}.
        int[] rs = new int[values.length / 2];
        for (int i = 0; i < rs.length; i++) {

            rs[i] = values[i * 2 + 1];
        }
        return rs;
    }

    public byte[] attributeIndexes() {

        if (values == null) {

            return null;
        }

        // Keys are narrowed to byte, so any key outside -128..127 wraps.
        byte[] rs = new byte[values.length / 2];
        for (int i = 0; i < rs.length; i++) {

            rs[i] = (byte) values[i * 2];
        }
        return rs;
    }

    public ZipFormatIntArray copy() {

        return new ZipFormatIntArray(values == null ? null : values.clone());
    }

    public ZipFormatIntArray copy(double rate) {
        // Only a rate above 1 scales; any rate up to 1, including zero or a negative rate, returns
        // a plain copy. Above 1 each value is truncated toward zero, so 7 at rate 1.5 gives 10.
        if (rate<=1) {
           return copy();
        }else {
            int[] temp = new int[values.length];
            for (int i = 0; i < values.length; i+=2) {
                temp[i] = values[i];
                temp[i+1] = (int) (values[i+1]*rate);
            }
            return new ZipFormatIntArray(temp);
        }

    }

    public void add(ZipFormatIntArray intZipArray) {
        // Adds the other array's nonzero values into this one by key, appending keys not yet
        // present; the other array is only read. For this {0,3} and other {0,2,5,4} the result is
        // {0,5,5,4}.
        if (intZipArray == null || intZipArray.size() < 1)
        {
            return;
        }
        int len = intZipArray.values.length;
        int key = 0;
        int value = 0;
        int value2 = 0;
        for (int i = 0; i < len; i+=2)
        {
            key = intZipArray.values[i];
            value = intZipArray.values[i+1];
            if (value == 0)
            {
                continue;
            }
            // getInt returns 0 both for a missing key and for a stored zero; in either case set
            // writes the incoming value alone.
            value2 = getInt(key);
            if (value2 == 0)
            {
                set(key, value);
            }
            else
            {
                set(key, value+value2);
            }
        }
    }

    public void clear() {
        // Zeroes keys as well as values, leaving every pair keyed 0 rather than an empty array.
        // size still reports the old pair count.
        Arrays.fill(values, 0);
    }

    // 把所有参数设为n
    public void setAllValueTo(int n) {
        int len = values.length;
        for (int i = 0; i < len; i += 2) {
            values[i + 1] = n;
        }
    }

    public int indexOfKey(int key) {
        // Returns the array position of the key slot, not the pair number, and the value sits one
        // slot later; for {0,3,4,7}, key 4 gives 2. -1 means the key is absent.
        int max = values.length;
        int temp = 0;
        for (int i = 0; i < max; i += 2) {
            temp = values[i];
            if (key == temp) {
                return i;
            }
        }
        return -1;
    }

    public void set(ZipFormatIntArray intZipFormatArray) {
        // With null, clears in place and keeps the current length; otherwise clones the other
        // array, so later edits to either stay separate.
        if (intZipFormatArray == null) {
            clear();
        } else {
            values = intZipFormatArray.values.clone();
        }
    }

    public void multiply(int n) {
        // Plain int multiplication, which wraps past Integer.MAX_VALUE.
        int len = values.length;
        int value = 0;
        for (int i = 0; i < len; i += 2) {
            value = values[i + 1];
            value = value * n;
            values[i + 1] = value;
        }
    }

    /**
     * 合并两个数组后，将所有数值乘以 temp/100（向上取整）
     */
    public ZipFormatIntArray multiply(ZipFormatIntArray basePercentIntZipFormatIntArray, ZipFormatIntArray percentIntZipFormatIntArray,double temp) {
        // Works on the merged copy from check, leaving both arguments and this instance unchanged.
        // Returns null when the base is null.
        ZipFormatIntArray intZipFormatArray = check(basePercentIntZipFormatIntArray, percentIntZipFormatIntArray);
        if (intZipFormatArray == null)
            return null;
        double ratio =0;
        ratio = temp/100;
        for (int i = 0; i < intZipFormatArray.values.length; i++) {
            // Scales only odd slots and rounds up: temp 150 gives ratio 1.5, so 7 becomes 11.
            if (i % 2 != 0) {
                intZipFormatArray.values[i] = (int) Math.ceil(intZipFormatArray.values[i] * ratio);
            }
        }
        return intZipFormatArray;
    }

    public ZipFormatIntArray check(ZipFormatIntArray basePercentIntZipFormatIntArray, ZipFormatIntArray percentIntZipFormatIntArray) {
        // Clones the base, then folds the second array in through add, so shared keys are summed;
        // a null second argument yields just the clone.
        if (basePercentIntZipFormatIntArray == null) {
            return null;
        }
        ZipFormatIntArray intZipFormatArray = null;
        intZipFormatArray = basePercentIntZipFormatIntArray.copy();
        if (percentIntZipFormatIntArray != null) {
            intZipFormatArray.add(percentIntZipFormatIntArray);
        }
        return intZipFormatArray;
    }

    public void multiply(float n) {
        int len = values.length;
        int value = 0;
        for (int i = 0; i < len; i += 2) {
            value = values[i + 1];
            // Computed in float and floored, so 7 times 0.5 gives 3 and -7 times 0.5 gives -4;
            // multiply(double) does the same in double.
            value = (int) Math.floor(value * n);
            values[i + 1] = value;
        }
    }

    public void multiply(double n) {
        int len = values.length;
        for (int i = 0; i < len; i += 2) {
            values[i + 1] = (int) Math.floor(values[i + 1] * n);
        }
    }

    public void multiplyCeil(double n) {
        int len = values.length;
        for (int i = 0; i < len; i += 2) {
            // Rounds up instead: 7 times 0.5 gives 4 and -7 times 0.5 gives -3.
            values[i + 1] = (int) Math.ceil(values[i + 1] * n);
        }
    }

    public void multiplyPercent(double n) {
        int len = values.length;
        int key = 0;
        for (int i = 0; i < len; i += 2) {
            key = values[i];
            // Only the percentage keys, 9 and above, are scaled; lower keys keep their values.
            if (key >= 9) {
                int value = (int) Math.floor(values[i + 1] * n);
                values[i + 1] = value;
            }
        }
    }

    public void multiplyBySeed(int Seed) {
        // Seed is read as ten-thousandths, so 15000 gives 1.5 and a value of 7 ends at 10 after
        // flooring.
        double temp = Seed * 1.00 / 10000;
        multiply(temp);
    }

    public int keyOfIndex(int index) {
        int max = values.length;
        int temp = 0;
        // Returns values[index] for any slot, key or value, and -1 when index falls outside
        // 0..length-1.
        for (int i = 0; i < max; i++) {
            temp = values[i];
            if (index == i) {
                return temp;
            }
        }
        return -1;
    }

    /**
     * 全部参数乘以某个系数，然后累加到该参数上（向上取整）
     */
    public void multiplyByDestiny(double temp) {
        int len = values.length;
        int value = 0;
        for (int i = 0; i < len; i += 2) {
            value = values[i + 1];
            // Adds each value's own rounded-up product, so with temp 0.5 a 7 becomes 11.
            value = (int) Math.ceil(value * temp);
            values[i + 1] += value;
        }
    }

    public void multiplyByDestiny(int Seed) {
        // A zero Seed leaves values untouched; otherwise 1500 adds 15% of each value.
        if(Seed==0)return;
        double temp = Seed * 1.00 / 10000;
        multiplyByDestiny(temp);
    }

    /**
     * 将百分比转换到基础属性值上
     */
    public void flushAndResetPercent() {
        if (this.values == null || this.values.length < 2) {
            return;
        }
        for (int i = 0; i < this.values.length; i += 2) {
            int key = this.values[i];
            // Each key from 9 to 17 is a percentage in ten-thousandths for the base key nine below
            // it. The first pair with that base key gains floor(base times percent/10000). Base
            // key 0 at 200 with key 9 at 2500 becomes 250.
            if (key >= 9 && key<= 17) {
                int okey = key - 9;
                for (int j = 0; j < this.values.length; j += 2) {
                    if (this.values[j] == okey) {
                        int ovalue = this.values[j + 1];
                        int value = this.values[i + 1];
                        // The percent is divided in float before the multiply. Base keys 0..8 are
                        // never percentage keys, so this update cannot trigger another fold, and
                        // repeated percentage pairs each apply in array order.
                        this.values[j + 1] += (int)Math.floor(ovalue * ((float)value/ 10000));
                        break;
                    }
                }
                // 清除百分比属性
                this.values[i + 1] = 0;
            }
        }
    }

    public void flushAndResetPercentByCeil() {
        if (this.values == null || this.values.length < 2) {
            return;
        }
        for (int i = 0; i < this.values.length; i += 2) {
            int key = this.values[i];
            if (key >= 9 && key<= 17) {
                int okey = key - 9;
                for (int j = 0; j < this.values.length; j += 2) {
                    if (this.values[j] == okey) {
                        int ovalue = this.values[j + 1];
                        int value = this.values[i + 1];
                        // Same folding, rounded up: base 7 with percent 5000 gains 4, giving 11.
                        this.values[j + 1] += (int)Math.ceil(ovalue * ((float)value/ 10000));
                        break;
                    }
                }
                // 清除百分比属性
                this.values[i + 1] = 0;
            }
        }
    }

    /**
     * 给所有参数加上value
     */
    public void addAllValue(int value) {
        int len = values.length;
        for (int i = 0; i < len; i += 2) {
            values[i + 1] +=value;
        }
    }


    /**
     * 给基础属性加上百分比
     */
    public void addAllBasePercent(int value) {
        int len = values.length;
        if (len < 2)
            return;
        boolean flag = true;
        byte terminus = 0;
        int[] tempKey = new int[len/2];
        for (int i = 0; i < len; i += 2) {
            // For each key below 9, including negative keys, the first pair with key+9 gains
            // value; if no such pair exists, key+9 is queued.
            if(values[i] < 9)
            {
                flag = true;
                for (int j = 0; j < len; j += 2) {
                    if(values[i]+9 == values[j])
                    {
                        values[j+1] += value;
                        flag = false;
                        break;
                    }
                }
                if(flag)
                {
                    // tempKey has one slot per pair, which is enough because each pair queues at
                    // most one key. A base key that repeats without its percentage key is queued
                    // once per occurrence.
                    tempKey[terminus++] = values[i]+9;
                }
            }
        }

        if(terminus>0) {
            // Queued keys are appended in one reallocation, each starting at value. For
            // {0,100,9,500,1,50} with value 300 the result is {0,100,9,800,1,50,10,300}.
            int[] temp = new int[this.values.length + terminus * 2];
            System.arraycopy(this.values,0,temp,0,len);
            for (int i = 0; i < terminus; i++) {
                temp[len+i*2]= tempKey[i];
                temp[len+i*2+1] = value;
            }
            this.values = temp;
        }
    }
}
