/*
 * Handles SelectDreamIdentityRequest by passing the request's id to
 * PlayerDreamEventHelper.selectIdentity and sending any non-zero result code back to the session
 * as an error.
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
 * 选择身份
 * 
 *
 */
@CmdDeclare(cmdCode = 17666, requestClass = C2SDreamEventMsg.SelectDreamIdentityRequest.class)
public class SelectDreamEventIdenHandler extends AfterLogonCmdHandler<C2SDreamEventMsg.SelectDreamIdentityRequest> {
	public SelectDreamEventIdenHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDreamEventMsg.SelectDreamIdentityRequest request) throws Throwable {
		// The id is forwarded without checks here; whether it is valid is decided by the helper's
		// returned code.
		short code = PlayerDreamEventHelper.getDefault().selectIdentity(user, request.getId());
		// Only a non-zero code triggers sendErrorMsg.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}
}
