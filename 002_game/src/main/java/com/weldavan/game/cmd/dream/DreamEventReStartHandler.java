/*
 * Handles DreamEventReStartRequest by calling PlayerDreamEventHelper.reStartLife for the user and
 * forwarding a non-zero result code to the session as an error.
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
 * 转生
 * 
 *
 */
@CmdDeclare(cmdCode = 17673, requestClass = C2SDreamEventMsg.DreamEventReStartRequest.class)
public class DreamEventReStartHandler extends AfterLogonCmdHandler<C2SDreamEventMsg.DreamEventReStartRequest> {
	public DreamEventReStartHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDreamEventMsg.DreamEventReStartRequest request) throws Throwable {
		// Only the user is passed; the request carries nothing this handler reads.
		short code = PlayerDreamEventHelper.getDefault().reStartLife(user);
		// A zero code ends the handler without sending anything.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}
}
