/*
 * Handles DreamEventStartRequest by calling PlayerDreamEventHelper.startLife for the user and
 * turning a non-zero result code into an error message on the session.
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
 * 开始游戏
 * 
 *
 */
@CmdDeclare(cmdCode = 17672, requestClass = C2SDreamEventMsg.DreamEventStartRequest.class)
public class DreamEventStartHandler extends AfterLogonCmdHandler<C2SDreamEventMsg.DreamEventStartRequest> {
	public DreamEventStartHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDreamEventMsg.DreamEventStartRequest request) throws Throwable {
		// The request body is ignored; the helper works from the user alone.
		short code = PlayerDreamEventHelper.getDefault().startLife(user);
		// Zero is success, and no message is sent from here.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}
}
