/*
 * Holds guild auction settings: two fixed bit values, an END_HOUR of 23 that init leaves
 * unchanged, and timing, record and bonus values filled by init() from ConstantConfigProvider,
 * which stay 0 until then. GUILD_AUCTION_MAX 127 is 2^7 - 1, the mask that pairs with the shift
 * GUILD_AUCTION_DRIFT 7, the same pairing as USER_DRIFT and USER_MAX in GameConstants.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/** 社团拍卖常量 **/
public class GuildAuctionConstants {
	/** 拍卖种类偏移 **/
	public static final byte GUILD_AUCTION_DRIFT = 7;
	/** 拍卖种类最大值 **/
	public static final int GUILD_AUCTION_MAX = 127;

	/** 拍品备选时间 **/
	public static int EXHIBITION_TIME;
	/** 拍卖开始阶段时间 **/
	public static int AUCTION_TIME;
	/** 拍卖延迟时间 **/
	public static int AUCTION_EXTEND_TIME;
	/** 拍卖出价记录**/
	public static int AUCTION_RECORD_NUM;
	/** 拍卖结束时间 **/
	public static int END_HOUR = 23;
	/** 拍卖比率参数 **/
	public static double AUCTION_BONUS_PARAM;
	/** 拍卖加成上限 **/
	public static int AUCTION_BONUS_MAX_NUMBER;
	/** 拍卖资源类型 **/
	public static byte AUCTION_RESOURCE_TYPE;

	/**
	 * AUCTION_BONUS_PARAM divides the config int by the double 10000.0, so the literal 10 becomes
	 * 0.001 instead of being truncated to 0. The cast to byte keeps only the low 8 bits of the
	 * resource type: 12 stays 12, but 300 would become 44.
	 */
	public static void init() {
		/** 拍品备选时间 **/
		EXHIBITION_TIME = ConstantConfigProvider.getDefault().getValue("guild.auction.exhibition.time", 300);
		/** 拍卖开始阶段时间 **/
		AUCTION_TIME = ConstantConfigProvider.getDefault().getValue("guild.auction.time", 300);
		/** 拍卖延迟时间 **/
		AUCTION_EXTEND_TIME = ConstantConfigProvider.getDefault().getValue("guild.auction.extend.time", 10);
		/** 拍卖出价记录**/
		AUCTION_RECORD_NUM = ConstantConfigProvider.getDefault().getValue("guild.auction.record.num", 10);

		/** 拍卖比率参数 **/
		AUCTION_BONUS_PARAM = ConstantConfigProvider.getDefault().getValue("guild.auction.bonus.param", 10)
				/ GameConstants.ONE_HUNDRED_PERCENT_VALUE;
		/** 拍卖加成上限 **/
		AUCTION_BONUS_MAX_NUMBER = ConstantConfigProvider.getDefault().getValue("guild.auction.bonus.max.number", 10);

		/** 拍卖资源类型 **/
		AUCTION_RESOURCE_TYPE = (byte) ConstantConfigProvider.getDefault().getValue("guild.auction.resource.type",
				12);
	}

	/**
	 * 触发类型
	 */
	public interface TriggerType {
		/** 不自动拍卖 */
		public static final byte TYPE1 = 1;
		/** 自动拍卖 */
		public static final byte TYPE2 = 2;
	}

	/**
	 * 拍品形式
	 */
	public interface RandomType {
		/** 固定组 */
		public static final byte TYPE1 = 1;
		/** 随机组 */
		public static final byte TYPE2 = 2;
	}

	/**
	 * 拍卖形式
	 */
	public interface AuctionType {
		/** 盲拍 */
		public static final byte TYPE1 = 1;
		/** 一口价 */
		public static final byte TYPE2 = 2;
		/** 竞拍 */
		public static final byte TYPE3 = 3;
		/** 顺拍 */
		public static final byte TYPE4 = 4;
	}
}
