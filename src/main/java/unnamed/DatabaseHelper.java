/*
 * Persists the chat's account, roster contacts, conversations and messages, and reads stored vCard
 * photos, in one SQLite database reached through a single shared instance. Each write method turns
 * an object into ContentValues keyed by column name. Each read method rebuilds objects by cursor
 * column index, so the index order must match the projection or the table definition. A row with
 * an unparsable JID is skipped when conversations, contacts or the account are read. A message
 * keeps its constructor sender instead.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SQLite store of the chat: the account, its roster, conversations and messages.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * One helper per process, so all callers share the same database connection.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "xmppchat", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds on to an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The contacts and vcards tables use
        // (account, jid) as the key, which the roster's replace-on-conflict write depends on.
        db.execSQL("CREATE TABLE accounts (uuid TEXT PRIMARY KEY, jid TEXT, password TEXT, hostname TEXT, port INTEGER, options INTEGER)");
        db.execSQL("CREATE TABLE contacts (account TEXT, jid TEXT, name TEXT, subscription INTEGER, flags INTEGER, PRIMARY KEY (account, jid))");
        db.execSQL("CREATE TABLE conversations (uuid TEXT PRIMARY KEY, account TEXT, name TEXT, contact TEXT, status INTEGER, created INTEGER, extras TEXT, cleared INTEGER)");
        db.execSQL("CREATE TABLE messages (uuid TEXT PRIMARY KEY, conversation TEXT, body TEXT, time INTEGER, status INTEGER, type INTEGER, sender TEXT, remote_id TEXT, file_path TEXT, extras TEXT, read INTEGER, markable INTEGER, error INTEGER)");
        db.execSQL("CREATE TABLE vcards (account TEXT, jid TEXT, photo BLOB, PRIMARY KEY (account, jid))");
    }

    /**
     * The schema version is 1, and upgrades run no migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Account loadAccount() {
        // No projection, so columns come in table order: uuid, jid, password, hostname, port,
        // options. The "1" limit reads at most one account.
        Cursor cursor = getReadableDatabase().query("accounts", null, null, null, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Account account = new Account(cursor.getString(0), Jid.parse(cursor.getString(1)), cursor.getString(2));
            account.setHostname(cursor.getString(3));
            account.setPort(cursor.getInt(4));
            account.setOptions(cursor.getInt(5));
            return account;
        } catch (InvalidJidException e) {
            // A stored JID that fails to parse is reported the same way as no account: null.
            return null;
        } finally {
            cursor.close();
        }
    }

    public void createAccount(Account account) {
        // A second insert with an existing uuid does not throw. SQLiteDatabase.insert reports the
        // conflict by returning -1, and the row stays unchanged.
        getWritableDatabase().insert("accounts", null, accountValues(account));
    }

    public void updateAccount(Account account) {
        // Matches on uuid. If no row exists, nothing is written.
        getWritableDatabase().update("accounts", accountValues(account), "uuid = ?", new String[]{account.getId()});
    }

    private ContentValues accountValues(Account account) {
        ContentValues values = new ContentValues();
        values.put("uuid", account.getId());
        values.put("jid", account.getJid().toString());
        values.put("password", account.getPassword());
        values.put("hostname", account.getHostname());
        values.put("port", account.getPort());
        values.put("options", account.getOptions());
        return values;
    }

    /**
     * Removes the account with its roster, conversations and messages.
     */
    public void deleteAccount(Account account) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {account.getId()};
        // Messages go first because their filter looks up conversation uuids through the
        // conversations table, which the next step empties.
        db.delete("messages", "conversation IN (SELECT uuid FROM conversations WHERE account = ?)", args);
        db.delete("conversations", "account = ?", args);
        db.delete("contacts", "account = ?", args);
        db.delete("accounts", "uuid = ?", args);
    }

    /**
     * Writes the roster.
     */
    public void updateAccount(Roster roster) {
        SQLiteDatabase db = getWritableDatabase();
        for (Contact contact : roster.getContacts()) {
            ContentValues values = new ContentValues();
            values.put("account", roster.getAccount().getId());
            values.put("jid", contact.getJid().toString());
            values.put("name", contact.getDisplayName());
            values.put("subscription", contact.getSubscription().getValue());
            values.put("flags", contact.getPresenceFlags());
            // REPLACE on the (account, jid) key makes this an upsert. Rows for contacts no longer
            // in the roster are left as they are.
            db.insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void readRoster(Roster roster) {
        Cursor cursor = getReadableDatabase().query("contacts", new String[]{"jid", "name", "subscription", "flags"},
                "account = ?", new String[]{roster.getAccount().getId()}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                try {
                    Contact contact = roster.getContact(Jid.parse(cursor.getString(0)));
                    contact.setDisplayName(cursor.getString(1));
                    // The stored number indexes Subscription.values(). A value outside 0–3 throws
                    // ArrayIndexOutOfBoundsException.
                    contact.setSubscription(Contact.Subscription.values()[cursor.getInt(2)]);
                    contact.setPresenceFlags(cursor.getInt(3));
                } catch (InvalidJidException ignored) {
                }
            }
        } finally {
            cursor.close();
        }
    }

    public List<ChatConversation> getConversations(int status) {
        // Newest first, because queryConversations orders by the created time.
        return queryConversations("status = ?", new String[]{String.valueOf(status)});
    }

    public ChatConversation findConversation(Account account, Jid jid) {
        // Conversations store the contact's bare JID, so a full JID with a resource still finds
        // its conversation. If several match, the most recently created one is returned.
        List<ChatConversation> found = queryConversations("account = ? AND contact = ?",
                new String[]{account.getId(), jid.getBareJid().toString()});
        return found.isEmpty() ? null : found.get(0);
    }

    private List<ChatConversation> queryConversations(String selection, String[] args) {
        List<ChatConversation> conversations = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("conversations",
                new String[]{"uuid", "account", "name", "contact", "status", "created", "extras", "cleared"},
                selection, args, null, null, "created DESC");
        try {
            while (cursor.moveToNext()) {
                try {
                    // No account object is attached here. The conversation is linked to its
                    // account only through the uuid set on the next lines. A NULL extras column
                    // becomes an empty ChatExtras.
                    ChatConversation conversation = new ChatConversation(cursor.getString(2), null,
                            Jid.parse(cursor.getString(3)), new ChatExtras(cursor.getString(6)));
                    conversation.setUuid(cursor.getString(0));
                    conversation.setAccountUuid(cursor.getString(1));
                    conversation.setStatus(cursor.getInt(4));
                    conversation.setCreated(cursor.getLong(5));
                    conversation.setHistoryClearedAt(cursor.getLong(7));
                    conversations.add(conversation);
                } catch (InvalidJidException ignored) {
                }
            }
        } finally {
            cursor.close();
        }
        return conversations;
    }

    public void createConversation(ChatConversation conversation) {
        getWritableDatabase().insert("conversations", null, conversationValues(conversation));
    }

    public void updateConversation(ChatConversation conversation) {
        getWritableDatabase().update("conversations", conversationValues(conversation), "uuid = ?",
                new String[]{conversation.getUuid()});
    }

    private ContentValues conversationValues(ChatConversation conversation) {
        ContentValues values = new ContentValues();
        values.put("uuid", conversation.getUuid());
        values.put("account", conversation.getAccountUuid());
        values.put("name", conversation.getName());
        // Stored as a bare JID, matching the lookup in findConversation.
        values.put("contact", conversation.getContactJid().getBareJid().toString());
        values.put("status", conversation.getStatus());
        values.put("created", conversation.getCreated());
        // Null extras are written as NULL but read back as an empty ChatExtras, not null.
        values.put("extras", conversation.getChatExtras() == null ? null : conversation.getChatExtras().toJson());
        values.put("cleared", conversation.getHistoryClearedAt());
        return values;
    }

    public List<ChatMessage> getMessages(ChatConversation conversation, int limit) {
        // Long.MAX_VALUE as the bound lets every stored time pass the time < ? filter.
        return getMessages(conversation, limit, Long.MAX_VALUE);
    }

    /**
     * The newest limit messages older than timestamp, oldest first.
     */
    public List<ChatMessage> getMessages(ChatConversation conversation, int limit, long timestamp) {
        List<ChatMessage> messages = new ArrayList<>();
        // Takes the newest rows first, then reverses them. For example, with times 1–5, limit 2
        // and timestamp 5, the query returns 4 and 3, and the caller gets 3 and 4. A message
        // exactly at timestamp is excluded.
        Cursor cursor = getReadableDatabase().query("messages",
                new String[]{"uuid", "body", "time", "status", "type", "sender", "remote_id", "file_path", "extras", "read", "markable", "error"},
                "conversation = ? AND time < ?", new String[]{conversation.getUuid(), String.valueOf(timestamp)},
                null, null, "time DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection above. Index 8 is the extras JSON.
                ChatMessage message = new ChatMessage(conversation, cursor.getString(1), new ChatExtras(cursor.getString(8)));
                message.setUuid(cursor.getString(0));
                message.setTimeSent(cursor.getLong(2));
                message.setStatus(cursor.getInt(3));
                message.setType(cursor.getInt(4));
                try {
                    // If the stored sender fails to parse, the message keeps the sender its
                    // constructor set.
                    message.setSender(cursor.isNull(5) ? null : Jid.parse(cursor.getString(5)));
                } catch (InvalidJidException ignored) {
                }
                message.setRemoteId(cursor.getString(6));
                message.setFilePath(cursor.getString(7));
                message.setRead(cursor.getInt(9) != 0);
                message.setMarkable(cursor.getInt(10) != 0);
                // A NULL error column means the message has no error.
                if (!cursor.isNull(11)) {
                    message.setError(new StanzaError(cursor.getInt(11)));
                }
                // Loaded messages are marked as already stored.
                message.setSaved(true);
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        Collections.reverse(messages);
        return messages;
    }

    public void insertMessage(ChatMessage message) {
        getWritableDatabase().insert("messages", null, messageValues(message));
        // Marks the message as stored once the insert call returns.
        message.setSaved(true);
    }

    public void updateMessage(ChatMessage message) {
        // Rewrites every column from the message's current state, matched by uuid.
        getWritableDatabase().update("messages", messageValues(message), "uuid = ?", new String[]{message.getUuid()});
    }

    public void updateMessageBody(ChatMessage message, String body) {
        // Changes the body in memory and only the body column on disk. Other unsaved changes to
        // the message stay unsaved.
        message.setBody(body);
        ContentValues values = new ContentValues();
        values.put("body", body);
        getWritableDatabase().update("messages", values, "uuid = ?", new String[]{message.getUuid()});
    }

    private ContentValues messageValues(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("uuid", message.getUuid());
        values.put("conversation", message.getConversation().getUuid());
        values.put("body", message.getBody());
        values.put("time", message.getTimestamp());
        values.put("status", message.getStatus());
        values.put("type", message.getType());
        values.put("sender", message.getSender() == null ? null : message.getSender().toString());
        values.put("remote_id", message.getRemoteId());
        values.put("file_path", message.getFilePath());
        values.put("extras", message.getExtras() == null ? null : message.getExtras().toJson());
        values.put("read", message.isRead() ? 1 : 0);
        values.put("markable", message.isMarkable() ? 1 : 0);
        // A null error is written as NULL, which getMessages reads back as no error.
        values.put("error", message.getError() == null ? null : message.getError().getCode());
        return values;
    }

    public VCard loadVCard(String account, String jid) {
        Cursor cursor = getReadableDatabase().query("vcards", new String[]{"photo"}, "account = ? AND jid = ?",
                new String[]{account, jid}, null, null, null);
        try {
            // Null when no photo row exists for that account and JID.
            return cursor.moveToFirst() ? new VCard(jid, cursor.getBlob(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
