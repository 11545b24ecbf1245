package prilatia.net.optixapp.connect.data;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import prilatia.net.optixapp.connect.chat.Conversation;
import prilatia.net.optixapp.connect.chat.ConversationScreenInfo;
import prilatia.net.optixapp.connect.chat.ConversationSummary;
import prilatia.net.optixapp.connect.directory.Member;
import prilatia.net.optixapp.homepage.model.Group;

/**
 * Local store for Connect data. In ConnectDatabase the reads return Flowables run on the io
 * scheduler, while the writes run synchronously on the caller's thread.
 */
public interface LocalDataStore {
    /**
     * Read list of members from local datastore
     * @return Flowable list of members
     */
    Flowable<List<Member>> listMembersObservable();

    /**
     * Read list of chat conversation from local datastore
     * @return Flowable list of chat conversations
     */
    Flowable<List<Conversation>> listChatConversationsObservable();


    /**
     * Read the conversation with the given identifier
     * @param conversationId The conversation identifier
     * @return Flowable list holding the matching conversation
     */
    Flowable<List<Conversation>> chatConversationObservable(final String conversationId);

    /**
     * Read list of conversation summaries from local datastore
     * @return Flowable list of conversation summaries
     */
    Flowable<List<ConversationSummary>> listConversationSummaryObservable();

    /**
     * Emits the stored screen info entries, highest conversation_sequence_id first.
     */
    Flowable<List<ConversationScreenInfo>> listConversationScreenInfoObservable();

    /**
     * Read list of messages for given conversation from local datastore
     * @param conversationId The conversation identifier
     * @return Flowable list of chat messages
     */
    Flowable<List<ChatMessage>> listChatMessagesObservable(final String conversationId);

    /**
     * Insert list of members to local datastore
     * @param data List of members
     * @return List of members saved in local datastore, empty list if zero users were saved
     */
    List<Member> insertMembers(final List<Member> data);

    /**
     * Insert list of chat conversations
     * @param data list of conversations
     * @return List of chat conversations saved in local datastore
     */
    List<Conversation> insertChatConversations(final List<Conversation> data);

    /**
     * Update a conversation with new sequence ID for messages
     * @param conversationId The conversation identifier
     * @param messageSequenceId The new message sequence ID
     * @return List of chat conversations saved in local datastore
     */
    List<Conversation> updateChatConversation(final String conversationId, final String messageSequenceId);

    /**
     * Replaces all stored screen info with this single entry and returns the same instance.
     */
    ConversationScreenInfo insertConversationScreenInfo(final ConversationScreenInfo data);

    /**
     * Returns the same instance with its row id set, and throws if the row could not be written.
     */
    ChatMessage insertChatMessage(final ChatMessage data);

    ConversationSummary insertConversationSummary(final ConversationSummary conversationSummary);

    /**
     * Removes this conversation's stored messages whose status is not 1, then writes the given
     * ones. Returns everything now stored for the conversation.
     */
    List<ChatMessage> insertChatMessages(final List<ChatMessage> messages,
                                         final String conversationId);

    /**
     * Kept outside the database, in PersistenceUtil.
     */
    void insertUnreadCount(final int count);

    int getUnreadMessageCount();

    /**
     * Close the local datastore.
     */
    void release();

    /**
     * Wipes the database and resets the unread count to zero.
     */
    void flush();

    /**
     * ConnectDatabase throws UnsupportedOperationException for both group methods.
     */
    Maybe<List<Group>> getConnectGroups(int locationId);

    void insertConnectGroups(int locationId, final List<Group> sessionList);

}
