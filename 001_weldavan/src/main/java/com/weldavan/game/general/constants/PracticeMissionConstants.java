package com.weldavan.game.general.constants;

/** 
 * @描述： 修炼任务常量
 */
public class PracticeMissionConstants {
	
	/** 状态 */
	public interface Status {
		/** 初始化*/
		final byte INIT = -1;
		/** 0可领奖*/
		final byte TYPE0 = 0;
		/** 1封印*/
		final byte TYPE1 = 1;
		/** 2已完成*/
		final byte TYPE2 = 2;
		/** 3领取*/
		final byte TYPE3 = 3;
	}
		
	/** 任务类型-1主线2支线 */
	public interface MissionType {
		/** 1主线*/
		final byte TYPE1 = 1;
		/** 2支线*/
		final byte TYPE2 = 2;
	}
		
	/** 目标类型 */
	public interface TargetType {
		/** 0即时*/
		final byte TYPE0 = 0;
		/** 1可刷新*/
		final byte TYPE1 = 1;
		/** 2不可刷新*/
		final byte TYPE2 = 2;
		/** 3红将*/
		final byte TYPE3 = 3;
		/** 4技能*/
		final byte TYPE4 = 4;
		/** 5装备升星*/
		final byte TYPE5 = 5;
	}
}
