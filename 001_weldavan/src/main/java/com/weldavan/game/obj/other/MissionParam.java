package com.weldavan.game.obj.other;

/**
 * 任务触发参数: the mission target type and its two parameters (param2 is 0 when not given).
 */
public class MissionParam {

	/** 目标类型 */
	private final int targetType;
	/** 参数1 */
	private final int param1;
	/** 参数2 */
	private final int param2;

	public MissionParam(int targetType, int param1) {
		this(targetType, param1, 0);
	}

	public MissionParam(int targetType, int param1, int param2) {
		this.targetType = targetType;
		this.param1 = param1;
		this.param2 = param2;
	}

	public int getTargetType() {
		return targetType;
	}

	public int getParam1() {
		return param1;
	}

	public int getParam2() {
		return param2;
	}

}
