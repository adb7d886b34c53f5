/*
 * Handles DreamEventRecordRequest by calling PlayerDreamEventHelper.getRecord for the user and
 * reporting any non-zero result code to the session as an error.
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
 * 获取梦境记录
 * 
 *
 */
@CmdDeclare(cmdCode = 17670, requestClass = C2SDreamEventMsg.DreamEventRecordRequest.class)
public class GetDreamEventRecordHandler extends AfterLogonCmdHandler<C2SDreamEventMsg.DreamEventRecordRequest> {
	public GetDreamEventRecordHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDreamEventMsg.DreamEventRecordRequest request) throws Throwable {

		// The request carries nothing this handler uses; only the user is passed on.
		short code = PlayerDreamEventHelper.getDefault().getRecord(user);
		// Zero is success, and the handler then sends nothing itself.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}
}
