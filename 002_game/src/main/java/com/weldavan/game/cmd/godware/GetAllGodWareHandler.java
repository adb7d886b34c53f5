/*
 * Handles command code 5633 by passing the user to the default PlayerGodWareHelper's sendAllMsg;
 * this handler reads no field of the request.
 */
package com.weldavan.game.cmd.godware;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGodWareMsg;
import com.weldavan.game.user.helper.PlayerGodWareHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取所有神器数据
 */
@CmdDeclare(cmdCode = 5633, requestClass = C2SGodWareMsg.GodWareRequest.class)
public class GetAllGodWareHandler extends AfterLogonCmdHandler<C2SGodWareMsg.GodWareRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SGodWareMsg.GodWareRequest request) throws Throwable {
		// Only a nonzero short result counts as a failure and is forwarded as an error code; on
		// zero nothing more happens here.
		short code = PlayerGodWareHelper.getDefault().sendAllMsg(user);
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
