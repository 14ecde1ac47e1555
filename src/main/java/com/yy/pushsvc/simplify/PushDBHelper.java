/*
 * Keeps the push SDK's persistent state in one SQLite database at schema version 1, through a
 * process-wide singleton built on the application context. Every public method is synchronized on
 * that instance, so reads and writes from the request worker and other threads do not interleave.
 * The token row, the key-value settings and arrived message ids are upserted or insert-ignored.
 * Statistics are appended and later flagged as reported rather than deleted.
 */
package com.yy.pushsvc.simplify;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yy.pushsvc.thirdparty.ThirdPartyPushType.TokenTypeMask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push SDK's SQLite store: the YY push token, string settings (third-party tokens, switches), the ids of
 * arrived messages (for de-duplication) and the arrival/click statistics until the server has them.
 */
public class PushDBHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and then reused; flush closes its database, but the helper
     * object stays.
     */
    private static PushDBHelper instance;

    /**
     * Mirrors the single token_info row; any field may be null when its column holds NULL.
     */
    public static class TokenInfo {
        public byte[] reserved;
        public byte[] mac;
        public String token;
    }

    public static class MsgIdRecord {
        public String msgId = "";
    }

    public static class ArrivedMsg {
        public long msgId;
        public String lastMsgId;
        public String channelType;
        public String token;

        public ArrivedMsg(long msgId, String lastMsgId, String channelType, String token) {
            this.msgId = msgId;
            this.lastMsgId = lastMsgId;
            this.channelType = channelType;
            this.token = token;
        }
    }

    public static synchronized PushDBHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton never holds on to whichever
            // activity or service called first.
            instance = new PushDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private PushDBHelper(Context context) {
        // SQLiteOpenHelper calls onUpgrade only when this version rises above the stored one, and
        // onUpgrade here changes nothing.
        super(context, "yypush.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is used as a single row: the code reads and writes only id 1.
        db.execSQL("CREATE TABLE token_info (id INTEGER PRIMARY KEY, token TEXT, mac BLOB, reserved BLOB)");
        db.execSQL("CREATE TABLE str_kv (k TEXT PRIMARY KEY, v TEXT)");
        // msgid is the primary key, so there is at most one row per message id; saveArrivedMsg
        // relies on this to ignore repeats.
        db.execSQL("CREATE TABLE arrived_msg (msgid INTEGER PRIMARY KEY, last_msgid TEXT, channel TEXT, token TEXT, time INTEGER)");
        // AUTOINCREMENT ids let the same message and stat be recorded more than once; reported
        // starts at 0, and only updateReportState sets it to 1.
        db.execSQL("CREATE TABLE report_stat (id INTEGER PRIMARY KEY AUTOINCREMENT, channel TEXT, msgid INTEGER, pushid INTEGER,"
                + " stat INTEGER, third_token TEXT, reported INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized TokenInfo getTokenInfo() {
        // Returns null while no token row has been saved yet.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT token, mac, reserved FROM token_info WHERE id = 1", null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            TokenInfo info = new TokenInfo();
            info.token = c.getString(0);
            info.mac = c.getBlob(1);
            info.reserved = c.getBlob(2);
            return info;
        }
    }

    public synchronized void saveTokenInfo(TokenInfo info) {
        ContentValues values = new ContentValues();
        // A fixed id with CONFLICT_REPLACE turns every save into an overwrite of the one row, so
        // any field left null in info becomes NULL.
        values.put("id", 1);
        values.put("token", info.token);
        values.put("mac", info.mac);
        values.put("reserved", info.reserved);
        getWritableDatabase().insertWithOnConflict("token_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void addOrUpdateStrKey2StrVal(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        // REPLACE on the primary key k makes this an upsert. A null value is stored as NULL, which
        // hasStrKey then reports as absent, because getString returns null for it.
        getWritableDatabase().insertWithOnConflict("str_kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized boolean hasStrKey(String key) {
        return getStrValOrNull(key) != null;
    }

    /**
     * The stored value, or "" when the key is absent.
     */
    public synchronized String getStrVal(String key) {
        // An absent key and a stored "" both come back as ""; only hasStrKey tells them apart.
        String value = getStrValOrNull(key);
        return value == null ? "" : value;
    }

    /**
     * Not synchronized itself, and only called from synchronized methods that already hold the
     * lock.
     */
    private String getStrValOrNull(String key) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT v FROM str_kv WHERE k = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public synchronized void saveArrivedMsg(ArrivedMsg msg) {
        ContentValues values = new ContentValues();
        values.put("msgid", msg.msgId);
        values.put("last_msgid", msg.lastMsgId);
        values.put("channel", msg.channelType);
        values.put("token", msg.token);
        values.put("time", System.currentTimeMillis());
        // CONFLICT_IGNORE keeps the first row for a msgId, so a repeat arrival neither fails nor
        // changes the stored channel, token or time.
        getWritableDatabase().insertWithOnConflict("arrived_msg", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public synchronized boolean hasMsgId(long msgId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM arrived_msg WHERE msgid = ?",
                new String[]{String.valueOf(msgId)})) {
            // moveToFirst is true only when at least one row matched.
            return c.moveToFirst();
        }
    }

    /**
     * Closes the database; the next call opens it again.
     */
    public synchronized void flush() {
        // Synchronized, so it cannot close the database under a query running in another method of
        // this class.
        close();
    }

    public synchronized void addReportStatistics(String channelType, long msgId, long pushId, int stat, String thirdToken) {
        ContentValues values = new ContentValues();
        values.put("channel", channelType);
        values.put("msgid", msgId);
        values.put("pushid", pushId);
        values.put("stat", stat);
        values.put("third_token", thirdToken);
        // A plain insert appends a new row each time, so several rows may hold the same msgid and
        // stat.
        getWritableDatabase().insert("report_stat", null, values);
    }

    /**
     * Marks the statistic of this message with this stat as reported.
     */
    public synchronized void updateReportState(long msgId, int stat) {
        ContentValues values = new ContentValues();
        values.put("reported", 1);
        // Matches on msgid and stat together, so every row with that pair is flagged; for example,
        // two rows of msgid 42 with stat 1 are both marked by one call.
        getWritableDatabase().update("report_stat", values, "msgid = ? AND stat = ?",
                new String[]{String.valueOf(msgId), String.valueOf(stat)});
    }

    /**
     * The statistics the server does not have yet, shaped as the report sends them; never null.
     */
    public synchronized JSONArray getUnReportedStatistics() {
        JSONArray array = new JSONArray();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT channel, msgid, pushid, stat, third_token FROM report_stat WHERE reported = 0", null)) {
            while (c.moveToNext()) {
                String channel = c.getString(0);
                JSONObject stat = new JSONObject();
                // Channel names are compared exactly: "Xiaomi" and "HUAWEI" map to their masks,
                // and every other value, null and "xiaomi" included, maps to TOKEN_FCM.
                stat.put("type", "Xiaomi".equals(channel) ? TokenTypeMask.TOKEN_XIAOMI
                        : "HUAWEI".equals(channel) ? TokenTypeMask.TOKEN_HUAWEI : TokenTypeMask.TOKEN_FCM);
                stat.put("msgID", c.getLong(1));
                stat.put("pushID", c.getLong(2));
                stat.put("stat", c.getInt(3));
                stat.put("thirdToken", c.getString(4));
                array.put(stat);
            }
        } catch (JSONException e) {
            // org.json rejects only non-finite numbers, which these columns never hold.
        }
        return array;
    }
}
