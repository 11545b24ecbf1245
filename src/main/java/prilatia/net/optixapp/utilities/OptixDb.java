/*
 * Manages the app's local SQLite database of venue members, conversations, conversation summaries,
 * conversation screen info and chat messages, with nested contracts naming each table and its
 * columns. Creation builds all five tables from the contracts' CREATE_TABLE statements. Any
 * version change, or a call to the public clearAll, drops every table and recreates it empty, so
 * no stored row survives an upgrade or a clear.
 */
package prilatia.net.optixapp.utilities;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import javax.inject.Inject;

import prilatia.net.optixapp.PrilatiaApplication;

public class OptixDb extends SQLiteOpenHelper {

    public static final String DB_NAME = "optixapp.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which erases all
     * tables; a schema change in any contract needs a bump to reach devices that already have the
     * database file.
     */
    public static final int DB_VERSION = 5;

    @Inject
    public OptixDb(PrilatiaApplication app) {
        // Passes no cursor factory and no error handler, so the framework defaults apply; the
        // database file is opened on the first getReadableDatabase or getWritableDatabase call,
        // not here.
        super(app, DB_NAME, null, DB_VERSION, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion: every upgrade, e.g. 4 to 5, simply drops and
        // recreates the tables, losing their rows.
        clearAll(db);
    }

    public void clearAll() {
        // Getting the writable database first runs onCreate or onUpgrade if the file needs it, and
        // the tables are then wiped again.
        SQLiteDatabase db = getWritableDatabase();
        clearAll(db);
    }

    private void clearAll(SQLiteDatabase db) {
        // Dropping must come first because the CREATE TABLE statements have no IF NOT EXISTS and
        // would fail on tables that still exist.
        dropTables(db);
        createTables(db);
    }

    private void dropTables(SQLiteDatabase db) {
        // IF EXISTS keeps each drop from failing on a fresh or partly created database.
        db.execSQL("DROP TABLE IF EXISTS " + MemberContract.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ConversationContract.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ConversationSummaryContract.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ConversationScreenInfoContract.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ChatMessageContract.TABLE_NAME);
    }

    private void createTables(SQLiteDatabase db) {
        // A table added to this list but not to dropTables makes recreation fail on the existing
        // table, and one added only to dropTables is missing after a clear.
        db.execSQL(MemberContract.CREATE_TABLE);
        db.execSQL(ConversationContract.CREATE_TABLE);
        db.execSQL(ConversationSummaryContract.CREATE_TABLE);
        db.execSQL(ConversationScreenInfoContract.CREATE_TABLE);
        db.execSQL(ChatMessageContract.CREATE_TABLE);
    }

    // CONTRACTS

    public static final class MemberContract implements BaseColumns {
        public static final String TABLE_NAME = "venue_members";
        public static final String COLUMN_MEMBER_ID = "member_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_SURNAME = "surname";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_IMAGE_URL = "image_url";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_COMPANY = "company";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_CITY = "city";
        public static final String COLUMN_SYNC_TIMESTAMP = "sync_timestamp";

        /**
         * _ID INTEGER PRIMARY KEY aliases SQLite's rowid; member_id and user_id are each UNIQUE,
         * so a second row with the same member or user id violates the constraint, while SQLite
         * still allows several rows with NULL ids.
         */
        static final String CREATE_TABLE = "" +
                "CREATE TABLE " + MemberContract.TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY," +
                    COLUMN_MEMBER_ID + " INTEGER UNIQUE," +
                    COLUMN_USER_ID + " INTEGER UNIQUE," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_SURNAME + " TEXT," +
                    COLUMN_EMAIL + " TEXT," +
                    COLUMN_IMAGE_URL + " TEXT," +
                    COLUMN_STATUS + " TEXT," +
                    COLUMN_TYPE + " TEXT," +
                    COLUMN_COMPANY + " TEXT," +
                    COLUMN_TITLE + " TEXT," +
                    COLUMN_CITY + " TEXT," +
                    COLUMN_SYNC_TIMESTAMP + " INTEGER" +
                ")";

        /**
         * Lists all thirteen columns in table order, so a cursor projected with it has _ID at
         * index 0 and sync_timestamp at index 12.
         */
        public static final String[] SELECTION = new String[] {
                _ID,
                COLUMN_MEMBER_ID,
                COLUMN_USER_ID,
                COLUMN_NAME,
                COLUMN_SURNAME,
                COLUMN_EMAIL,
                COLUMN_IMAGE_URL,
                COLUMN_STATUS,
                COLUMN_TYPE,
                COLUMN_COMPANY,
                COLUMN_TITLE,
                COLUMN_CITY,
                COLUMN_SYNC_TIMESTAMP
        };
    }

    public static final class ConversationContract implements BaseColumns {
        public static final String TABLE_NAME = "conversations";
        public static final String COLUMN_CONVERSATION_ID = "conversation_id";
        public static final String COLUMN_USER_NAME = "user_name";
        public static final String COLUMN_USER_SURNAME = "user_surname";
        public static final String COLUMN_MESSAGE_SEQUENCE_ID = "message_sequence_id";

        /**
         * This table has no _ID column despite BaseColumns; the text conversation_id is its
         * primary key, so each conversation has at most one row, and the message sequence id is
         * stored as TEXT.
         */
        static final String CREATE_TABLE = "" +
                "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_CONVERSATION_ID + " TEXT PRIMARY KEY," +
                    COLUMN_USER_NAME + " TEXT," +
                    COLUMN_USER_SURNAME + " TEXT," +
                    COLUMN_MESSAGE_SEQUENCE_ID + " TEXT" +
                ")";

        /**
         * Matches the four declared columns in order, with no _ID entry since the table has none.
         */
        public static final String[] SELECTION = new String[] {
                COLUMN_CONVERSATION_ID,
                COLUMN_USER_NAME,
                COLUMN_USER_SURNAME,
                COLUMN_MESSAGE_SEQUENCE_ID
        };
    }

    public static final class ConversationSummaryContract implements BaseColumns {
        public static final String TABLE_NAME = "conversations_summary";
        public static final String COLUMN_CONVERSATION_ID = "conversation_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_USER_NAME = "user_name";
        public static final String COLUMN_USER_SURNAME = "user_surname";
        public static final String COLUMN_USER_IMAGE = "user_image";
        public static final String COLUMN_UNREAD_MESSAGE_COUNT = "unread_message_count";
        public static final String COLUMN_LAST_MESSAGE_TIME = "last_message_time";
        public static final String COLUMN_LAST_MESSAGE = "last_message";

        /**
         * conversation_id is UNIQUE but not the key, so there is at most one summary per
         * conversation alongside the _ID rowid; last_message_time is stored as an INTEGER.
         */
        static final String CREATE_TABLE = "" +
                "CREATE TABLE " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY," +
                    COLUMN_CONVERSATION_ID + " TEXT UNIQUE," +
                    COLUMN_USER_ID + " INTEGER," +
                    COLUMN_USER_NAME + " TEXT," +
                    COLUMN_USER_SURNAME + " TEXT," +
                    COLUMN_USER_IMAGE + " TEXT," +
                    COLUMN_UNREAD_MESSAGE_COUNT + " INTEGER," +
                    COLUMN_LAST_MESSAGE_TIME + " INTEGER," +
                    COLUMN_LAST_MESSAGE + " TEXT" +
                ")";

        /**
         * In table order: _ID at index 0, conversation_id at 1, through last_message at 8.
         */
        public static final String[] SELECTION = new String[] {
                _ID,
                COLUMN_CONVERSATION_ID,
                COLUMN_USER_ID,
                COLUMN_USER_NAME,
                COLUMN_USER_SURNAME,
                COLUMN_USER_IMAGE,
                COLUMN_UNREAD_MESSAGE_COUNT,
                COLUMN_LAST_MESSAGE_TIME,
                COLUMN_LAST_MESSAGE
        };
    }

    public static final class ConversationScreenInfoContract implements BaseColumns {
        public static final String TABLE_NAME = "conversations_screen_info";
        public static final String COLUMN_CONVERSATION_SEQUENCE_ID = "conversation_sequence_id";
        public static final String COLUMN_UNREAD_CONVERSATIONS = "unread_conversations";
        public static final String COLUMN_UNREAD_MESSAGES = "unread_messages";
        public static final String COLUMN_TOTAL = "total";

        /**
         * Only _ID is constrained here, so nothing in the schema limits how many screen-info rows
         * can exist.
         */
        static final String CREATE_TABLE = "" +
                "CREATE TABLE " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY," +
                COLUMN_CONVERSATION_SEQUENCE_ID + " TEXT," +
                COLUMN_UNREAD_CONVERSATIONS + " INTEGER," +
                COLUMN_UNREAD_MESSAGES + " INTEGER," +
                COLUMN_TOTAL + " INTEGER" +
                ")";

        public static final String[] SELECTION = new String[] {
                _ID,
                COLUMN_CONVERSATION_SEQUENCE_ID,
                COLUMN_UNREAD_CONVERSATIONS,
                COLUMN_UNREAD_MESSAGES,
                COLUMN_TOTAL
        };
    }

    public static final class ChatMessageContract implements BaseColumns {
        public static final String TABLE_NAME = "chat_messages";
        public static final String COLUMN_MESSAGE_ID = "message_id";
        public static final String COLUMN_CONVERSATION_ID = "conversation_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_CONTENT = "content";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_SERVER_TIMESTAMP = "server_timestamp";
        public static final String COLUMN_LOCAL_TIMESTAMP = "local_timestamp";

        /**
         * message_id is UNIQUE while conversation_id is not, so a conversation holds many
         * messages; type and status are stored as INTEGER codes, and both server and local
         * timestamps are INTEGER columns.
         */
        static final String CREATE_TABLE = "" +
                "CREATE TABLE " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY," +
                COLUMN_MESSAGE_ID + " TEXT UNIQUE," +
                COLUMN_CONVERSATION_ID + " TEXT," +
                COLUMN_USER_ID + " INTEGER," +
                COLUMN_CONTENT + " TEXT," +
                COLUMN_TYPE + " INTEGER," +
                COLUMN_STATUS + " INTEGER," +
                COLUMN_SERVER_TIMESTAMP + " INTEGER," +
                COLUMN_LOCAL_TIMESTAMP + " INTEGER" +
                ")";

        /**
         * Nine columns in table order, so content sits at index 4 and local_timestamp at index 8.
         */
        public static final String[] SELECTION = new String[] {
                _ID,
                COLUMN_MESSAGE_ID,
                COLUMN_CONVERSATION_ID,
                COLUMN_USER_ID,
                COLUMN_CONTENT,
                COLUMN_TYPE,
                COLUMN_STATUS,
                COLUMN_SERVER_TIMESTAMP,
                COLUMN_LOCAL_TIMESTAMP
        };
    }

}
