package com.weldavan.game.battle;

import java.util.EventListener;

/**
 * in may report an incoming and an outgoing member together. In changeIndex, the target slot may
 * have had no one in it. update follows any of these changes.
 */
public interface IFormationListener<V> extends EventListener {
	
	
	/**
	 * 成员进入, 同一时间附带减员、增员、异动
	 * 
	 * @param formation 		队伍
	 * @param in 				进入的成员
	 * @param out 				撤出的成员
	 */
	void in(IFormation<V> formation, V in, V out);
	
	/**
	 * 撤出
	 * 
	 * @param formation 		队伍
	 * @param member 			撤出的成员
	 */
	void out(IFormation<V> formation, V member);
	
	/**
	 * 成员移动，同一时间移动者原来位置可能有目标，也可能没有
	 * 
	 * @param formation 		队伍
	 * @param move 				移动者
	 * @param target 			目标成员
	 */
	void changeIndex(IFormation<V> formation, V move, V target);

	/**
	 * 队伍更新，有了增员、减员、异动
	 * 
	 * @param formation
	 */
	void update(IFormation<V> formation);
	
	/**
	 * 队伍初始化
	 * 
	 * @param formation
	 */
	void init(IFormation<V> formation);
	
}
