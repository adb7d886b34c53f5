/*
 * Handles command 3330 by passing the request's climb id to PlayerClimbHelper.getClimbRecord and
 * reporting a nonzero status as an error.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.GetClimbRecordRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取爬塔的历史记录
 * 
 */
@CmdDeclare(cmdCode = 3330, requestClass = GetClimbRecordRequest.class)
public class GetClimbRecordHandler extends AfterLogonCmdHandler<GetClimbRecordRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, GetClimbRecordRequest request) throws Exception {
		
		// Only the climb id is read from the request, and it is not validated here.
		short code = PlayerClimbHelper.getDefault().getClimbRecord(user, request.getClimbId());
		// A nonzero code goes to sendErrorMsg unchanged; zero sends nothing from this handler.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
