/*
 * Four byte codes, 0 through 3, in one flat interface namespace.
 */
package com.weldavan.game.general.constants;

public interface MergeConstants {
	/** 0 表示普通交易，不会记录到这里 */
	public static final byte TYPE0 = 0;
	public static final byte TYPE1 = 1;
	public static final byte TYPE2 = 2;
	public static final byte TYPE3 = 3;
}
