/*
 * Reports an area's highest level and its lineup as a fastjson JSONArray.
 */
package com.weldavan.game.obj.user;

import com.alibaba.fastjson.JSONArray;

public interface IPreachArea {

	/**
	 * 传道区域最高等级
	 * @return
	 */
	short getAreaLevel();
	
	/**
	 * 获取传道阵容
	 * 
	 * @return
	 */
	JSONArray getRoles();
}
