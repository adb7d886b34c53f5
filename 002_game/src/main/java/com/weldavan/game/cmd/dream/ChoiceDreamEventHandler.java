/*
 * Handles ChoiceDreamEventRequest by sending the event id and chosen index to
 * PlayerDreamEventHelper.choice, and returns any non-zero code to the session as an error.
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
 * 选择分支剧情
 * 
 *
 */
@CmdDeclare(cmdCode = 17669, requestClass = C2SDreamEventMsg.ChoiceDreamEventRequest.class)
public class ChoiceDreamEventHandler extends AfterLogonCmdHandler<C2SDreamEventMsg.ChoiceDreamEventRequest> {
	public ChoiceDreamEventHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDreamEventMsg.ChoiceDreamEventRequest request) throws Throwable {
		// The event id and index are forwarded unchecked; any validation of them is left to the
		// helper.
		short code = PlayerDreamEventHelper.getDefault().choice(user, request.getEventId(), request.getIndex());
		// Zero is success, so nothing more is sent from here.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}
}
