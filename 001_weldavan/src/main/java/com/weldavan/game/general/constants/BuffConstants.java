package com.weldavan.game.general.constants;

/**
 * For 1 to 30, Type numbers name the same states as Effect's 1 to 30; for example, 1 is poison and
 * 17 is cure/HEALTH. Above 30 they split: 34 is BuSiBuXiu2 in Type but HAN_DU in Effect.
 */
public interface BuffConstants {

	/**
	 * buff 类型
	 */
	public interface Type {
		/** 中毒*/
		int poisoning = 1;
		/** 灼烧*/
		int burn = 2;
		/** 破势*/
		int weakPoint = 3;
		/** 虚弱*/
		int weak = 4;

		/** 伤口撒盐*/
		int GBH = 5;
		/** 减速*/
		int slow = 6;
		/** 致盲*/
		int blind = 7;
		/** 强攻*/
		int strength = 8;
		/** 保护*/
		int guard = 9;

		/** 混乱*/
		int chaos = 10;
		/** 散功*/
		int scatteredPower = 11;
		/** 封穴*/
		int acupoint = 12;
		/** 眩晕*/
		int vertigo = 13;
		/** 冰冻*/
		int freeze = 14;

		/** 昏迷*/
		int lethargy = 15;
		/** 空手*/
		int hands = 16;

		/**协助治疗*/
		int cure = 17;
		/**协助嘲讽*/
		int provoke = 18;
		/**协助反弹*/
		int rebound=19;

		/**追击*/
		int swig = 20;
		/**逍遥游*/
		int ramble = 21;
		/**易筋经*/
		int YiJingJing = 22;
		/**备兵刃*/
		int BeiJian = 23;
		/**天地心法*/
		int TianDiXinFa = 24;

		/**上善若水*/
		int ShangShan = 25;
		/**法额*/
		int FaE = 26;
		/**斗转星移*/
		int DouZhuanXingYi = 27;
		/**护体*/
		int HuTi = 28;
		/**闪避*/
		int ShanBi = 29;

		/**血刀大法*/
		int XUEDAODAFA = 30;

		/**不死不休1*/
		int BuSiBuXiu1 = 33;
		/**不死不休2*/
		int BuSiBuXiu2 = 34;

		/**物理继生buff*/
		int HEALING_REVISE = 37;

		/**流血*/
		int liuxue = 513;

		/**避重buff*/
		int bizhong = 553;

		/**法术反弹*/
		int BACK_SPELL = 54;

		/**不死状态*/
		int UNDEAD = 56;


		/**协助护盾1*/
		int SHIELD_1 = 57;

		/**协助护盾2*/
		int SHIELD_2 = 58;

		/**协助buff*/
		int ASSIST_BUFF = 59;

		/**保护队友buff*/
		int PROTECT_BUFF = 61;

		/**摧心掌1*/
		int CUI_XIN_ZHANG_1 = 62;
		/**摧心掌2*/
		int CUI_XIN_ZHANG_2 = 63;

		/**新易经经BUFF*/
		int NEW_QLDNY = 64;

		/**守护者护体*/
		int NEW_HUTI = 65;

		/**加友方增益buff*/
		int TAR_ASSIST_BUFF = 68;

		/**联合攻击*/
		int CONN_ATK = 69;
		/**联合防守*/
		int CONN_DEF = 70;

		/**替代法术*/
		int REPLACE_SPELL = 71;

		/**免疫*/
		int MIAN_YI = 75;
		/**奥义提升*/
		int SKILL_ANGER_INCREASE = 76;
		/**奥义下限*/
		int SKILL_ANGER_LOWER_LIMIT = 77;
		/** 伤害伤害共担*/
		int SHARE = 78;
		/** 治疗转伤害*/
		int HEAL_TO_HURT = 81;
		/** 锁定仇恨*/
		int CANNOT_SELECT = 79;
		/** 幻世毕生*/
		int HUAN_SHI_BI_SHENG = 83;
		/** 庇伤*/
		int BI_SHANG = 84;
		/** 空护盾*/
		int SHIELD_3 = 85;
		/** 摧心掌*/
		int CUI_XIN_ZHANG_3 = 86;
		/** 苏问*/
		int SU_WEN = 88;
		/** 法伤伤害次数免疫*/
		int MITIGATION_HURT = 91;

		/**
		 * 任耀——对目标连接攻击
		 * 双方分别加buff加怒
		 */
		int RENYAO_CONN_ATK_FROM = 92;
		/**
		 * This is the target-side id of the 92/93 pair; keep both numbers together if either one
		 * moves.
		 */
		int RENYAO_CONN_ATK_TARGET = 93;

		/**
		 * 怒锋
		 */
		int NUFENG = 94;

		/**
		 * 分转有形1——持续伤害免疫上限
		 */
		int FZYX1 = 95;

		/**
		 * 分转有形2——抵消持续伤害
		 */
		int FZYX2 = 96;

		/**
		 * 子午合体1——自身（友方）被攻击后，清除一个减益状态
		 */
		int ZYHT_FROM = 97;
		/**
		 * 子午合体2——目标（敌方）释放持续伤害技能后进行反弹
		 */
		int ZYHT_TARGET = 98;

		/**
		 * 蛇躯
		 */
		int SNAKE_BODY = 99;

		/**蛇舞*/
		int SNAKE_DANCE = 501;

		/**蛇毒*/
		int SNAKE_POISON = 502;

		/**天罚*/
		int GOD_SWORD = 503;

		/**
		 * Type numbers are not declared in order. liuxue 513 and bizhong 553 sit among the
		 * two-digit ids, and CANNOT_SELECT 79 follows HEAL_TO_HURT 81. Search the whole interface
		 * before picking a new number: 512, 513, 552, 553 and 554 are all taken.
		 */
		int FRAGRANT = 504;

		/**限定神力 */
		int LIMIT_GOD_POWER = 505;

		/**无心世界  目标灼伤溃军_友军*/
		int HEARTLESS_WORLD1 = 506;
		/**无心世界  自身暴击挫志*/
		int HEARTLESS_WORLD2 = 507;

		/**摧心掌_508 */
		int CUI_XIN_ZHANG_508 = 508;
		/**摧心掌_509 */
		int CUI_XIN_ZHANG_509 = 509;

		/**燎原火 */
		int BUFF_510 = 510;
		/**涅槃一击 */
		int BUFF_511 = 511;
		/**燎原炎_512　*/
		int BUFF_512 = 512;
		/**摧心掌_514 */
		int BUFF_514 = 514;
		/**摧心掌_515 */
		int BUFF_515 = 515;
		/**摧心掌_516 */
		int BUFF_516 = 516;
		/**摧心掌_517 */
		int BUFF_517 = 517;
		/**摧心掌_518 */
		int BUFF_518 = 518;
		/**摧心掌_519 */
		int BUFF_519 = 519;
		/**摧心掌_520 */
		int BUFF_520 = 520;
		/**分离 */
		int SEPARATION = 521;
		/**异灵伤害_我*/
		int BOUNCE_DAMAGE_ME = 522;
		/**异灵伤害_敌*/
		int BOUNCE_DAMAGE_OTHER = 523;

		/**联攻化生 */
		 int LIAN_HUA = 525;

		/**化血刀**/
		int TYPE526 = 526;
		/**强袭**/
		int TYPE527 = 527;
		/**吞魂**/
		int TYPE528 = 528;
		/**使命**/
		int TYPE529 = 529;
		/**血蚀幻生**/
		int TYPE530 = 530;
		/**五毒**/
		int TYPE531 = 531;
		/**深渊回响**/
		int TYPE532 = 532;
		/**金色回旋刃**/
		int TYPE533 = 533;
		/**金色伤害回血**/
		int TYPE534 = 534;
		/**邪天真炎**/
		int TYPE535 = 535;
		/**邪天真体**/
		int TYPE536 = 536;
		/**无上交换**/
		int TYPE537 = 537;
		/**失忆**/
		int TYPE538 = 538;
		/**无形拳**/
		int TYPE541= 541;
		/**刑囚枷锁**/
		int TYPE542= 542;
		/**无形禁制**/
		int TYPE543= 543;
		/**无形禁制**/
		int TYPE544= 544;
		/**无形恢复*/
		int TYPE545= 545;
		/**【仇狱】封灭排斥buff技能（群攻效果）**/
		int TYPE547= 547;
		/**【仇狱】怨恨技能（群攻效果）**/
		int TYPE548= 548;
		/**【仇狱】融血技能（群体治疗）**/
		int TYPE552= 552;
		/**移除BUFF（混乱，虚弱等）**/
		int TYPE554= 554;
		/**续火**/
		int TYPE555= 555;
		/**【破局】技能（暴击）**/
		int TYPE556= 556;
		/**【破局】技能（暴伤）**/
		int TYPE557= 557;
	}

	/**
	 * These numbers must stay equal to the matching names in BattleConstants.AttrEffect, from
	 * POSION 1 through SPELL_CD_EFFECT 503. Effect also adds 52, 53, 112, 113, 118 and 119, which
	 * AttrEffect does not define.
	 */
	public interface Effect {

		int POSION = 1;//中毒
		int BURN = 2;	//灼烧
		int FLAW = 3;	//破势
		int WEAK = 4;	//虚弱
		int INJURED = 5;	//伤口撒盐

		int SLOW = 6;	//减速
		int BLIND = 7;	//致盲
		int POWER = 8;	//强攻
		int DEFANSE = 9;	//保护
		int CHAOS = 10;  //混乱

		int SCATTERED = 11;	//散功
		int ACUPUNCTURE = 12; //封穴
		int VERTIGO = 13; //晕眩
		int FROZEN = 14;  //冰冻
		int SLEEP = 15;	 //昏迷

		int HELPLESS = 16; //空手
		int HEALTH = 17;	//治疗
		int TIAO_XIN = 18; //挑衅
		int FAN_TAN = 19; //反弹
		int SWIG = 20;	//追击

		int XIAO_YAO_YOU = 21;  //逍遥游
		int YI_JING_JING = 22; //易筋经
		int BEI_JIAN = 23; //备兵刃
		int TIAN_DI_XIN_FA = 24;	 //天地心法
		int SHANG_SHAN = 25;	 //上善若水

		int FA_E = 26;	 //法额
		int DOU_ZHUAN_XING_YI = 27; //斗转星移
		int HU_TI = 28;	//护体
		int DODGE = 29;	//闪避
		int XUE_DAO_DA_FA = 30; //血刀大法

		int NI_XING_JING_MAI = 31; //逆行经脉
		int MIAN_SHANG = 32; //免伤
		int BU_SI_BU_XIU = 33; //不死不休
		int HAN_DU = 34; //含毒

		int DAN_QUE = 37; //胆怯

		int NORMAL_ATTACK = 40;	//普攻状态（仅字）
		int SPELL_ATTACK = 41; //法攻状态（仅字）
		int DOT = 42;	//持续伤害状态（仅字）
		int IMMUNE_EXPCEPTION_STATE = 43; //免疫异常状态（仅字）
		int BE_HURT = 44;	//被伤害状态（仅字）
		int CURE_EXTRA = 45;	//治疗额外状态（仅字）
		int BUFF = 46;	//BUFF状态（仅字）
		int DEBUFF = 47;	//减益状态（仅字）

		/** 忽略减伤（此BUFF作用在减伤处理时，从该值读出忽略的减伤万分比*/
		int IGNORE_REDUCE_HURTED = 51;
		/** 暴击魔女  */
		int TYPE52 = 52;
		/** 此效果type是为了判断如果上buff是暴击则不上循环扣血的效果
		 * 						type=53是只针对摧心掌 */
		int TYPE53 = 53;

		/** 以下为被动技能加值类型（仅字）*/
		int BE_HURT_VAL = 100; //被伤害状态（仅字）
		int SPELL_ATTACK_VAL = 101; //法攻状态（仅字）
		int CURE_EXTRA_VAL = 102; //治疗额外状态（仅字）
		int DOT_VAL = 103; //持续伤害状态（仅字）
		int NORMAL_ATTACK_VAL = 104; //普攻状态（仅字）
		int ROUND_RESTORE = 105; //回血/恢复 BUFF
		int ROUND_RESTORE_VAL = 106; //被写入值的类型（仅字）

		int FINAL_CURE_VAL = 111;  //最后值>=0才接受治疗

		int ADD_CRITICAL_HURT = 112; // 增加暴击伤害体现
		int REDUCE_CRITICAL_HURTED = 113; // 暴击影分身

		int FINAL_HURT_ADD_VAL = 118; // 终伤终伤人 ，伤害赋最终加成上
		int FINAL_HURT_DEC_VAL = 119; // 几率闪避

		int SPELL_CD_EFFECT = 503;//增加法术效果
	}

	/**
	 * last_type 时间/杀敌数
	 */
	public interface LastType {
		/**
		 * 回合
		 */
		int ROUND = 1;
		/**
		 * 行动
		 */
		int ACTION = 2;
		/**
		 * 触发
		 */
		int TRIGGER = 3;
		/**
		 * 攻击
		 */
		int ATTACK = 4;
		/**
		 * 隐剑符箓
		 */
		int YU_JIAN_FU_MO = 5;
		/**
		 * 龙印
		 */
		int PROTECT = 6;
		/**
		 * 被攻击
		 */
		int BE_ATK = 7;

		/**
		 * 攻方自动销毁
		 * 1_2结束时销毁
		 */
		int ATK_SELL = 8;

		/**
		 * 防方自动销毁
		 * 1_2结束时销毁
		 */
		int DEF_SELL = 9;

		/**
		 * 法术攻击次数
		 * 行动后销毁
		 */
		int LAST_TYPE10 = 10;

		/**
		 * 普通攻击次数
		 * 行动后销毁
		 */
		int LAST_TYPE11 = 11;

		/**
		 * 触发次数 有多少个数字把value (0~6) >= 数字 洗牌 不足次数 命中几个补几个
		 */
		int USER_NUM = 12;

		int TYPE14 = 14;
		
		/** 0	1	2	3	4	5
		 * 表示 第n位置攻击时触发 1-6对应位置
		 * 注意：0移位放到第6位置
		 * 
		 */
		int TYPE16 = 16;
		
		/**
		 * 触发方的被攻击
		 */
		int TYPE17 = 17;
	}
	
	/**
	 * These values 1 to 3 equal LastType's ROUND, ACTION and TRIGGER in number only. A gain type
	 * compared against a LastType constant would still match by value.
	 */
	public interface GainType {
		/**
		 * 上buff
		 */
		int GAIN_TYPE_BEFORE_FIRE = 1;
		/**
		 * 被攻击
		 */
		int GAIN_TYPE_AFTER_FIRE = 2;
		/**
		 * 攻方自动销毁
		 */
		int GAIN_TYPE_AFTER_BE_ATTACK = 3;
	}
}
