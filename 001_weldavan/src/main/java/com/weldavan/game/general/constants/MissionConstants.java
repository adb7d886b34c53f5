/*
 * Holds mission codes in three widths: three outer byte values 0 to 2, short mission kinds in Type
 * and int goal kinds in TargetType. The nested interfaces carry no modifier, but as members of an
 * interface they are implicitly public and static, and all their fields are public static final.
 * The outer TYPE1 and TYPE2 and Type.TYPE1 and Type.TYPE2 share names but are distinct fields;
 * inside Type the short versions hide the outer ones. TargetType codes use their leading digits as
 * a group and the last two digits as a running index, e.g. 1701-1705 for five star-level goals.
 * Whole groups such as 34xx and 37xx are absent, so the codes act as identifiers, not indexes.
 */
package com.weldavan.game.general.constants;

/** 任务常量类 **/
public interface MissionConstants {

	/**
	 * Byte 0, the first of three outer codes; outer codes start at 0 while Type's kinds start at
	 * 1, so the two sets cannot be swapped even where the names match.
	 */
	public static final byte TYPE0 = 0;
	/**
	 * Outer byte 1; MissionConstants.TYPE1 is this byte, not the short Type.TYPE1 that has the
	 * same number.
	 */
	public static final byte TYPE1 = 1;
	/**
	 * Outer byte 2, the highest outer code.
	 */
	public static final byte TYPE2 = 2;

	/** 任务类型 */
	interface Type {

		/** 主线任务 */
		public static final short TYPE1 = 1;
		/** 日常任务 */
		public static final short TYPE2 = 2;
		/** 达到一定等级能接 */
		public static final short TYPE3 = 3;
		/** 角色养成（达到宗师境界 */
		public static final short TYPE4 = 4;
		/** 五彩石任务集合 */
		public static final short TYPE5 = 5;
	}
	/** 目标类型 */
	interface TargetType{
		/** 角色等级升到X级 */
		public static final int TYPE1001 = 1001;
		
		/** 挑战通天塔第X层 */
		public static final int TYPE1101 = 1101;
		/**	宝物塔达到第X层 */
		public static final int TYPE1102 = 1102;
		/**	镇妖塔达到第X层 */
		public static final int TYPE1103 = 1103;
		
		/** 天书的灵气等级达到X级 */
		public static final int TYPE1201 = 1201;
		/** 天书的阴元等级达到X级 */
		public static final int TYPE1202 = 1202;
		/** 天书的阳元等级达到X级 */
		public static final int TYPE1203 = 1203;
		/** 天书融合X本可获得打开下一对的伙伴 */
		public static final int TYPE1204 = 1204;
		/** 天书1-6全部融合到3级 */
		public static final int TYPE1205 = 1205;
		/** 天书1-7全部融合到3级 */
		public static final int TYPE1206 = 1206;
		
		/** 法宝达到X级别 */
		public static final int TYPE1301 = 1301;
		/**	法宝强化到X级别	 */
		public static final int TYPE1302 = 1302;
		/** 法宝升星到X级别	 */
		public static final int TYPE1303 = 1303;
		/**	小于5星的法宝都升为X星之前不能升级为5星 */
		public static final int TYPE1304 = 1304;
		
		/** 穿戴法宝全部升为大于X星的 */
		public static final int TYPE1401 = 1401;
		
		/** 穿上一件rank为X的宝物 */
		public static final int TYPE1501 = 1501;
		/** 穿上两件rank为X的宝物 */
		public static final int TYPE1502 = 1502;
		/** 穿上三件rank为X的宝物 */
		public static final int TYPE1503 = 1503;
		
		/** 穿戴6件装备到X阶 */
		public static final int TYPE1601 = 1601;
		/** 强化6件装备到X级 */
		public static final int TYPE1602 = 1602;
		/** 强化装备至 <X, Y> */
		public static final int TYPE1603 = 1603;
		
		/** 剑的星级达到X */
		public static final int TYPE1701 = 1701;
		/** 镜的星级达到X */
		public static final int TYPE1702 = 1702;
		/** 轮的星级达到X */
		public static final int TYPE1703 = 1703;
		/** 缯的星级达到X */
		public static final int TYPE1704 = 1704;
		/** 鼎的星级达到X */
		public static final int TYPE1705 = 1705;
		
		/** 宝物合成需求的X级别伙伴*/
		public static final int TYPE1801 = 1801;
		
		/** 天下第一的角色达到X重 */
		public static final int TYPE1901 = 1901;
		/** 仙剑奇侠的角色达到X重 */
		public static final int TYPE1902 = 1902;
		/** 九重天的角色达到X重 */
		public static final int TYPE1903 = 1903;
		/** 武圣的角色达到X重 */
		public static final int TYPE1904 = 1904;
		/** 絶的角色达到X重 */
		public static final int TYPE1905 = 1905;
		/** 至尊的角色达到X重 */
		public static final int TYPE1906 = 1906;
		/** 球状的角色达到X重 */
		public static final int TYPE1907 = 1907;
		
		/** 神功宝贝在X阵营达到X级*/
		public static final int TYPE2001 = 2001;
		/** 神功宝贝X物品数量达到X个*/
		public static final int TYPE2002 = 2002;
		
		/** 仙器洗炼出X件橙色品质的 */
		public static final int TYPE2101 = 2101;
		
		/** 玉如意64重 */
		public static final int TYPE2201 = 2201;
		/** 翠金瓢64重 */
		public static final int TYPE2202 = 2202;
		
		/** 手机坐骑达到X级 */
		public static final int TYPE2301 = 2301;
		/** 手机锦囊X物品数量达到X个*/
		public static final int TYPE2302 = 2302;
		
		/** 至少结交X个伙伴 */
		public static final int TYPE2401 = 2401;
		/** 至少绑定一个强化卡和升星卡的伙伴数量达到X个 */
		public static final int TYPE2402 = 2402;
		/** 至少绑定两个强化卡和升星卡的伙伴数量达到X个 */
		public static final int TYPE2403 = 2403;
		
		/** 通关XXX加成 */
		public static final int TYPE2501 = 2501;
		/**
		 * Continues the 25xx group that TYPE2501 opens; 2501 to 2503 form a gapless run of three
		 * codes.
		 */
		public static final int TYPE2502 = 2502;
		/**
		 * Last code of the 25xx group; the next group starts at TYPE2601.
		 */
		public static final int TYPE2503 = 2503;
		
		/** 所有的伙伴达到xx门派平均的强化星级(平均伙伴品质100分+=X*1分） */
		public static final int TYPE2601 = 2601;
		/** 所有的宝物星位达到xx门派平均的星位(星位10分+=X分） */
		public static final int TYPE2602 = 2602;
		/** 所有的宝物达到xx门派平均的强化到X级 */
		public static final int TYPE2603 = 2603;
		/** 所有的宝物总共达到xx门派平均的升星到X级 */
		public static final int TYPE2604 = 2604;
		/** 至少X个伙伴的所有宝物都满级 */
		public static final int TYPE2605 = 2605;
		/** 至少X个宝物的强化和升星一样高 */
		public static final int TYPE2606 = 2606;
		
		/** 至少获得了X个伙伴 */
		public static final int TYPE2701 = 2701;
		/** 角色百战排名升到前X名 */
		public static final int TYPE2702 = 2702;
		/** 角色星位达到X星 */
		public static final int TYPE2703 = 2703;
		/** 角色宝物融合X等@个 */
		public static final int TYPE2704 = 2704;
		
		/** X个伙伴达到玩家当前等级+Y级 */
		public static final int TYPE2801 = 2801;
		
		/** X种装备的星位达到X星且强化到X级 */
		public static final int TYPE2901 = 2901;
		/** X个伙伴装备星位达到 */
		public static final int TYPE2902 = 2902;
		
		/** 解开X门派封印 */
		public static final int TYPE3001 = 3001;
		/** 解开X个名字开头为XX的伙伴封印 */
		public static final int TYPE3002 = 3002;
		/** 解开X个英文名字中包含字母A的伙伴封印 */
		public static final int TYPE3003 = 3003;
		
		/** 至少获得X个与自身玩家星级一样强的所有伙伴 */
		public static final int TYPE3101 = 3101;
		
		/** 角色完全没升级过的X级宝物*/
		public static final int TYPE3201 = 3201;
		/** 角色拥有一个X星或X级的宝物*/
		public static final int TYPE3202 = 3202;
		
		/** 叠梦的当前层数为X层 */
		public static final int TYPE3301 = 3301;
		
		/** 星盘阵法技能数达到X个 */
		public static final int TYPE3501 = 3501;
		/** 职业X位伙伴20级 */
		public static final int TYPE3502 = 3502;
		
		/** 获得生命之源1级以上的化解大陆枷锁的灵兽X个 */
		public static final int TYPE3601 = 3601;
		
		/** 灵枪的精通卡最高等级达到X级 */
		public static final int TYPE3801 = 3801;
		
		/** 在金身提升到贪嗔痴恨爱阶段时有突破的几率*/
		public static final int TYPE3901 = 3901;
		
		/** 与一个伙伴签订一个幻兽 */
		public static final int TYPE4001 = 4001;
		
		/** 幻兽等级每次到达10级保存一次*/
		public static final int TYPE4101 = 4101;
		
		/** 至少获得X个天阶精灵 */
		public static final int TYPE4201 = 4201;
		/** 至少获得X个地阶精灵 */
		public static final int TYPE4301 = 4301;
		/** 至少获得X个玄阶精灵 */
		public static final int TYPE4302 = 4302;
		/** 至少获得X个黄阶精灵 */
		public static final int TYPE4303 = 4303;
		
		/** 熟练度达到X,首杀诛邪之地 X的怪物So easy */
		public static final int TYPE4304 = 4304;
		/** 使用X个道具So easy */
		public static final int TYPE4305 = 4305;
	}
}
