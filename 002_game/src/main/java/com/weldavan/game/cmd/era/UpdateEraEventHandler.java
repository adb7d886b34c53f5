/*
 * Applies an era event step through the era helper and reacts to the returned code. Code 3853
 * re-enters the map instead of raising an error. Any other failure, and any exception, resends the
 * event message with a false flag.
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
 * 更新时代事件
 */
@CmdDeclare(
		cmdCode = 3850,
		requestClass = C2SEraMsg.UpdateEraEventRequest.class
)
public class UpdateEraEventHandler extends AfterLogonCmdHandler<C2SEraMsg.UpdateEraEventRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SEraMsg.UpdateEraEventRequest request) throws Throwable  {
		try {
			short ret = PlayerEraHelper.getDefault().updateEvent(user, request.getObjectId(), request.getEventId(), request.getSubIndex(),
					request.getFuncIndex(), request.getParam());
			if (ret != 0) {
				// Code 3853 sends no error message, so the map entry is the only reply.
				if (ret == 3853) {
					PlayerEraHelper.getDefault().enterMap(user);
				} else {
					PlayerEraHelper.getDefault().sendEventMsg(user, request.getObjectId(), request.getEventId(), request.getSubIndex(), false);
					sendErrorMsg(session, ret);
				}
			}
		}catch(Throwable e){
			// The false event message goes out before rethrowing, so a thrown update gets the same
			// event reply as a failed one.
			PlayerEraHelper.getDefault().sendEventMsg(user, request.getObjectId(), request.getEventId(), request.getSubIndex(), false);
			throw e;
		}
	}
}
