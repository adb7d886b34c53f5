/*
 * Handles command 3331 by passing the request's climb id and record id to
 * PlayerClimbHelper.lookClimbRecord, sending an error for a nonzero result.
 */
package com.weldavan.game.cmd.battle.climb;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SClimbMsg.LookClimbRecordRequest;
import com.weldavan.game.user.helper.PlayerClimbHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 查看爬塔的战斗记录
 * 
 */
@CmdDeclare(cmdCode = 3331, requestClass = LookClimbRecordRequest.class)
public class LookClimbRecordHandler extends AfterLogonCmdHandler<LookClimbRecordRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, LookClimbRecordRequest request) throws Exception {
		
		// Both ids go through as received, so no check of either is made in this handler.
		short code = PlayerClimbHelper.getDefault().lookClimbRecord(user, request.getClimbId(), request.getRecordId());
		// Only a nonzero status produces a message. On zero, the session gets no reply from this
		// handler.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
