/*
 * Stores and reads the Connect data (venue members, conversations, conversation summaries, screen
 * info and chat messages) in the SQLite database that OptixDb hands out, and keeps the unread chat
 * count in PersistenceUtil instead. Each public observable method wraps a private synchronous
 * query in a Flowable, so the query only runs when someone subscribes. Every query walks its
 * cursor, builds one model object per row from that cursor, closes it and returns the list. Writes
 * open the writable database and run inside a transaction. The list-based writes then re-read
 * their table, so callers receive what was actually stored, in the table's query order.
 */
package prilatia.net.optixapp.connect.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import prilatia.net.optixapp.connect.chat.Conversation;
import prilatia.net.optixapp.connect.chat.ConversationScreenInfo;
import prilatia.net.optixapp.connect.chat.ConversationSummary;
import prilatia.net.optixapp.connect.directory.Member;
import prilatia.net.optixapp.homepage.model.Group;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;

/**
 * Class to Access the device storage DB to get all Connect data
 */
public class ConnectDatabase implements LocalDataStore {

    /**
     * Source of both readable and writable SQLiteDatabase handles; release closes it and flush
     * wipes it, so later queries depend on it still being usable.
     */
    private final OptixDb localStorage;
    /**
     * Holds the unread message count outside SQLite, which is why flush has to reset it separately
     * from clearing the database.
     */
    private PersistenceUtil persistenceUtil;

    /**
     * Both collaborators come from the injector, so this class never creates or opens the database
     * itself.
     */
    @Inject
    public ConnectDatabase(OptixDb optixDatabase, PersistenceUtil persistenceUtil) {
        this.localStorage = optixDatabase;
        this.persistenceUtil = persistenceUtil;
    }

    @Override
    public final Flowable<List<Member>> listMembersObservable() {
        // fromCallable defers listMembers until subscription and reruns it for each subscriber,
        // emitting one list and then completing; subscribeOn(io) moves that blocking query onto
        // the io scheduler rather than the subscribing thread.
        return Flowable.fromCallable(new Callable<List<Member>>() {
            @Override
            public List<Member> call() throws Exception {
                return listMembers();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public final Flowable<List<Conversation>> listChatConversationsObservable() {
        return Flowable.fromCallable(new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                return listChatConversations();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public final Flowable<List<Conversation>> chatConversationObservable(final String conversationId) {
        return Flowable.fromCallable(new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                // Yields a list rather than a single Conversation, so an unknown id emits an empty
                // list instead of an error.
                return getConversation(conversationId);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public final Flowable<List<ConversationSummary>> listConversationSummaryObservable() {
        return Flowable.fromCallable(new Callable<List<ConversationSummary>>() {
            @Override
            public List<ConversationSummary> call() throws Exception {
                return listConversationSummary();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public final Flowable<List<ConversationScreenInfo>> listConversationScreenInfoObservable() {
        return Flowable.fromCallable(new Callable<List<ConversationScreenInfo>>() {
            @Override
            public List<ConversationScreenInfo> call() throws Exception {
                return listConversationScreenInfo();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Flowable<List<ChatMessage>> listChatMessagesObservable(final String conversationId) {
        return Flowable.fromCallable(new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                return listChatMessages(conversationId);
            }
        }).subscribeOn(Schedulers.io());
    }

    // ------ Private methods to perform actions on the DB ---------

    /**
     * Retrieves the members sorted by name, ignoring case.
     * @return list of members
     */
    private List<Member> listMembers() {
        SQLiteDatabase db = localStorage.getReadableDatabase();
        // No selection arguments, so every member row is returned; sorting on LOWER(name) puts
        // "alice" before "Bob", where plain ASC would put "Bob" first.
        Cursor memberCursor = db.query(
                "venue_members",
                OptixDb.MemberContract.SELECTION,
                null,
                null,
                null,
                null,
                "LOWER(name) ASC"
        );

        // moveToFirst returns false only for an empty result; the cursor is still closed, and the
        // immutable empty list returned here must not be added to by callers.
        if (!memberCursor.moveToFirst()) {
            memberCursor.close();
            return Collections.emptyList();
        }

        // getCount sizes the list up front so the loop never has to grow it.
        List<Member> memberList = new ArrayList<>(memberCursor.getCount());
        while (!memberCursor.isAfterLast()) {
            // The Member constructor reads the current row only; the loop advances the cursor
            // afterwards, so a constructor that moved the cursor itself would make rows get
            // skipped.
            memberList.add(new Member(memberCursor));
            memberCursor.moveToNext();
        }

        memberCursor.close();
        return memberList;
    }

    /**
     * Retrieves a list of chat conversations ordered by last message time
     * @return list of chat conversations
     */
    private List<Conversation> listChatConversations() {
        SQLiteDatabase db = localStorage.getReadableDatabase();

        // The inner join drops any conversation with no matching summary row, and SELECT * returns
        // the columns of both tables, so Conversation is built from the combined row.
        String sqlQuery = "SELECT * FROM conversations conversation"
                + " INNER JOIN conversations_summary summary"
                + " ON conversation.conversation_id=summary.conversation_id"
                + " ORDER BY last_message_time DESC";

        Cursor chatConversationCursor = db.rawQuery(
                sqlQuery,
                null);


        if (!chatConversationCursor.moveToFirst()) {
            chatConversationCursor.close();
            return Collections.emptyList();
        }

        List<Conversation> chatConversations = new ArrayList<>(chatConversationCursor.getCount());
        while (!chatConversationCursor.isAfterLast()) {
            chatConversations.add(new Conversation(chatConversationCursor));
            chatConversationCursor.moveToNext();
        }

        chatConversationCursor.close();
        return chatConversations;
    }

    /**
     * Retrieves the conversation with the given id, joined with its summary
     * @return list holding the matching conversation, empty if none
     */
    private List<Conversation> getConversation(final String conversationId) {
        SQLiteDatabase db = localStorage.getReadableDatabase();

        // Same join as listChatConversations, narrowed to one id that is bound through the ?
        // placeholder rather than concatenated into the SQL text.
        String sqlQuery = "SELECT * FROM conversations conversation"
                + " INNER JOIN conversations_summary summary"
                + " ON conversation.conversation_id=summary.conversation_id"
                + " WHERE conversation.conversation_id=?"
                + " ORDER BY last_message_time DESC";

        Cursor chatConversationCursor = db.rawQuery(
                sqlQuery,
                new String[]{String.valueOf(conversationId)});


        if (!chatConversationCursor.moveToFirst()) {
            chatConversationCursor.close();
            return Collections.emptyList();
        }

        List<Conversation> chatConversations = new ArrayList<>(chatConversationCursor.getCount());
        while (!chatConversationCursor.isAfterLast()) {
            chatConversations.add(new Conversation(chatConversationCursor));
            chatConversationCursor.moveToNext();
        }

        chatConversationCursor.close();
        return chatConversations;
    }

    private List<ConversationSummary> listConversationSummary() {
        SQLiteDatabase db = localStorage.getReadableDatabase();
        // Reads every stored summary, newest conversation_id first according to the column's own
        // ordering.
        Cursor summaryCursor = db.query(
                "conversations_summary",
                OptixDb.ConversationSummaryContract.SELECTION,
                null,
                null,
                null,
                null,
                "conversation_id DESC"
        );

        if (!summaryCursor.moveToFirst()) {
            summaryCursor.close();
            return Collections.emptyList();
        }

        List<ConversationSummary> chatSummaries = new ArrayList<>(summaryCursor.getCount());
        while (!summaryCursor.isAfterLast()) {
            chatSummaries.add(new ConversationSummary(summaryCursor));
            summaryCursor.moveToNext();
        }

        summaryCursor.close();

        return chatSummaries;
    }
    private List<ConversationScreenInfo> listConversationScreenInfo() {
        SQLiteDatabase db = localStorage.getReadableDatabase();
        // Orders by conversation_sequence_id descending, so the highest sequence id comes first.
        Cursor screenInfoCursor = db.query(
                "conversations_screen_info",
                OptixDb.ConversationScreenInfoContract.SELECTION,
                null,
                null,
                null,
                null,
                "conversation_sequence_id DESC");

        if (!screenInfoCursor.moveToFirst()) {
            screenInfoCursor.close();
            return Collections.emptyList();
        }

        List<ConversationScreenInfo> screenInfos = new ArrayList<>(screenInfoCursor.getCount());
        while (!screenInfoCursor.isAfterLast()) {
            screenInfos.add(new ConversationScreenInfo(screenInfoCursor));
            screenInfoCursor.moveToNext();
        }

        screenInfoCursor.close();

        return screenInfos;
    }

    private List<ChatMessage> listChatMessages(final String conversationId) {
        SQLiteDatabase db = localStorage.getReadableDatabase();
        // Only rows for the given conversation are read, oldest server_timestamp first, so the
        // list is in chronological order.
        Cursor cursor = db.query(
                "chat_messages",
                OptixDb.ChatMessageContract.SELECTION,
                "conversation_id = ?",
                new String[]{String.valueOf(conversationId)}, //where args
                null,
                null,
                "server_timestamp ASC"
        );

        if (!cursor.moveToFirst()) {
            cursor.close();
            return Collections.emptyList();
        }

        List<ChatMessage> chatMessages = new ArrayList<>(cursor.getCount());
        while (!cursor.isAfterLast()) {
            chatMessages.add(new ChatMessage(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return chatMessages;
    }

    @Override
    public final List<Member> insertMembers(final List<Member> members) {
        SQLiteDatabase db = localStorage.getWritableDatabase();
        // One timestamp is taken for the whole batch, so every member written in this sync shares
        // the same sync_timestamp value.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();

        // The delete and the inserts commit together, so the table ends up holding exactly the new
        // list and members missing from it are dropped; an empty list leaves the table empty.
        db.beginTransaction();
        // remove old data
        db.delete("venue_members", null, null);

        for (Member member : members) {
            insertMember(db, member, timeInMillis);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        // The re-read returns the rows sorted case-insensitively by name, not in the order the
        // input list was given.
        return listMembers();
    }

    @Override
    public final ConversationSummary insertConversationSummary(final ConversationSummary conversationSummary) {
        SQLiteDatabase db = localStorage.getWritableDatabase();

        db.beginTransaction();
        // Delegates to the private overload; the returned row id is discarded and the argument
        // itself is handed back.
        insertConversationSummary(db, conversationSummary);
        db.setTransactionSuccessful();
        db.endTransaction();

        return conversationSummary;

    }
    @Override
    public final List<Conversation> insertChatConversations(final List<Conversation> conversations) {
        SQLiteDatabase db = localStorage.getWritableDatabase();

        db.beginTransaction();

        // store data
        for (Conversation conversation : conversations) {
            // No delete happens first, so stored conversations that are absent from this list stay
            // in place, while incoming ones with a conflicting key replace the old row.
            insertChatConversation(db, conversation);
            // A summary is written only when the conversation carries one, and it goes in the same
            // transaction as the conversation row.
            if(conversation.getAttachedSummary() != null) //the additional info is present
            {
                insertConversationSummary(db, conversation.getAttachedSummary());
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        return listChatConversations();
    }

    @Override
    public final List<Conversation> updateChatConversation(final String conversationId, final String messageSequenceId) {

        SQLiteDatabase db = localStorage.getWritableDatabase();

        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("message_sequence_id", messageSequenceId);
        // Changes only message_sequence_id on the row whose conversation_id matches; if no row
        // matches, nothing changes and the re-read simply returns the current list.
        db.updateWithOnConflict(
                "conversations",
                cv,
                "conversation_id = ?",
                new String[]{
                        conversationId
                },
                SQLiteDatabase.CONFLICT_REPLACE
        );
        db.setTransactionSuccessful();
        db.endTransaction();
        return listChatConversations();
    }

    @Override
    public final ConversationScreenInfo insertConversationScreenInfo(final ConversationScreenInfo conversationScreenInfo) {
        SQLiteDatabase db = localStorage.getWritableDatabase();

        db.beginTransaction();
        // Clearing the table first means that after this call only the given screen info row is
        // left.
        db.delete("conversations_screen_info", null, null);

        insertConversationScreenInfo(db,conversationScreenInfo);
        db.setTransactionSuccessful();
        db.endTransaction();

        return conversationScreenInfo;
    }

    @Override
    public List<ChatMessage> insertChatMessages(final List<ChatMessage> messages,
                                                final String conversationId) {
        SQLiteDatabase db = localStorage.getWritableDatabase();

        db.beginTransaction();
        // endTransaction in finally runs even if an insert throws; setTransactionSuccessful is
        // skipped then, so the delete rolls back along with the inserts.
        try {
            // remove this conversation's messages whose status is not 1
            db.delete(
                    "chat_messages",
                    "conversation_id = ? AND status IS NOT ?",
                    new String[]{String.valueOf(conversationId),
                            String.valueOf(1)}
            );
            // store data
            for (ChatMessage message : messages) {
                // Messages with status 1 survived the delete, and an incoming message with a
                // conflicting key replaces that row. In SQL, IS NOT also matches NULL, so rows
                // with no status were deleted as well.
                insertChatMessage(db, message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Returns the whole conversation re-read in server_timestamp order, including the status 1
        // rows kept from before.
        return listChatMessages(conversationId);
    }

    @Override
    public ChatMessage insertChatMessage(final ChatMessage chatMessage) {
        SQLiteDatabase db = localStorage.getWritableDatabase();

        db.beginTransaction();
        try {
            // insertWithOnConflict returns the new row id, or -1 when the insert fails.
            long id = insertChatMessage(db, chatMessage);
            if (id == -1) {
                // Throwing inside the try skips setTransactionSuccessful, so the transaction rolls
                // back and the exception reaches the caller.
                throw new RuntimeException(
                        "Saving " + chatMessage.toString() + "to table chat_messages has failed"
                );
            }
            // The database row id is written onto the same instance that is returned, so the
            // caller's object now carries its stored id.
            chatMessage.setMessageId(id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return chatMessage;
    }

    @Override
    public void insertUnreadCount(final int count) {
        // The count is kept in PersistenceUtil, not in a database table.
        this.persistenceUtil.setUnreadChatMessageCount(count);
    }
    @Override
    public int getUnreadMessageCount()
    {
        return persistenceUtil.getUnreadMessageCount();
    }

    // ------- Private insert methods to insert data into DB ------

    private long insertMember(final SQLiteDatabase db, final Member member, long timestamp) {
        // sync_timestamp is added on top of the member's own column values, so every row records
        // the batch it came from.
        ContentValues memberContentValues = member.toPairs();
        memberContentValues.put("sync_timestamp", timestamp);
        // CONFLICT_REPLACE removes any row that clashes on a unique key and inserts the new one;
        // the result is the row id or -1, and insertMembers ignores it.
        return db.insertWithOnConflict(
                "venue_members",
                null,
                memberContentValues,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    private long insertChatConversation(final SQLiteDatabase db, final Conversation conversation) {
        // Every column written comes from the conversation's own toPairs values, with nothing
        // added here.
        ContentValues conversationContentValue = conversation.toPairs();
        return db.insertWithOnConflict(
                "conversations",
                null,
                conversationContentValue,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    private long insertConversationSummary(final SQLiteDatabase db, final ConversationSummary conversationSummary){
        ContentValues contentValues = conversationSummary.toPairs();
        // A clashing summary row is replaced whole rather than merged with the stored one.
        return db.insertWithOnConflict(
                "conversations_summary",
                null,
                contentValues,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }
    private long insertConversationScreenInfo(final SQLiteDatabase db,  final ConversationScreenInfo conversationScreenInfo) {
        ContentValues contentValues = conversationScreenInfo.toPairs();

        // The caller deletes the whole table first, so the replace policy only matters for clashes
        // within this one insert.
        return db.insertWithOnConflict(
                "conversations_screen_info",
                null,
                contentValues,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }


    private long insertChatMessage(final SQLiteDatabase db, final ChatMessage message) {
        // Unlike the other helpers, this one takes its values from toPair; the returned id is what
        // insertChatMessage checks for -1.
        return db.insertWithOnConflict(
                "chat_messages",
                null,
                message.toPair(),
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    @Override
    public void release() {
        // Closes the database helper that every query and write in this class goes through.
        localStorage.close();
    }

    @Override
    public void flush(){
        // Clears the stored Connect data and then zeroes the unread count, because that count
        // lives outside the database.
        localStorage.clearAll();
        persistenceUtil.setUnreadChatMessageCount(0);
    }

    @Override
    public Maybe<List<Group>> getConnectGroups(int venueId) {
        // Groups are not handled by this store, so any call fails at once with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported");
    }

    @Override
    public void insertConnectGroups(int venueId, List<Group> sessionList) {
        // Storing groups is not handled either and throws the same exception without writing
        // anything.
        throw new UnsupportedOperationException("Unsupported");
    }

}
