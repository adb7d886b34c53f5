/*
 * Handles command code 4105 by calling getArenaRecord on the shared PlayerArenaHelper for the
 * user; the request's contents are not read.
 */
package com.weldavan.game.cmd.arena;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SArenaMsg;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4105, requestClass = C2SArenaMsg.GetArenaRecordRequest.class)
public class GetArenaRecordHandler extends AfterLogonCmdHandler<C2SArenaMsg.GetArenaRecordRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SArenaMsg.GetArenaRecordRequest request) throws Exception {
		short errorCode = PlayerArenaHelper.getDefault().getArenaRecord(user);
		// A nonzero short is relayed through sendErrorMsg; zero means success and this handler
		// sends nothing further.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
