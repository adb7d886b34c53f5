/*
 * Checks PlayerEraHelper.isFuncOpen and calls getPlotMissionMsg for the player only when that
 * check passes.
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
 * 获取剧情任务信息
 */
@CmdDeclare(cmdCode = 0xF04, requestClass = C2SEraMsg.GetPlotMissionRequest.class)
public class GetPlotMissionHandler extends
		AfterLogonCmdHandler<C2SEraMsg.GetPlotMissionRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.GetPlotMissionRequest request)
			throws Throwable {
		// A closed function returns at once with no reply of any kind.
		if (!PlayerEraHelper.getDefault().isFuncOpen(player)) {
			return;
		}
		
		// No result is read, so once the check passes this handler has no error path and never
		// calls sendErrorMsg.
		PlayerEraHelper.getDefault().getPlotMissionMsg(player);
	}
}
