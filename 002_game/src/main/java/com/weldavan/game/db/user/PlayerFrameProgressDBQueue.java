/*
 * Singleton queue for player frame progress rows; init binds it to the single
 * PlayerFrameProgressDaoImpl instance, which the inherited queue operations then use.
 */
package com.weldavan.game.db.user;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 进度类获取表：t_u_player_frame_progress
 *
 */
public class PlayerFrameProgressDBQueue extends AbstractDBQueue<PlayerFrameProgress, PlayerFrameProgressDaoImpl> {

    private static final PlayerFrameProgressDBQueue DEFAULT = new PlayerFrameProgressDBQueue();

    public static PlayerFrameProgressDBQueue getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        // Runs from the inherited init hook, so daoImpl holds the shared DAO before any queued
        // write needs it.
        daoImpl = PlayerFrameProgressDaoImpl.getDefault();
    }

}
