/*
 * Leaderboard constants: a fixed capacity of 100, three praise and placeholder settings loaded by
 * init() from ConstantConfigProvider, codes for asynchronous rank-update tasks, and codes for the
 * boards themselves. The first six board codes are bytes, and each one's comment names its
 * matching AsynTaskType; for example, board TYPE2 (role level) pairs with task TYPE1. Later board
 * codes are ints, grouped by hundreds or ten-thousands per feature.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/** 
 * @描述： rank常量类
 */
public class RankConstants {
	
	/**总榜容量*/
	public static final int RANK_CAPACITY = 100;
	
	/**免费点赞次数*/
	public static int RANK_PRAISE_NUM;
	/**点赞金额*/
	public static int RANK_PRAISE_COIN;	
	/**榜位空缺时显示的名字*/
	public static String RANK_NOT_FOUND_NAME;
	/**
	 * Must run before the three fields are read; until then, the two counts are 0 and the
	 * placeholder name is null.
	 */
	public static void init() {
		RANK_PRAISE_NUM = ConstantConfigProvider.getDefault().getValue("rank.praise.num.free", 0);
		RANK_PRAISE_COIN = ConstantConfigProvider.getDefault().getValue("rank.praise.num.coin", 0);
		// Uses the String lookup getValues, unlike the int getValue calls above; the second
		// argument is passed as the fallback name.
		RANK_NOT_FOUND_NAME = ConstantConfigProvider.getDefault().getValues("rank.not.found.name", "虚位以待");
	}
	
	/**
	 * 异步任务类型 
	 */
	public interface AsynTaskType {
		/** 玩家等级异步任务类型*/
		public final static int TYPE1 = 1;
		/** 玩家VIPLEVEL异步任务类型*/
		public final static int TYPE2 = 2;
		/** 玩家章节异步任务类型*/
		public final static int TYPE3 = 3;
		/** 玩家远征异步任务类型*/
		public final static int TYPE4 = 4;
		/** 玩家竞技异步任务类型*/
		public final static int TYPE5 = 5;
		/** 玩家悬赏异步任务类型*/
		public final static int TYPE6 = 6;
		/** 玩家天书异步任务类型*/
		public final static int TYPE7 = 7;
		/** 玩家登天异步任务类型*/
		public final static int TYPE8 = 8;			
		/** 玩家最强异步任务类型*/
		public final static int TYPE9 = 9;	
		/** 玩家千金异步任务类型*/
		public final static int TYPE10 = 10;	
	}
	
	/** 排行榜 类型 */
	public interface Type {
		/** 1VIP等级TYPE2  */
		public final static byte TYPE1 = 1;
		/** 2角色等级，TYPE1 */
		public final static byte TYPE2 = 2;
		/** 3天书任务，TYPE7 */
		public final static byte TYPE3 = 3;
		/** 4章节任务，TYPE3  */
		public final static byte TYPE4 = 4;
		/** 5试炼任务，TYPE8  */
		public final static byte TYPE5 = 5;
		/** 6为富不仁，TYPE10  */
		public final static byte TYPE6 = 6;
		
		/** 格网101-106 ,1-6 */
		public final static int TYPE101 = 101;
		public final static int TYPE102 = 102;
		public final static int TYPE103 = 103;
		public final static int TYPE104 = 104;
		public final static int TYPE105 = 105;
		public final static int TYPE106 = 106;
		
		/** 活跃榜 */
		public final static int TYPE201 = 201;
		public final static int TYPE202 = 202;
		public final static int TYPE203 = 203;
		public final static int TYPE204 = 204;
		public final static int TYPE205 = 205;
		public final static int TYPE206 = 206;
		public final static int TYPE207 = 207;
		public final static int TYPE208 = 208;
		public final static int TYPE209 = 209;
		public final static int TYPE210 = 210;
		public final static int TYPE211 = 211;
		public final static int TYPE212 = 212;
		/**
		 * Codes 213 to 220 and 222 to 229 are unused, so 221 and 230 sit apart from the
		 * consecutive run 201 to 212.
		 */
		public final static int TYPE221 = 221;//排位赛
		public final static int TYPE230 = 230;//封魔录
		
		/** 新门将录活跃榜 */
		public final static int TYPE10001= 10001;
		/**
		 * Within this group, the hundreds digit splits the codes into sub-series: 10001 to 10005,
		 * 10101 to 10102, 10201, and 10301 to 10302.
		 */
		public final static int TYPE10002 = 10002;
		public final static int TYPE10003 = 10003;
		public final static int TYPE10004 = 10004;
		public final static int TYPE10005 = 10005;
		public final static int TYPE10101 = 10101;
		public final static int TYPE10102 = 10102;
		public final static int TYPE10201 = 10201;
		public final static int TYPE10301 = 10301;
		public final static int TYPE10302 = 10302;
		
		/** 谷仓活跃榜 */
		public final static int TYPE20001= 20001;
		/**
		 * Granary boards start a separate 20000 series, so their codes stay clear of the 10000
		 * series above.
		 */
		public final static int TYPE20002 = 20002;
	}
}
