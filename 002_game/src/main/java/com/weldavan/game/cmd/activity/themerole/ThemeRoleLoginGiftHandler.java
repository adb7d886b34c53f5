/*
 * Handles command 14539 by passing the request's id to PlayerThemeRoleHelper.loginGift to claim a
 * login gift for the user, and replies here only on failure.
 */
package com.weldavan.game.cmd.activity.themerole;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg.ThemeRoleLoginGiftReq;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 主题武将-领取登陆奖励
 *
 */
@CmdDeclare(cmdCode = 14539, requestClass = ThemeRoleLoginGiftReq.class)
public class ThemeRoleLoginGiftHandler extends AfterLogonCmdHandler<ThemeRoleLoginGiftReq> {

	public ThemeRoleLoginGiftHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, ThemeRoleLoginGiftReq request)
			throws Throwable {
		// Whether the gift id is valid or already claimed is decided by loginGift; when it returns
		// 0 this handler sends nothing, otherwise the short is sent as an error code.
		short state = PlayerThemeRoleHelper.getDefault().loginGift(user, request.getId());
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
	
}
