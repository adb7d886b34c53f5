/*
 * Holds one player's world boss row: a number, plus a list of challenge records stored as a single
 * text column. init parses the stored values text into the records list after loading. getValues
 * serialises the list back into that text each time it is read, so records holds the live data and
 * values mirrors it. addRecordList appends new records and drops the oldest once the cap from
 * WorldBossConstants is reached.
 */
package com.weldavan.game.db.user.world.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.general.constants.WorldBossConstants;
import com.weldavan.game.obj.other.ISetItem;

import java.util.LinkedList;

@DBTable("t_u_player_worldboss")
public class PlayerWorldBoss implements ISetItem<Integer> {

    private static final long   serialVersionUID = 1L;

    @DBColumn(value = "player_id", isKey = true)
    private int                 playerId;

    @DBColumn("number")
    private int                 number;

    // 挑战记录
    @DBColumn("values")
    private String              values;

    /**
     * Oldest record first. The list is not a column itself; it reaches the database only through
     * getValues.
     */
    private LinkedList<WorldbossRecord> records      = new LinkedList<>();

    /**
     * @return the playerId
     */
    public int getPlayerId() {
        return playerId;
    }

    /**
     * @return the number
     */
    public int getNumber() {
        return number;
    }

    /**
     * @return the values
     */
    public String getValues() {
        // An empty list gives an empty string and leaves the values field as it was.
        if (records.isEmpty()) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        for (WorldbossRecord record : records) {
            if (buffer.length() > 0) {
                buffer.append("|");
            }
            // Each record is written as hurt_reportId_createTime, and records are joined by a bar.
            // For example, hurt 1500, report 7, time 100 followed by hurt 20, report 8, time 200
            // gives 1500_7_100|20_8_200.
            buffer.append(record.getHurt()).append("_").append(record.getReportId()).append("_").append(record.getCreateTime());
        }
        values = buffer.toString();

        return values;
    }

    /**
     * @return the records
     */
    public LinkedList<WorldbossRecord> getRecords() {
        return records;
    }

    /**
     * @param playerId the playerId to set
     */
    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @param values the values to set
     */
    public void setValues(String values) {
        this.values = values;
    }

    /**
     * @param records the records to set
     */
    public void setRecords(LinkedList<WorldbossRecord> records) {
        this.records = records;
    }

    /**
     * Parsed records are appended to the current list, which is not cleared first, so this runs
     * once after the row is loaded or built.
     */
    public void init() {
        if (values != null && values.length() > 0) {
            String[] parts = values.split("\\|");
            String[] fields;
            for (String part : parts) {
                // Each part needs all three fields, in the order getValues writes them: the first
                // is parsed as a long, the other two as ints.
                fields = part.split("\\_");
                records.add(new WorldbossRecord(Long.valueOf(fields[0]), Integer.parseInt(fields[1]), Integer.parseInt(fields[2])));
            }
        }
    }

    @Override
    public Integer getKey() {
        return playerId;
    }

    public void addRecordList(WorldbossRecord log) {
        // The size is checked again inside the lock, so the removal is decided on the current
        // size. With a cap of 10 and 10 records held, the oldest is dropped and the new one added,
        // leaving 10.
        if (records.size() >= WorldBossConstants.CHALLENGE_MAX_RECORD) {
            synchronized (records) {
                if (records.size() >= WorldBossConstants.CHALLENGE_MAX_RECORD) {
                    records.removeFirst();
                }

                records.add(log);
            }
        } else {
            synchronized (records) {
                records.add(log);
            }
        }
    }
}
