package com.weldavan.game.obj.user;

/**
 * 客户端信息接口
 * 
 * 
 */
public interface IClientInfo {

}
