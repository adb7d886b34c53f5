/*
 * Immutable reward value of type, id, count and two optional parameters. It is built from fields
 * or parsed from delimited text, and turned back into text, DropItem instances or a RewardItem
 * message. A single resource parses with "," by default, while toArray splits a list on "|" and
 * parses each segment with "_" by default. Written text omits param1, and includes param only when
 * it is positive.
 */
package com.weldavan.game.drop.item;

import com.weldavan.game.protobuf.s2c.S2CGeneralMsg.RewardItem;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * 资源
 */
public class Resource implements Serializable {
	private static final long serialVersionUID = 3095180070959052369L;
	private static final String DELIM = ",";

	public final byte type;
	public final int id;
	public final int number;
	public final int param;
	public final int param1;

	public Resource(byte type, int id, int number, int param) {
		super();
		this.type = type;
		this.id = id;
		this.number = number;
		this.param = param;
		this.param1 = 0;
	}

	public Resource(byte type, int id, int number, int param, int param1) {
		super();
		this.type = type;
		this.id = id;
		this.number = number;
		this.param = param;
		this.param1 = param1;
	}

	public Resource(byte type, int id, int number) {
		super();
		this.type = type;
		this.id = id;
		this.number = number;
		this.param = 0;
		this.param1 = 0;
	}

	public Resource(byte type, int number) {
		super();
		this.type = type;
		this.id = 0;
		this.number = number;
		this.param = 0;
		this.param1 = 0;
	}

	/**
	 * 解析资源字符串，分隔符为","
	 * 
	 * @param expression
	 *            资源表达式 格式为：type,id,number
	 */
	public Resource(final String expression) {
		this(expression, DELIM);
	}

	/**
	 * 解析资源字符串
	 * 
	 * @param expression
	 *            资源表达式 格式为：type,id,number
	 * @param delim
	 *            分隔符
	 */
	public Resource(final String expression, final String delim) {
		// StringTokenizer collapses repeated delimiters, so "1,,5,2" reads as three tokens. Fewer
		// than three tokens throw NoSuchElementException, and a non-numeric token throws
		// NumberFormatException.
		StringTokenizer tokenizer = new StringTokenizer(expression, delim);

		type = Byte.parseByte(tokenizer.nextToken());
		id = Integer.parseInt(tokenizer.nextToken());
		number = Integer.parseInt(tokenizer.nextToken());
		// 剩余的可选字段依次为 param、param1
		if(tokenizer.hasMoreTokens()){
			param = Integer.parseInt(tokenizer.nextToken());
			if(tokenizer.hasMoreTokens()){
				param1 = Integer.parseInt(tokenizer.nextToken());
			}
			else{
				param1 = 0;
			}
		}
		else{
			param = 0;
			param1 = 0;
		}
	}

	/**
	 * 转换为掉落道具
	 * 
	 * @return
	 */
	public DropItem toDropItem() {
		return new DropItem(this.type, this.id, this.number, this.param, this.param1);
	}

	/**
	 * 转换为掉落道具
	 * 
	 * @param multiple
	 *            资源数量乘数
	 * @return
	 */
	public DropItem toDropItem(final double multiple) {
		// Multiples 0 and 1 both keep the count as is. Any other value scales and rounds up, so
		// number 3 with 1.5 gives 5.
		if(multiple != 0 && multiple != 1){
			return new DropItem(this.type, this.id, (int)Math.ceil(this.number * multiple), this.param, this.param1);
		}
		return new DropItem(this.type, this.id, this.number, this.param, this.param1);
	}

	/**
	 * 转换为掉落道具
	 * 
	 * @param addNum
	 *            资源数量增量
	 * @return
	 */
	public DropItem toDropItem2(final int addNum){
		// addNum may be negative and the sum is not clamped, so 3 + (-5) gives -2.
		return new DropItem(this.type, this.id, this.number + addNum, this.param, this.param1);
	}

	public String formatExpression() {
		return toExpression(",");
	}

	public String toMailExpression() {
		return toExpression("_");
	}

	/**
	 * Writes type, id and number, adding param only when positive. param1 is never written, so
	 * parsing the result back gives param1 = 0.
	 */
	public String toExpression(final String delim) {
		StringBuilder builder = new StringBuilder();
		builder.append(type).append(delim).append(id).append(delim).append(number);
		if (param > 0) {
			builder.append(delim).append(param);
		}
		return builder.toString();
	}

	/**
	 * Only the count is multiplied, as an int: number 4 with multiple 3 writes 12.
	 */
	public String toExpression(final String delim, int multiple) {
		StringBuilder builder = new StringBuilder();
		builder.append(type).append(delim).append(id).append(delim).append(number * multiple);
		if (param > 0) {
			builder.append(delim).append(param);
		}
		return builder.toString();
	}

	@Override
	public String toString() {
		return new StringBuilder("Resource [type=").append(type).append(", id=").append(id).append(", number=").append(number)
				.append(param > 0 ? new StringBuilder(", param=").append(param).toString() : "")
				.append(param1 > 0 ? new StringBuilder(", param1=").append(param1).toString() : "")
				.append("]").toString();
	}

	public static Resource[] toArray(final String str) {
		return toArray(str, "_");
	}

	public static Resource[] toArray(final String str, final String delim) {
		// Null or empty input returns null, but a whitespace-only string returns an empty array,
		// because its single segment is skipped after trimming.
		if (str == null || str.length() == 0) {
			return null;
		}

		// The array is sized by segment count. Blank segments are skipped and the result is
		// trimmed to the entries actually parsed.
		final String[] dropItemStrs = str.trim().split("[|]");
		int index = 0;
		final Resource[] dropItems = new Resource[dropItemStrs.length];
		for (String dropItemStr : dropItemStrs) {
			if (dropItemStr == null || dropItemStr.length() < 1) {
				continue;
			}

			dropItemStr = dropItemStr.trim();
			if (dropItemStr.length() < 1) {
				continue;
			}
			dropItems[index++] = new Resource(dropItemStr, delim);
		}

		return index < dropItems.length ? Arrays.copyOf(dropItems, index) : dropItems;
	}

	public static String toString(Resource[] items) {
		if (items == null || items.length <= 0) {
			return "";
		}

		final StringBuffer sb = new StringBuffer();
		for (Resource item : items) {
			sb.append(item.type).append("_");
			sb.append(item.id).append("_");
			sb.append(item.number);
			if(item.param > 0){
				sb.append("_").append(item.param);
			}
			sb.append("|");
		}
		// Each entry ends with "|" and the last one is cut off here, so two resources give e.g.
		// "1_5_2|3_7_1".
		return sb.toString().substring(0, sb.length() - 1);
	}

	/**
	 * Only type, id and number are sent; param and param1 are left out.
	 */
	public RewardItem buildResMsg() {
		final RewardItem.Builder builder = RewardItem.newBuilder();
		builder.setType(this.type);
		builder.setItemId(this.id);
		builder.setNumber(this.number);
		return builder.build();
	}

}
