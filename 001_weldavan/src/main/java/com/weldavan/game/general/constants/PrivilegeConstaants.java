package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/** 
 * @描述： 特权常量
 */
public class PrivilegeConstaants {
	
	/** 特权-状态-0未开启1开启 */
	public interface State {
		/** 0未开启*/
		final int STATE0 = 0;
		/** 1开启*/
		final int STATE1 = 1;
	}
	/** 特权-激活状态-0最新一档未激活1最新一档已激活 */
	public interface Active {
		/** 0最新一档未激活*/
		final int TYPE0 = 0;
		/** 1最新一档已激活*/
		final int TYPE1 = 1;
	}
	/** 特权-类型*/
	public interface Type {
		/**1:传教*/
		final int TYPE1 = 1;
		/**2:招募*/
		final int TYPE2 = 2;
		/**3:悬赏*/
		final int TYPE3 = 3;
	}
	
	/** 特权-令条限制-类型*/
	public interface Val {
		/**1002:穿过一次传教函*/
		final int TYPE1002 = 1002;
		/**1003:穿过一次悬赏函*/
		final int TYPE1003 = 1003;
		
	/**1007:穿过一次捕获王*/
		final int TYPE1007 = 1007;
		/**1008:击败一次敌国*/
		final int TYPE1008 = 1008;
		/**1009:击败一次敌国主城*/
		final int TYPE1009 = 1009;
		/**1010:击败一次敌国总营*/
		final int TYPE1010 = 1010;
	/**2701:通过橙*/
		final int TYPE2701 = 2701;
	/**2702:通过红*/
		final int TYPE2702 = 2702;
		
	/**1301：打造武器*/
		final int TYPE1301 = 1301;
	/**1303:战令交易*/
		final int TYPE1303 = 1303;
	/**1304:助阵*/
		final int TYPE1304 = 1304;
	/**1306:沟通*/
		final int TYPE1306 = 1306;
	/**1307:接纳降将*/
		final int TYPE1307 = 1307;
	/**1308:阵前劝降*/
		final int TYPE1308 = 1308;
	}
	
	/**权策馆最大数量*/
	public static int PRIVILEGE_MAX_NUM;	
	/**
	 * PRIVILEGE_MAX_NUM stays 0 until this runs. The fallback here is 100000000, not 0, so a
	 * missing key leaves a large cap instead of no room at all.
	 */
	public static void init() {
		// Only this one field is loaded here. The interfaces in this class are compile-time
		// constants and do not depend on init.
		PRIVILEGE_MAX_NUM = ConstantConfigProvider.getDefault().getValue("privilege.lock.resource.value.max", 100000000);		
	}
	
	/**
	 * 传教令信物-等级种类
	 */
	public interface GatePassKind {
		/** 等级：1-信物一*/
		final int KIND1 = 1;
		/** 等级：2-信物二 */
		final int KIND2 = 2;
	}
	
	/**
	 * 传教令信物-任务状态
	 */
	public interface GatePassMissionStatus {
		/** 任务可领奖 状态:0*/
		final int STATUS0 = 0;
		/** 已完成*/
		final int STATUS2 = 2;
	}
	
	/**
	 * 传教令信物-任务类型
	 */
	public interface GatePassMissionType {
		/** 主线*/
		final int TYPE1 = 1;
		/** 支线*/ 
		final int TYPE2 = 2;
		/** 斩首*/ 
		final int TYPE3 = 3;
	}
}
