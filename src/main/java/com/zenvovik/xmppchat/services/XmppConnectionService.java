/*
 * Runs the app's chat as an Android Service that holds one chat account, its XMPP connection and
 * the in-memory list of conversations loaded from DatabaseHelper. Callers bind through LocalBinder
 * to find or create conversations and to build text, location, file and picture messages. They
 * send them through dispatchMessage, which persists each message, sets its status and writes a
 * stanza to the account's connection. Listeners registered in createConnection feed connection
 * events back in to move message statuses, resend unsent messages and send presence.
 * onStartCommand acts as a watchdog that pings, times out and reconnects the connection, while
 * autoSetupAccount derives the account from the signed-in user and a fetched service catalog;
 * state changes are announced on the default EventBus.
 */
package com.zenvovik.xmppchat.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.login.LimitedTokenResponse;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.ResolvedLocation;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Account;
import unnamed.Contact;
import unnamed.ChatConversation;
import unnamed.ChatExtras;
import unnamed.ChatMessage;
import unnamed.PresenceStatus;
import unnamed.VCard;
import unnamed.StanzaError;
import unnamed.TimestampFormatter;
import unnamed.BlockManager;
import unnamed.StanzaBuilder;
import unnamed.PresenceBuilder;
import unnamed.FileUploader;
import unnamed.RosterTracker;
import unnamed.MessageStateTracker;
import unnamed.ConnectionStateTracker;
import unnamed.DatabaseHelper;
import unnamed.FileTransferManager;
import unnamed.HistoryFetcher;
import unnamed.NotificationHelper;
import unnamed.MessageCallback;
import unnamed.Logger;
import unnamed.RetryPolicy;
import unnamed.TaskExecutor;
import unnamed.XmlElement;
import unnamed.ConnectedListener;
import unnamed.ContactUpdateListener;
import unnamed.IqResultCallback;
import unnamed.PresenceListener;
import unnamed.MessageStateListener;
import unnamed.ConnectionStateListener;
import unnamed.StatusListener;
import unnamed.XmppConnection;
import unnamed.ChatState;
import unnamed.InvalidJidException;
import unnamed.Jid;
import unnamed.IqPacket;
import unnamed.OutgoingStanza;
import unnamed.PresencePacket;
import unnamed.ServiceLocator;
import unnamed.ApptimizeExperiments;
import unnamed.ErrorReporter;
import unnamed.Analytics;
import unnamed.GrogLog;
import unnamed.MixpanelTracker;
import unnamed.AccountUpdatedEvent;
import unnamed.RosterUpdatedEvent;
import unnamed.MessagesUpdatedEvent;
import unnamed.AppPreferences;
import unnamed.ItemData;
import unnamed.UserLocations;

import de.greenrobot.event.EventBus;

public class XmppConnectionService extends Service {

    /**
     * Runs the restore of stored messages, the loading of older pages and the storing of pending
     * messages; attachmentExecutor, below, runs only the file copy and image compression tasks of
     * attachFile and sendPicture.
     */
    private final TaskExecutor backgroundExecutor = new TaskExecutor();
    private final TaskExecutor attachmentExecutor = new TaskExecutor();

    /**
     * Conversations currently open in memory. Because this is a CopyOnWriteArrayList, every
     * for-each loop walks a snapshot, so removing entries inside such a loop, as
     * populateWithOrderedConversations, deleteAccount and deleteFlaggedConversations do, does not
     * throw; multi-step changes also lock the list itself.
     */
    private final List<ChatConversation> conversations = new CopyOnWriteArrayList<>();

    public DatabaseHelper database;

    private final IBinder binder = new LocalBinder();

    private boolean autoReconnect = false;
    /**
     * The one chat account this service manages: loaded in onCreate, replaced by createAccount and
     * set to null by deleteAccount. Most methods treat null as having no account yet.
     */
    private Account account;

    private SecureRandom secureRandom;
    /**
     * Last idle flag sent by sendIdlePresence, used to skip sending the same idle or non-idle
     * presence twice; null means unknown, and setAccountIdle and reconnectAccount reset it so the
     * next call always sends.
     */
    private Boolean lastIdleState = null;

    /**
     * Delayed-stop thread started by scheduleStop; it is static and guarded by stopperLock, so at
     * most one pending stop exists across all instances of the service.
     */
    private static Thread stopperThread = null;
    private static Object stopperLock = new Object();

    private RetryPolicy retryPolicy = new RetryPolicy(true);
    private RosterTracker rosterManager = new RosterTracker(this);
    private NotificationHelper notificationManager = new NotificationHelper(this);
    private PresenceBuilder presenceBuilder = new PresenceBuilder(this);
    private HistoryFetcher historyFetcher = new HistoryFetcher(this);
    private FileUploader fileUploader = new FileUploader(this);
    private BlockManager blockManager = new BlockManager(this);
    private FileTransferManager fileManager = new FileTransferManager(this);
    private StanzaBuilder stanzaBuilder = new StanzaBuilder(this);

    private MessageStateListener messageStateListener = new MessageStateTracker(this);
    private ConnectionStateListener connectionStateListener = new ConnectionStateTracker(this);
    /**
     * Logs the error text of a non-RESULT IQ reply; RESULT replies and errors without a text
     * attribute produce no output.
     */
    private IqResultCallback iqErrorCallback = new IqResultCallback() {
        @Override
        public void onResult(Account account, IqPacket packet) {
            if (packet.getType() == IqPacket.Type.RESULT)
                return;
            else {
                String text = null;
                XmlElement error = packet.getChild("error");
                if (error != null) {
                    text = error.getAttribute("text");
                }
                if (text != null) {
                    Logger.log("received iq error - " + text);
                }
            }
        }
    };
    /**
     * When a roster update reports a contact whose subscription value is 1 and an open
     * conversation exists for it, that conversation's unsent messages are handed to
     * attachDeliveryHandlers to be sent again.
     */
    public ContactUpdateListener contactListener = new ContactUpdateListener() {
        @Override
        public void onContactUpdated(Contact contact, boolean isRosterUpdate) {
            final ChatConversation conversation = findConversationByContact(getConversations(), contact);
            if (conversation != null && isRosterUpdate && contact.getSubscription().getValue() == 1) {
                attachDeliveryHandlers(conversation);
            }
        }
    };

    /**
     * Handles delivery reports: the reported id is looked up by UUID in every conversation of the
     * reporting account, and each match gets status 2 through setMessageStatus, which also stores
     * it and posts an update.
     */
    private final PresenceListener presenceListener = new PresenceListener() {
        @Override
        public void onMessageDelivered(Account account, String id) {
            for (ChatConversation conversation : getConversations()) {
                if (conversation.getAccount() == account) {
                    ChatMessage message = conversation.findMessageByUuid(id);
                    if (message != null) {
                        setMessageStatus(message, 2);
                    }
                }
            }
        }
    };

    /**
     * Runs once the connection reports it is connected. The in-memory roster is emptied first,
     * then the initial presence is sent with an idle state that matches whether the app is in the
     * background. Finally onAccountConnected sends presence to each contact carrying presence flag
     * 5.
     */
    private final ConnectedListener connectedListener = new ConnectedListener() {
        @Override
        public void onConnected(Account conAccount) {
            conAccount.getRoster().clear();
            sendInitialPresence(conAccount);
            XmppConnectionService.this.onAccountConnected(conAccount);
        }
    };

    /**
     * Holds up to 20 vCards keyed by the pair passed to getAvatar, so repeated avatar lookups
     * avoid the database; LruCache drops the least recently used entry when a 21st is added.
     */
    private LruCache<Pair<String, String>, VCard> avatarCache = new LruCache<Pair<String, String>, VCard>(20);
    /**
     * Partial wake lock created in onCreate and held only while onStartCommand runs its status
     * check, so the CPU stays awake until the check ends.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;

    /**
     * Every status change is logged and broadcast as an AccountUpdatedEvent first. Going ONLINE
     * then fetches pending server history and resends the unsent messages of each conversation of
     * the account. Going OFFLINE puts the account's messages in transit back to status 5 through
     * attachMessageHandler.
     */
    private StatusListener statusListener = new StatusListener() {
        @Override
        public void onStatusChanged(Account account) {
            if (account != null) {
                Logger.log("ConnectionStatus: New Status detected: " + account.getStatus().getReadableString());

                XmppConnection connection = account.getConnection();

                Logger.log("Broadcasting AccountUpdated from onStatusChanged(...)");
                XmppConnectionService.this.notifyAccountUpdated();

                if (account.getStatus() == Account.AccountStatus.ONLINE) {

                    historyFetcher.fetchPending(account);

                    for (ChatConversation conversation : getConversations()) {
                        if (conversation.getAccount() == account) {
                            attachDeliveryHandlers(conversation);
                        }
                    }

                } else if (account.getStatus() == Account.AccountStatus.OFFLINE) {
                    XmppConnectionService.this.attachMessageHandler(account);
                }
            }
        }
    };

    /**
     * Set to true by the restore task in restoreConversations after every stored conversation has
     * had its newest messages and unread notifications loaded.
     */
    private boolean historyLoaded = false;

    public PowerManager getPowerManager() {
        return powerManager;
    }

    public boolean isHistoryLoaded() {
        return historyLoaded;
    }

    public FileTransferManager getFileManager() {
        return fileManager;
    }

    /**
     * Builds, but does not send, a message whose body is a geo URI: latitude 52.5 and longitude
     * 13.4 give "geo:52.5,13.4". The conversation's own extras, when present, replace callExtras.
     * The message reaches the caller only through callback.onSuccess, synchronously on the calling
     * thread.
     */
    public void sendLocation(ChatConversation conversation, Location l, ChatExtras callExtras, MessageCallback<ChatMessage> callback) {

        String body = String.format("geo:%1$s,%2$s",
                String.valueOf(l.getLatitude()).replace(",", "."),
                String.valueOf(l.getLongitude()).replace(",", "."));

        ChatMessage message = new ChatMessage(conversation, body, callExtras);
        if (conversation.getChatExtras() != null)
            message.setExtras(conversation.getChatExtras());
        callback.onSuccess(message);
    }

    /**
     * Builds a file message of type 2 for the URI and reports it through the callback; nothing is
     * sent here. A URI pointing at this app's own files is refused at once with a security error
     * and a null message.
     */
    public void attachFile(ChatConversation conversation, Uri uri, ChatExtras callExtras, MessageCallback<ChatMessage> callback) {
        if (FileTransferManager.isOwnFile(this, uri)) {
            Logger.log("trying to attach file that belonged to us");
            callback.onError(R.string.security_error_invalid_file_access, null);
            return;
        }
        final ChatMessage message = new ChatMessage(conversation, "", callExtras);
        message.setExtras(conversation.getChatExtras());
        message.setType(2);
        // The path is resolved on the calling thread and the rest runs on attachmentExecutor, so
        // the callback fires from that task, not from the caller.
        final String path = getFileManager().resolvePath(uri);
        attachmentExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // A resolvable path is used in place. Otherwise the content is copied into app
                // storage first, and a copy failure reports its error string resource together
                // with the half-built message.
                if (path != null) {
                    message.setFilePath(path);
                    getFileManager().registerFile(message);
                    callback.onSuccess(message);
                } else {
                    try {
                        getFileManager().copyFileToStorage(message, uri);
                        getFileManager().registerFile(message);
                        callback.onSuccess(message);
                    } catch (FileTransferManager.FileAttachException e) {
                        callback.onError(e.getErrorResId(), message);
                    }
                }
            }
        });
    }

    /**
     * Turns a picture URI into an image message of type 1, compressing it on attachmentExecutor,
     * or hands it to attachFile to send the original as a file.
     */
    public void sendPicture(ChatConversation conversation, Uri uri, ChatExtras callExtras, MessageCallback<ChatMessage> callback) {
        if (FileTransferManager.isOwnFile(this, uri)) {
            Logger.log("trying to attach file that belonged to us");
            callback.onError(R.string.security_error_invalid_file_access, null);
            return;
        }

        String pictureCompression = getPictureCompression();

        // The "picture_compression" preference decides. "never" always sends the original, "auto"
        // sends it only when the file manager accepts the image as is, and any other value always
        // compresses. For example, "auto" with an unusable original goes on to compression below.
        if ("never".equals(pictureCompression) || ("auto".equals(pictureCompression) && getFileManager().canUseImageAsIs(uri))) {

            Logger.log("not compressing picture. sending as file");
            attachFile(conversation, uri, callExtras, callback);
            return;
        }

        final ChatMessage message = new ChatMessage(conversation, "", callExtras);
        message.setExtras(conversation.getChatExtras());
        message.setType(1);

        attachmentExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getFileManager().compressImage(message, uri);
                    callback.onSuccess(message);
                } catch (FileTransferManager.FileAttachException e) {
                    callback.onError(e.getErrorResId(), message);
                }
            }
        });
    }

    public ChatConversation findConversation(Account account, Jid jid) {
        return findConversationByJid(getConversations(), account, jid);
    }

    /**
     * Returns the same LocalBinder for every bind, so bound clients call the service directly
     * in-process.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Handles an optional action first, then runs the connection watchdog on every start,
     * including a start with a null intent. Unless the action is ACTION_SHUTDOWN, it returns
     * START_STICKY so Android recreates the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        Logger.log("XmppConnectionService: Received Intent/Action: " + action);

        if (action != null) {

            switch (action) {

                // Re-arms the ten-second alarm for the account, so the check repeats as long as
                // each alarm leads back here with this action.
                case "status_check":
                    Logger.log("Status-Check: Scheduled by XmppConnectionService.onStartCommand(...)");
                    if (account != null) {
                        scheduleStatusCheck(account);
                    }
                    break;

                // A connectivity change with a working network resets the connection's attempt
                // count unconditionally, whereas "try_again" below resets it only when a reconnect
                // is already pending.
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (isNetworkAvailable()) {
                        resetAttemptCounts(true);
                    }
                    break;

                // Device shutdown forces disconnect and stopSelf, then returns before the wake
                // lock and the watchdog so nothing reconnects; START_NOT_STICKY keeps Android from
                // recreating the service.
                case Intent.ACTION_SHUTDOWN:
                    disconnect(true);
                    return START_NOT_STICKY;

                case "clear_notification":
                    this.notificationManager.clearNotifications();
                    break;

                case "try_again":
                    resetAttemptCounts(false);
                    break;

                // Sets option 1 on the account named by the "account" extra and saves it through
                // updateAccount, whose background reconnect then reads option 1. A missing extra,
                // an unparsable JID or a JID other than the service's account leaves everything
                // unchanged; the local account shadows the field.
                case "disable_account":
                    try {
                        String accountJid = intent.getStringExtra("account");
                        Account account = accountJid == null ? null : findAccountByJid(Jid.parse(accountJid));
                        if (account != null) {
                            account.setOption(1, true);
                            updateAccount(account);
                        }
                    } catch (InvalidJidException ignored) {

                    }
                    break;
            }
        }

        // Keeps the CPU running until the release at the end of this method, even if the device
        // would otherwise sleep during the check.
        wakeLock.acquire();

        boolean scheduleIdleNextStatusCheck = false;
        final boolean app_inBackground = LeChuckApplication.getInstance().isInBackground();

        // Watchdog. With option 1 set, the status logic is skipped. Otherwise a missing network
        // forces NO_INTERNET, a returning network turns NO_INTERNET into OFFLINE, and the
        // resulting status picks one of the branches below.
        if (account != null) {
            if (account.hasOption(1)) {
                Logger.log("Status-Check: Not reacting because account is OPTION_DISABLED");
            } else {
                Logger.log("Status-Check: Current status is " + account.getStatus().getReadableString());

                if (!isNetworkAvailable()) {
                    Logger.log("Status-Check: Switching to NO_INTERNET because of no internet connection detected");
                    account.setStatus(Account.AccountStatus.NO_INTERNET);
                    if (statusListener != null)
                        statusListener.onStatusChanged(account);
                } else {
                    // Turning NO_INTERNET into OFFLINE here lets the OFFLINE branch below
                    // reconnect in this same run.
                    if (account.getStatus() == Account.AccountStatus.NO_INTERNET) {
                        Logger.log("Status-Check: Switching to OFFLINE after NO_INTERNET is no longer valid");
                        account.setStatus(Account.AccountStatus.OFFLINE);
                        if (statusListener != null)
                            statusListener.onStatusChanged(account);
                    }
                    if (account.getStatus() == Account.AccountStatus.ONLINE) {
                        Logger.log("Status-Check: Coordinating Idle Ping Checks");

                        long msRecv = account.getConnection().getLastReceived();
                        long msPing = account.getConnection().getLastPingSent();

                        // Silence is counted from whichever came later, the last received data or
                        // the last ping. Example: data received at 100000 ms, ping sent at 90000
                        // ms and now at 175000 ms give lastEvent 100000 and nextPing 100000 +
                        // 60000 - 175000 = -15000, so a new ping is due.
                        long lastEvent = Math.max(msRecv, msPing);

                        // ping after 60 s of silence, time out an unanswered ping after 15 s
                        long nextPing = lastEvent + 60000L - SystemClock.elapsedRealtime();
                        long pingTimeout = msPing + 15000L - SystemClock.elapsedRealtime();

                        // A ping newer than the last received data is still unanswered. Example:
                        // ping at 170000 ms, data at 150000 ms and now at 186000 ms give
                        // pingTimeout 170000 + 15000 - 186000 = -1000, so the connection is
                        // rebuilt. At 180000 ms the timeout would still be 5000 ms away and
                        // nothing would happen.
                        if (msPing > msRecv) {
                            if (pingTimeout < 0) {
                                Logger.log("Status-Check: Ping Timeout detected. Reconnecting");
                                if (ApptimizeExperiments.isNewChatTrackingEnabled())
                                    MixpanelTracker.trackChat("Chat_Connecting", null, "timeout");
                                reconnectAccount(account, true);
                            } else {
                                Logger.log("Status-Check: Pending Ping response detected but no timeout yet.");
                            }
                        } else {
                            if (nextPing <= 0) {
                                Logger.log("Status-Check: Scheduling to send New Ping");
                                // The ping itself is sent after all the branches, just before the
                                // foreground check.
                                scheduleIdleNextStatusCheck = true;
                            } else {
                                Logger.log("Status-Check: Not enough silence time to send New Ping");
                            }
                        }
                    } else if (account.getStatus() == Account.AccountStatus.OFFLINE) {
                        // An OFFLINE account reconnects on every watchdog run with force set,
                        // which skips the non-idle presence step in reconnectAccount.
                        Logger.log("Status-Check: Reconnecting because of being OFFLINE");
                        if (ApptimizeExperiments.isNewChatTrackingEnabled())
                            MixpanelTracker.trackChat("Chat_Connecting", null, "reconnect");
                        reconnectAccount(account, true);
                    } else {
                        if (account.getStatus() == Account.AccountStatus.CONNECTING) {
                            // Both values are whole seconds after integer division. Example:
                            // CONNECTING for 95000 ms gives 95, so secToTimeoutConnection is 90 -
                            // 95 = -5, and the attempt count is reset and the connection rebuilt.
                            // A last attempt 25 s ago within the overall limit gives
                            // secLeftForTimeout -5, and only cancelPing is called.
                            long msSinceConnecting = (SystemClock.elapsedRealtime() - account.getConnection().getConnectingSince()) / 1000;
                            long msSinceAttempt = (SystemClock.elapsedRealtime() - account.getConnection().getLastConnectAttempt()) / 1000;

                            // 90 s for the whole connection, 20 s for a single attempt
                            long secToTimeoutConnection = 90L - msSinceConnecting;
                            long secLeftForTimeout = 20L - msSinceAttempt;
                            if (secToTimeoutConnection < 0) {
                                Logger.log("Status-Check: Reconnecting because of being CONNECTING too much time");
                                account.getConnection().resetAttemptCount();
                                if (ApptimizeExperiments.isNewChatTrackingEnabled())
                                    MixpanelTracker.trackChat("Chat_Connecting", null, "timeout");
                                reconnectAccount(account, true);
                            } else if (secLeftForTimeout < 0) {
                                account.getConnection().cancelPing();
                            }
                        } else {
                            // Any other status reconnects only once the connection's own delay
                            // before the next attempt has run out, that is, when
                            // getTimeToNextAttempt() is zero or negative.
                            if (account.getConnection().getTimeToNextAttempt() <= 0) {
                                Logger.log("Status-Check: Reconnecting because of unknown status and negative TimeToNextAttempt: " + account.getConnection().getTimeToNextAttempt());
                                if (ApptimizeExperiments.isNewChatTrackingEnabled())
                                    MixpanelTracker.trackChat("Chat_Connecting", null, "reconnect");
                                reconnectAccount(account, true);
                            }
                        }
                    }
                }
            }

            // Set only for an ONLINE account whose last activity is at least 60 s old and that has
            // no pending ping.
            if (scheduleIdleNextStatusCheck) {
                Logger.log("Status-Check: Sending Ping Packet");
                account.getConnection().sendPing();
            }

            // Each run while the app is in the background calls switchToBackground. Its idle
            // presence is skipped when already sent, and its scheduleStop does nothing if a stop
            // is already pending. In the foreground, auto-setup runs again instead.
            if (app_inBackground) {
                Logger.log("Status-Check: Re-Inforce Scheduling a Stop because the app is not in foreground");
                switchToBackground();
            } else {
                autoSetupAccount();
            }
        }

        // Checking isHeld avoids releasing a lock that is not held, and any RuntimeException from
        // release is swallowed so the method still returns START_STICKY.
        if (wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (final RuntimeException ignored) {
            }
        }

        return START_STICKY;
    }

    /**
     * Reads the "xa_on_silent_mode" preference, which defaults to false; getPresenceType combines
     * it with the ringer mode.
     */
    public boolean isSilentModeEnabled() {

        return getPreferences().getBoolean("xa_on_silent_mode", false);

    }

    public String getPictureCompression() {
        return getPreferences().getString("picture_compression", "auto");
    }

    /**
     * Chooses the presence show value: XA when the silent-mode preference is on and the ringer is
     * not normal, otherwise AWAY when the screen is off, otherwise ONLINE. Example: preference on
     * and phone on vibrate give XA even with the screen on; preference off and screen off give
     * AWAY.
     */
    private PresenceStatus.Type getPresenceType() {
        if (isSilentModeEnabled() && isPhoneSilenced())
            return PresenceStatus.Type.XA;

        if (!isScreenOn())
            return PresenceStatus.Type.AWAY;

        return PresenceStatus.Type.ONLINE;
    }

    /**
     * Below Lollipop this uses the older isScreenOn(); from Lollipop on it uses isInteractive(),
     * and the annotation silences the lint check for the newer call.
     */
    @SuppressLint("NewApi")
    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? pm.isScreenOn() : pm.isInteractive();
    }

    /**
     * Silent and vibrate both count as silenced; only RINGER_MODE_NORMAL does not.
     */
    private boolean isPhoneSilenced() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Resets the connection's reconnect attempt count. With false it does so only when the account
     * already has a reconnect pending; with no account or no connection nothing happens.
     */
    private void resetAttemptCounts(boolean resetAccountConnectionStatus) {
        Logger.log("resetting all attempt counts");
        if (account != null) {
            if (account.isReconnectPending() || resetAccountConnectionStatus) {
                final XmppConnection connection = account.getConnection();
                if (connection != null) {
                    connection.resetAttemptCount();
                }
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Creates the SecureRandom, opens the database and loads the stored account, which may be
     * null. The account must be loaded before restoreConversations, which reads it to attach
     * conversations to their account. After that the wake lock is created, and the service is kept
     * out of foreground mode.
     */
    @SuppressLint("TrulyRandom")
    @Override
    public void onCreate() {

        this.secureRandom = new SecureRandom();

        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        this.database = DatabaseHelper.getInstance(getApplicationContext());
        this.account = this.database.loadAccount();

        this.restoreConversations();

        this.powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "XmppConnectionService");

        stopForeground(true);
    }

    /**
     * Saves the roster, then takes a connected account out of idle on a separate thread. The
     * service stops itself only when force is true or when there is no account or it is DISABLED;
     * an enabled account keeps the service running. ACTION_SHUTDOWN calls this with force set.
     */
    public void disconnect(boolean force) {
        Logger.log("Connection: DISCONNECTING");
        boolean pingedServers = false;
        if (account != null) {
            pingedServers = account.getStatus() != Account.AccountStatus.DISABLED;
            database.updateAccount(account.getRoster());
            if (account.getConnection() != null) {
                new Thread(new Runnable() {
                    public void run() {
                        setAccountIdle(account, false);
                    }
                }).start();
            }
        }
        if (force || !pingedServers) {
            Logger.log("good bye");
            stopSelf();
        }
    }

    /**
     * Arms a one-shot alarm ten seconds ahead on the elapsed-realtime clock, waking the device if
     * needed, that broadcasts "status_check" to XmppEventReceiver. The request code comes from the
     * hash of the account id, so rescheduling for the same account yields an equal PendingIntent,
     * and AlarmManager.set replaces the earlier alarm instead of adding another.
     */
    public void scheduleStatusCheck(final Account sc_account) {

        final int requestCode = sc_account.getId().hashCode();
        Logger.log("Status-Check: scheduled new Status-Check in " + 10 + " seconds");

        long when = SystemClock.elapsedRealtime() + 10000;

        AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent mIntent = new Intent(this, XmppEventReceiver.class);
        mIntent.setAction("status_check");

        PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, requestCode, mIntent, PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, mPendingIntent);
    }

    /**
     * Builds a fresh connection for the account, first setting its resource to "android-" followed
     * by Analytics.getAdvertiserId(). It then registers all of this service's connection listeners
     * on it; the caller must store the result on the account.
     */
    public XmppConnection createConnection(Account connAccount) {

        connAccount.setResource("android-" + Analytics.getAdvertiserId());

        XmppConnection connection = new XmppConnection(connAccount, this);

        connection.addListener(messageStateListener);
        connection.addListener(statusListener);

        connection.addListener(connectionStateListener);
        connection.addListener(rosterManager);

        connection.addListener(connectedListener);
        connection.addListener(presenceListener);
        connection.addListener(historyFetcher);

        return connection;
    }

    /**
     * Sends the stanza that StanzaBuilder builds for the whole conversation over the
     * conversation's account.
     */
    public void sendConversationStanza(ChatConversation conversation) {

        OutgoingStanza stanza = stanzaBuilder.buildConversationStanza(conversation);
        sendStanza(conversation.getAccount(), stanza);
    }

    /**
     * File messages never get a stanza in dispatchMessage; FileUploader handles them, and force is
     * the forceFile flag passed down.
     */
    private void sendFile(ChatMessage message, boolean force) {
        Logger.log("send file message");
        fileUploader.sendFile(message, force);
    }

    /**
     * First send of a message: dispatchMessage without retry, so the message is stored and added
     * to its conversation if it is not yet saved.
     */
    public void sendMessage(ChatMessage message) {
        dispatchMessage(message, false, false);
    }

    /**
     * Central send path; the message always starts at status 5. When the account is connected, a
     * text message gets a stanza and moves to 1 if the server supports stream management, or to 2
     * if not, while a file message goes to FileUploader and keeps status 5 here. Without retry, an
     * unsaved message is added and inserted, a saved one has its body updated, and an update event
     * is posted. With retry, only setMessageStatus stores a new status.
     */
    private void dispatchMessage(ChatMessage message, boolean retry, boolean forceFile) {
        Account account = message.getConversation().getAccount();
        ChatConversation conversation = message.getConversation();
        OutgoingStanza packet = null;
        // Sampled before any change, so it tells whether the message was already saved when the
        // call began.
        boolean addToConversation = !message.isSaved();
        message.setStatus(5);

        if (account.isConnected()) {

            if (message.isFileAttachment()) {
                sendFile(message, forceFile);
            } else {
                packet = stanzaBuilder.buildMessageStanza(message);
            }

            if (packet != null) {
                if (account.getConnection().getServerFeatures().supportsStreamManagement()) {
                    message.setStatus(1);
                } else {
                    message.setStatus(2);
                }
            }
        }
        // A retry stores the status only for a freshly built stanza of an unsaved message; a retry
        // while disconnected leaves only the in-memory status 5 set above.
        if (retry) {
            if (packet != null && addToConversation) {
                if (account.getConnection().getServerFeatures().supportsStreamManagement()) {
                    setMessageStatus(message, 1);
                } else {
                    setMessageStatus(message, 2);
                }
            }
        } else {
            if (addToConversation) {
                conversation.addMessage(message);
            }
            if (addToConversation) {
                this.database.insertMessage(message);
            } else if (message.isSaved()) {
                this.database.updateMessageBody(message, message.getBody());
            }
            this.notifyMessagesUpdated();
        }
        // A stanza exists only when the account was connected. forceFile, true for messages resent
        // by attachDeliveryHandlers, adds the stored remote id to it. The chat state element is
        // attached only when updateChatState(ACTIVE) returns true.
        if (packet != null) {
            if (forceFile) {
                this.stanzaBuilder.attachRemoteId(packet, message.getRemoteId());
            }
            if (conversation.updateChatState(ChatState.ACTIVE)) {
                packet.addChild(ChatState.toElement(conversation.getChatState()));
            }
            this.sendStanza(account, packet);
        }
    }

    /**
     * Resends every message the conversation reports as unsent, through the retry path with
     * forceFile set.
     */
    private void attachDeliveryHandlers(ChatConversation conversation) {
        conversation.findUnsentMessages(new ChatConversation.OnMessageFound() {
            @Override
            public void onMessageFound(ChatMessage message) {
                sendOrQueueMessage(message, true);
            }
        });
    }

    /**
     * Routes to dispatchMessage as a retry, passing oldMessage as forceFile, so old messages carry
     * their remote id in the stanza.
     */
    public void sendOrQueueMessage(final ChatMessage message, final boolean oldMessage) {
        dispatchMessage(message, true, oldMessage);
    }

    /**
     * Loads conversations in two stages. Under the list lock, stored conversations are appended
     * and matched to the account by account UUID, and a conversation stored for any other account
     * gets a null account. The rest runs on backgroundExecutor: roster and contact presence, the
     * 50 newest messages per conversation, file checks and unread notifications. Then
     * historyLoaded is set and an update is posted.
     */
    public void restoreConversations() {
        synchronized (this.conversations) {
            final Map<String, Account> accountLookup = new Hashtable<>();
            if (account != null) {
                accountLookup.put(account.getId(), account);
            }
            this.conversations.addAll(database.getConversations(0));
            for (ChatConversation conversation : this.conversations) {
                conversation.setAccount(accountLookup.get(conversation.getAccountUuid()));
            }
            Runnable restoreRunnable = new Runnable() {
                @Override
                public void run() {
                    Logger.log("restoring contacts");
                    if (account != null) {
                        database.readRoster(account.getRoster());
                        // Sends presence to flagged contacts; sendPresenceToContact does nothing
                        // until the account is ONLINE.
                        onAccountConnected(account);
                    }
                    Logger.log("restoring messages");
                    for (ChatConversation conversation : conversations) {
                        // Inserted at index 0, so the loaded page sits before any messages already
                        // in memory.
                        conversation.addAll(0, database.getMessages(conversation, 50));
                        checkDeletedFiles(conversation);
                        conversation.findUnreadMessages(new ChatConversation.OnMessageFound() {
                            @Override
                            public void onMessageFound(ChatMessage message) {
                                notificationManager.pushFromBacklog(message);
                            }
                        });
                    }
                    // The backlog is closed only after every conversation has pushed its unread
                    // messages.
                    notificationManager.finishBacklog(false);
                    historyLoaded = true;
                    Logger.log("restored all messages");
                    notifyMessagesUpdated();
                }
            };
            backgroundExecutor.execute(restoreRunnable);
        }
    }

    public List<ChatConversation> getConversations() {
        return this.conversations;
    }

    // Marks messages whose file is gone as failed
    private void checkDeletedFiles(ChatConversation conversation) {
        conversation.findMessagesWithFiles(new ChatConversation.OnMessageFound() {
            @Override
            public void onMessageFound(ChatMessage message) {
                if (!getFileManager().isFileAvailable(message)) {
                    message.setError(new StanzaError(517));
                    final int status = message.getStatus();
                    if (status == 5 || status == 6 || status == 1) {
                        setMessageStatus(message, 3);
                    }
                }
            }
        });
    }

    /**
     * Fills list with the conversations worth showing and sorts it by the conversations' natural
     * order. Placeholder messages at the newest end are stripped first. A conversation left with
     * no messages is removed from the service's own list too, not just left out of the result. An
     * IllegalArgumentException from the sort, which Collections.sort throws for an inconsistent
     * ordering, is ignored.
     */
    public void populateWithOrderedConversations(final List<ChatConversation> list) {
        list.clear();
        if (conversations != null && !conversations.isEmpty()) {
            for (ChatConversation conversation : conversations) {
                while (conversation.getNewestMessage().isPlaceholder()) {
                    conversation.removeNewestMessage();
                }
                if (conversation.getMessageCount() == 0) {
                    conversations.remove(conversation);
                    continue;
                }
                list.add(conversation);
            }
            try {
                Collections.sort(list);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Loads up to 50 messages older than timestamp from the database on backgroundExecutor, and
     * asks the server archive only when none remain locally. Nothing starts when timestamp is 0 or
     * the history fetcher already has a query for this conversation. The server path needs
     * messages left on the server, a connected account, no recorded history clear and archive
     * support. In that case the callback gets a status update and, if a query was created, is
     * attached to it; otherwise the callback hears nothing.
     */
    public void loadMoreMessages(final ChatConversation conversation, final long timestamp, final HistoryCallback callback) {
        if (!getHistoryFetcher().queryInProgress(conversation, callback) && timestamp != 0L) {
            Logger.log("load more messages for " + conversation.getName() + " prior to " + StanzaBuilder.formatTimestamp(timestamp));
            Runnable loadRunnable = new Runnable() {
                @Override
                public void run() {
                    final Account conversationAccount = conversation.getAccount();
                    List<ChatMessage> messages = database.getMessages(conversation, 50, timestamp);
                    if (messages.size() > 0) {
                        conversation.addAll(0, messages);
                        checkDeletedFiles(conversation);
                        callback.onHistoryLoaded(messages.size(), conversation);
                    } else if (conversation.hasMessagesLeftOnServer() && conversationAccount.isConnected()
                            && conversation.getHistoryClearedAt() == 0L
                            && conversationAccount.getConnection().getServerFeatures().supportsMessageArchive()) {
                        HistoryFetcher.Query query = getHistoryFetcher().query(conversation, 0L, timestamp);
                        if (query != null) {
                            query.setCallback(callback);
                        }
                        callback.onHistoryStatus(R.string.fetching_history_from_server);
                    }
                }
            };
            backgroundExecutor.execute(loadRunnable);
        }
    }

    public Account getAccount() {
        return this.account;
    }

    /**
     * Matches by object identity, so only the same Contact instance finds its conversation;
     * conversations without a contact are skipped, so a null contact never matches.
     */
    public ChatConversation findConversationByContact(Iterable<ChatConversation> haystack, Contact contact) {
        for (ChatConversation conversation : haystack) {
            if (conversation.getContact() != null && conversation.getContact() == contact) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * Compares bare JIDs, so a resource is ignored: "user@host/phone" finds the conversation with
     * "user@host". A null account matches conversations of any account, and a null jid returns
     * null.
     */
    public ChatConversation findConversationByJid(Iterable<ChatConversation> haystack, Account account, Jid jid) {
        if (jid == null) {
            return null;
        }
        for (ChatConversation conversation : haystack) {
            if ((account == null || conversation.getAccount() == account)
                    && conversation.getContactJid().getBareJid().equals(jid.getBareJid())) {
                return conversation;
            }
        }
        return null;
    }

    public ChatConversation findOrCreateConversation(Jid jid, ChatExtras extras) {
        return findOrCreateConversation(jid, null, extras);
    }

    /**
     * Looks in memory, then in the database, then creates a new conversation, all under the list
     * lock so concurrent calls for the same JID cannot add two entries. A stored conversation is
     * reopened with status 0, where deleteConversation sets 1, reattached to the account and bare
     * JID, and given its 50 newest messages. Only a conversation newly brought into memory sends
     * presence to a flag-5 contact, checks files, joins the list and posts an update.
     */
    public ChatConversation findOrCreateConversation(Jid jid, HistoryFetcher.Query query, ChatExtras extras) {
        synchronized (this.conversations) {
            ChatConversation conversation = findConversation(account, jid);
            if (conversation != null) {
                fetchContactName(conversation.getContact());
            } else {
                conversation = database.findConversation(account, jid);
                if (conversation != null) {
                    conversation.setStatus(0);
                    conversation.setAccount(account);
                    conversation.setContactJid(jid.getBareJid());
                    conversation.addAll(0, database.getMessages(conversation, 50));
                    database.updateConversation(conversation);
                } else {
                    conversation = new ChatConversation(jid.getLocalPart(), account, jid.getBareJid(), extras);
                    database.createConversation(conversation);
                }
                if (account.getConnection() != null && conversation.getContact() != null
                        && conversation.getContact().hasPresenceFlag(5)) {
                    sendPresenceToContact(conversation.getContact());
                }
                fetchContactName(conversation.getContact());
                checkDeletedFiles(conversation);
                this.conversations.add(conversation);
                notifyMessagesUpdated();
            }
            return conversation;
        }
    }

    // Loads the public profile name of a contact that has none yet
    private void fetchContactName(final Contact contact) {
        // Requests the public profile only when the contact has no display name, using the JID's
        // local part as the user id. On success the name is set and notifications are refreshed. A
        // failure is dropped, so the request repeats on the next call while the name is still
        // empty.
        if (contact != null && TextUtils.isEmpty(contact.getDisplayName())) {
            CallId callId = new CallId(this, CallType.GET_PUBLIC_PROFILE);
            ServiceLocator.getInstance().getUserApi().getPublicUserProfile(contact.getJid().getLocalPart(), callId, new Callback<User>() {

                @Override
                public void success(User user, Response response) {
                    handleProfile(user, response);
                }

                public void handleProfile(User user, Response response) {
                    contact.setDisplayName(user.getPublicName());
                    getNotificationManager().updateNotification(false);
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    /**
     * Clears the conversation's notifications, marks it with status 1 and saves it, then drops it
     * from memory. The database row is updated rather than removed, so findOrCreateConversation
     * can reopen it.
     */
    public void deleteConversation(ChatConversation conversation) {
        getNotificationManager().clearNotificationsFor(conversation);
        conversation.setStatus(1);
        synchronized (this.conversations) {
            database.updateConversation(conversation);
            this.conversations.remove(conversation);
            notifyMessagesUpdated();
        }
    }

    /**
     * Persists the account, makes it the service's account, starts connecting on a background
     * thread and posts an AccountUpdatedEvent.
     */
    private void createAccount(Account newAccount) {
        if (newAccount != null) {
            deleteAccount(newAccount);
        }
        database.createAccount(newAccount);
        this.account = newAccount;
        reconnectAccountInBackground(newAccount);
        Logger.log("Broadcasting AccountUpdated from createAccount(...)");
        notifyAccountUpdated();
    }

    /**
     * Reports the account's status through statusListener first, which posts an
     * AccountUpdatedEvent, then saves the account and reconnects in the background.
     * reconnectAccount reads option 1 at that point to choose between connecting and shutting
     * down, so setting that option and calling this method turns the connection on or off.
     */
    public void updateAccount(Account account) {
        statusListener.onStatusChanged(account);
        database.updateAccount(account);
        reconnectAccountInBackground(account);
        Logger.log("Broadcasting AccountUpdated from updateAccount(...)");
        notifyAccountUpdated();
    }

    /**
     * Removes every in-memory conversation of the account, puts a live connection into idle on its
     * own thread, deletes the account from the database and clears the field, all under the list
     * lock.
     */
    private void deleteAccount(final Account deletedAccount) {
        synchronized (this.conversations) {
            for (ChatConversation conversation : this.conversations) {
                if (conversation.getAccount() == deletedAccount) {
                    this.conversations.remove(conversation);
                }
            }
            if (deletedAccount.getConnection() != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setAccountIdle(deletedAccount, true);
                    }
                }).start();
            }
            database.deleteAccount(deletedAccount);
            account = null;
            Logger.log("Broadcasting AccountUpdated from deleteAccount(...)");
            notifyAccountUpdated();
        }
    }

    /**
     * Called when the app comes to the front. It marks the app as foreground, sends non-idle
     * presence when ONLINE, clears the open conversation in the notification helper and cancels
     * any pending stop. It then reruns auto-setup, which may connect, reconnect or recreate the
     * account.
     */
    public void switchToForeground() {
        if (ApptimizeExperiments.isNewChatTrackingEnabled()) {
            MixpanelTracker.trackChat("Chat_In_Foreground", (ItemData) null, (String) null);
        }
        Logger.log("FG/BG: Switching to Foreground");
        LeChuckApplication.getInstance().setInForeground(true);
        if (account != null && account.getStatus() == Account.AccountStatus.ONLINE) {
            if (account.getConnection() != null) {
                sendIdlePresence(account, false);
            }
        } else if (ApptimizeExperiments.isNewChatTrackingEnabled()) {
            MixpanelTracker.trackChat("Chat_Connecting", null, "activity");
        }
        getNotificationManager().setOpenConversation((ChatConversation) null);
        cancelScheduledStop();
        autoSetupAccount();
    }

    /**
     * Sends idle presence when ONLINE and starts the five-minute delayed stop; calling this again
     * while a stop is pending does not restart that timer.
     */
    public void switchToBackground() {
        Logger.log("FG/BG: Switching to Background");
        if (ApptimizeExperiments.isNewChatTrackingEnabled()) {
            MixpanelTracker.trackChat("Chat_In_Background", (ItemData) null, (String) null);
        }
        if (account != null && account.getStatus() == Account.AccountStatus.ONLINE && account.getConnection() != null) {
            sendIdlePresence(account, true);
        }
        scheduleStop(this, account);
    }

    /**
     * Acts only on ONLINE or DISABLED accounts, and leaving idle sends the current presence first.
     * lastIdleState is reset so the next sendIdlePresence call is not skipped as a duplicate.
     */
    private void setAccountIdle(Account account, boolean idle) {
        if (account.getStatus() == Account.AccountStatus.ONLINE
                || account.getStatus() == Account.AccountStatus.DISABLED) {
            final XmppConnection connection = account.getConnection();
            if (!idle) {
                sendCurrentPresence(account);
            }
            lastIdleState = null;
            connection.setIdle(idle);
        }
    }

    /**
     * Stores the message and posts a MessagesUpdatedEvent; updateMessageBody below does the same
     * for the body alone.
     */
    public void updateMessage(ChatMessage message) {
        database.updateMessage(message);
        notifyMessagesUpdated();
    }

    public void updateMessageBody(ChatMessage message, String body) {
        database.updateMessageBody(message, body);
        notifyMessagesUpdated();
    }

    /**
     * Sends subscription and presence to each roster contact with presence flag 5; a null account,
     * roster or contact list does nothing.
     */
    protected void onAccountConnected(Account account) {
        if (account != null && account.getRoster() != null && account.getRoster().getContacts() != null) {
            for (Contact contact : account.getRoster().getContacts()) {
                if (contact.hasPresenceFlag(5)) {
                    sendPresenceToContact(contact);
                }
            }
        }
    }

    /**
     * Only when the contact's account is ONLINE, it sends the subscription presence, then the
     * contact presence, and sets flag 5 on the contact. Otherwise nothing is sent and the flag is
     * untouched.
     */
    public void sendPresenceToContact(Contact contact) {
        Account account = contact.getAccount();
        if (account.getStatus() == Account.AccountStatus.ONLINE) {

            sendPresence(account, this.presenceBuilder.buildContactSubscription(contact));

            PresencePacket presence = this.presenceBuilder.buildContactPresence(contact);
            sendPresence(account, presence);

            contact.setPresenceFlag(5);
        }
    }

    /**
     * Serialised per account by locking the account, since reconnects come from the watchdog and
     * from background threads. The existing connection is prepared for reuse, or a new one is
     * created and stored. Without option 1, a new thread runs the connection and a status check is
     * armed. With option 1, the account goes idle and the connection is shut down, as happens when
     * scheduleStop sets that option and calls updateAccount.
     */
    private void reconnectAccount(Account account, boolean force) {
        synchronized (account) {
            XmppConnection connection = account.getConnection();
            if (connection == null) {
                connection = createConnection(account);
                account.setConnection(connection);
            } else {
                connection.prepareReconnect();
            }
            if (!account.hasOption(1)) {
                if (!force) {
                    setAccountIdle(account, false);
                }
                lastIdleState = null;
                // markConnecting runs before the thread starts, while the account lock is still
                // held.
                Thread thread = new Thread(connection);
                connection.markConnecting();
                thread.start();
                Logger.log("Status-Check: Scheduled by XmppConnectionService.reconnectAccount(...)");
                scheduleStatusCheck(account);
            } else {
                setAccountIdle(account, force);
                connection.shutdown();
            }
        }
    }

    /**
     * Runs reconnectAccount without force on a new thread, so callers never block on the account
     * lock or on connection setup; without force, an ONLINE or DISABLED account first sends
     * non-idle presence.
     */
    public void reconnectAccountInBackground(final Account account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                reconnectAccount(account, false);
            }
        }).start();
    }

    /**
     * Called by statusListener when the account goes OFFLINE. Every message the account's
     * conversations report as in transit is set back to status 5, stored and broadcast.
     */
    public void attachMessageHandler(Account account) {
        for (ChatConversation conversation : getConversations()) {
            if (conversation.getAccount() == account) {
                conversation.findMessagesInTransit(new ChatConversation.OnMessageFound() {
                    @Override
                    public void onMessageFound(ChatMessage message) {
                        setMessageStatus(message, 5);
                    }
                });
            }
        }
    }

    /**
     * Finds the first conversation of the account whose bare JID equals jid and updates its sent
     * message with that UUID. jid is compared as passed, so it must be bare, because a full JID
     * matches nothing. Returns the message, or null when uuid is null, no conversation matches or
     * the message is not found; the search stops at the first matching conversation either way.
     */
    public ChatMessage markMessage(Account account, Jid jid, String uuid, int status) {
        if (uuid == null) {
            return null;
        }
        for (ChatConversation conversation : getConversations()) {
            if (conversation.getContactJid().getBareJid().equals(jid) && conversation.getAccount() == account) {
                ChatMessage message = conversation.findSentMessageByUuid(uuid);
                if (message != null) {
                    setMessageStatus(message, status);
                }
                return message;
            }
        }
        return null;
    }

    /**
     * Walks back from the newest message, setting the status on each message whose status is not
     * 0, and stops at the first message with status 3, 1, 5 or 8. Example: statuses 2, 0, 2, 1
     * from newest to oldest update both 2s, skip the 0 and stop at the 1. As in markMessage, jid
     * must be bare.
     */
    public void markPreviousMessages(Account account, Jid jid, int status) {
        for (ChatConversation conversation : getConversations()) {
            if (conversation.getContactJid().getBareJid().equals(jid) && conversation.getAccount() == account) {
                for (ChatMessage message = conversation.getNewestMessage();
                     message != null && message.getStatus() != 3 && message.getStatus() != 1
                             && message.getStatus() != 5 && message.getStatus() != 8;
                     message = message.getPrevious()) {
                    if (message.getStatus() != 0) {
                        setMessageStatus(message, status);
                    }
                }
            }
        }
    }

    /**
     * Status 3 is ignored for a message already at 7 or 8. Every other change is applied, stored
     * and broadcast, even when it equals the current status.
     */
    public void setMessageStatus(final ChatMessage message, final int status) {
        if (status != 3 || (message.getStatus() != 7 && message.getStatus() != 8)) {
            message.setStatus(status);
            this.database.updateMessage(message);
            this.notifyMessagesUpdated();
        }
    }

    /**
     * Returns the default shared preferences of the application context, fetched on each call.
     */
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    /**
     * Sums the unread counts of in-memory conversations only; conversations removed from the list
     * are not counted.
     */
    public int countUnreadMessages() {
        int count = 0;
        for (final ChatConversation conversation : this.getConversations()) {
            count += conversation.getUnreadCount();
        }
        return count;
    }

    /**
     * Each notify method posts a new event object, built without arguments, on the default
     * EventBus, so subscribers re-read whatever state they need from the service.
     */
    public void notifyMessagesUpdated() {
        EventBus.getDefault().post(new MessagesUpdatedEvent());
    }

    public void notifyAccountUpdated() {
        EventBus.getDefault().post(new AccountUpdatedEvent());
    }

    public void notifyRosterUpdated() {
        EventBus.getDefault().post(new RosterUpdatedEvent());
    }

    /**
     * Only one account exists, so this returns it when its bare JID equals the bare form of jid,
     * and null otherwise.
     */
    public Account findAccountByJid(Jid jid) {
        return this.account != null && this.account.getJid().getBareJid().equals(jid.getBareJid()) ? this.account : null;
    }

    /**
     * Linear search by UUID over the in-memory conversations; a conversation removed from memory
     * is not found.
     */
    public ChatConversation findConversationById(String conversation_id) {
        for (ChatConversation conversation : getConversations()) {
            if (conversation.getUuid().equals(conversation_id)) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * Clears the conversation's notifications and stores its pending messages on
     * backgroundExecutor. Returns true only when pending messages exist, and false for a null
     * conversation or none pending.
     */
    public boolean hasActiveConversation(ChatConversation conversation) {
        boolean hasMessage = false;
        if (conversation != null) {
            this.notificationManager.clearNotificationsFor(conversation);
            final List<ChatMessage> pending = conversation.getPendingMessages();
            if (pending.size() > 0) {
                Runnable updatePending = new Runnable() {
                    @Override
                    public void run() {
                        for (ChatMessage message : pending) {
                            database.updateMessage(message);
                        }
                    }
                };
                backgroundExecutor.execute(updatePending);
                hasMessage = true;
            }
        }

        return hasMessage;
    }

    /**
     * Posts an update when hasActiveConversation found pending messages. It then sends a read
     * marker for the last message to that message's sender, unless there is no last message or it
     * carries no read-marker id.
     */
    public void sendReadMarker(ChatConversation conversation) {
        ChatMessage markable = conversation.getLastMessage();

        boolean mark = hasActiveConversation(conversation);
        if (mark) {
            notifyMessagesUpdated();
        }

        if (markable == null || markable.getReadMarkerId() == null) {
            return;
        }

        Logger.log(conversation.getAccount().getJid().getBareJid() + ": sending read marker to " + markable.getSender().toString());
        Account account = conversation.getAccount();
        Jid to = markable.getSender();
        OutgoingStanza packet = stanzaBuilder.buildReadMarker(account, to, markable.getReadMarkerId());
        this.sendStanza(conversation.getAccount(), packet);
    }

    public SecureRandom getSecureRandom() {
        return this.secureRandom;
    }

    /**
     * Records the current wall-clock time as the last activity before sending, even when the
     * account has no connection and nothing is sent.
     */
    public void sendStanza(Account account, OutgoingStanza packet) {
        AppPreferences.setLastActivity(System.currentTimeMillis());
        final XmppConnection connection = account.getConnection();
        if (connection != null) {
            connection.send(packet);
        }
    }

    /**
     * Unlike sendStanza, this does not update the last-activity time.
     */
    public void sendPresence(Account account, PresencePacket packet) {
        final XmppConnection connection = account.getConnection();
        if (connection != null) {
            connection.send(packet);
        }
    }

    /**
     * The callback is handed to the connection with the request; with no connection nothing is
     * sent and the callback is never called.
     */
    public void sendIq(Account account, IqPacket packet, final IqResultCallback callback) {
        XmppConnection connection = account.getConnection();
        if (connection != null) {
            connection.send(packet, callback);
        }
    }

    /**
     * The initial presence is idle when the app is in the background at connect time.
     */
    private void sendInitialPresence(Account account) {
        final boolean flagEnabled = LeChuckApplication.getInstance().isInBackground();
        sendIdlePresence(account, flagEnabled);
    }

    /**
     * Skips the send when the same idle state was already sent; setAccountIdle and
     * reconnectAccount clear that record. The idle child's "since" attribute is set to the time of
     * this call, formatted by TimestampFormatter.
     */
    private void sendIdlePresence(Account account, boolean idle) {
        if (lastIdleState != null && lastIdleState == idle)
            return;
        lastIdleState = idle;
        final PresencePacket packet = this.presenceBuilder.buildPresence(account, getPresenceType());
        if (idle) {
            long timeSinceLastConnect = System.currentTimeMillis();
            packet.addChild("idle", "urn:xmpp:idle:1").setAttribute("since", TimestampFormatter.format(timeSinceLastConnect));
        }
        sendPresence(account, packet);
    }

    /**
     * Builds the presence without an explicit show type, unlike sendIdlePresence, which passes
     * getPresenceType().
     */
    public void sendCurrentPresence(final Account account) {
        sendPresence(account, presenceBuilder.buildPresence(account));
    }

    public StanzaBuilder getStanzaBuilder() {
        return stanzaBuilder;
    }

    public PresenceBuilder getPresenceBuilder() {
        return presenceBuilder;
    }

    public BlockManager getBlockManager() {
        return blockManager;
    }

    public RosterTracker getRosterManager() {
        return rosterManager;
    }

    public HistoryFetcher getHistoryFetcher() {
        return this.historyFetcher;
    }

    public NotificationHelper getNotificationManager() {
        return this.notificationManager;
    }

    public FileUploader getFileUploader() {
        return this.fileUploader;
    }

    /**
     * Collects the given message and each earlier message it chains to while the status is 3,
     * stopping at the first other status or at a broken chain. Each collected message then gets a
     * new send time and status 5 and is resent as a retry without forceFile. Example: statuses 3,
     * 3, 2 going back resend two messages.
     */
    public void resendFailedMessages(ChatMessage message) {
        final Collection<ChatMessage> messagesToSend = new ArrayList<ChatMessage>();
        ChatMessage current = message;
        while (current.getStatus() == 3) {
            messagesToSend.add(current);
            if (!current.chainTo(current.getPrevious())) {
                break;
            }
            current = current.getPrevious();
        }
        for (ChatMessage failed : messagesToSend) {
            failed.setTimeSent(System.currentTimeMillis());
            this.setMessageStatus(failed, 5);
            this.sendOrQueueMessage(failed, false);
        }
    }

    /**
     * Sends a block request. Only a RESULT reply adds the JID to the account's blocked set and
     * posts a RosterUpdatedEvent, so an error reply leaves local state unchanged.
     */
    public void blockContact(final Contact contact) {
        if (contact == null || contact.getJid() == null)
            return;
        final Jid jid = contact.getJid();
        IqPacket packet = this.blockManager.buildBlockRequest(jid);
        sendIq(contact.getAccount(), packet, new IqResultCallback() {
            @Override
            public void onResult(Account account, IqPacket packet) {
                if (packet.getType() == IqPacket.Type.RESULT) {
                    account.getBlockedJids().add(jid);
                    notifyRosterUpdated();
                }
            }
        });
    }

    /**
     * Mirrors blockContact: the JID leaves the blocked set only on a RESULT reply.
     */
    public void unblockContact(final Contact contact) {
        if (contact == null || contact.getJid() == null)
            return;
        final Jid jid = contact.getJid();
        IqPacket packet = this.blockManager.buildUnblockRequest(jid);
        sendIq(contact.getAccount(), packet, new IqResultCallback() {
            @Override
            public void onResult(Account account, IqPacket packet) {
                if (packet.getType() == IqPacket.Type.RESULT) {
                    account.getBlockedJids().remove(jid);
                    notifyRosterUpdated();
                }
            }
        });
    }

    /**
     * Checks the cache first, then the database by the pair's two parts. A vCard found in the
     * database is cached, but a missing one is not, so every lookup for it queries again.
     */
    public VCard getAvatar(Pair<String, String> id) {
        VCard vcard = this.avatarCache.get(id);
        if (vcard == null) {
            vcard = this.database.loadVCard(id.first, id.second);
            if (vcard != null) {
                this.avatarCache.put(id, vcard);
            }
        }
        return vcard;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * Sets chat state ACTIVE on every in-memory conversation under the list lock;
     * deactivateConversations below clears the active flag without the lock and posts an update.
     */
    public void activateConversations() {
        synchronized (this.conversations) {
            for (ChatConversation conversation : this.conversations) {
                conversation.setChatState(ChatState.ACTIVE);
            }
        }
    }

    public void deactivateConversations() {
        for (ChatConversation conversation : this.conversations) {
            conversation.setActive(false);
        }
        this.notifyMessagesUpdated();
    }

    /**
     * Static, so one stopper serves all instances. A stop is started only when none is pending, so
     * repeated background switches keep the first deadline: backgrounding at 0 and again at 2
     * minutes still stops at 5 minutes. After the wait, option 1 is set on an account that lacks
     * it and saved through updateAccount, whose reconnect shuts the connection; then the service
     * stops.
     */
    public static void scheduleStop(final XmppConnectionService service, final Account account) {
        synchronized (stopperLock) {
            if (stopperThread == null) {
                Logger.log("FG/BG: SCHEDULING to stop the service");
                stopperThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5 * 60 * 1000L);
                            Logger.log("FG/BG: STOPPING the service");
                            LeChuckApplication.getInstance().setInForeground(false);
                            if (account != null) {
                                if (!account.hasOption(1)) {
                                    account.setOption(1, true);
                                    service.updateAccount(account);
                                }
                            }
                            service.stopSelf();
                        } catch (InterruptedException e) {
                            return;
                        } finally {
                            // The field is cleared only if it still points at this thread, because
                            // cancelScheduledStop may already have cleared it and a newer stopper
                            // may be stored there.
                            synchronized (stopperLock) {
                                if (stopperThread == Thread.currentThread()) {
                                    stopperThread = null;
                                }
                            }
                        }
                    }
                }, "XmppConnectionService Delayed Stopper");
                stopperThread.start();
            }
        }
    }

    /**
     * Interrupts the pending stopper during its sleep and forgets it, so the next scheduleStop
     * starts a fresh five-minute wait.
     */
    private static void cancelScheduledStop() {
        synchronized (stopperLock) {
            if (stopperThread != null) {
                Logger.log("FG/BG: ABORTING the Stop Service Schedule");
                try {
                    stopperThread.interrupt();
                    stopperThread = null;
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Brings the account in line with the signed-in user. Disabled chat or an anonymous user
     * deletes any existing account, and a missing location postpones setup. When the catalog needs
     * refreshing, it is fetched first, and setupAccountFromUser then runs from the callback chain;
     * otherwise setup runs immediately.
     */
    public void autoSetupAccount() {

        // Do nothing if the chat is disabled
        if (!ApptimizeExperiments.isNewChatEnabled()) {

            if (account != null) {
                GrogLog.logChat("Auto-Setup: Aborted because of Apptimize. Deleting account " + account.getJid().toString());
                deleteAccount(account);
            } else {
                GrogLog.logChat("Auto-Setup: Aborted because of Apptimize.");
            }

            return;
        }

        User user = AppPreferences.getUser();

        // Anonymous user: drop any account created before
        if (user == null) {
            if (account != null) {
                GrogLog.logChat("Auto-Setup: Anon: Deleting pre-existing account " + account.getJid().toString());
                deleteAccount(account);
            } else {
                GrogLog.logChat("Auto-Setup: Anon: Skipping account auto-setup for anonymous user");
            }
        } else {

            // We need the location before going ahead...
            ResolvedLocation location = AppPreferences.getLocation();
            if (location == null) {
                GrogLog.logChat("Auto-Setup: No Location: Skipping account auto-setup will try on next switch to foreground");
            } else {

                // All the following operations require the catalog
                if (CatalogManager.INSTANCE.shouldRefresh(true)) {

                    // With coordinates but no country, the country is first resolved by reverse
                    // geocoding and the catalog fetched from its callback. With coordinates and a
                    // country, the catalog for the profile's country is fetched. Without
                    // coordinates, the catalog for the resolved location's country is fetched.
                    if (UserLocations.hasCoordinates(user)) {

                        if (user.getCountryId() == null) {

                            // Resolves the country from the user coordinates
                            CallId callId = new CallId(this, CallType.REVERSE_GEOCODING);
                            ServiceLocator.getInstance().getUserApi().doReverseGeocoding(UserLocations.toCoordinates(user), callId, createLocationCallback());

                        } else {

                            // Returns current catalog for Country ID on profile
                            int countryId = user.getCountryId();

                            CallId callId = new CallId(this, CallType.GET_CATALOG);
                            ServiceLocator.getInstance().getJarvisApi().getCatalog(countryId, callId, createCatalogCallback(user));

                        }

                    } else {

                        // Returns current catalog for the country of the resolved location
                        int countryId = location.getCountry().getId();

                        CallId callId = new CallId(this, CallType.GET_CATALOG);
                        ServiceLocator.getInstance().getJarvisApi().getCatalog(countryId, callId, createCatalogCallback(user));

                    }

                } else {

                    // Otherwise we have the catalog, continue set-up
                    setupAccountFromUser(user);
                }
            }
        }
    }

    /**
     * Stores the country found for the profile coordinates on the saved user and fetches that
     * country's catalog. Without a country it reports the problem and falls back to the resolved
     * location's country, and if that location is gone nothing more happens. A failed request is
     * only logged, leaving setup to the next trigger.
     */
    private Callback<com.norravia.olx.api.smaug.model.Location> createLocationCallback() {

        return new Callback<com.norravia.olx.api.smaug.model.Location>() {

            @Override
            public void success(com.norravia.olx.api.smaug.model.Location location, Response response) {
                handleLocation(location, response);
            }

            public void handleLocation(com.norravia.olx.api.smaug.model.Location location, Response response) {

                User updated_user = AppPreferences.getUser();

                if (location != null && location.getCountry() != null) {
                    int profile_countryId = location.getCountry().getId();
                    updated_user.setCountryId(profile_countryId);
                    AppPreferences.setUser(updated_user);

                    // Load current Jarvis Catalog
                    int countryId = updated_user.getCountryId();

                    CallId callId = new CallId(this, CallType.GET_CATALOG);
                    ServiceLocator.getInstance().getJarvisApi().getCatalog(countryId, callId, createCatalogCallback(updated_user));

                } else {
                    ErrorReporter.logMessage("*** INVALID PROFILE LOCATION FOR POSTING ***");

                    // Falls back to the country of the resolved location
                    ResolvedLocation resolvedLocation = AppPreferences.getLocation();
                    if (resolvedLocation != null) {
                        int countryId = resolvedLocation.getCountry().getId();

                        CallId callId = new CallId(this, CallType.GET_CATALOG);
                        ServiceLocator.getInstance().getJarvisApi().getCatalog(countryId, callId, createCatalogCallback(updated_user));
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                GrogLog.logError("Failed trying to retrieve profile location: " + error);
            }
        };

    }

    /**
     * Saves the fetched catalog into CatalogManager before setup, because setupAccountFromUser
     * reads the chat service from it. The user captured when the callback was created is used, not
     * a fresh read; a failure is only logged.
     */
    private Callback<Catalog> createCatalogCallback(final User catalogUser) {

        return new Callback<Catalog>() {

            @Override
            public void success(Catalog catalog, Response response) {
                handleCatalog(catalog, response);
            }

            public void handleCatalog(Catalog catalog, Response response) {
                CatalogManager.INSTANCE.setCatalog(catalog);
                setupAccountFromUser(catalogUser);
            }

            @Override
            public void failure(RetrofitError error) {
                GrogLog.logError("Failed trying to retrieve configuration: " + error);
            }
        };

    }

    /**
     * Builds the JID from the user id and the catalog's chat domain: id U and domain D give U@D. A
     * matching existing account is reused, re-enabled if DISABLED or reconnected if OFFLINE or in
     * error, and nothing is created. Any other existing account is deleted, even when no JID could
     * be built. A new account is created only when there is a JID, right away with a stored
     * limited token or after fetching one.
     */
    private void setupAccountFromUser(User user) {

        Jid jid = null;

        if (CatalogManager.INSTANCE.hasService("chat")) {
            com.norravia.olx.api.jarvis.model.configuration.Service service = CatalogManager.INSTANCE.getService("chat");
            try {
                jid = Jid.parse(user.getUserId() + "@" + service.getDomain());
            } catch (InvalidJidException ignored) {
                GrogLog.logChat("Auto-Setup: Error trying to generate the Jid");
            }
        }

        // If we already have an account we look if it is still valid for current Profile
        if (account != null) {
            if (account.getJid().getBareJid().equals(jid)) {

                if (account.getStatus() == Account.AccountStatus.DISABLED) {
                    // The Account was previously set to DISABLED and we need to re-enable it to be used
                    GrogLog.logChat("Auto-Setup: Skipping account auto-setup; Triggering account re-enabling");
                    account.setOption(1, false);
                    updateAccount(account);
                } else if (account.getStatus() == Account.AccountStatus.OFFLINE) {
                    GrogLog.logChat("Auto-Setup: Skipping account auto-setup; Triggering account connection");
                    reconnectAccount(account, true);
                } else if (account.getStatus().isError()) {
                    GrogLog.logChat("Auto-Setup: Skipping account auto-setup; Triggering account re-connection");
                    reconnectAccount(account, true);
                } else {
                    GrogLog.logChat("Auto-Setup: Skipping account auto-setup; Skipping account connection");
                }

                // Do not try to re-create account if account already exists for current Profile
                return;
            } else {
                GrogLog.logChat("Auto-Setup: Deleting pre-existing account " + account.getJid().toString());
                deleteAccount(account);
            }
        }

        // A valid Jid exists for the service
        // Condition is executed even in case there was a previous account
        if (jid != null) {

            GrogLog.logChat("Auto-Setup: Creating account " + jid.toString());

            if (user.getLimitedToken() != null) {
                createAccountWithToken(jid, user.getLimitedToken());
            } else {
                // No token available yet

                CallId callId = new CallId(XmppConnectionService.class.getSimpleName(), CallType.GET_LIMITED_TOKEN);
                ServiceLocator.getInstance().getJarvisApi().getLimitedToken(callId, createLimitedTokenCallback(jid));

            }

        }
    }

    private Callback<LimitedTokenResponse> createLimitedTokenCallback(final Jid jid) {

        return new Callback<LimitedTokenResponse>() {

            @Override
            public void success(LimitedTokenResponse response, Response reponseOlx) {
                handleLimitedToken(response, reponseOlx);
            }

            public void handleLimitedToken(LimitedTokenResponse response, Response reponseOlx) {

                if (response != null) {

                    User updated_user = AppPreferences.getUser();
                    // The token is used only if the stored user's id still equals the JID's local
                    // part, so a user change during the request creates no account for the earlier
                    // user. A null response or a mismatch is only logged.
                    if (updated_user.getId().equals(jid.getLocalPart())) {

                        // Update our abstract user representation with the limited token
                        updated_user.setLimitedToken(response.getLimitedToken());
                        AppPreferences.setUser(updated_user);

                        // Try to create account immediately
                        createAccountWithToken(jid, response.getLimitedToken());
                        return;
                    }

                }

                GrogLog.logChat("GetLimitedToken response was empty");
            }

            @Override
            public void failure(RetrofitError error) {
                GrogLog.logChat("GetLimitedToken failed with: " + error.toString());
            }
        };

    }


    // Sets up the local account from the Jid and the limited token used as password
    public void createAccountWithToken(Jid jid, String token) {

        // Without a chat service in the catalog nothing is created. The account uses the catalog's
        // hostname and port 5222, the standard XMPP client port, and options 0 and 3 are set
        // before createAccount connects it.
        if (CatalogManager.INSTANCE.hasService("chat")) {

            com.norravia.olx.api.jarvis.model.configuration.Service service = CatalogManager.INSTANCE.getService("chat");

            Account account = new Account(jid.getBareJid(), token);
            account.setHostname(service.getHostname());
            account.setPort(5222);
            // Option 1 is cleared so the reconnect in createAccount starts the connection instead
            // of shutting it.
            account.setOption(1, false);
            account.setOption(0, true);
            account.setOption(3, true);

            createAccount(account);

        } else {
            GrogLog.logChat("Service configuration for chat not available");
        }

    }

    /**
     * Returned by onBind; bound clients call getService() to reach this instance directly.
     */
    public class LocalBinder extends Binder {
        public XmppConnectionService getService() {
            return XmppConnectionService.this;
        }
    }

    /**
     * Receives the results of loadMoreMessages: onHistoryLoaded with the number of messages added
     * from the database, or onHistoryStatus with a string resource id when a server fetch starts.
     */
    public interface HistoryCallback {
        void onHistoryStatus(int status);

        void onHistoryLoaded(int count, ChatConversation conversation);
    }

    /**
     * Uses a non-short-circuit OR, so every conversation is checked; the result is true when any
     * conversation is selected and false for an empty list.
     */
    public boolean isAnyConversationFlagged() {

        boolean result = false;
        for (final ChatConversation conversation : this.conversations) {
            result = result | conversation.isSelected();
        }

        return result;
    }

    /**
     * Deleting inside the loop works because the CopyOnWriteArrayList iterator walks a snapshot.
     * Each selected conversation has its notifications cleared, is stored with status 1 and is
     * removed, and one update is posted per deletion.
     */
    public void deleteFlaggedConversations() {

        for (final ChatConversation conversation : this.conversations) {
            if (conversation.isSelected()) {
                deleteConversation(conversation);
            }
        }

    }
}
