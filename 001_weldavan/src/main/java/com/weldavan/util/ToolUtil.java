/*
 * Resizes int arrays by copying into a new array, padding or truncating.
 */
package com.weldavan.util;

import java.util.Arrays;

/**
 * 数组工具
 */
public class ToolUtil {

	/**
	 * 复制为新长度的数组: 多出的位置为0, 少的截掉
	 */
	public static int[] copyByInt(int[] array, int length) {
		return Arrays.copyOf(array, length);
	}
}
