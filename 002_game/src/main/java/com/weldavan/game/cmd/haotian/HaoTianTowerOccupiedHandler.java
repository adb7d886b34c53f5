/*
 * Handles command code 7942 by routing one request to either HaotianTowerHelper.challenge or
 * HaotianTowerHelper.occupied, depending on the target id, and then relaying the short result. The
 * layer, position and narrowed type go to both calls.
 */
package com.weldavan.game.cmd.haotian;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHaotianTowerMsg;
import com.weldavan.game.user.helper.HaotianTowerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 占领镐天塔
 * 
 *
 */
@CmdDeclare(cmdCode = 7942, requestClass = C2SHaotianTowerMsg.HaotianTowerOccupiedRequest.class)
public class HaoTianTowerOccupiedHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianTowerOccupiedRequest> {

    @Override
    protected void doHandle(final ISession session, final IUser user, final CommandMessage message,
            final C2SHaotianTowerMsg.HaotianTowerOccupiedRequest request) throws Throwable {

        short ret = 0;
        // A target id of 0 selects occupied; any other value, negative ids included, selects
        // challenge, which also receives the target id and the target type narrowed to a byte.
        if (request.getTargetId() != 0) {// 挑战
            ret = HaotianTowerHelper.getDefault().challenge(user, request.getLayer(), request.getPos(),
                    (byte) request.getType(), request.getTargetId(), (byte) request.getTargetType());
        } else {// 占领
            ret = HaotianTowerHelper.getDefault().occupied(user, request.getLayer(), request.getPos(),
                    (byte) request.getType());
        }

        // ret begins at 0 but is always overwritten by one of the two branches, so only the
        // helper's own nonzero result produces an error reply.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }

}
