/*
 * Handles DreamEventHightLifeRequest by calling PlayerDreamEventHelper.getHightLight for the user
 * and sending back any non-zero result code as an error.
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
 * 获得梦境高光
 * 
 *
 */
@CmdDeclare(cmdCode = 17671, requestClass = C2SDreamEventMsg.DreamEventHightLifeRequest.class)
public class GetDreamEventLifeHandler extends AfterLogonCmdHandler<C2SDreamEventMsg.DreamEventHightLifeRequest> {
	public GetDreamEventLifeHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDreamEventMsg.DreamEventHightLifeRequest request) throws Throwable {
		// No field of the request is read; the user is the helper's only input.
		short code = PlayerDreamEventHelper.getDefault().getHightLight(user);
		// A non-zero code is passed unchanged to sendErrorMsg; zero leads to no reply from this
		// handler.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}
}
