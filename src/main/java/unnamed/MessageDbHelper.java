/*
 * Opens the SQLite database that holds the pyromsg message table, at schema version 6. Any version
 * change drops the table and rebuilds it, so stored messages are lost on upgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MessageDbHelper extends SQLiteOpenHelper {
    public MessageDbHelper(Context context, String name) {
        // Version 6; raising it makes onUpgrade run on existing databases.
        super(context, name, null, 6);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Column order matters: PyroMessageStore reads columns 0 to 9 and msg_id at index 12 by
        // position, so new columns belong after ipc_info.
        db.execSQL("create table pyromsg (" +
                "id integer primary key autoincrement, " +
                "userName text, " +
                "panelId text, " +
                "areaName text, " +
                "eventInfo text, " +
                "isRead integer, " +
                "time text, " +
                "inputName text, " +
                "deviceName text," +
                "alarmType integer, " +
                "nReserve1 integer, " +
                "chReserve1 text," +
                "msg_id integer," + "ipc_info text )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored row is discarded and the table is rebuilt empty.
        db.execSQL("drop table pyromsg");
        onCreate(db);
    }
}
