/*
 * Pairs a function id with its raw parameter string; init turns the string into a parsed object
 * through ItemUtil.
 */
package com.weldavan.game.obj.map;

import com.weldavan.util.ItemUtil;

public class MapSubFunc {
	
	private final int funcId;
	private final String funcParam;
	
	private Object funcParamObj;
	
	public MapSubFunc(int funcId, String funcParam) {
		this.funcId = funcId;
		this.funcParam = funcParam;
	}

	public void init(){
		this.funcParamObj = ItemUtil.initMapFunc(funcId, funcParam);
	}

	public Object getFuncParamObj() {
		return funcParamObj;
	}
	
	public int getFuncId() {
		return funcId;
	}

	// 以下功能需要解析出参数，参数为空即为配置错误
	public boolean isParamError(){
		// Ids outside the listed set never report an error; for listed ids a null parsed object
		// does, including when init has not been called yet.
		if(funcId != 11 && funcId != 14 && funcId!=15
				&& funcId !=16 && funcId!=19
				&& funcId!=33  && funcId!=31
				&& funcId !=38 && funcId!=39
				&& funcId !=44 && funcId!=45
				&& funcId !=48 && funcId!=49
				&& funcId !=53 && funcId!=54
				&& funcId !=55 && funcId!=56
				&& funcId !=57 && funcId!=62
				&& funcId !=67){ return false;}

		if(funcParamObj==null){ return true;}

		return false;
	}

}
