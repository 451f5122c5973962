/*
 * Stores panel messages in the SQLite table opened through MessageDbHelper, filtered by the
 * signed-in user. Each operation opens the database, works, and closes it. The shared handle is
 * guarded by synchronizing on this instance. queryMessages drops repeated msg ids, orders results
 * newest first and trims storage to 100 messages. markAllRead chains that query with a bulk update
 * inside an Observable. saveMessagesAsync inserts on a thread pool and then refreshes the unread
 * count.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.videogo.pre.model.user.UserInfo;
import com.videogo.pyronix.bean.PyroIPCInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.util.JsonUtils;
import com.videogo.util.ThreadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class PyroMessageStore {
    private MessageDbHelper helper;
    /**
     * Reassigned and closed by each method, so methods touching it are synchronized on this
     * instance.
     */
    private SQLiteDatabase database;
    private static volatile PyroMessageStore instance;

    /**
     * Double-checked locking on a volatile field. The application context is kept, so the store
     * holds no caller's activity.
     */
    public static PyroMessageStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PyroMessageStore.class) {
                if (instance == null) instance = new PyroMessageStore(ctx.getApplicationContext());
            }
        }
        return instance;
    }

    private PyroMessageStore(Context ctx) {
        helper = new MessageDbHelper(ctx, "PyroMsg.DB");
    }

    /**
     * Emits the whole query result once, then completes.
     */
    private void emitMessages(ObservableEmitter<List<PyroMsgInfo>> emitter) throws Exception {
        synchronized (this) {
            List<PyroMsgInfo> pyroMsgInfos = queryMessages();
            emitter.onNext(pyroMsgInfos);
            emitter.onComplete();
        }
    }

    public synchronized List<PyroMsgInfo> queryMessages() {
        List<PyroMsgInfo> infos = new ArrayList<PyroMsgInfo>();

        database = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            UserInfo user = UserManager.getUserInfo();
            // The user name falls back to the same empty name insertMessages stores, so those rows
            // are found when no user is signed in.
            cursor = database.rawQuery("select * from pyromsg where userName = ? order by pyromsg.msg_id asc", new String[]{user != null ? user.getUsername() : ""});
            if (cursor.moveToFirst()) {
                do {
                    PyroMsgInfo info = new PyroMsgInfo();
                    info.setId(cursor.getInt(0));
                    info.setUserName(cursor.getString(1));
                    info.setPanelId(cursor.getString(2));
                    info.setAreaName(cursor.getString(3));
                    info.setEventDetail(cursor.getString(4));
                    info.setIsRead(cursor.getInt(5));
                    info.setTime(cursor.getString(6));
                    info.setInputName(cursor.getString(7));
                    info.setDeviceName(cursor.getString(8));
                    info.setAlarmType(cursor.getInt(9));
                    // Index 12 is msg_id by the table's column order; ipc_info is looked up by
                    // name instead.
                    info.msgId = cursor.getLong(12);
                    String ipcInfoStr = cursor.getString(cursor.getColumnIndex("ipc_info"));
                    if (!TextUtils.isEmpty(ipcInfoStr)) info.ipcInfo = JsonUtils.fromJson(ipcInfoStr, PyroIPCInfo.class);

                    // Rows arrive in ascending msg_id, and each is put at the front, so the list
                    // ends newest first. A row whose msg_id equals the current head, the row just
                    // before it, is skipped. Ids 5, 5, 7 give [7, 5].
                    if (infos.size() > 0) {

                        PyroMsgInfo head = infos.get(0);
                        if (info.msgId != head.msgId) {
                            infos.add(0, info);
                        }
                    } else {
                        infos.add(0, info);
                    }
                } while (cursor.moveToNext());
            }

            // After dedup the ids are distinct, so index 99 is the 100th newest. Rows with a
            // smaller msg_id are deleted, and the list keeps exactly those 100. With 150 entries,
            // the oldest 50 go.
            if (infos.size() > 100) {
                long toDeleteMsgId = infos.get(99).msgId;
                database.execSQL("delete from pyromsg where msg_id< ?", new Long[]{toDeleteMsgId});
                List<PyroMsgInfo> temp = new ArrayList<>();
                for (PyroMsgInfo info1 : infos) {
                    if (info1.msgId >= toDeleteMsgId) temp.add(info1);
                }
                infos.clear();
                infos.addAll(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        database.close();
        return infos;
    }

    /**
     * Nothing runs until subscribed; the subscriber sees a single Unit after the listed messages
     * are marked read.
     */
    public Observable<Unit> markAllRead() {
        return Observable.create(this::emitMessages).doOnNext(this::markReadSync).map(PyroMessageStore::completeUnit);
    }

    private void markReadSync(List<PyroMsgInfo> infos) throws Exception {
        synchronized (this) {
            markRead(infos);
        }
    }

    private static Unit completeUnit(List msgInfos) throws Exception {
        return Unit.INSTANCE;
    }

    /**
     * Matches on msg_id, so every row sharing that id is marked read.
     */
    public synchronized void markOneRead(PyroMsgInfo info) {
        database = helper.getWritableDatabase();
        database.execSQL("update pyromsg set isRead = 1 where msg_id = ?", new Long[]{info.msgId});
        database.close();
    }

    /**
     * All updates run in one transaction, so they commit together.
     */
    private synchronized void markRead(List<PyroMsgInfo> infos) {
        database = helper.getWritableDatabase();
        database.beginTransaction();
        for (int i = 0; i < infos.size(); i++) {
            PyroMsgInfo info = infos.get(i);
            database.execSQL("update pyromsg set isRead = 1 where msg_id = ?", new Long[]{info.msgId});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * Ids are strings; a non-numeric one is printed and skipped while the rest are still deleted
     * in the same transaction.
     */
    public synchronized void deleteMessages(List<String> msgIds) {
        database = helper.getWritableDatabase();
        database.beginTransaction();
        for (int i = 0; i < msgIds.size(); i++) {
            String msgId = msgIds.get(i);
            try {
                long id = Long.valueOf(msgId);
                database.execSQL("delete from pyromsg where msg_id = ?", new Long[]{id});
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * Returns at once; the insert and the unread-count update run later on the default pool.
     */
    public void saveMessagesAsync(List<PyroMsgInfo> pyroMsgInfos, Context ctx) {
        ThreadManager.getDefaultPool().execute(() -> saveMessagesSync(pyroMsgInfos, ctx));
    }

    private void saveMessagesSync(List pyroMsgInfos, Context ctx) {
        synchronized (this) {
            insertMessages(pyroMsgInfos);
            // Runs after the insert, so the count includes the new rows.
            UnreadMessageManager.getInstance().updateEvbezaCount(ctx);
        }
    }

    public synchronized void insertMessages(List<PyroMsgInfo> infos) {
        database = helper.getWritableDatabase();
        database.beginTransaction();

        for (int i = 0; i < infos.size(); i++) {
            PyroMsgInfo info = infos.get(i);
            ContentValues cv = new ContentValues();
            cv.put("areaName", info.getAreaName());
            cv.put("panelId", info.getPanelId());
            cv.put("eventInfo", info.getEventDetail());
            cv.put("time", info.getTime());
            cv.put("isRead", info.getIsRead());
            // Uses the message's own user name, else the signed-in user's, else an empty name.
            String userName = "";
            if (!TextUtils.isEmpty(info.userName)) userName = info.userName;
            else {
                UserInfo user = UserManager.getUserInfo();
                userName = user != null ? user.getUsername() : "";
            }
            cv.put("userName", userName);
            cv.put("inputName", info.getInputName());
            cv.put("deviceName", info.getDeviceName());
            cv.put("alarmType", info.getAlarmType());
            cv.put("msg_id", info.msgId);
            // Left unset when there is no IPC info; queryMessages then skips parsing it.
            if (info.ipcInfo != null) cv.put("ipc_info", JsonUtils.toJson(info.ipcInfo));
            // SQLiteDatabase.insert returns -1 on failure, which is only logged; the loop and
            // transaction go on.
            long id = database.insert("pyromsg", null, cv);
            Logger.logDebug("pyromsg", "插入消息：id = " + id);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }
}
