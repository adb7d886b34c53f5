package com.weldavan.game.general.constants;

/**
 * 主线指引常量
 *
 */
public interface RoadConstants {
	/**
	 * 任务类型
	 *
	 */
	interface Type {
		/**日常任务*/
		byte TYPE1 = 1;
		/**主线任务*/
		byte TYPE2 = 2;
		/**成就任务*/
		byte TYPE3 = 3;
	}
	/**
	 * 指引状态
	 *
	 */
	interface Status {
		/**未达成*/
		byte TYPE0 = 0;
		/**已达成*/
		byte TYPE1 = 1;
		/**已领取*/
		byte TYPE2 = 2;
	}
	/**
	 * 探索执行状态（0-使用 1-非阻断界面 2-阻断界面）
	 *
	 */
	interface ExecStatus {
		/**使用 */
		byte TYPE0 = 0;
		/**非阻断界面*/
		byte TYPE1 = 1;
		/**阻断界面*/
		byte TYPE2 = 2;
	}
	/**
	 * 奖励状态
	 *
	 */
	interface RewardStatus {
		/**未达成*/
		byte TYPE0 = 0;
		/**可领取*/
		byte TYPE1 = 1;
		/**已领取*/
		byte TYPE2 = 2;
	}
	
	/**
	 * 目标类型
	 *
	 */
	interface TargetType {
		/** 获得金币*/
		int TYPE101 = 101;
		/** 某阵营在阵容中数量*/
		int TYPE102 = 102;
		/** 获得元宝数量*/
		int TYPE103 = 103;
		/** 升级聚灵数量*/
		int TYPE104 = 104;
		/** 领取招募10次*/
		int TYPE105 = 105;
		/** VIP达到等级*/
		int TYPE106 = 106;
		/** 聚灵总等级*/
		int TYPE107 = 107;
		/** 阵容达到数量*/
		int TYPE108 = 108;
		/** 军团等级*/
		int TYPE109 = 109;
		/** 通关等级*/
		int TYPE110 = 110;
		/** 获得对战技数量*/
		int TYPE111 = 111;
		/** 获得国器数量*/
		int TYPE112 = 112;
		/** 打仗次数（单人）*/
		int TYPE113 = 113;
		/** 打仗次数（多人）*/
		int TYPE114 = 114;
		/** 拥有国器等级[记录武将列表]*/
		int TYPE115 = 115;
		/** 拥有对战技等阶[记录武将列表]*/
		int TYPE116 = 116;
		/**竞技场pk胜利*/
		int TYPE117 = 117;
		/**副本扫荡*/
		int TYPE118 =118;
		/**拥有武将总战力数 */
		int TYPE119 = 119;
		/**消耗元宝数量*/
		int TYPE120 = 120;
		
	}
	
	
	/**
	 * 执行类型
	 *
	 */
	interface FuncType {
		/** 使命-系列*/
		int TYPE101 = 101;
		/** 商店-购买*/
		int TYPE102 = 102;
		/** 商店-限定*/
		int TYPE103 = 103;
		/** 历练-界面*/
		int TYPE104 = 104;
		/** 乱天下-界面*/
		int TYPE105 = 105;
		/** 邀人助威-界面*/
		int TYPE106 = 106;
		/** 聚灵-界面*/
		int TYPE107 = 107;
		/** 副本-进入*/
		int TYPE108 = 108;
		/** 副本-扫荡*/
		int TYPE109 = 109;
		/** 悬赏-界面*/
		int TYPE110 = 110;
		/** 竞技场-界面*/
		int TYPE111 = 111;
		/** 百战疆场-界面*/
		int TYPE112 = 112;
		/**军团 */
		int TYPE113 = 113;
		/**英杰招募*/
		int TYPE114 = 114;
		/**镶嵌宝物*/
		int TYPE115 = 115;
		/**武将献上*/
		int TYPE116 = 116;
		/**百鬼坑*/
		int TYPE117 = 117;
		/**仙域皇宫*/
		int TYPE118 = 118;
		/**国器铸造*/
		int TYPE119 = 119;
		/**皇城战*/
		int TYPE120 = 120;
		/**战宠赐福*/
		int TYPE121 = 121;
		/**阵容*/
		int TYPE122 = 122;
		/**领土战*/
		int TYPE123 = 123;
		/**英雄榜*/
		int TYPE124 = 124;
		/**大乱斗*/
		int TYPE125 = 125;
		/**河伯宝库*/
		int TYPE126 = 126;
		/**隐仙战*/
		int TYPE127 = 127;
		/**渡厄关*/
		int TYPE128 = 128;
		/**道三塔*/
		int TYPE129 = 129;
		/**洞府*/
		int TYPE130 = 130;
		/**种树-仙果*/
		int TYPE131 = 131;
		/**坤位*/
		int TYPE132 = 132;
		/**符文位*/
		int TYPE133 = 133;
		/**洞悉顺腕*/
		int TYPE134 = 134;
	}
}
