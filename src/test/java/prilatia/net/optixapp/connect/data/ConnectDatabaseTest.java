/*
 * Robolectric tests of the local store behind ConnectRepository. Models built from one-row cursors
 * are written, then read back through the first emission of each list observable. Further tests
 * cover the unread count kept in preferences, flush and release, and the rebuild of a database
 * left at an older version.
 */
package prilatia.net.optixapp.connect.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.connect.chat.Conversation;
import prilatia.net.optixapp.connect.chat.ConversationScreenInfo;
import prilatia.net.optixapp.connect.chat.ConversationSummary;
import prilatia.net.optixapp.connect.directory.Member;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;

@RunWith(RobolectricTestRunner.class)
public class ConnectDatabaseTest {

    private final PrilatiaApplication app = (PrilatiaApplication) RuntimeEnvironment.getApplication();
    /**
     * The instance the application built at start-up; storage is package-private, so this
     * same-package test reads it directly.
     */
    private final LocalDataStore store = app.getConnectRepository().storage;

    @Test
    public void membersReplaceTheTableAndComeSortedByName() {
        // Returned in name order, not insert order: bob went in first but Alice leads.
        List<Member> saved = store.insertMembers(Arrays.asList(
                member(1, "bob", 5L), member(2, "Alice", null), member(3, "carol", null)));
        assertEquals(Arrays.asList("Alice", "bob", "carol"), column(saved, "name"));
        // Values come back as strings that getAsLong parses; Alice was given no timestamp yet has
        // one.
        long syncTime = saved.get(0).toPairs().getAsLong("sync_timestamp");
        // The store writes its own shared timestamp instead of keeping the 5 that bob brought.
        assertNotEquals(5L, syncTime);
        for (Member member : saved) {
            assertEquals(syncTime, (long) member.toPairs().getAsLong("sync_timestamp"));
        }
        // blockingFirst waits for the observable's first list, which must match what the insert
        // returned.
        assertEquals(column(saved, "name"), column(store.listMembersObservable().blockingFirst(), "name"));

        // A second insert replaces the whole table, so only dave remains.
        store.insertMembers(Collections.singletonList(member(4, "dave", null)));
        assertEquals(Collections.singletonList("dave"), column(store.listMembersObservable().blockingFirst(), "name"));
    }

    @Test
    public void conversationsWithSummariesAreListedNewestFirst() {
        // The first two rows carry last_message_time, which lets each Conversation attach a
        // summary; the "alone" row has none.
        List<Conversation> listed = store.insertChatConversations(Arrays.asList(
                conversation("old", 100L), conversation("new", 200L),
                new Conversation(row(new String[]{"conversation_id"}, "alone"))));
        // Newest first: new (200) comes before old (100), and alone, without a summary, is not
        // listed.
        assertEquals(Arrays.asList("new", "old"), column(listed, "conversation_id"));
        assertEquals(column(listed, "conversation_id"),
                column(store.listChatConversationsObservable().blockingFirst(), "conversation_id"));

        assertEquals(Collections.singletonList("old"),
                column(store.chatConversationObservable("old").blockingFirst(), "conversation_id"));
        // A conversation with no summary is not returned even when asked for by its id.
        assertTrue(store.chatConversationObservable("alone").blockingFirst().isEmpty());

        // Moves message_sequence_id from the "1" the helper gave to 9.
        store.updateChatConversation("old", "9");
        assertEquals(Collections.singletonList("9"),
                column(store.chatConversationObservable("old").blockingFirst(), "message_sequence_id"));
    }

    @Test
    public void summariesAreReplacedPerConversation() {
        store.insertConversationSummary(summary("a", 1));
        store.insertConversationSummary(summary("b", 1));
        store.insertConversationSummary(summary("a", 3));
        List<ConversationSummary> listed = store.listConversationSummaryObservable().blockingFirst();
        // Writing a again replaced its first summary, so a now follows b and carries the unread
        // count 3 from its last write.
        assertEquals(Arrays.asList("b", "a"), column(listed, "conversation_id"));
        assertEquals(Arrays.asList("1", "3"), column(listed, "unread_message_count"));
    }

    @Test
    public void screenInfoKeepsOnlyTheLastEntry() {
        // Each write replaces the one before, so only total 2 is left.
        store.insertConversationScreenInfo(screenInfo(1));
        store.insertConversationScreenInfo(screenInfo(2));
        assertEquals(Collections.singletonList("2"),
                column(store.listConversationScreenInfoObservable().blockingFirst(), "total"));
    }

    @Test
    public void messageRefreshKeepsSentMessagesOfThatConversation() throws InterruptedException {
        ChatMessage sent = message("m1", "A", 1, 30L);
        // insertChatMessage hands back the very object passed in.
        assertSame(sent, store.insertChatMessage(sent));
        store.insertChatMessage(message("m2", "A", 0, 10L));
        store.insertChatMessage(message("m3", "A", null, 20L));
        store.insertChatMessage(message("m4", "B", 0, 10L));

        // Refreshing A with m5 drops m2 (status 0) and m3 (no status) but keeps m1 (status 1); m5
        // at time 5 is listed before m1 at time 30.
        List<ChatMessage> listed = store.insertChatMessages(
                Collections.singletonList(message("m5", "A", 0, 5L)), "A");
        assertEquals(Arrays.asList("m5", "m1"), column(listed, "message_id"));
        // The kept m1 reads back with exactly the values sent holds after its insert.
        assertEquals(sent.toString(), listed.get(1).toString());
        // The refresh of A leaves conversation B's m4 in place.
        assertEquals(Collections.singletonList("m4"),
                column(store.listChatMessagesObservable("B").blockingFirst(), "message_id"));
        // A message with no values is refused by the single insert and by the list insert alike.
        assertThrows(RuntimeException.class, () -> store.insertChatMessage(new ChatMessage(row(new String[0]))));
        assertThrows(RuntimeException.class, () -> store.insertChatMessages(
                Collections.singletonList(new ChatMessage(row(new String[0]))), "B"));

        // a failed write must not keep the database from the next writer
        Thread next = new Thread(() -> store.insertChatMessage(message("m6", "B", 0, 5L)));
        // The write runs from a second thread, so a lock left held here would block it; join waits
        // at most five seconds, and a live thread fails the test.
        next.start();
        next.join(5000);
        assertFalse(next.isAlive());
    }

    @Test
    public void unreadCountOutlivesTheStore() {
        // The count goes to shared preferences, so a new ConnectDatabase over fresh helpers still
        // reads 7.
        store.insertUnreadCount(7);
        assertEquals(7, new ConnectDatabase(new OptixDb(app), new PersistenceUtil(app)).getUnreadMessageCount());
    }

    @Test
    public void flushEmptiesEverythingAndReleaseCloses() {
        // Built separately from the application's store so that release can be checked on it.
        OptixDb optixDb = new OptixDb(app);
        ConnectDatabase database = new ConnectDatabase(optixDb, new PersistenceUtil(app));
        database.insertMembers(Collections.singletonList(member(1, "bob", null)));
        database.insertChatConversations(Collections.singletonList(conversation("a", 1L)));
        database.insertConversationScreenInfo(screenInfo(1));
        database.insertChatMessage(message("m1", "a", 1, 1L));
        database.insertUnreadCount(4);

        // Afterwards every list is empty and the unread count reads 0.
        database.flush();
        assertTrue(database.listMembersObservable().blockingFirst().isEmpty());
        assertTrue(database.listChatConversationsObservable().blockingFirst().isEmpty());
        assertTrue(database.listConversationSummaryObservable().blockingFirst().isEmpty());
        assertTrue(database.listConversationScreenInfoObservable().blockingFirst().isEmpty());
        assertTrue(database.listChatMessagesObservable("a").blockingFirst().isEmpty());
        assertEquals(0, database.getUnreadMessageCount());

        // Taken before release so that its closing can be checked afterwards.
        SQLiteDatabase db = optixDb.getReadableDatabase();
        database.release();
        assertFalse(db.isOpen());
    }

    @Test
    public void olderDatabaseIsWipedAndRebuilt() {
        // An old database file at version 4 with one venue_members row, opened directly rather
        // than through OptixDb.
        SQLiteDatabase old = app.openOrCreateDatabase(OptixDb.DB_NAME, 0, null);
        old.execSQL("CREATE TABLE venue_members (_id INTEGER PRIMARY KEY, name TEXT)");
        old.execSQL("INSERT INTO venue_members (name) VALUES ('bob')");
        old.setVersion(4);
        old.close();

        // Opening through OptixDb takes the file to DB_VERSION. Each of the five tables must
        // exist, since rawQuery on a missing table throws, and must be empty, so bob's row is
        // gone.
        SQLiteDatabase db = new OptixDb(app).getReadableDatabase();
        assertEquals(OptixDb.DB_VERSION, db.getVersion());
        for (String table : new String[]{"venue_members", "conversations", "conversations_summary",
                "conversations_screen_info", "chat_messages"}) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
            assertEquals(table, 0, cursor.getCount());
            cursor.close();
        }
        db.close();
    }

    /**
     * Builds a one-row cursor and moves onto that row, since the models read the current row
     * without moving; reads at the start position fail.
     */
    private static MatrixCursor row(String[] columns, Object... values) {
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);
        cursor.moveToFirst();
        return cursor;
    }

    private static Member member(int memberId, String name, Long syncTimestamp) {
        // A null syncTimestamp becomes a null cell, which the model skips, so the column is
        // absent.
        return new Member(row(new String[]{"member_id", "name", "sync_timestamp"}, memberId, name, syncTimestamp));
    }

    private static Conversation conversation(String id, long lastMessageTime) {
        return new Conversation(row(new String[]{"conversation_id", "message_sequence_id", "last_message_time"},
                id, "1", lastMessageTime));
    }

    private static ConversationSummary summary(String conversationId, int unread) {
        return new ConversationSummary(row(new String[]{"conversation_id", "unread_message_count"},
                conversationId, unread));
    }

    private static ConversationScreenInfo screenInfo(int total) {
        return new ConversationScreenInfo(row(new String[]{"total"}, total));
    }

    /**
     * status is boxed so that a message can be built with no status at all.
     */
    private static ChatMessage message(String messageId, String conversationId, Integer status, long serverTime) {
        return new ChatMessage(row(new String[]{"message_id", "conversation_id", "status", "server_timestamp"},
                messageId, conversationId, status, serverTime));
    }

    /** Reads one column of each model back through its own pairs. */
    private static List<String> column(List<?> models, String column) {
        List<String> values = new ArrayList<>();
        for (Object model : models) {
            // ChatMessage goes through toPair, which drops _id; any other type fails the cast.
            ContentValues pairs = model instanceof Member ? ((Member) model).toPairs()
                    : model instanceof Conversation ? ((Conversation) model).toPairs()
                    : model instanceof ConversationSummary ? ((ConversationSummary) model).toPairs()
                    : model instanceof ConversationScreenInfo ? ((ConversationScreenInfo) model).toPairs()
                    : ((ChatMessage) model).toPair();
            // getAsString gives null for a column the model does not hold.
            values.add(pairs.getAsString(column));
        }
        return values;
    }
}
