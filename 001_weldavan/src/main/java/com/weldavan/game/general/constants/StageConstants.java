/*
 * Holds stage and experience-dungeon settings: one fixed initial stage id, plus event limits,
 * time, an event id and cross-server attribute ids that init loads from the constant config.
 * Nested interfaces hold the code sets for stage type, difficulty, unlock status, experience
 * reward status, dice source, event kind and pass rank.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

public class StageConstants {

	/**
	 * 初始剧情关卡ID
	 */
	public static int INIT_STAGE_ID = 1;
	
	/**
	 * 经验副本事件掷骰限制
	 */
	public static int EXPERIENCE_EVENT_LIMIT;
	
	/**
	 * 修炼时间(秒)
	 */
	public static int EXPERIENCE_EVENT_TIME;
	
	/**
	 * 经验副本事件ID之合道
	 */
	public static int EXPERIENCE_EVENT_ID_HEDAO;
	
	/**
	 * 修为跨服保留主库属性
	 */
	public static int[] CROSS_STATE_ARRTIBUTE;
	
	
	
	/**
	 * Loaded fields keep Java defaults, 0 or null, until this runs. INIT_STAGE_ID is the only
	 * field set at declaration. Defaults of 5, 3600 and 0 are passed for the three numeric keys,
	 * and an empty string for the attribute list before it is split on underscores.
	 */
	public static void init() {
		EXPERIENCE_EVENT_LIMIT = ConstantConfigProvider.getDefault().getValue("experience.event.limit", 5);
		EXPERIENCE_EVENT_TIME = ConstantConfigProvider.getDefault().getValue("experience.event.time", 3600);
		EXPERIENCE_EVENT_ID_HEDAO = ConstantConfigProvider.getDefault().getValue("experience.event.id.hedao", 0);
		String str = ConstantConfigProvider.getDefault().getValues("cross.state.attribute", "");
		CROSS_STATE_ARRTIBUTE = StringUtil.parseArrayByInt(str, "\\_");
	}
	
	public static interface StageType{
		public static final byte TYPE1 = 1;
		
		public static final byte TYPE2 = 2;
	}

	public static interface Difficulty{
		public static final byte TYPE1 = 1;
	}
	
	public static interface StageStatus {
		//未解锁
		public static final byte TYPE0 = 0;
		//已解锁
		public static final byte TYPE1 = 1;
	}
	
	public static interface ExperienceStatus {
		//未激活
		public static final byte TYPE0 = 0;
		//未领取
		public static final byte TYPE1 = 1;
		//已领取
		public static final byte TYPE2 = 2;
		//已过期
		public static final byte TYPE3 = 3;
	}
	
	public static interface ExperienceDice {
		//服务器掷骰事件
		public static final byte TYPE1 = 1;
		//玩家掷骰事件
		public static final byte TYPE2 = 2;
	}
	
	public static interface ExperienceEvent {
		public static final byte TYPE1 = 1;
		public static final byte TYPE2 = 2;
		public static final byte TYPE3 = 3;
		
		/**
		 * Lists only TYPE1 and TYPE2, so code that walks TYPES never visits event type 3.
		 */
		public static final byte[] TYPES = {TYPE1, TYPE2};
		
	}
	
	public static interface PassRankType{
		/**
		 * 1无伤通关
		 */
		int TYPE1 = 1;
		
		/**
		 * 2士气不足通关
		 */
		int TYPE2 = 2;
		
		/**
		 * 3限时通关
		 */
		int TYPE3 = 3;
		
		/**
		 * Lists all three rank types in ascending order.
		 */
		int[] TYPES = {TYPE1, TYPE2, TYPE3};
	}
}
