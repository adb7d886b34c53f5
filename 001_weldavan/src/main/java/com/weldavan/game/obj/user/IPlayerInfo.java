package com.weldavan.game.obj.user;

/**
 * 玩家信息接口
 * 
 */
public interface IPlayerInfo {

}
