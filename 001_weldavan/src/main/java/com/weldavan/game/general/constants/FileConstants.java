/*
 * Names of the jars and configuration files deployed for the game server and the cross server,
 * together with the directories they sit in. The arrays hold bare file names, while JAR_PACK and
 * CONF_PACK hold directory paths ending in '/'; nothing here combines them or checks that the
 * files exist. GAME_JARS and CROSS_JARS differ only in their first entry, and GAME_CONFS is
 * CROSS_CONFS with one text file added at the end. Being final fixes only each array reference, so
 * an entry written by any caller changes it for every reader.
 */
package com.weldavan.game.general.constants;

/**
 * 游戏服资源文件
 */
public interface FileConstants {

	/**
	 * Unlike the arrays below, this is a full path beginning with '/', not a bare file name inside
	 * one of the directories.
	 */
	public static final String FRAMEWORK = "/framework/net_code_0.1.0.jar";
	/** 包存放目录 */
	public static final String JAR_PACK = "/app/gameserver/";
	/** CONF包存放目录 */
	public static final String CONF_PACK = "/app/gameserver/config/";
	
	/**
	 * game server jar包
	 */
	public static final String[] GAME_JARS = { 
			"game_server-0.1.0.jar",
			"public_code-0.1.0.jar",
			"utils_code-0.1.0.jar",
			"protocal_code-0.1.0.jar" };

	/**
	 * game server conf包
	 */
	public static final String[] GAME_CONFS = {
			"annotation.xml", 
			"applicationContext.xml", 
			"datasource.xml", 
			"db_cache.xml",
			"db.xml", 
			"ehcache.xml",
			"logback.xml",
			"quartz.xml",
			"server_conf.xml",
			"server.xml",
			"service.xml",
			"static_cache.xml",
			"static_db.xml",
			"sensitive_words.txt"};
	 
	/**
	 * cross jar包
	 */
	public static final String[] CROSS_JARS = { 
			"cross_server-0.1.0.jar",
			"public_code-0.1.0.jar",
			"utils_code-0.1.0.jar",
			"protocal_code-0.1.0.jar" };

	/**
	 * cross server conf包
	 */
	public static final String[] CROSS_CONFS = {
			"annotation.xml", 
			"applicationContext.xml", 
			"datasource.xml", 
			"db_cache.xml",
			"db.xml", 
			"ehcache.xml",
			"logback.xml",
			"quartz.xml",
			"server_conf.xml",
			"server.xml",
			"service.xml",
			"static_cache.xml",
			"static_db.xml" };
			
	/**
	 * 服务器相关配置文件
	 */
	public static final String[] CONF_FILES = {
			"info.properties",
			"global.config",
			"db.properties",
			"log4j.properties",
			"quartz.properties"
			};
}
