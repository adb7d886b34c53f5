/*
 * Handles a request to create a code in the destiny activity. The request is not read, and the
 * work goes to the destiny helper with only the user.
 */
package com.weldavan.game.cmd.activity.destiny;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDestinyFishMsg;
import com.weldavan.game.user.helper.PlayerDestinyFishHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 生成编码
 * </pre>
 */
@CmdDeclare(cmdCode = 14618, requestClass = C2SDestinyFishMsg.DestinyFishCodeRequest.class)
public class DestinyCreateCodeHandler extends AfterLogonCmdHandler<C2SDestinyFishMsg.DestinyFishCodeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDestinyFishMsg.DestinyFishCodeRequest req) throws Exception {
		short error = PlayerDestinyFishHelper.getDefault().createCode(user);
		// Any nonzero short is sent to the session as an error; zero produces no reply from this
		// handler.
		if (error != 0) {
			sendErrorMsg(session, error);
		} 
	}

}
