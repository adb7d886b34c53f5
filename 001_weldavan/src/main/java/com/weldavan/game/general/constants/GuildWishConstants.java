/*
 * Keeps the guild wish defaults: a record-size cap of 50 and a minimum quality taken from
 * Type.TYPE_1 (1) are fixed, while init() loads the default wish count (5 if unset) and rate (5000
 * if unset).
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class GuildWishConstants {

	/** 默认祝福次数 */
	public static int DEFAULT_WISH_NUMBER;

	/** 最大的贡献领取记录 */
	public static int DEFAULT_WISH_RECORD_SIZE = 50;

	/** 开始时祝福值 */
	public static int DEFAULT_WISH_RATE;

	/** 开始时初始品质值 */
	public static int MIN_QUALITY = Type.TYPE_1;

	/**
	 * DEFAULT_WISH_NUMBER and DEFAULT_WISH_RATE read 0 until this runs.
	 */
	public static void init() {
		// 默认祝福次数
		DEFAULT_WISH_NUMBER = ConstantConfigProvider.getDefault().getValue("guild.wish.fete.number", 5);
		DEFAULT_WISH_RATE = ConstantConfigProvider.getDefault().getValue("guild.wish.fete.rate", 5000);
	}

	/**
	 * wishType
	 */
	public interface Type {
		/** 贡献 type1 */
		int TYPE_1 = 1;
		/** 升级 type2 */
		int TYPE_2 = 2;
	}

	/**
	 * Limit-type codes run from 1 to 7 as bytes.
	 */
	public interface LimitType {
		/** 文经武略 */
		byte TYPE1 = 1;
		/** 文经武略 */
		byte TYPE2 = 2;
		/** 武略文经 */
		byte TYPE3 = 3;
		/** 击败关卡数 */
		byte TYPE4 = 4;
		/** 通关试炼 */
		byte TYPE5 = 5;
		/** 云鹤寻药 */
		byte TYPE6 = 6;
		/** 英雄联盟 0全部 */
		byte TYPE7 = 7;
	}
}
