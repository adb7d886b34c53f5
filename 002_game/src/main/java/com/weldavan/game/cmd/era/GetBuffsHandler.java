/*
 * Passes four request fields, objectId, eventId, subIndex and funcIndex, in that order to
 * PlayerEraHelper.getBuffs. Any nonzero short result is sent back as an error code.
 */
package com.weldavan.game.cmd.era;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取可选Buff信息
 */
@CmdDeclare(cmdCode = 0xF0F, requestClass = C2SEraMsg.GetEraBuffRequest.class)
public class GetBuffsHandler extends AfterLogonCmdHandler<C2SEraMsg.GetEraBuffRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.GetEraBuffRequest request) throws Throwable {
		
		// The argument order must match the parameters of getBuffs. SelectEraBuffHandler sends the
		// same four fields in the same order, followed by buffId.
		short result = PlayerEraHelper.getDefault().getBuffs(player, 
				request.getObjectId(), request.getEventId(), request.getSubIndex(), request.getFuncIndex());
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}	
	}
}
