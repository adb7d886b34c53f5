/*
 * Handles GetDreamEventMsg by calling PlayerDreamEventHelper.loginMsg for the user; the request is
 * not read.
 */
package com.weldavan.game.cmd.dream;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.C2SDreamEventMsg;
import com.weldavan.game.user.helper.PlayerDreamEventHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 
 * 登录时获取梦境信息
 * 
 *
 */
@CmdDeclare(cmdCode = 17665, requestClass = C2SDreamEventMsg.GetDreamEventMsg.class)
public class GetDreamEventMsgHandler extends AfterLogonCmdHandler<C2SDreamEventMsg.GetDreamEventMsg> {
	public GetDreamEventMsgHandler() {
	}

	/**
	 * No result code is examined here, so this handler never calls sendErrorMsg on any outcome.
	 */
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDreamEventMsg.GetDreamEventMsg request) throws Throwable {
		PlayerDreamEventHelper.getDefault().loginMsg(user);
	}
}
