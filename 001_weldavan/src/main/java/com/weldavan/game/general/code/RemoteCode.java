/*
 * Gives small int identifiers from 1 to 16 to features such as mail, guild, PVP and the gala
 * event; these values use no MODULE-plus-offset scheme.
 */
package com.weldavan.game.general.code;

public interface RemoteCode {

	/** 跨服通讯 */
	public final static int COMMS = 1;

	/** 邮件 */
	public final static int MAIL = 2;

	/** 公会 */
	public final static int GUILD = 3;

	/**
	 * Value 4; no constant in this interface takes 9.
	 */
	public final static int USER = 4;

	/** PVP */
	public final static int BATTLE = 5;

	/** 抽龙 */
	public final static int DRAGON_CAVE = 6;

	/** 昊天塔 */
	public final static int HAOTIAN_TOWER = 7;

	/** 武道大会 */
	public final static int TOP_FIGHT = 8;

	/** 公会攻城战 **/
	public final static int GUILD_SIEGE = 10;

	/** 龙神争霸 **/
	public final static int GODFIGHT = 11;
	/** 公会遗迹 **/
	public final static int GUILD_RELIC = 12;
	/* 世界boss */
	public final static int WORLD_BOSS = 13;
	/* 时代之主 */
	public final static int THEME_ROLE = 14;

	/** 擂台赛 **/
	public final static int LEITAI_BATTLE = 15;
	/** 元宵佳节 **/
	public final static int GALA = 16;

}
