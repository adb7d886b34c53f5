/*
 * Delayed task whose run returns true once it is finished and can be dropped. A task that is not
 * yet due returns false, and a throw returns true.
 */
package com.weldavan.game.obj.run;

/***
 * 延时任务实体类
 * 
 *
 */
public class TimeTaskObj {

	/***
	 * 执行时间 （下次执行时间）
	 */
	private volatile long runtime;
	/***
	 * 如果是控制多次执行，通过修改这个可以控制执行
	 */
	private volatile long updateTime;
	
	private Runnable runnable;

	public TimeTaskObj(long runtime, Runnable runnable) {
		this.runtime = runtime;
		this.runnable = runnable;
	}
	
	public void update(long updateTime) {
		this.updateTime = updateTime;
	}

	/***
	 * 执行运行方法
	 * @param now
	 * @return
	 */
	public boolean run(long now) {
		if (runtime > now) {
			return false;
		}
		
		try {
			runnable.run();
			// If updateTime was not pushed past now, the task ends; otherwise runtime moves to
			// updateTime for another run.
			if(updateTime <= now) {
				return true;
			}
			
			runtime = updateTime;
		} catch (Throwable e) {
			e.printStackTrace();
			return true;
		}

		return false;
	}

}
