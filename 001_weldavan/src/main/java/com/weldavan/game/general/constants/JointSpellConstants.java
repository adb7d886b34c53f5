/*
 * Loads the joint-spell settings in init(): a card ratio (1 if unset), two resource lists parsed
 * by ItemUtil from config strings (one for the rune-stone cost, one for the reset cost), and a
 * default stage and id (0 if unset). Type and Status give small byte codes, with Status 0 meaning
 * off.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 合道连战常量
 * 
 *
 */
public class JointSpellConstants {

	/**
	 * Read from "jointspell.card.radio" and defaults to 1.
	 */
	public static int JOINTSPELL_CARD_RADIO;

	/** 符石消耗 */
	public static Resource[] JOINTSPELL_FUSHI_RESOURCE;
	/** 重置消耗 */
	public static  Resource[] JOINTSPELL_RESET_RESOURCE;
	/** 默认开启 */
	public static int DEFAULT_ACTIVITY_STAGE;
	/** 默认角色 */
	public static int DEFAULT_ACTIVITY_JOINT_ID;
	

	/**
	 * init
	 */
	public static void init() {
		// 卡牌
		JOINTSPELL_CARD_RADIO = ConstantConfigProvider.getDefault().getValue("jointspell.card.radio", 1);
		// The local str is reused: it first holds the rune-stone cost text and then the reset cost
		// text, each turned into a Resource array.
		String str = ConstantConfigProvider.getDefault().getValues("joint.spell.fushi.consume", "");
		JOINTSPELL_FUSHI_RESOURCE = ItemUtil.parseResources(str);
		str = ConstantConfigProvider.getDefault().getValues("joint.spell.fushi.disboard", "");
		JOINTSPELL_RESET_RESOURCE = ItemUtil.parseResources(str);
		// Both defaults come from "hedaoshufa" keys rather than "jointspell" keys.
		DEFAULT_ACTIVITY_STAGE = ConstantConfigProvider.getDefault().getValue("hedaoshufa.auto.lilian.stage", 0);
		DEFAULT_ACTIVITY_JOINT_ID = ConstantConfigProvider.getDefault().getValue("hedaoshufa.auto.id", 0);

	}

	/**
	 * 类型
	 * 
	 *
	 */
	public interface Type {
		byte TYPE1 = 1;
		byte TYPE2 = 2;
		byte TYPE3 = 3;
	}

	/**
	 * 状态status
	 */
	public interface Status {
		/** 状态 0默认关 ,1加号，2非加号 */
		byte TYPE0 = 0;
		/** 状态  1加号 */
		byte TYPE1 = 1;
		/** 状态  2非加号 */
		byte TYPE2 = 2;

	}

}
