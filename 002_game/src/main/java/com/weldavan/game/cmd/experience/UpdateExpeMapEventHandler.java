/*
 * Applies an experience map event step through the experience helper and chooses a recovery by
 * return code: 3853 reloads the map, 1282 or 1025 repairs the stage, and any other code sends a
 * failure notice. The code is then sent as an error unless it is 1038. A thrown exception resends
 * the event message with false and propagates.
 */
package com.weldavan.game.cmd.experience;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SExperienceMsg;
import com.weldavan.game.user.helper.PlayerExperienceHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(
		cmdCode = 1026,
		requestClass = C2SExperienceMsg.UpdateExperienceEventRequest.class
)
public class UpdateExpeMapEventHandler extends AfterLogonCmdHandler<C2SExperienceMsg.UpdateExperienceEventRequest> {
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SExperienceMsg.UpdateExperienceEventRequest request) throws Throwable  {
		try {
			short ret = PlayerExperienceHelper.getDefault().updateEvent(user, request.getObjectId(), request.getEventId(), request.getSubIndex(),
					request.getFuncIndex(), request.getPlot());
			if (ret != 0) {
				if (ret == 3853) {
					// The map reload's own return code is ignored.
					PlayerExperienceHelper.getDefault().getMap(user);
				} else if(ret == 1282 || ret == 1025) {
					PlayerExperienceHelper.getDefault().repairStage(user); //纠正关卡
				} else {
					PlayerExperienceHelper.getDefault().noticeFailEventMsg(user, request.getObjectId(), request.getEventId(), request.getSubIndex());
				}
				// Code 1038 takes the failure-notice branch and then skips the error. Codes 3853,
				// 1282 and 1025 still send their error, unlike 3853 in the era handler.
				if (ret != 1038) {
					sendErrorMsg(session, ret);
				}
			}
		}catch(Throwable e){
			PlayerExperienceHelper.getDefault().sendEventMsg(user, request.getObjectId(), request.getEventId(), request.getSubIndex(), false);
			throw e;
		}
	}
}
