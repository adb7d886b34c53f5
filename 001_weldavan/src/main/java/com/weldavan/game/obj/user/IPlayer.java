package com.weldavan.game.obj.user;

/**
 * 游戏玩家接口<br>
 * 
 * 
 */
public interface IPlayer {
}
