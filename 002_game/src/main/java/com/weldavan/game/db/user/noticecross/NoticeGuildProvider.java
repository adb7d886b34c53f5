/*
 * Builds NoticeGuild records for the base provider and forwards insert, update and delete to the
 * shared guild DB queue.
 */
package com.weldavan.game.db.user.noticecross;

import com.weldavan.game.db.manager.AbstractOtherProvider;

public class NoticeGuildProvider extends AbstractOtherProvider<Integer, NoticeGuild> {

    private static final NoticeGuildProvider DEFAULT = new NoticeGuildProvider();

    public static NoticeGuildProvider getDefault() {
        return DEFAULT;
    }

    private NoticeGuildDBQueue dbQueue = NoticeGuildDBQueue.getDefault();

    @Override
    protected NoticeGuild create(Integer guildId) {

        // Reads the stored row first. If none exists, it makes a record with empty name and banner
        // strings, leaves every other field at 0 or false, and queues its insert.
        NoticeGuild noticeGuild = dbQueue.getDao().queryByKey(guildId);

        if (noticeGuild == null) {
            noticeGuild = new NoticeGuild();
            noticeGuild.setGuildId(guildId);
            noticeGuild.setGuildName("");
            noticeGuild.setBannerId("");
            dbQueue.insert(noticeGuild);
        }
        return noticeGuild;
    }

    public void insertDB(NoticeGuild obj) {
        dbQueue.insert(obj);
    }

    public void updateDB(NoticeGuild obj) {
        dbQueue.update(obj);
    }

    public void deleteDB(NoticeGuild obj) {
        dbQueue.delete(obj);
    }

}
