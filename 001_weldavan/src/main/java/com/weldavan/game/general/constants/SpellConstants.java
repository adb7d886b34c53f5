package com.weldavan.game.general.constants;

import java.util.Arrays;
import java.util.List;

/**
 * Fields of an interface are implicitly public static final, so CLEAR_CD and MYSELF are shared
 * constants even where the modifiers are left out. MYSELF comes from Arrays.asList, so it has a
 * fixed size: add or remove throws UnsupportedOperationException. Its elements are Byte, so
 * contains() only matches a byte or Byte argument. An int argument boxes to Integer and never
 * matches. The list holds TargetType codes that act on the caster's own side, including MYSELF
 * (11) and MY_CAMP_TARGET (110). When a new own-side TargetType is added, it must also be added
 * here.
 */
public interface SpellConstants {
	
	/**
	 * 移除CD所需元宝数
	 */
	public final int CLEAR_CD = 1000000;
	
	/**
	 * 作用于己方的目标类型(TargetType)
	 */
	List<Byte> MYSELF = Arrays.asList(new Byte[] { (byte) 8, (byte) 9, (byte) 10, (byte) 11, (byte) 19, (byte) 20,
			(byte) 21, (byte) 22, (byte) 26, (byte) 27, (byte) 28, (byte) 29, (byte) 31, (byte) 36, (byte) 37,
			(byte) 38, (byte) 47, (byte) 48, (byte) 49, (byte) 110 });
	
	/**
	 * 法术攻击类型
	 *
	 */
	public interface Type {
		/**
		 * 主动攻击
		 */
		byte ACTIVE_ATTACK = 1;
		/**
		 * 主动治疗
		 */
		byte ACTIVE_HEAL = 2;
		/**
		 * 主动净化
		 */
		byte ACTIVE_CLEANUP = 3;
		
		/**
		 * 被动属性
		 */
		byte PASSIVE_ATTRIBUTE = 4;
		/**
		 * 被动BUFF
		 */
		byte PASSIVE_HALO_BUFF = 5;
		/**
		 * 被动DEBUFF
		 */
		byte PASSIVE_HALO_DEBUFF = 6;
		/**
		 * 被动行动
		 */
		byte PASSIVE_ACTION = 7;
		/**
		 * 被动隐藏武将
		 */
		byte PASSIVE_HIDDEN_WEAPON = 8;
		
		/**
		 * 加血
		 */
		byte ADD_BLOOD = 10;
		
		/**
		 * 增加怒气上限
		 */
		byte ADD_ANGER_LIMIT = 11;
		
		/**
		 * 百万训狮：这是一个主动技能！训练狮子让狮子临时为自己人清除负面状态，清除buff后，狮子会离开，两回合后再出现
		 */
		byte ACTIVE_XISHI = 12;
		
		/**
		 * 唤灵天兵：这是一个主动技能！召唤一组特殊的秦军-石鎏，帮助击杀对方的兵，每回合，石鎏对敌方排位从后往前数第一个兵造成120%攻击力的伤害。
		 */
		byte ACTIVE_ZHAOHUAN = 13;
		
		/**
		 * 蛇妖：被动复活伤害
		 */
		byte SNAKE_LIFE = 14;
		
		/**
		 *  被动净化
		 */
		byte CURE_PURIFY = 15;
		
	}
	
	/**
	 * 法术信息ExtraBuff技能目标
	 */
	public interface ExtraBuffType {
		/**
		 * 技能目标固定拥有
		 */
		int TYPE1 = 1;
		
		/**
		 * 攻击目标额外添加
		 */
		int TYPE2 = 2;
		
		/**
		 * 伤害自己HP多少发动
		 */
		int TYPE3 = 3;
		
		/**
		 * 受到法术伤害时几率
		 */
		int TYPE4 = 4;
		
		/**
		 * 伤害敌人HP多少发动
		 */
		int TYPE5 = 5;
		
		/**
		 * 阵位命中触发技能时概率
		 */
		int TYPE6 = 6;
		
		
	}
	
	/**
	 * 法术信息HiddenSkill类型
	 *
	 */
	public interface HiddenSkill {
		
		/**
		 * 霸气：根据目标兵数，随机增加自身属性，每命中一次都会增加，属性的值有个万分比和固定值，使用互为倍数系数来决定增加属性的方式:。随机范围为ABCDEFGH八种情况，然后一一对应。这八种情况再按照ResId平均分配给8个属性的增加上：
		 * 按照目标兵数，随机增加属性ResId的值,不同ResId加在不同属性上
		 */
		byte TYPE1 = 1;
		
		/**
		 * 惊艳：第一回合门客百出场时提升门客百属性ResId
		 */
		byte OPENINGSKILL = 2;
		
		/**
		 * 蚕食：每次普通攻击，吸取目标ResId的两个属性，增加到自身上，两属性不同，但随机
		 */
		byte TYPE3 = 3;

		/**
		 * 每次受到普通攻击，反射ResId的几率触发目标一个buff或者debuff
		 */
		byte TYPE4 = 4;

		/**
		 * 每场战斗只触发一次 敌方英雄HP低于ResId时，随机吸取对方两属性增加到自己身上，自己增加属性值为对方2倍
		 */
		byte TYPE5 = 5;

		/**
		 * 每次法术伤害命中时几率触发技能增加ResId几率 对法术目标额外添加ExtraBuffResWeight中的debuff
		 */
		byte TYPE6 = 6;
		
		/**
		 * 每次暴击几率增加普攻伤害，ResId为伤害增加的系数
		 */
		byte TYPE7 = 7;

	}
	
	
	/**
	 * 法术信息PassiveNumType类型
	 *
	 */
	public interface PassiveNumType {
		/**
		 * buff属性加成
		 */
		int TYPE1 = 1;
		/**
		 * debuff属性减成
		 */
		int TYPE2 = 2;
		/**
		 * 周围同族增加属性（同族后期加一部分暴击伤害）
		 */
		int TYPE3 = 3;
		/**
		 * 敌方英雄及座下排位和敌方对应ResId属性减成
		 */
		int TYPE4 = 4;
		/**
		 * 自身太阳光环独有加成
		 */
		int TYPE5 = 5;
		
	}
	
	/**
	 * 法术信息HurtType类型
	 *
	 */
	public interface HurtType {
		/**
		 * 受到攻击的伤害加成
		 */
		int TYPE3 = 3;
		/**
		 * 受到法术的伤害加成
		 */
		int TYPE4 = 4;
		
	}
	
	
	
	
	
	/**
	 * 法术信息CopyLevel类型
	 *
	 */
	public interface CopyType {
		/**
		 * 增加门客百属性ResId万分比
		 */
		int TYPE1000 = 1000;
		
	}
	
	/**
	 * 冷却时间类型
	 *
	 */
	public interface CoolType {
		/**
		 * 轮
		 */
		byte TYPE1 = 1;
		/**
		 * 秒
		 */
		byte TYPE2 =2;
		
	}
	
	/**
	 * BuffId从文档中整理出的gm使用Id
	 *
	 */
	public interface Effect{
		/**
		 * 吸血（普攻时吸取对方ResId对应属性，增加到自身上）
		 */
		int TYPE7 = 7;
		
		/**
		 * 伤害增加(0.1*ResId)
		 * （网格阵内每死亡一名角色，攻击力提高ResId‰，事件触发第一回合上开局赠送1层）
		 */
		int TYPE11 = 11;
		
		/**
		 * 成长属性buff
		 * <br>死亡角色属性的ResId‰赠送给自己
		 * <br>统率ResItem的ResId‰，武力ResItem的ResId‰赠送给自己
		 * <br>这死亡角色力量ResId‰
		 * <br>普攻引起的怒气增益提升抵挡对方效果（医圣）
		 */
		int TYPE12 = 12;
		
		/**
		 * 闪避(0.1*ResId)
		 */
		int TYPE25 = 25;
		
		/**
		 * 死亡伤害buff
		 * <br>单体死亡时目标自身最大物攻ResId‰
		 * <br>血量变为E%以下的参战角色所受伤害减少ResId%
		 * <br>后1ResItem对敌方全体和ResItem7%增加
		 * <br>后1ResItem对敌方全体和ResItem7%增加，对敌方全体和ResItem5%增加
		 * <br>目标最大血量E百分比
		 */
		int TYPE26 = 26;
		
		/**
		 * 暴击（主动）
		 */
		int TYPE29 = 29;
		
		/**
		 * 组合均分暴击机率（利用）
		 */
		int TYPE30 = 30;
		
		/**
		 * BUFF加血（利用）
		 */
		int TYPE31 = 31;
		
		/**
		 * 多重伤害(暴伤buff)
		 */
		int TYPE37 = 37;
		
		/**
		 * 敌方攻击时清除buff（非临时buff）<br>
		 * E：清除目标N个buff效果<br>
		 * E：清除目标N个指定buff（ResItem:清除目标N个攻击buff BuffId）<br>
		 */
		int TYPE56 = 56;

		/**
		 * 每次伤害伤害ResId‰几率减半<br>
		 */
		int TYPE59 = 59;
		
		/**
		 * 受到普通攻击、法术伤害、反伤时清除buff（临号首领专属效果）<br>
		 */
		int TYPE63 = 63;
		
		/**
		 * 无视防御buff<br>
		 */
		short WUSHIFANGYU = 64;
		
		/**
		 * 反拉2名敌无视法术防御<br>
		 */
		int TYPE65 = 65;
		
		/**
		 * 降攻击的几率及清除目标普攻免疫或双隐。<br>
		 * 被动给己方buff加免疫和隐身<br>
		 */
		int TYPE66 = 66;
		
		/**
		 * 行动后扣血率(受到伤害）<br>
		 * 三种buff以上取消血乘以E万分比造成伤害
		 */
		int TYPE68 = 68;
		
		/**
		 * 下E回合，M%几率降下N怒上限<br>
		 */
		int TYPE71 = 71;
		
		/**
		 * 秒杀敌方血低于ResId‰排位角色（除boss）<br>
		 */
		int TYPE73 = 73;
		
		/**
		 * 给敌方加破嘲(攻击时增加伤害)
		 */
		int TYPE74 = 74;
		
		/**
		 * 对非处于甲胄势的目标造成EM的伤害
		 */
		int TYPE76 = 76;
		
		/**
		 * 每次暴击伤害ResId‰几率眩晕 <br>
		 * 每次法术伤害命中后对自身增加N怒气（N=E血‰*M） <br>
		 */
		int TYPE78 = 78;
		
		/**
		 * 无视目标受到每次攻击抵指定法术ResId  <br>
		 * 非扫描首领无法扫描目标，穿透3 <br>
		 * 每次暴击施放额外伤害法术 <br>
		 */
		int TYPE79 = 79;
		
		/**
		 * 下E回合，M%几率无视S法术防御，A攻击防御 <br>
		 * 双倍暴击 <br>
		 * 免疫E个debuff，E个效果就失去免疫
		 * 
		 * 
		 */
		int TYPE80 = 80;
		
		/**
		 * 技能类型（主动/被动/被动换次数）
		 */
		int TYPE81 = 81;
		
		/**
		 * 条件（HP/buffid/敌方keyid/兵哪没）ResId‰
		 */
		int TYPE82 = 82;
		
		/**
		 * 目标 4545
		 */
		int TYPE83 = 83;
		
		/**
		 * NEXT/扫描血最少/我方血最少
		 */
		int TYPE84 = 84;
		
		/**
		 * 概率/buff几率/禁言/无视反弹
		 */
		int TYPE85 = 85;
		
		/**
		 * 持续时间/回合
		 */
		int TYPE86 = 86;
		
		/**
		 * 系数/百分比/ResId10%N
		 */
		int TYPE87 = 87;
		
		/**
		 * 触发概率
		 */
		int TYPE88 = 88;
		
		/**
		 * ResId类型
		 */
		int TYPE89 = 89;
		
		/**
		 * 伤害ResId‰时目标血至少N%
		 */
		int TYPE91 = 91;
		
		/**
		 * 2ResId‰时受到法术伤害-M回合
		 */
		int TYPE92 = 92;
		
		/**
		 * 2ResId‰时受到攻击伤害+N伤害减免  <br>
		 * ResId%时暴击伤害+2N ResId%时暴击伤害+2N 
		 */
		int TYPE93 = 93;
		
		/**
		 * 2ResId‰时禁引导x回合，禁sx回合  <br>
		 * 2ResId‰时反弹法术伤害E%
		 */
		int TYPE94 = 94;
		
		/**
		 * 2ResId‰时反弹法术伤害N%，增加弓兵法术伤害ResId%。  <br>
		 * 受到攻击伤害有N几率,同上 受到攻击伤害有N几率,同上
		 */
		int TYPE95 = 95;
		
		/**
		 * 自身/攻击者持有E回合,£禁攻击，禁伤害 自身/攻击者持有E回合,£伤害+0.N†免疫r（、法术   攻击者持有E回合,£伤害+0.N†法术伤害-0.Ns
		 */
		int TYPE97 = 97;
		
		/**
		 * 自身围网格每个角色攻击翻倍（从内向外） 自身围网格每个角色攻击翻倍（从内向外） 自身围网格每个角色攻击翻倍（从内向外）
		 */
		int TYPE98 = 98;
		
		/**
		 * enemymaxrow 
		 */
		int TYPE99 = 99;
		
		/**
		 * 每场战斗对英雄伤害E¸,副将伤害只有M下*0.N
		 */
		int TYPE101 = 101;
		
		
		/**
		 * enemymaxrow
		 */
		int TYPE102 = 102;
		
		/**
		 * 1~4:免疫威慑、误导、流言、霜寒；5，禁用法术；、6：禁用器械；7几率自回血；
		 * 血小于1.5回合，受伤0.6
		 */
		int TYPE104 = 104;
		
		/**
		 * 治疗百分比（主动技对目标血量）
		 */
		int TYPE105 = 105;
		
		/**
		 *2回合出来
		 */
		int TYPE106 = 106;
		
		/**
		 * 按断气数量伤害
		 */
		int TYPE107 = 107;
		
		/**
		 * 按战场全部加免疫
		 */
		int TYPE108 = 108;
		
		/**
		 * 按战场全部加减伤
		 */
		int TYPE109 = 109;
		
		/**
		 * 1:敌方全体将领,2：敌方全体
		 */
		int TYPE110 = 110;
		
		/**
		 * 每回合给目标扫描的法术添加减伤buff
		 */
		int TYPE111 = 111;
		
		/**
		 * 目标集合
		 */
		int TYPE112 = 112;
		
		/**
		 *百分比
		 */
		int TYPE113 = 113;
		
		/**
		 * 强化被动+强化几率
		 */
		int TYPE114 = 114;
		
		/**
		 * 触发概率+持续回合+敌方id
		 */
		int TYPE115 = 115;
		
		/**
		 * 被动+强化被动id
		 */
		int TYPE116 = 116;
		
		/**
		 * ResId回合生效（参数是对应buffid带参id）
		 */
		int TYPE117 = 117;
		
		/**
		 * 满怒气-N / 破怒气-M / 破AOE几率-S/ 破全体攻击几率-A /破法术几率-M/
		 */
		int TYPE118 = 118;
	}
	
	/**
	 * 法术信息类型
	 *
	 */
	public interface SpellEffect{
		/**
		 * 普通攻击类
		 */
		byte ATTACKED_EFFECT_NORMAL = 1;
		/**
		 * 暴击攻击
		 */
		byte ATTACKED_EFFECT_VIOLENT = 2;
		/**
		 * 闪避
		 */
		byte ATTACKED_EFFECT_AVOID = 3;
		/**
		 * HP增加率
		 */
		byte ATTACKED_EFFECT_HP = 4;
		/**
		 * 净化
		 */
		byte ATTACKED_EFFECT_CLEAN_BUFF = 5;
		/**
		 * 定身-眩晕
		 */
		byte ATTACKED_EFFECT_DZXY = 6;
		/**
		 * 除以上5种外BUFF
		 */
		byte ATTACKED_EFFECT_ADD_BUFF = 7;
		/**
		 * 除以上5种外BUFF2
		 */
		byte ATTACKED_EFFECT_ADD_BUFF2 = 8;
		
		/**
		 * 远虎毒液
		 */
		byte YUAN_HU = 9;
		
		/**
		 * 秦军复活
		 */
		byte CONN = 10;
		
		/**
		 * 夏军复活
		 */
		byte FUHUO = 11;
		
		/**
		 * 神射射弓类
		 */
		byte XISHI = 12;
		
		/**
		 * 按持有buff层数定对应
		 */
		byte TYPE13 = 13;
		
		/**
		 * 穿透伤害
		 */
		byte TYPE14 = 14;
		
		/**
		 * 蛇妖复活伤害（根据尸横数来计算伤害）
		 */
		byte SNAKE_FUHUO_HURT = 15;
		
		/**
		 * 大医
		 */
		byte CURE_PURIFY = 16;
		
		/**
		 * 源头死亡回合对目标/目标兵造成伤害**
		 */
		byte CURE_PURIFY_SKILL = 17;
		
		/**
		 * 吸血攻击直接吸对方一位门客血量1.
		 * 百分比（ResItem0%），吸星不吸兵，吸血无
		 **/
		byte TYPE100 = 100;
		
	}
	
	/**
	 * 法术目标类型
	 *
	 */
	public interface TargetType {
		/**
		 * 以前面为目标敌方单体
		 */
		byte ENEMY_SIMGLE = 1;
		
		/**
		 * 敌方所有参战角色
		 */
		byte ENEMY_ALL = 2;
		
		/**
		 * 以目标为源点，排列出一排的敌人:目标点前方一排
		 */
		byte ENEMY_ROW = 3;
		
		/**
		 * 以目标为源点，排列出一列的敌人:目标点前方一列
		 */
		byte ENEMY_COLUMN = 4;
		
		/**
		 * 敌方随机单个
		 */
		byte ENEMY_RANDOM = 5;
		
		/**
		 * 对方伤血当前迷失点兵
		 */
		byte ENEMY_MIN_CURRENT_HP = 6;
		
		/**
		 * 敌方防御值最低
		 */
		byte ENEMY_MIN_DEFENSE = 7;
		
	
		
		/**
		 * 自方随机单个
		 */
		byte MY_RANDOM = 8;
		
		/**
		 * 自方伤血当前最低(兵在前)
		 */
		byte MY_MIN_CURRENT_HP = 9;
		

		
		/**
		 * 己方所有参战角色
		 */
		byte MY_ALL = 10;

		/**
		 * This has the same simple name as the outer list SpellConstants.MYSELF. Write it as
		 * TargetType.MYSELF to get the byte 11, which that list also contains. Renaming either one
		 * changes which of the two an unqualified reference picks.
		 */
		byte MYSELF = 11;
		
		/**
		 * 敌方防御值最高
		 */
		byte ENEMY_MAX_DEFENSE = 12;
		/**
		 * 敌方内力值最高
		 */
		byte ENEMY_MAX_INTERNAL = 13;
		/**
		 * 敌方内力值最低
		 */
		byte ENEMY_MIN_INTERNAL = 14;
		/**
		 * 自方内力值最高
		 */
		byte MY_MAX_INTERNAL = 19;
		/**
		 * 自方内力值最低
		 */
		byte MY_MIN_INTERNAL = 20;
		
		
		/**
		 * 以目标为源点，排列出一排的我方:目标点前方一排
		 */
		byte MY_ROW = 21;
		/**
		 * 以目标为源点，排列出一列的我方:目标点前方一列
		 */
		byte MY_COLUMN = 22;
		//--加入武将
		byte ENEMY_MAX_SPELL = 23;
		//--加入武将
		byte ENEMY_MIN_SPELL = 24;
		//--加入武将
		byte ENEMY_SHIZI = 25;
		//--加入武将
		byte ENEMY_TYPE26 = 26;
		//--加入武将
		byte MY_ZHAOHUAN = 27;
		//--加入武将
		byte MY_TYPE28 = 28;
		//--加入武将
		byte MY_TYPE29 = 29;
		//--加入武将
		byte ENEMY_LOW_BLOOD = 30;
		//--加入武将
		byte MY_MAX_BLOOD_LIMIT = 31;
		//--加入武将
		byte ENEMY_TYPE32 = 32;
		//--加入武将
		byte TYPE33 = 33;
		
		/**
		 * 敌方怒气最大
		 */
		byte ENEMY_MAX_POWER = 34;
		/**
		 * 敌方怒气最小
		 */
		byte ENEMY_MIN_POWER = 35;
		/**
		 * 自己方怒气最大
		 */
		byte MY_MAX_POWER = 36;
		/**
		 * 自己方怒气最小
		 */
		byte MY_MIN_POWER = 37;
		/**
		 * 目标列和自己内力最低
		 */
		byte MY_COLUMN_NEW = 38;
		/**
		 * 自己方目标在第一列相反方向内力最低值
		 */
		byte ENEMY_COLUMN_NEW = 39;
		/**
		 * X形组合
		 */
		byte ENEMY_X = 40;
		/**
		 * 上下排位
		 */
		byte ENEMY_UP_AND_DOWN = 41;
		/**
		 * 目标后一排位
		 */
		byte ENEMY_BEHIND_TARGET = 42;
		/**
		 * 目标对称位置
		 */
		byte ENEMY_SYMMETRY = 43;
		/**
		 * 合技能目标 44
		 */
		byte JOINT_SPELL_TARGET = 44;
		
		/**
		 * 敌方内力值最高一排
		 */
		byte ENEMY_MAX_ROW = 45;
		
		/**
		 * 敌方内力值最高一列
		 */
		byte ENEMY_MAX_COLUMN = 46;
		
		/**
		 * 自方血量小于百分比内力值最高的第一排的一个
		 */
		byte TYPE47 = 47;
		
		/**
		 * 自方血量ID百分比随机的一个目标
		 */
		byte MY_BLOOD_RATE_MIN = 48;
		/**
		 * NEW_MY_SHIZI
		 */
		byte NEW_MY_SHIZI = 49;
		/**
		 * NEW_ENEMY_SHIZI
		 */
		byte NEW_ENEMY_SHIZI = 50;
		
		/**
		 * 敌方阵营目标的一排或者一列
		 */
		byte ENEMY_CAMP_TARGET = 100;
		
		/**
		 * 我方阵营目标的一排或者一列
		 */
		byte MY_CAMP_TARGET = 110;
		
	}	
	
	
	/**
	 * 触发伤害类型
	 *
	 */
	public interface TriggerHurtType{
		/**
		 * 目标当前HP-N
		 */
		int TYPE1 = 1;
		/**
		 * 自身最大兵力N
		 */
		int TYPE2 = 2;
		/**
		 * 自身最大攻击N
		 */
		int TYPE3 = 3;
		/**
		 * 目标维护武将数量-N，无视伤害免疫
		 */
		int TYPE4 = 4;
		/**
		 * 最大普攻目标-N
		 */
		int TYPE5 = 5;
		/**
		 * 最大攻击-N，且对方得实有返回免疫
		 */
		int TYPE6 = 6;
		/**
		 * 自身武将数量*N，自身最大兵力N,自身最大防御N
		 */
		int TYPE7 = 7;
		
		/**
		 * The constants from here on have no description. Each value equals the number in its
		 * name, and the numbers skip 8, 13, 17, 24 and 32. Keep a new constant's value and name in
		 * step so the pattern still holds.
		 */
		int TYPE9 = 9;
		
		int TYPE10 = 10;
		
		int TYPE11 = 11;
		
		int TYPE12 = 12;
		
		int TYPE14 = 14;
		
		int TYPE15 = 15;
		
		int TYPE16 = 16;
		
		int TYPE18 = 18;
		
		int TYPE19 = 19;
		
		int TYPE20= 20;
		
		int TYPE21 = 21;
		
		int TYPE22 = 22;
		
		int TYPE23 = 23;
		
		/**
		 * TYPE25
		 */
		int TYPE25 = 25;
		
		/**
		 * TYPE26
		 */
		int TYPE26 = 26;
		
		/**
		 * TYPE27
		 */
		int TYPE27 = 27;
		
		/**
		 * TYPE28
		 */
		int TYPE28 = 28;
		
		/**
		 * TYPE29
		 */
		int TYPE29 = 29;
		
		/**
		 * TYPE30
		 */
		int TYPE30 = 30;
		/**
		 * TYPE31
		 */
		int TYPE31 = 31;
		
		/**
		 * TYPE33
		 */
		int TYPE33 = 33;

		/**
		 * TYPE34
		 */
		int TYPE34 = 34;
		
		/**
		 * TYPE35
		 */
		int TYPE35 = 35;
		
		/**
		 * TYPE36
		 */
		int TYPE36 = 36;
		/**
		 * TYPE37
		 */
		int TYPE37 = 37;
		
		/**
		 * TYPE38
		 */
		int TYPE38 = 38;
		
		/**
		 * TYPE39
		 */
		int TYPE39=39;
		
		/**
		 * TYPE40
		 */
		int TYPE40 =40;
		
		/**
		 * TYPE41
		 */
		int TYPE41=41;
		
		/**
		 * TYPE42
		 */
		int TYPE42 = 42;
		
		/**
		 * TYPE43
		 */
		int TYPE43 = 43;
		
		/**
		 * TYPE44
		 */
		int TYPE44 = 44;
		
		/**
		 * TYPE45
		 */
		int TYPE45 = 45;
		
		/**
		 * TYPE46
		 */
		int TYPE46 = 46;
		
		/**
		 * TYPE47
		 */
		int TYPE47 = 47;
		
		
		/**
		 * TYPE48
		 */
		int TYPE48 = 48;
		
		/**
		 * TYPE49
		 */
		int TYPE49 = 49;
		
	}
	
	
	/**
	 *法术调整类型
	 *
	 */
	public interface SpellModifyType{
		/**
		 *普攻，时机60%是机率发动
		 */
		int TYPE1 = 1;
		/**
		 * 死亡，目标身位为别人，发动机率50%
		 */
		int TYPE2 = 2;
		/**
		 * 扫描/扫描替换
		 */
		int TYPE3 = 3;
		/**
		 * X合出来的法术
		 */
		int TYPE4 = 4;
		/**
		 * 主动法术/主动法术2释放起来更快
		 */
		int TYPE5 = 5;
		/**
		 * CD减少一回合
		 */
		int TYPE6 = 6;
		/**
		 * Y合出来的法术/额外法术替换Y
		 */
		int TYPE7 = 7;
		/**
		 * 血攻主动替换
		 */
		int TYPE8 = 8;
		/**
		 *指定武将T合出来的法术
		 */
		int TYPE9 = 9;
		/**
		 *X或T达成，增加怒气
		 */
		int TYPE10 = 10;
		/**
		 * 立即开始备战，1回合后恢复 
		 */
		int TYPE11 = 11;
		/**
		 * 暴击直接处决一个敌方兵或者武将
		 */
		int TYPE12 = 12;
		/**
		 *  已方武将死亡 ，狮子开始备战，1回合后恢复 
		 */
		int TYPE13 = 13;
		/**
		 * 扫描后可额外X合/扫描+Y合
		 */
		int TYPE14 = 14;
		/**
		 * 触发扫描攻击造成伤害
		 */
		int TYPE15 = 15;
		/**
		 * 触发额外普攻
		 */
		int TYPE16 = 16;
		/**
		 * BUFF上有易伤的目标
		 */
		int TYPE17 = 17;
		/**
		 * 扫描法术替换造成伤害
		 */
		int TYPE18 = 18;
		/**
		 * 隐身的武将/没隐身的兵5/伤害***
		 */
		int TYPE19 = 19;
		/**
		 *未中断的主动触发直接造成伤害
		 */
		int TYPE20 = 20;
		/**
		 *隐身的武将或兵/20%的几率触发伤害***/
		int TYPE21 = 21;
		/**
		 *中断法术的禁言目标直接造成伤害***
		 */
		int TYPE22 = 22;
		/**
		 * ½ 开局的随机的排位d目标受到失明10/***
		 */
		int TYPE23 = 23;

		
	}
	
	/**
	 * 免疫
	 *
	 */
	public interface HoldType{
		/**
		 * 无视普通攻击免疫
		 */
		int TYPE1 = 1;
		/**
		 * 无视法术免疫
		 */
		int TYPE2 = 2;
		/**
		 * 无视法术反弹
		 */
		int TYPE3 = 3;
		/**
		 * 无视法术吸血
		 */
		int TYPE4 = 4;
		/**
		 * 无视法术禁言
		 */
		int TYPE5 = 5;
		/**
		 * 无视法术驱散
		 */
		int TYPE6 = 6;
		/**
		 * 扫描指定法术
		 */
		int RATE_TRIGGER = 10;
		
		
		/**
		 * 免疫法术效果
		 */
		int RATE_EFFECT = 11;
		
		/**
		 * 免疫buff
		 */
		int RATE_BUFF = 12;
		
		/**
		 * 免疫额外buff
		 */
		int RATE_EXTRA_BUFF = 13;
		/**
		 * 免疫扫描法术
		 */
		int RATE_TRIGGERSKIL = 14;
		
		/**
		 * 加怒气
		 */
		int HIT_ADDANGER = 51;
		
	}
	
}
