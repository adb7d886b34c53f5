/*
 * Scene group ids, each a multiple of 100 plus 1 (101 to 1001), plus a nested Type code for the
 * kind of scene.
 */
package com.weldavan.game.general.constants;

/**
 * 场景
 */
public interface GroupConstants {

	int HAOTIAN = 101;
	
	int DRAGONCAVE = 201;

	int TOPFIGHT = 301;
	
	int GODFIGHT = 401;
	
	int GUILDSIEGE = 501;
	
	int GUILD_RELIC = 601;
	
	int WORLD_BOSS = 701;
	
	int THEME_BOSS = 801;
	
	int LEITAI_BATTLE = 901;
	
	int GALA_BEASTS = 1001;
	/**
	 * 场景类型
	 */
	interface Type {

		/** 主城 */
		int TYPE_1 = 1;
		
		/** 其他副本 */
		int TYPE_2 = 2;
		
		/** 活动地图 */
		int TYPE_3 = 3;
	}
}
