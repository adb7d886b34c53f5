/*
 * Maps command code 5122 to a MosaicRequest and uses its switch field to choose between two
 * preach-area helper calls, sending any nonzero result as an error.
 */
package com.weldavan.game.cmd.preach;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPreachAreaMsg;
import com.weldavan.game.user.helper.PlayerPreachAreaHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 游历据点 - 镶嵌安置员（switch 0：镶嵌，1：upMosaic，其他为错误）
 *
 */
@CmdDeclare(cmdCode = 5122, requestClass = C2SPreachAreaMsg.MosaicRequest.class)
public class MosaicPreacherHandler extends AfterLogonCmdHandler<C2SPreachAreaMsg.MosaicRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPreachAreaMsg.MosaicRequest request) throws Throwable {
        short result;
        // Switch 0 places a role at a position, so both pos and roleId are forwarded to
        // preacherMosaic.
        if (request.getSwitch() == 0) {
            result = PlayerPreachAreaHelper.getDefault().preacherMosaic(user, request.getPos(), request.getRoleId());
        } else if (request.getSwitch() == 1) {
            // Switch 1 calls upMosaic with pos only; any roleId in the request is not read on this
            // path.
            result = PlayerPreachAreaHelper.getDefault().upMosaic(user, request.getPos());
        } else {
            // Any other switch value, for example 2, skips both helper calls and sets result to 1,
            // which the check below sends as error code 1.
            result = 1;
        }

        if (result != 0) sendErrorMsg(session, result);
    }
}
