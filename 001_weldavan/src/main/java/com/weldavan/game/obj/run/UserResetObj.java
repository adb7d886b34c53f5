/*
 * Runnable that does a user's simple reset through GameUserManager with flag true, then calls the
 * user's resetAfter.
 */
package com.weldavan.game.obj.run;

import com.weldavan.game.db.manager.GameUserManager;
import com.weldavan.game.obj.user.IUser;

/***
 * 人物角色每日必须清零刷新的对象实现，便于延时操作
 * 
 */
public class UserResetObj implements Runnable {
	
	private IUser user;
	public UserResetObj(IUser user) {
		this.user = user;
	}

	@Override
	public void run() {
		GameUserManager.getDefault().resetUserSimple(user, true);
		user.resetAfter();
	}

}
