/*
 * Wraps the server's v3 REST API for the app: each public method builds a JSON request, sends it
 * asynchronously through the shared OkHttp client, and turns the JSON reply into model objects or
 * chart data for a caller's callback. A single instance, obtained through getInstance, holds the
 * stored OAuth credential, the base URL and the context. Most calls go through createBuilder,
 * which joins the base URL and path and encodes the body or query string, and then through
 * doAuthenticatedRequest, which adds the Authorization header and refreshes an expired credential
 * once on a 401. Failures reach callers as error strings, either mapped from the HTTP status by
 * APIErrorHandler or built from the raw reply. A credential must be present, from login or from
 * storage, before authenticated calls can do anything but fail with 401.
 */
package co.ixdavio.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import co.ixdavio.activities.CardUpdate;
import co.ixdavio.model.CardBot;
import co.ixdavio.model.CardFilter;
import co.ixdavio.model.CardGroup;
import co.ixdavio.model.CardInstance;
import co.ixdavio.model.CollectionFilter;
import co.ixdavio.model.CollectionOptions;
import co.ixdavio.model.Language;
import co.ixdavio.model.PrintingOptions;
import co.ixdavio.model.StagedCardWithMatches;
import co.ixdavio.model.StripeResponse;
import co.ixdavio.model.Tag;
import co.ixdavio.model.User;
import co.ixdavio.model.decks.CardDeck;
import co.ixdavio.model.decks.CardSearchOptions;
import co.ixdavio.model.decks.CardSearchResponse;
import co.ixdavio.model.decks.Deck;
import co.ixdavio.model.decks.DeckBoardResponse;
import co.ixdavio.model.decks.DeckFilters;
import co.ixdavio.model.decks.DeckLegalities;
import co.ixdavio.model.decks.DeckOptions;
import co.ixdavio.model.decks.DeckResponse;
import co.ixdavio.model.decks.DeckStatistics;
import co.ixdavio.model.decks.DecksResponse;
import co.ixdavio.model.decks.TagResponse;
import co.ixdavio.model.statistics.SetCompletionOptions;
import co.ixdavio.model.statistics.StatisticsTagCount;
import co.ixdavio.model.statistics.TagOptions;
import co.ixdavio.utilities.APIErrorHandler;
import co.ixdavio.utilities.FilterUtils;
import co.ixdavio.utilities.HostConfig;
import co.ixdavio.utilities.Logger;
import co.ixdavio.utilities.Net;
import co.ixdavio.utilities.WelbeTorOAuth;
import co.ixdavio.utilities.Preferences;
import co.ixdavio.utilities.SnapshotData;
import co.ixdavio.utilities.StatisticsFilterSnapshotKt;
import co.ixdavio.utilities.viewHolders.statistics.CardSetCompletion;
import co.ixdavio.utilities.viewHolders.statistics.ColorBreakdownData;
import co.ixdavio.utilities.viewHolders.statistics.Colors;
import co.ixdavio.utilities.viewHolders.statistics.Entries;
import co.ixdavio.utilities.viewHolders.statistics.Labels;
import co.ixdavio.utilities.viewHolders.statistics.ManaStatisticsType;
import co.ixdavio.utilities.viewHolders.statistics.MaxCount;
import co.ixdavio.utilities.viewHolders.statistics.OverviewData;
import co.ixdavio.utilities.viewHolders.statistics.OverviewDataDeserializer;
import co.ixdavio.utilities.viewHolders.statistics.TypeBreakdownData;

import com.bugsnag.android.Bugsnag;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;
import io.intercom.android.sdk.identity.Registration;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import kotlin.Triple;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API manager as a Singleton.
 */
public class APIMgr {

    /**
     * Every request in this class uses this one client, including the retry after a token refresh
     * and the metrics upload. The 60-second connect, write and read limits therefore apply to each
     * call, and OkHttp's connection pool is shared across all of them.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS).build();
    /**
     * Content type of the single file part that sendMCRMetrics uploads; those bytes are sent as-is
     * rather than as JSON text.
     */
    private static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    /**
     * Content type of every non-GET body built by createBuilder, where the JSONObject's text is
     * encoded as UTF-8. It is public so code outside this class can build bodies the same way.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    // API end points.
    private static final String V3 = "/api/v3";
    /**
     * These paths are relative: createBuilder and sendMCRMetrics prefix server_url, so each must
     * begin with a slash. USER_API serves both sign-up (POST) and the current-user lookup (GET).
     */
    private static final String USER_API = V3 + "/users";
    private static final String RESET_API = V3 + "/users/reset";
    private static final String USER_PREFS_API = V3 + "/users/prefs";
    private static final String COUNT_API = V3 + "/collection/count";
    private static final String INPUT_SOURCE_API_ENDPOINT = V3 + "/input_sources";
    private static final String INPUT_SESSION_API_ENDPOINT = V3 + "/sessions";
    /**
     * statisticsMostValuable also uses this search endpoint, with a fixed query of one item sorted
     * by price in descending order.
     */
    private static final String COLLECTION_API = V3 + "/collection/search";
    private static final String COLLECTION_TOTALS_API = V3 + "/collection/total";
    private static final String CARD_USER_API = V3 + "/card_users";
    private static final String CARD_USER_UPDATE_API = V3 + "/card_users/update";
    private static final String TAG_API = V3 + "/tags";
    private static final String TAG_LOOKUP_API = V3 + "/tags/lookup";
    private static final String TAG_REMOVE_API = V3 + "/tags/remove";
    private static final String DECK_TAGS_API = V3 + "/deck_tags";
    private static final String PRINTING_API = V3 + "/cards/printings";
    private static final String LANGUAGE_API = V3 + "/cards/languages";
    private static final String CARDBOT_PAIR_API = V3 + "/card_bots/pair";
    private static final String CARDBOT_COMMAND_API = V3 + "/card_bots/command";
    private static final String CARDBOT_REPORT_API = V3 + "/card_bots/reports";
    /**
     * sendMCRMetrics posts a multipart upload here; it is the one endpoint in this class whose
     * body is not JSON.
     */
    private static final String MCR_METRICS_API = V3 + "/mcr/metrics";
    private static final String CARDBOT_API = V3 + "/card_bots";
    private static final String PRICE_API = V3 + "/price";
    private static final String STATISTICS_OVERVIEW_API = V3 + "/statistics/overview";
    private static final String STATISTICS_MANA_API = V3 +"/statistics/mana";
    private static final String STATISTICS_SET_COMPLETION_API = V3 + "/statistics/set_completion";
    private static final String STATISTICS_TAGS_API = V3 + "/statistics/tags";
    private static final String SUBSCRIPTION_CONFIG_API = V3 + "/subscriptions/configuration";
    private static final String STATISTICS_OWNED_COLORS_API = V3 + "/statistics/colors";
    private static final String STATISTICS_OWNED_TYPE_API = V3 + "/statistics/types";
    /**
     * Returns the snapshot history that statisticsSnapshot reduces to at most six earlier points
     * for its seven-point chart.
     */
    private static final String STATISTICS_SNAPSHOT_API = V3 + "/snapshots";
    private static final String CARD_SEARCH_API = V3 + "/cards/search";
    private static final String DECKS_SEARCH = V3 + "/decks/search";
    /**
     * A POST to this path creates a deck; per-deck paths are built by the helpers below from a
     * deck UUID.
     */
    private static final String DECKS_CURRENT_API = V3 + "/decks";


    /**
     * The deck UUID is placed in the path as given, so "abc" yields
     * "/api/v3/decks/abc/statistics". getDeckStatistics POSTs an empty body to this path.
     */
    public static String getDeckStatisticsAPI(String deckId) {
        return V3 + "/decks/" + deckId + "/statistics";
    }

    /**
     * Addresses one card entry in a deck by its numeric card-deck id; removeSingleCard sends a
     * DELETE here. Deck "abc" with id 7 gives "/api/v3/decks/abc/card_decks/7".
     */
    public static String removeCardAPIString(String deckUUID, int cardDeckId) {
        return V3 + "/decks/" + deckUUID + "/card_decks/" + cardDeckId;
    }
    /**
     * Parent path of the entries addressed by removeCardAPIString.
     */
    public static String addCardAPIString(String deckUUID) {
        return V3 + "/decks/" + deckUUID + "/card_decks";
    }

    /**
     * addTagToDeck POSTs a tag name here; removeTagAPIString returns the same path, so adding and
     * removing differ only by verb (POST versus DELETE).
     */
    public static String addTagAPIString(String deckUUID) {
        return V3 + "/decks/" + deckUUID + "/deck_tags";
    }

    /**
     * An instance method, unlike the other path builders; removeTagFromDeck pairs it with DELETE
     * and a body holding the tag name.
     */
    private String removeTagAPIString(String deckUUID) {
        return V3 + "/decks/" + deckUUID + "/deck_tags";
    }

    /**
     * The single-deck path: updateDeck PATCHes it and deleteDeck DELETEs it. getDeckCards builds
     * the same path inline rather than through this helper.
     */
    public static String deckAPIString(String deckUUID) {
        return V3 + "/decks/" + deckUUID;
    }

    /**
     * validateDeck POSTs the chosen deck_format to this path.
     */
    public static String deckValidationAPIString(String deckUUID) {
        return V3 + "/decks/" + deckUUID + "/validate";
    }


    /**
     * createDeckBoard POSTs a new board name to this path.
     */
    public static String addBoardAPIString(String deckUUID) {
        return V3 + "/decks/" + deckUUID + "/deck_boards";
    }

    /**
     * Takes the board id as a String, while addCardsAPIString takes it as an int. updateDeckBoard
     * PATCHes this path and deleteDeckBoard DELETEs it.
     */
    public static String deckBoardAPIString(String deckUUID, String boardId) {
        return V3 + "/decks/" + deckUUID + "/deck_boards/" + boardId;
    }

    /**
     * addCardsToDeck POSTs its cards map here; deck "abc" with board 3 gives
     * "/api/v3/decks/abc/deck_boards/3/add_cards".
     */
    public static String addCardsAPIString(String deckUUID, int deckBoardId) {
        return V3 + "/decks/" + deckUUID + "/deck_boards/" + deckBoardId + "/add_cards";
    }

    /**
     * The base server url.
     */
    private String server_url;

    /**
     * Kept from the first getInstance call and used for the whole life of the singleton:
     * connectivity checks, credential and user storage, and error-message lookup.
     */
    private Context context;
    /**
     * Null while logged out. login sets it, each successful refresh replaces it, and logout clears
     * it. doAuthenticatedRequest reads it to sign requests and fails with 401 while it is null.
     */
    private WelbeTorOAuth.WelbeTorCredential credential;

    /**
     * Create an instance of the APIMgr.
     */
    private APIMgr(Context context) {
        // Runs once, from getInstance. A credential persisted by an earlier session is restored
        // here, so authenticated calls work without logging in again.
        this.context = context;
        this.credential = Preferences.getCredential(context);
        // A restored credential receives this manager through setManager before any request uses
        // it.
        if (credential != null) {
            credential.setManager(this);
        }
        // The base URL is read once. Later changes in HostConfig do not affect server_url for this
        // instance.
        this.server_url = HostConfig.INSTANCE.getBaseURL();
        Logger.INSTANCE.i("Using " + this.server_url);
    }

    /**
     * Retrieve the instance of APIMgr. If instance has not been initialized, it is
     * created here.
     *
     * @return - {APIMgr} the API mgr instance
     */
    public static synchronized APIMgr getInstance(Context context) {
        // Synchronized, so concurrent first calls create only one instance. The context passed on
        // later calls is ignored, because the instance already holds the context from the first
        // call.
        if (instance == null) {
            instance = new APIMgr(context);
        }
        return instance;
    }

    /**
     * Checks only that a credential object exists, not that it is unexpired. An expired credential
     * is refreshed lazily by doAuthenticatedRequest when a request gets a 401.
     */
    public boolean hasCredential() {
        if (this.credential != null) {
            Logger.INSTANCE.i("Credential found");
            return true;
        } else {
            Logger.INSTANCE.i("No credentials found");
            return false;
        }
    }

    // Authentication

    /**
     * Base callback for API calls, used to report errors.
     */
    public interface BaseAPICallback {
        /**
         * Called on error
         *
         * @param error - {String} error information
         */
        void onError(String error);
    }

    /**
     * Callback to be use when ASYNC call is done, used when network call is required.
     */
    public interface APICallback extends BaseAPICallback {

        /**
         * Called when async method is done
         */
        void onSuccess();

    }

    /**
     * Callback to be use when ASYNC call is done with a payload, used when retrieving payload is required
     *
     * @param <T> the type of payload being retrieved.
     */
    public interface APIPayloadCallback<T> extends BaseAPICallback {

        /**
         * Called when async method is done
         */
        void onSuccess(T payload);

    }

    /**
     * Login with email and password
     *
     * @param email    - {String} - email
     * @param password - {String} - password
     * @param callback - {APICallback} - callback
     */
    public void login(String email, String password, final APICallback callback) {
        // When offline, login fails at once with status 0, which APIErrorHandler maps under the
        // LOGIN action; no network call is made.
        boolean isConnected = Net.INSTANCE.isConnected(this.context);
        if (!isConnected) {
            callback.onError(APIErrorHandler.errorMessageFromError(this.context, 0, APIErrorHandler.Actions.LOGIN));
        } else {

            // Authentication goes through WelbeTorOAuth rather than createBuilder, so this step
            // carries no Authorization header and is never retried.
            WelbeTorOAuth.authenticate(this, this.server_url, email, password, new WelbeTorOAuth.CredentialCallback() {
                @Override
                public void onSuccess(WelbeTorOAuth.WelbeTorCredential cred) {
                    // The credential is set and persisted before the user fetch, because
                    // getCurrentUser goes through doAuthenticatedRequest and needs it. If the
                    // fetch then fails, the credential stays stored while the caller receives an
                    // error.
                    credential = cred;
                    Preferences.setCredential(credential, context);
                    // Uses the private overload so this flow can report a failed fetch with its
                    // own LOGIN message.
                    APIMgr.this.getCurrentUser(new Net.RequestCallback(true) {
                        @Override
                        public void onSuccess(JSONObject json) {
                            // onSuccess fires only after the user has been parsed, registered with
                            // Bugsnag and Intercom, and stored, so code run from the callback can
                            // read the stored User.
                            User user = new Gson().fromJson(json.toString(), User.class);
                            registerUserForServices(user);
                            user.store(context);
                            callback.onSuccess();
                        }

                        @Override
                        public void onFail(int status, JSONObject response) {
                            // A failed user fetch is reported under the LOGIN action, not
                            // GET_USER, so the caller sees a login error.
                            String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.LOGIN);
                            callback.onError(errorMessage);
                        }
                    });
                }

                @Override
                public void onFailure(int status) {
                    String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.LOGIN);
                    callback.onError(errorMessage);
                }
            });
        }
    }

    /**
     * Signs up for Card Castle
     *
     * @param username of the user
     * @param email    of the user
     * @param password of the user
     * @param callback to bubble up success/error
     */
    public void signUp(String username, final String email, final String password, final APICallback callback) {
        // Same offline check as login, reported under the LOGIN action with status 0.
        boolean isConnected = Net.INSTANCE.isConnected(this.context);
        if (!isConnected) {
            callback.onError(APIErrorHandler.errorMessageFromError(this.context, 0, APIErrorHandler.Actions.LOGIN));
        } else {
            // uid repeats the email, password_confirmation repeats the password, and
            // confirm_success_url is a fixed string. A JSONException here is only logged, and the
            // request is still sent with whatever fields were set.
            JSONObject jsonFields = new JSONObject();
            try {
                jsonFields.put("email", email);
                jsonFields.put("password", password);
                jsonFields.put("password_confirmation", password);
                jsonFields.put("uid", email);
                jsonFields.put("username", username);
                jsonFields.put("confirm_success_url", "yay");
            } catch (JSONException e) {
                Logger.INSTANCE.e(e);
            }

            // Sent directly through the client without authentication, because no credential
            // exists yet; doAuthenticatedRequest would fail it with 401.
            Request.Builder builder = APIMgr.this.createBuilder(USER_API, Net.Method.POST, jsonFields);
            Request request = builder.build();
            client.newCall(request).enqueue(new Net.RequestCallback(true) {
                @Override
                public void onSuccess(JSONObject json) {
                    // After the account is created, the same email and password are used to log
                    // in. The caller's onSuccess fires only once that login and the user fetch
                    // after it have also succeeded, and a login failure arrives as a LOGIN error.
                    APIMgr.this.login(email, password, callback);
                }

                @Override
                public void onFail(int status, JSONObject response) {
                    String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.SIGN_UP);
                    callback.onError(errorMessage);
                }
            });
            // Logged after enqueue, while the call is already running in the background.
            printRequest(request);
        }
    }


    /**
     * Password reset
     *
     * @param username - email
     * @param callback     callback
     */
    public void resetPassword(String username, final APICallback callback) {
        boolean isConnected = Net.INSTANCE.isConnected(this.context);
        if (!isConnected) {
            callback.onError(APIErrorHandler.errorMessageFromError(this.context, 0, APIErrorHandler.Actions.LOGIN));
        } else {

            // The value is sent under the key "username". Like signUp, the request is sent without
            // a credential, because a user resetting a password has none.
            JSONObject jsonFields = new JSONObject();
            try {
                jsonFields.put("username", username);
            } catch (JSONException e) {
                Logger.INSTANCE.e(e);
            }

            Request.Builder builder = APIMgr.this.createBuilder(RESET_API, Net.Method.POST, jsonFields);
            Request request = builder.build();
            client.newCall(request).enqueue(new Net.RequestCallback(true) {
                @Override
                public void onSuccess(JSONObject json) {
                    callback.onSuccess();
                }

                @Override
                public void onFail(int status, JSONObject response) {
                    String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.RESET);
                    callback.onError(errorMessage);
                }
            });
            printRequest(request);
        }
    }

    /**
     * Logout resets all global data and token.
     */
    public void logout() {
        // The credential is revoked before it is forgotten locally. The stored copy is deleted and
        // the field cleared, so later calls get 401 from doAuthenticatedRequest.
        if (credential != null) {
            credential.revoke();
            Preferences.deleteCredential(context);
            credential = null;
        }
        // Cached statistics and the Intercom session are cleared even when no credential was held.
        Preferences.deleteStatistics(context);
        Intercom.client().logout();
    }


    /**
     * Call to API to retrieve current user data.
     *
     * @param callback - {APICallback}
     */
    public void getCurrentUser(final APICallback callback) {
        // Wraps the private overload. It parses the reply into a User, registers it with the
        // reporting services and stores it, the same steps login performs, but reports failures
        // under GET_USER.
        APIMgr.this.getCurrentUser(new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {

                User user = new Gson().fromJson(json.toString(), User.class);
                registerUserForServices(user);
                user.store(context);
                callback.onSuccess();
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.GET_USER);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Call to API to retrieve current user data.
     *
     * @param callback - {RequestCallback}
     */
    private void getCurrentUser(final Net.RequestCallback callback) {
        // A GET with a null message, so createBuilder adds no query string.
        final Request.Builder builder = APIMgr.this.createBuilder(USER_API, Net.Method.GET, null);
        doAuthenticatedRequest(builder, callback);
    }

    /*
     Invoke this method after a new User registration or a new login event. This will register (or re-register as the case may be) the current
     user for error reporting and in-app messaging.
     */
    private void registerUserForServices(User user) {
        // A null user is ignored. The numeric id becomes a string that is used for both Bugsnag
        // and the Intercom registration, so both identify the user the same way.
        if (user != null) {
            String userStringID = Integer.toString(user.id);
            Bugsnag.setUser(userStringID, user.email, user.username);
            Registration userRegistration = new Registration().withUserId(userStringID).withEmail(user.email);
            Intercom.client().loginIdentifiedUser(userRegistration, new IntercomStatusCallback() {
                @Override
                public void onSuccess() {
                    Logger.INSTANCE.i("Intercom registered user successfully");
                }

                @Override
                public void onFailure(IntercomError intercomError) {
                    Logger.INSTANCE.e("Intercom failed to register user");
                }
            });
            // The hash is set right after the login request is issued, not inside its callback.
            // The registration's outcome is only logged and never reaches a caller.
            Intercom.client().setUserHash(user.android_user_hash);
        }
    }

    // Add Card

    public static class AddRemoveCardPayload {
        /**
         * Ids the server created for the cards it added, read from the id field of each card_users
         * element.
         */
        public List<Integer> cardUserIds;
        /**
         * Entries of the server's errors array, kept as strings.
         */
        public List<String> failedJsonIds;

        public AddRemoveCardPayload(List<Integer> cardUserIds, List<String> failedJsonIds) {
            this.cardUserIds = cardUserIds;
            this.failedJsonIds = failedJsonIds;
        }
    }

    /**
     * Call to API to add card instances.
     *
     * @param cards    - {List<StagedCardWithMatches>}
     * @param tags     - {List<Tag>}
     * @param callback - {APIPayloadCallback<AddRemoveCardPayload>}
     */
    public void addCards(final List<StagedCardWithMatches> cards, final List<Tag> tags, final APIPayloadCallback<AddRemoveCardPayload> callback) {
        // Four requests run in sequence, each started from the previous one's success: create an
        // input source, open a session on it, add the cards, then commit with the tags. Any
        // failure stops the chain and is reported under the ADD_CARD action.
        createInputSource(new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // A reply without input_source.uuid throws, and the catch turns it into a 500
                    // failure on this callback.
                    String inputSourceUUID = json.getJSONObject("input_source").getString("uuid");
                    createInputSession(inputSourceUUID, new Net.RequestCallback(true) {
                        @Override
                        public void onSuccess(JSONObject json) {
                            try {
                                // Captured by the nested callbacks, which need the session UUID
                                // again for the commit.
                                final String sessionUUID = json.getJSONObject("session").getString("uuid");
                                addCardsToInputSession(sessionUUID, cards, new Net.RequestCallback(true) {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        try {
                                            // Ids and errors are collected before the commit, and
                                            // the payload is delivered only after the commit
                                            // succeeds, so the caller never receives ids from an
                                            // uncommitted session.
                                            JSONArray jsonCardUserIds = response.getJSONArray("card_users");
                                            List<Integer> cardUserIds = new ArrayList<>(jsonCardUserIds.length());
                                            for (int i = 0; i < jsonCardUserIds.length(); i++) {
                                                cardUserIds.add(jsonCardUserIds.getJSONObject(i).getInt("id"));
                                            }
                                            // A missing errors array counts as a parse failure,
                                            // not as zero errors.
                                            JSONArray jsonFailedIds = response.getJSONArray("errors");
                                            List<String> failedJsonIds = new ArrayList<>(jsonFailedIds.length());
                                            for (int i = 0; i < jsonFailedIds.length(); i++) {
                                                failedJsonIds.add(jsonFailedIds.getString(i));
                                            }
                                            commitSession(sessionUUID, tags, new Net.RequestCallback(true) {
                                                @Override
                                                public void onSuccess(JSONObject json) {
                                                    callback.onSuccess(new AddRemoveCardPayload(cardUserIds, failedJsonIds));
                                                }

                                                @Override
                                                public void onFail(int status, JSONObject response) {
                                                    String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.ADD_CARD);
                                                    callback.onError(errorMessage);
                                                }
                                            });
                                        } catch (JSONException e) {
                                            Logger.INSTANCE.e(e);
                                            // Parse failures reuse this callback's onFail with
                                            // status 500, so the caller receives the same ADD_CARD
                                            // message as for a server failure.
                                            this.onFail(500, response);
                                        }
                                    }

                                    @Override
                                    public void onFail(int status, JSONObject response) {
                                        String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.ADD_CARD);
                                        callback.onError(errorMessage);
                                    }
                                });
                            } catch (JSONException e) {
                                Logger.INSTANCE.e(e);
                                this.onFail(500, json);
                            }
                        }

                        @Override
                        public void onFail(int status, JSONObject response) {
                            String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.ADD_CARD);
                            callback.onError(errorMessage);
                        }
                    });
                } catch (JSONException e) {
                    Logger.INSTANCE.e(e);
                    this.onFail(500, json);
                }

            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.ADD_CARD);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Registers an input source of type "app" named after Build.MODEL. addCards calls this first,
     * so a new source is created on each addCards call.
     */
    private void createInputSource(Net.RequestCallback callback) {
        JSONObject jsonFields = new JSONObject();
        try {
            String modelName = Build.MODEL;
            jsonFields.put("source_type", "app");
            jsonFields.put("name", modelName);
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
        Request.Builder builder = APIMgr.this.createBuilder(INPUT_SOURCE_API_ENDPOINT, Net.Method.POST, jsonFields);
        doAuthenticatedRequest(builder, callback);
    }

    /**
     * Opens a session bound to the source UUID from createInputSource; cards are then added to
     * this session before it is committed.
     */
    private void createInputSession(String inputSourceUUID, Net.RequestCallback callback) {
        JSONObject jsonFields = new JSONObject();
        try {
            jsonFields.put("source", inputSourceUUID);
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
        Request.Builder builder = APIMgr.this.createBuilder(INPUT_SESSION_API_ENDPOINT, Net.Method.POST, jsonFields);
        doAuthenticatedRequest(builder, callback);
    }

    /**
     * Each staged card becomes one card_users entry with quantity 1, so two identical scans send
     * two separate entries.
     */
    private void addCardsToInputSession(String sessionUUID, List<StagedCardWithMatches> cards, Net.RequestCallback callback) {
        JSONArray cardUsers = new JSONArray();
        for (StagedCardWithMatches card : cards) {
            JSONObject cardUser = new JSONObject();
            try {
                // requireNonNull throws when no match set is selected. The catch logs the
                // exception and skips that card, so the request can carry fewer entries than the
                // list, and if every card is skipped the request carries an empty array.
                cardUser.put("json_id", Objects.requireNonNull(card.getSelectedMatchSet()).getJsonId());
                cardUser.put("quality", card.getStagedCard().getCondition().getValue());
                cardUser.put("foil", card.getStagedCard().isFoil());
                cardUser.put("quantity", 1);
                cardUsers.put(cardUser);
            } catch (JSONException | NullPointerException e) {
                Logger.INSTANCE.e(e);
            }
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("card_users", cardUsers);
            // The session UUID goes into the path: /api/v3/sessions/{uuid}/add_cards.
            Request.Builder builder = APIMgr.this.createBuilder(INPUT_SESSION_API_ENDPOINT + "/" + sessionUUID + "/add_cards", Net.Method.POST, payload);
            doAuthenticatedRequest(builder, callback);
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
    }

    /**
     * Tags are sent by name only; their ids are not used. An empty list sends an empty tags array,
     * and the commit still happens.
     */
    private void commitSession(String sessionUUID, List<Tag> tags, Net.RequestCallback callback) {
        JSONObject jsonPayload = new JSONObject();
        try {
            JSONArray jsonTags = new JSONArray();
            for (Tag tag : tags) {
                jsonTags.put(tag.getName());
            }
            jsonPayload.put("tags", jsonTags);
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
        // Commit targets /api/v3/sessions/{uuid}/commit; addCards reports success only after this
        // request returns successfully.
        Request.Builder builder = APIMgr.this.createBuilder(INPUT_SESSION_API_ENDPOINT + "/" + sessionUUID + "/commit", Net.Method.POST, jsonPayload);
        doAuthenticatedRequest(builder, callback);
    }

    // Price Check

    public static class PriceCheckPayload {
        /**
         * Keyed by json_id. A null value means no price is known: either the server sent null or
         * the id was listed in errors.
         */
        public Map<String, Integer> prices;
        public Map<String, Integer> foilPrices;

        public PriceCheckPayload(Map<String, Integer> prices, Map<String, Integer> foilPrices) {
            this.prices = prices;
            this.foilPrices = foilPrices;
        }
    }

    /**
     * Prices are requested in the stored user's currency, so a User must have been stored, by
     * login or getCurrentUser, before this is called.
     */
    public void getPrices(final List<String> jsonIds, final APIPayloadCallback<PriceCheckPayload> callback) {
        JSONObject jsonPayload = new JSONObject();
        try {
            jsonPayload.put("json_ids", new JSONArray(jsonIds));
            jsonPayload.put("currency_code", User.retrieve(this.context).getCurrencyCode());
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
        Request.Builder builder = APIMgr.this.createBuilder(PRICE_API, Net.Method.POST, jsonPayload);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // errors, prices and foil_prices are all required; if any one is missing, the
                    // call throws and becomes a 500 failure.
                    JSONArray jsonErrors = json.getJSONArray("errors");
                    JSONObject prices = json.getJSONObject("prices");
                    JSONObject foilPrices = json.getJSONObject("foil_prices");
                    // The same errors list marks ids as null in both the regular and the foil
                    // maps.
                    Map<String, Integer> priceMap = mapFromPricesJSON(prices, jsonErrors);
                    Map<String, Integer> foilMap = mapFromPricesJSON(foilPrices, jsonErrors);
                    callback.onSuccess(new PriceCheckPayload(priceMap, foilMap));
                } catch (JSONException e) {
                    Logger.INSTANCE.e(e);
                    this.onFail(500, json);
                }
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.CHECK_PRICE);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Copies each price into the map, turning JSON null into a Java null, then overwrites every id
     * listed in errors with null. For prices {"a":150,"b":null} and errors ["c"], the result is
     * a→150, b→null, c→null.
     */
    private HashMap<String, Integer> mapFromPricesJSON(JSONObject prices, JSONArray errors) throws JSONException {
        HashMap<String, Integer> out = new HashMap<>();
        Iterator<String> iter = prices.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // getInt would throw on JSON null, so the value is compared with JSONObject.NULL
            // first.
            Integer value = prices.get(key).equals(JSONObject.NULL) ? null : prices.getInt(key);
            out.put(key, value);
        }
        for (int i = 0; i < errors.length(); ++i) {
            String jsonId = errors.getString(i);
            out.put(jsonId, null);
        }
        return out;
    }

    /**
     * Searches the collection with the given filters and options.
     */
    void searchCollection(CollectionFilter filters, CollectionOptions options, Integer per_page, Integer page, final APIPayloadCallback<ArrayList<CardGroup>> callback) {
        // Filter parameters are merged first and options second, so an option with the same key
        // overwrites the filter's value.
        Map<String, Object> params = filters.toAPI();
        params.putAll(options.toAPI());
        JSONObject payload;
        try {
            payload = new JSONObject(params);
            // per_page and page are added after the map. Under org.json, putting a null Integer
            // removes the key instead of storing null.
            payload.put("per_page", per_page);
            payload.put("page", page);
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
            // If the payload cannot be built, the method returns before any request is sent.
            return;
        }
        Request.Builder builder = APIMgr.this.createBuilder(COLLECTION_API, Net.Method.POST, payload);

        // Load from network
        APIMgr.this.doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                ArrayList<CardGroup> cardGroups = new ArrayList<>();
                try {
                    // A JSON null for collection_items is a valid empty result, not an error. A
                    // missing key throws and becomes a 500 failure.
                    if (json.get("collection_items").equals(JSONObject.NULL)) {
                        callback.onSuccess(cardGroups);
                        return;
                    } else {
                        Gson gson = new Gson();
                        JSONArray jsonCardGroups = json.getJSONArray("collection_items");
                        for (int i = 0; i < jsonCardGroups.length(); i++) {
                            // Each array element is read back as JSON text and parsed by Gson into
                            // a CardGroup.
                            cardGroups.add(gson.fromJson(jsonCardGroups.getString(i), CardGroup.class));
                        }
                    }
                } catch (JSONException e) {
                    Logger.INSTANCE.e(e);
                    this.onFail(500, json);
                    return;
                }
                callback.onSuccess(cardGroups);
            }

            @Override
            public void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.SEARCH_COLLECTION);
                callback.onError(errorMessage);
            }
        });

    }

    // User Preferences

    public void updateUserPrefs(final APICallback callback) {
        // The payload is built from the locally stored User, so changes must be written there
        // before this is called. Nothing is read back from the reply.
        User user = User.retrieve(this.context);
        JSONObject payload;
        try {
            payload = new JSONObject();

            JSONObject localization = new JSONObject();
            localization.put("currency", user.getCurrencyCode());
            localization.put("timezone", user.preferences.localization.timezone);

            JSONObject privacy = new JSONObject();
            // Four groups are sent: localization, privacy, collection and pricing. The collection
            // group's "order" value comes from the order_by field.
            privacy.put("public_collection", user.preferences.privacy.public_collection.booleanValue());

            JSONObject collection = new JSONObject();
            collection.put("order", user.preferences.collection.order_by);
            collection.put("group_by", user.preferences.collection.group_by);
            collection.put("sort_by", user.preferences.collection.sort_by);
            collection.put("view_by", user.preferences.collection.view_by);
            collection.put("condition", user.preferences.collection.condition);

            JSONObject pricing = new JSONObject();
            pricing.put("source", user.preferences.pricing.source);

            payload.put("localization", localization);
            payload.put("privacy", privacy);
            payload.put("collection", collection);
            payload.put("pricing", pricing);
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
            return;
        }

        // PATCH to the preferences path. The reply body is ignored, and success only calls
        // onSuccess.
        Request.Builder builder = APIMgr.this.createBuilder(USER_PREFS_API, Net.Method.PATCH, payload);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                callback.onSuccess();
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.UPDATED_USER_PREFS);
                callback.onError(errorMessage);
            }
        });

    }

    // Count

    public void countCardInstances(final List<String> names, Boolean foil, final APIPayloadCallback<Map<String, Integer>> callback) {
        // Names are sent under the "names" key. A null foil leaves out the foil filter. Every
        // requested name must appear in count_maps, or getInt throws and the whole call fails as
        // 500. Duplicate names collapse into one map key.
        final JSONObject jsonFields = new JSONObject();
        final JSONArray namesArray = new JSONArray(names);
        try {
            jsonFields.put("names", namesArray);
            if (foil != null) {
                jsonFields.put("foil", foil.booleanValue());
            }
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }

        Request.Builder builder = APIMgr.this.createBuilder(COUNT_API, Net.Method.POST, jsonFields);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                HashMap<String, Integer> out = new HashMap<>();
                try {
                    final JSONObject countMapsJSON = json.getJSONObject("count_maps");
                    for (String name : names) {
                        out.put(name, countMapsJSON.getInt(name));
                    }
                    callback.onSuccess(out);
                } catch (JSONException e) {
                    Logger.INSTANCE.e(e);
                    this.onFail(500, json);
                }
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    // Delete

    /**
     * API call to delete multiple card instances.
     */

    public void deleteCardInstances(List<Integer> cardIds, final APICallback callback) {
        // The ids go in a JSON body on a DELETE request; createBuilder attaches a body for every
        // non-GET method.
        JSONObject jsonFields = new JSONObject();
        JSONArray jsonIdArray = new JSONArray(cardIds);
        try {
            jsonFields.put("card_ids", jsonIdArray);
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
        Request.Builder builder = APIMgr.this.createBuilder(CARD_USER_API, Net.Method.DELETE, jsonFields);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                callback.onSuccess();
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.REMOVE_CARD);
                callback.onError(errorMessage);
            }
        });
    }

    // Update

    public void updateCardInstances(List<Integer> cardIds, CardUpdate card, final APIPayloadCallback<List<CardInstance>> callback) {
        // Only attributes set on the CardUpdate are included, so a null field is left out of the
        // PATCH, while card_ids is always sent. The language is sent as its code, not as the whole
        // object.
        JSONObject json = new JSONObject();
        try {
            json.put("card_ids", JSONObject.wrap(cardIds));
            if (card.getFoil() != null) {
                json.put("foil", card.getFoil());
            }
            if (card.getQuality() != null) {
                json.put("quality", card.getQuality());
            }
            if (card.getLanguage() != null) {
                json.put("language", card.getLanguage().getCode());
            }
            if (card.getPrinting() != null) {
                json.put("printing", card.getPrinting());
            }
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
        // The debug log shows the full payload, while printRequest logs only the method and URL.
        Logger.INSTANCE.d(json.toString());
        Request.Builder builder = APIMgr.this.createBuilder(CARD_USER_UPDATE_API, Net.Method.PATCH, json);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            protected void onSuccess(JSONObject json) {
                try {
                    // The reply's card_users array is parsed into CardInstance objects through a
                    // TypeToken, because a generic List type cannot be named with a class literal.
                    List<CardInstance> cardInstances = new Gson().fromJson(json.getJSONArray("card_users").toString(), new TypeToken<List<CardInstance>>() {
                    }.getType());
                    callback.onSuccess(cardInstances);
                } catch (JSONException e) {
                    Logger.INSTANCE.e(e);
                    this.onFail(500, json);
                }
            }

            @Override
            protected void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.UPDATE_CARD);
                callback.onError(errorMessage);
            }
        });
    }

    // *** Tags ***

    // Get all user tags

    public void getUserTags(final APIPayloadCallback<ArrayList<Tag>> callback) {
        // GET with no parameters. When tagsFromJSON returns null, the reply could not be parsed,
        // and that is reported as a 500.
        Request.Builder builder = APIMgr.this.createBuilder(TAG_API, Net.Method.GET, null);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                ArrayList<Tag> tags = tagsFromJSON(json);
                if (tags == null) {
                    this.onFail(500, json);
                } else {
                    callback.onSuccess(tags);
                }
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    // Get card tags

    public void getTags(List<Integer> cardsID, final APIPayloadCallback<ArrayList<Tag>> callback) {
        // Looks up the tags of the given card ids with a POST to the lookup path; the reply is
        // parsed by tagsFromJSON, the same parser getUserTags uses.
        JSONObject jsonPayload = new JSONObject();
        JSONArray cardsArray = new JSONArray(cardsID);
        try {
            jsonPayload.put("card_ids", cardsArray);
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
        Request.Builder builder = APIMgr.this.createBuilder(TAG_LOOKUP_API, Net.Method.POST, jsonPayload);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                ArrayList<Tag> tags = tagsFromJSON(json);
                if (tags == null) {
                    this.onFail(500, json);
                } else {
                    callback.onSuccess(tags);
                }
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    // Remove Tag

    public void removeTag(Tag tag, List<Integer> cardIDs, final APICallback callback) {
        // Removal identifies the tag by id, while addTag identifies it by name.
        JSONObject jsonPayload = new JSONObject();
        JSONArray jsonCardIDs = new JSONArray(cardIDs);
        try {
            jsonPayload.put("card_ids", jsonCardIDs);
            jsonPayload.put("id", tag.getId());
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
        Request.Builder builder = APIMgr.this.createBuilder(TAG_REMOVE_API, Net.Method.POST, jsonPayload);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                callback.onSuccess();
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    // Add Tag

    public void addTag(Tag tag, List<Integer> cardIDs, final APIPayloadCallback<ArrayList<Tag>> callback) {
        // The tag is attached by name. The reply's single tag object is wrapped in a list so the
        // callback type matches getUserTags.
        JSONObject jsonPayload = new JSONObject();
        JSONArray jsonCardIDs = new JSONArray(cardIDs);
        try {
            jsonPayload.put("card_ids", jsonCardIDs);
            jsonPayload.put("name", tag.getName());
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
        }
        Request.Builder builder = APIMgr.this.createBuilder(TAG_API, Net.Method.POST, jsonPayload);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                ArrayList<Tag> tags = new ArrayList<>();
                try {
                    // A JSON null tag yields an empty list rather than an error.
                    if (!json.get("tag").equals(JSONObject.NULL)) {
                        Tag tag = new Gson().fromJson(json.getString("tag"), Tag.class);
                        tags.add(tag);
                    }
                } catch (JSONException e) {
                    Logger.INSTANCE.e(e);
                    this.onFail(500, json);
                    return;
                }
                callback.onSuccess(tags);
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.ADD_TAG);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Returns an empty list when tags is JSON null, and null when the key is missing or not an
     * array, so callers can tell an empty result from a broken reply.
     */
    private ArrayList<Tag> tagsFromJSON(JSONObject json) {
        ArrayList<Tag> tags = new ArrayList<>();
        try {
            if (!json.get("tags").equals(JSONObject.NULL)) {
                Gson gson = new Gson();
                JSONArray jsonTags = json.getJSONArray("tags");
                for (int i = 0; i < jsonTags.length(); i++) {
                    Tag tag = gson.fromJson(jsonTags.getString(i), Tag.class);
                    tags.add(tag);
                }
            }
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
            return null;
        }
        return tags;
    }

    // Get Printings

    public void getPrintings(List<String> jsonIds, final APIPayloadCallback<PrintingOptions> callback) {
        // JSONObject.wrap turns the Java list into a JSONArray. The whole reply is then mapped
        // onto PrintingOptions by Gson.
        JSONObject payload = new JSONObject();
        try {
            payload.put("json_ids", JSONObject.wrap(jsonIds));
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
            callback.onError(e.getMessage());
        }
        Request.Builder builder = APIMgr.this.createBuilder(PRINTING_API, Net.Method.POST, payload);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            protected void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                PrintingOptions printings = gson.fromJson(json.toString(), PrintingOptions.class);
                callback.onSuccess(printings);
            }

            @Override
            protected void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    // Get Languages

    public void getLanguages(List<String> jsonIds, final APIPayloadCallback<Map<String, List<Language>>> callback) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("json_ids", JSONObject.wrap(jsonIds));
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
            callback.onError(e.getMessage());
        }
        Request.Builder builder = APIMgr.this.createBuilder(LANGUAGE_API, Net.Method.POST, payload);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            protected void onSuccess(JSONObject json) {
                try {
                    Gson gson = new Gson();
                    // Only the languages object is parsed, through a TypeToken, into a map from
                    // each of its keys to a list of Language.
                    Map<String, List<Language>> languages = gson.fromJson(json.getJSONObject("languages").toString(), new TypeToken<Map<String, List<Language>>>() {
                    }.getType());
                    callback.onSuccess(languages);
                } catch (JSONException e) {
                    Logger.INSTANCE.e(e);
                    this.onFail(500, json);
                }
            }

            @Override
            protected void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    /*
     CardBot
     */

    public void pairCardBot(String deviceID, String token, final APICallback callback) {
        // Pairs a bot with its device id and the token sent under mfa_token; success carries no
        // payload.
        final JSONObject jsonFields = new JSONObject();
        try {
            jsonFields.put("device_id", deviceID);
            jsonFields.put("mfa_token", token);
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
            callback.onError("Request could not be made.");
        }
        Request.Builder builder = APIMgr.this.createBuilder(CARDBOT_PAIR_API, Net.Method.POST, jsonFields);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            protected void onSuccess(JSONObject json) {
                callback.onSuccess();
            }

            @Override
            protected void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.CARDBOT);
                callback.onError(errorMessage);
            }
        });
    }

    public void commandCardBot(String deviceID, CardBot.Command command, final APICallback callback) {
        final JSONObject json = new JSONObject();
        try {
            json.put("device_id", deviceID);
            // The command's toAPI map becomes a nested "message" object next to device_id.
            json.put("message", new JSONObject(command.toAPI()));
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
            callback.onError("Request could not be made.");
        }
        Request.Builder builder = APIMgr.this.createBuilder(CARDBOT_COMMAND_API, Net.Method.POST, json);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            protected void onSuccess(JSONObject json) {
                callback.onSuccess();
            }

            @Override
            protected void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.CARDBOT);
                callback.onError(errorMessage);
            }
        });
    }

    public void getCardBotReports(String deviceID, final APIPayloadCallback<ArrayList<CardBot.Report>> callback) {
        // A GET whose device_id query parameter is added to the path by hand. Because the message
        // is null, createBuilder adds no further parameters.
        Request.Builder builder = APIMgr.this.createBuilder(CARDBOT_REPORT_API + "?device_id=" + deviceID, Net.Method.GET, null);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            protected void onSuccess(JSONObject json) {
                ArrayList<CardBot.Report> out = new ArrayList<>();
                // An empty reply object means there are no reports, so an empty list is returned
                // instead of failing on the missing reports key.
                if (json.length() == 0) {
                    callback.onSuccess(out);
                    return;
                }
                try {
                    JSONArray jsonReports = json.getJSONArray("reports");
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonReports.length(); i++) {
                        JSONObject jsonReport = jsonReports.getJSONObject(i);
                        CardBot.Report report = gson.fromJson(jsonReport.toString(), CardBot.Report.class);
                        // When info is present, the report parses it itself instead of leaving it
                        // to Gson.
                        if (jsonReport.has("info")) {
                            report.parseInfoFromJSON(jsonReport.getJSONObject("info"));
                        }
                        out.add(report);
                    }
                    callback.onSuccess(out);
                } catch (Exception e) {
                    // Any exception, including errors from Gson or from parsing info, produces one
                    // fixed message; no status goes through APIErrorHandler here.
                    callback.onError("Could not parse CardBot report");
                }
            }

            @Override
            protected void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.CARDBOT);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Reads the integer value field; statisticsSnapshot divides it by 100 to get the dollar
     * figure.
     */
    public void getCollectionTotals(final APIPayloadCallback<Integer> callback) {
        Request.Builder builder = APIMgr.this.createBuilder(COLLECTION_TOTALS_API, Net.Method.GET, null);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int value = json.getInt("value");
                    callback.onSuccess(value);
                } catch (Exception e) {
                    callback.onError("Could not parse snapshots response");
                }
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Two requests run in sequence: the current collection total, then the snapshot history. The
     * result triple holds the chart's largest value, seven entries at x 0 to 6 with today's total
     * at x 6, and seven day labels.
     */
    public void statisticsSnapshot(final APIPayloadCallback<Triple<Float, ArrayList<Entry>, ArrayList<String>>> callback) {
        // Created before the first request and filled inside nested callbacks, which is why each
        // is a final captured local.
        final ArrayList<Entry> yValues = new ArrayList<>();
        final ArrayList<String> daysOfWeekSorted = new ArrayList<>();
        // A one-element array, because the anonymous callbacks cannot reassign a captured local
        // float but can write to an array slot.
        final float[] maxCardValue = {0};
        getCollectionTotals(new APIMgr.APIPayloadCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                // A value of 12345 gives 123.45. Dividing by the double 100.0 keeps the fraction
                // before the result is narrowed to float.
                float collectionValueInDollars = (float) (value / 100.0);
                // track the largest value for the chart
                maxCardValue[0] = Math.max(maxCardValue[0], collectionValueInDollars);
                // day labels
                Date currentDate = new Date();
                // Locale.ENGLISH makes the "E" pattern produce short English day names that match
                // the daysOfWeek table, whatever the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.ENGLISH);
                String dayOfWeek = sdf.format(currentDate);
                String[] daysOfWeek = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
                // Stays 0, which is "Sun", if no day name matches.
                int currentIndex = 0;
                // Find the index of the current day of the week
                for (int i = 0; i < daysOfWeek.length; i++) {
                    if (daysOfWeek[i].equals(dayOfWeek)) {
                        currentIndex = i;
                        break;
                    }
                }
                // Create a sorted array
                for (int i = 1; i <= 7; i++) {
                    // Walks the week from the day after today and inserts each day at the front,
                    // so the list ends with today first, going backwards. If today is Wed (index
                    // 3), Thu, Fri, Sat, Sun, Mon, Tue and Wed are inserted in that order, giving
                    // Wed, Tue, Mon, Sun, Sat, Fri, Thu.
                    int index = (currentIndex + i) % 7;
                    String day = daysOfWeek[index];
                    daysOfWeekSorted.add(0, day);
                }

                // Sent only after the total arrives, so both values end up in one result, and the
                // history is not requested if the total fails.
                Request.Builder builder = APIMgr.this.createBuilder(STATISTICS_SNAPSHOT_API, Net.Method.GET, null);
                doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            JSONArray snapshotsArray = json.getJSONArray("snapshots");
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<SnapshotData>>() {
                            }.getType();
                            List<SnapshotData> snapshots = gson.fromJson(snapshotsArray.toString(), listType);
                            // filterSnapshots reduces the raw history; the loop below plots
                            // element 0 next to today, at x 5.
                            List<SnapshotData> summarizedSnapshots = StatisticsFilterSnapshotKt.filterSnapshots(snapshots);

                            // Add previous daily values
                            for (int i = 1; i <= Integer.min(6, summarizedSnapshots.size()); i++) {
                                // Up to six earlier records go to x 5 down to x 0; with two
                                // records, s[0] lands at x 5 and s[1] at x 4. Each record also
                                // raises the running maximum.
                                SnapshotData previousRecord = summarizedSnapshots.get(i - 1);
                                maxCardValue[0] = Math.max(maxCardValue[0], previousRecord.getCardValueInDollars());
                                // reverse order
                                yValues.add(new Entry(6 - i, previousRecord.getCardValueInDollars()));
                            }
                            // Add default snapshots
                            for (int i = 0; i < 6 - summarizedSnapshots.size(); i++) {
                                // Missing days are padded with zero from x 0 upward; with two
                                // records, these fill x 0 to x 3. With six or more records, this
                                // loop does not run.
                                yValues.add(new Entry(i, 0f));
                            }
                            // Add the latest snapshot
                            int highestIndex = yValues.size();
                            // highestIndex is 6 in every case, because the two loops above add
                            // exactly six entries between them.
                            yValues.add(new Entry(highestIndex, collectionValueInDollars));
                            // Mapping to (maxCardValue, yValues, daysOfWeekSorted)
                            Triple<Float, ArrayList<Entry>, ArrayList<String>> result = new Triple<>(maxCardValue[0], yValues, daysOfWeekSorted);
                            callback.onSuccess(result);
                        } catch (Exception e) {
                            callback.onError("Could not parse snapshots response");
                        }
                    }

                    @Override
                    public void onFail(int status, JSONObject response) {
                        String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                        callback.onError(errorMessage);
                    }
                });
            }

            @Override
            public void onError(String error) {
                // An error from the totals call is replaced by this fixed message, and the
                // snapshot request is never made.
                callback.onError("Could not parse collection value response");
            }
        });
    }

    public void statisticsOverview(final APIPayloadCallback<OverviewData> callback) {
        Request.Builder builder = APIMgr.this.createBuilder(STATISTICS_OVERVIEW_API, Net.Method.GET, null);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // Only the overview object is parsed, with OverviewDataDeserializer registered
                    // for OverviewData. Any exception, including a missing key, becomes one fixed
                    // error message.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(OverviewData.class, new OverviewDataDeserializer())
                            .create();
                    OverviewData out = gson.fromJson(json.getJSONObject("overview").toString(), OverviewData.class);
                    callback.onSuccess(out);
                } catch (Exception e) {
                    callback.onError("Could not parse statistics overview response");

                }
            }

            @Override
            public void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });

    }

    public void statisticsMana(final APIPayloadCallback<ManaStatisticsType> callback) {
        Request.Builder builder = APIMgr.this.createBuilder(STATISTICS_MANA_API, Net.Method.GET, null);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {

                try {
                    // Reads total_mana.mana_colors, a map from label to count, and
                    // total_mana.mana_count.
                    final JSONObject manaJSON = json.getJSONObject("total_mana");
                    final JSONObject manaColorsJSON = manaJSON.getJSONObject("mana_colors");
                    final int manaCount = manaJSON.getInt("mana_count");
                    final Iterator<String> keysIter = manaColorsJSON.keys();
                    final ArrayList<PieEntry> entries = new ArrayList<>();
                    final ArrayList<Integer> colors = new ArrayList<>();
                    final ArrayList<Integer> colorCounts = new ArrayList<>();
                    final ArrayList<String> labels = new ArrayList<>();

                    // Every key adds a label and a count, but only positive counts add a pie slice
                    // and its colour, so the slice lists can be shorter than the label list. For
                    // white 3, blue 0 and red 2, there are three labels and counts but two slices
                    // and colours.
                    while (keysIter.hasNext()) {
                        String label = keysIter.next();
                        labels.add(label);
                        int count = manaColorsJSON.getInt(label);
                        colorCounts.add(count);
                        if (count > 0) {
                            PieEntry entry = new PieEntry(count, "");
                            entries.add(entry);
                            colors.add(getColour(label));

                        }
                    }
                    callback.onSuccess(new ManaStatisticsType(labels, entries, colors, manaCount, colorCounts));
                } catch (JSONException e) {
                    callback.onError("Could not parse statistics mana response");
                }
            }

            @Override
            public void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Builds five bar-chart groups from one colors object: overall totals (mono colours, colorless
     * and multicolor), mono colours plus colorless, and combinations of two, three, and four or
     * more colours. Each key is placed in a group by how many underscores it contains.
     */
    public void statisticsColor(final APIPayloadCallback<ColorBreakdownData> callback) {
        Request.Builder builder = APIMgr.this.createBuilder(STATISTICS_OWNED_COLORS_API, Net.Method.GET, null);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // colors is required. If it is missing, the JSONException's own message goes
                    // to the caller instead of a fixed text.
                    JSONObject colorsData = json.getJSONObject("colors");

                    ArrayList<BarEntry> totalCountEntries = new ArrayList<>();
                    ArrayList<String> totalCountLabels = new ArrayList<>();
                    ArrayList<Integer> totalCountColorList = new ArrayList<>();

                    ArrayList<BarEntry> basicTypeEntries = new ArrayList<>();
                    ArrayList<String> basicTypeLabels = new ArrayList<>();
                    ArrayList<Integer> basicTypeColors = new ArrayList<>();

                    ArrayList<BarEntry> doubleColorCombinationEntries = new ArrayList<>();
                    ArrayList<String> doubleColorCombinationLabels = new ArrayList<>();
                    ArrayList<Integer> doubleColorCombinationColors = new ArrayList<>();

                    ArrayList<BarEntry> tripleColorCombinationEntries = new ArrayList<>();
                    ArrayList<String> tripleColorCombinationLabels = new ArrayList<>();
                    ArrayList<Integer> tripleColorCombinationColors = new ArrayList<>();

                    ArrayList<BarEntry> quadrupleColorCombinationEntries = new ArrayList<>();
                    ArrayList<String> quadrupleColorCombinationLabels = new ArrayList<>();
                    ArrayList<Integer> quadrupleColorCombinationColors = new ArrayList<>();

                    Iterator<String> colorComboKeys = colorsData.keys();
                    float totalCountXMax = 0;
                    float basicTypeXMax = 0;
                    float doubleColorComboXMax = 0;
                    float tripleColorComboXMax = 0;
                    float quadrupleColorComboXMax = 0;
                    // Sum of all multicolor counts
                    float totalMulticolor = 0;

                    // Colorless is held back during the loop and appended afterwards, so it
                    // follows the mono colours in both the totals and the mono group. If the key
                    // is absent, it is still added, with an empty label and a count of 0.
                    String colorlessLabel = "";
                    float currentColorlessCount = 0;
                    int currentColorlessColor = 0;

                    while (colorComboKeys.hasNext()) {
                        String key = colorComboKeys.next();
                        int count;
                        // JSON null counts as 0, so a combination with no count still gets a bar.
                        if (colorsData.isNull(key)) {
                            count = 0;
                        } else {
                            count = colorsData.getInt(key);
                        }
                        // Counts underscores by deleting every other character: "white" gives 0,
                        // "white_blue" 1, "white_blue_black" 2, and "white_blue_black_red_green"
                        // 4, which falls into the default group with the four-colour keys.
                        int underscoreCount = key.replaceAll("[^_]", "").length();
                        switch (underscoreCount) {
                            case 0:
                                if (key.equals("colorless")) {
                                    colorlessLabel = keyToLabel(key);
                                    currentColorlessCount = count;
                                    currentColorlessColor = getColour(key);
                                } else {
                                    // Each bar's x is the group's current label count, so entries
                                    // and labels stay index-aligned within a group.
                                    float floatCount = count;

                                    // Mono colors
                                    basicTypeEntries.add(new BarEntry(basicTypeLabels.size(), floatCount));
                                    basicTypeLabels.add(keyToLabel(key));
                                    basicTypeColors.add(getColour(key));
                                    basicTypeXMax = Math.max(basicTypeXMax, floatCount);

                                    // WUBRG
                                    totalCountEntries.add(new BarEntry(totalCountLabels.size(), floatCount));
                                    totalCountLabels.add(keyToLabel(key));
                                    totalCountColorList.add(getColour(key));
                                    totalCountXMax = Math.max(totalCountXMax, floatCount);
                                }
                                break;
                            case 1:
                                // total_cards has one underscore but is a total, not a pair, so it
                                // is kept out of the two-colour group and out of the multicolor
                                // sum.
                                if (!key.equals("total_cards")) {
                                    float floatCount = count;
                                    // 2 Colors
                                    doubleColorCombinationEntries.add(new BarEntry(doubleColorCombinationLabels.size(), floatCount));
                                    doubleColorCombinationLabels.add(keyToLabel(key));
                                    doubleColorCombinationColors.add(getColour(key));
                                    doubleColorComboXMax = Math.max(doubleColorComboXMax, floatCount);
                                    totalMulticolor += floatCount;
                                }
                                break;
                            case 2:
                                float floatCount = count;
                                tripleColorCombinationEntries.add(new BarEntry(tripleColorCombinationLabels.size(), floatCount));
                                tripleColorCombinationLabels.add(keyToLabel(key));
                                tripleColorCombinationColors.add(getColour(key));
                                tripleColorComboXMax = Math.max(tripleColorComboXMax, floatCount);
                                totalMulticolor += floatCount;
                                break;
                            // Every key with three or more underscores lands here and is added to
                            // the multicolor sum.
                            default:
                                float floatCount2 = count;
                                quadrupleColorCombinationEntries.add(new BarEntry(quadrupleColorCombinationLabels.size(), floatCount2));
                                quadrupleColorCombinationLabels.add(keyToLabel(key));
                                quadrupleColorCombinationColors.add(getColour(key));
                                quadrupleColorComboXMax = Math.max(quadrupleColorComboXMax, floatCount2);
                                totalMulticolor += floatCount2;
                                break;
                        }
                    }
                    basicTypeEntries.add(new BarEntry(basicTypeLabels.size(), currentColorlessCount));
                    basicTypeLabels.add(colorlessLabel);
                    basicTypeColors.add(currentColorlessColor);
                    basicTypeXMax = Math.max(basicTypeXMax, currentColorlessCount);

                    totalCountEntries.add(new BarEntry(totalCountLabels.size(), currentColorlessCount));
                    totalCountLabels.add(colorlessLabel);
                    totalCountColorList.add(currentColorlessColor);
                    totalCountXMax = Math.max(totalCountXMax, currentColorlessCount);

                    // The Multicolor bar in the totals group is the sum of all counts for two,
                    // three, and four or more colours; getColour has no "Multicolor" case, so it
                    // gets the default colour. For white 10, blue 5, white_blue 3 and
                    // white_blue_black 2, the totals group reads White 10, Blue 5, Colorless,
                    // Multicolor 5.
                    totalCountEntries.add(new BarEntry(totalCountLabels.size(), totalMulticolor));
                    totalCountLabels.add("Multicolor");
                    totalCountColorList.add(getColour("Multicolor"));
                    totalCountXMax = Math.max(totalCountXMax, totalMulticolor);

                    // One maximum per group, in the same order as the colour, label and entry
                    // groups that follow.
                    MaxCount maxCount = new MaxCount(totalCountXMax, basicTypeXMax, doubleColorComboXMax, tripleColorComboXMax, quadrupleColorComboXMax);
                    Colors colors = new Colors(totalCountColorList, basicTypeColors, doubleColorCombinationColors, tripleColorCombinationColors, quadrupleColorCombinationColors);
                    Labels labels = new Labels(totalCountLabels, basicTypeLabels, doubleColorCombinationLabels, tripleColorCombinationLabels, quadrupleColorCombinationLabels);
                    Entries entries = new Entries(totalCountEntries, basicTypeEntries, doubleColorCombinationEntries, tripleColorCombinationEntries, quadrupleColorCombinationEntries);
                    ColorBreakdownData out = new ColorBreakdownData(maxCount, colors, labels, entries);
                    callback.onSuccess(out);
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });

    }

    public void statisticsTypes(final APIPayloadCallback<TypeBreakdownData> callback) {
        Request.Builder builder = APIMgr.this.createBuilder(STATISTICS_OWNED_TYPE_API, Net.Method.GET, null);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                // Parsing is left to parseTypeBreakdownData; its null return means a JSON error
                // and is reported with a fixed message.
                TypeBreakdownData out = parseTypeBreakdownData(json);
                if (out != null) {
                    callback.onSuccess(out);
                } else {
                    callback.onError("Error parsing type breakdown data");
                }
            }

            @Override
            public void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });

    }

    public void statisticsSetCompletion(SetCompletionOptions filters, final APIPayloadCallback<ArrayList<CardSetCompletion>> callback) {
        // The POST body is built from the map returned by SetCompletionOptions.toAPI.
        Map<String, Object> params = filters.toAPI();
        params.putAll(filters.toAPI());
        JSONObject payload = new JSONObject(params);
        System.out.print(payload);

        Request.Builder builder = APIMgr.this.createBuilder(STATISTICS_SET_COMPLETION_API, Net.Method.POST, payload);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    ArrayList<CardSetCompletion> cardSetCompletions = new ArrayList<CardSetCompletion>();
                    // Each item needs a card_set with id, name, set_code, set_type and
                    // release_date, plus completion, total_cards, total_owned and unique_owned. If
                    // any of these is missing, the whole list fails with one fixed message.
                    JSONArray setCompletionArray = json.getJSONArray("set_completion");
                    for (int i = 0; i < setCompletionArray.length(); i++) {
                        JSONObject setCompletionItem = setCompletionArray.getJSONObject(i);
                        JSONObject cardSetJSON = setCompletionItem.getJSONObject("card_set");
                        CardSetCompletion.CardSet cardSet = new CardSetCompletion.CardSet(
                                cardSetJSON.getInt("id"),
                                cardSetJSON.getString("name"),
                                cardSetJSON.getString("set_code"),
                                cardSetJSON.getString("set_type"),
                                cardSetJSON.getString("release_date")
                        );
                        // total_value may be JSON null and is then passed on as null; every other
                        // number is required.
                        cardSetCompletions.add(new CardSetCompletion(cardSet,
                                setCompletionArray.getJSONObject(i).getDouble("completion"),
                                setCompletionArray.getJSONObject(i).getInt("total_cards"),
                                setCompletionArray.getJSONObject(i).getInt("total_owned"),
                                setCompletionArray.getJSONObject(i).isNull("total_value") ? null : setCompletionArray.getJSONObject(i).getInt("total_value"),
                                setCompletionArray.getJSONObject(i).getInt("unique_owned")
                        ));
                    }
                    callback.onSuccess(cardSetCompletions);
                } catch (JSONException e) {
                    callback.onError("Could not parse set completion items response");
                }

            }

            @Override
            public void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    public void statisticsTags(TagOptions filters, final APIPayloadCallback<ArrayList<StatisticsTagCount>> callback) {
        // Sends the tag options as the POST body and builds one StatisticsTagCount per returned
        // element.
        Map<String, Object> params = filters.toAPI();
        params.putAll(filters.toAPI());
        JSONObject payload = new JSONObject(params);

        Request.Builder builder = APIMgr.this.createBuilder(STATISTICS_TAGS_API, Net.Method.POST, payload);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                ArrayList<StatisticsTagCount> cardTagCounts = new ArrayList<StatisticsTagCount>();
                try {
                    // optJSONArray returns null when tag_counts is missing or not an array, which
                    // yields an empty list instead of an error.
                    JSONArray tagCountArray = json.optJSONArray("tag_counts");
                    if (tagCountArray != null) {
                        for (int i = 0; i < tagCountArray.length(); i++) {
                            JSONObject tagCountItem = tagCountArray.getJSONObject(i);

                            JSONObject tagJSON = tagCountItem.getJSONObject("tag");
                            // Each Tag is rebuilt from its name and created_at only; other fields
                            // of the tag JSON are not read.
                            Tag tag = new Tag(
                                    tagJSON.getString("name"),
                                    tagJSON.getString("created_at")
                            );

                            cardTagCounts.add(new StatisticsTagCount(
                                    tag,
                                    tagCountArray.getJSONObject(i).getInt("total_cards"),
                                    tagCountArray.getJSONObject(i).getInt("total_value")
                            ));
                        }
                    }
                    callback.onSuccess(cardTagCounts);
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }

            }

            @Override
            public void onFail(int status, JSONObject json) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    public void statisticsMostValuable(final APIPayloadCallback<CardGroup> callback) {
        // Asks the collection search for one item on page 1, sorted by price in descending order
        // and ungrouped, so the single item returned is the highest-priced card.
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("per_page", 1);
        params.put("sort_by", "price");
        params.put("order", "desc");
        params.put("group_by", "none");

        JSONObject payload = new JSONObject(params);
        Request.Builder builder = APIMgr.this.createBuilder(COLLECTION_API, Net.Method.POST, payload);
        // Load from network
        APIMgr.this.doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // Unlike searchCollection, a null collection_items is an error here, and an
                    // empty array produces a message asking the user to scan cards.
                    if (json.get("collection_items").equals(JSONObject.NULL)) {
                        callback.onError("An error occurred while loading the most valuable card.");
                        return;
                    }
                    Gson gson = new Gson();
                    JSONArray jsonCollectionItems = json.getJSONArray("collection_items");
                    if (jsonCollectionItems.length() == 0) {
                        callback.onError("No cards in collection. Get scanning!");
                        return;
                    }
                    CardGroup parsedCardGroup = gson.fromJson(jsonCollectionItems.getString(0), CardGroup.class);
                    if (parsedCardGroup != null) {
                        callback.onSuccess(parsedCardGroup);
                    } else {
                        callback.onError("An error occurred while loading the most valuable card.");
                    }
                } catch (JSONException e) {
                    Logger.INSTANCE.e(e);
                    this.onFail(500, json);
                }
            }

            @Override
            public void onFail(int condition, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, condition, APIErrorHandler.Actions.SEARCH_COLLECTION);
                callback.onError(errorMessage);
            }
        });
    }

    //get a deck

    public void getDeckCards(final Deck deck, FilterUtils.DeckCardsArrangeBy arrangeByOption, FilterUtils.DeckCardsGroupBy groupByOption, final APIPayloadCallback<DeckResponse> callback) {
        // arrange_by and group_by take the enums' toString values.
        Map<String, String> params = new HashMap<>();
        params.put("arrange_by", arrangeByOption.toString());
        params.put("group_by", groupByOption.toString());

        JSONObject payload = new JSONObject(params);
        // The method is GET, so createBuilder turns this payload into a query string such as
        // "?arrange_by=...&group_by=..." in key iteration order.
        Request.Builder builder = APIMgr.this.createBuilder("/api/v3/decks/" + deck.getUuid(), Net.Method.GET, payload);
        // Load from network
        APIMgr.this.doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();
                try {
                    DeckResponse response = gson.fromJson(jsonResponse.toString(), DeckResponse.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    callback.onError("Failed to parse decks data");
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, final JSONObject jsonResponse) {
                // The deck calls put the raw reply text in the error message instead of using
                // APIErrorHandler, so the status code is not mapped to a user message.
                String error = "Failed to retrieve: " + jsonResponse;
                callback.onError(error);
            }
        });
    }


    /**
     * api/v3/decks/search
     */
    public void getDecksSearch(DeckOptions options, DeckFilters filters, final APIPayloadCallback<DecksResponse> callback) {

        // Options are merged before filters, so a filter key overrides an option with the same
        // name.
        Map<String, Object> params = new HashMap<>();
        params.putAll(options.toAPI());
        params.putAll(filters.toAPI());
        // For the All format, the legality parameter is removed, so no legality filter is sent.
        if(filters.getFormat().equals(FilterUtils.DecksLegalityFormat.All)){
            params.remove("legality");
        }


        JSONObject message = new JSONObject(params);
        System.out.println("JSONObject message has been created successfully: " + message.toString());

        Request.Builder builder = createBuilder(DECKS_SEARCH, Net.Method.POST, message);

        // Load from network
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {

            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();
                try {
                    DecksResponse response = gson.fromJson(jsonResponse.toString(), DecksResponse.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    callback.onError("Failed to parse decks search data");
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, final JSONObject jsonResponse) {
                String error = "Failed to search: " + jsonResponse + " code " + errorCode;
                System.out.println(error);
                callback.onError(error);
            }
        });
    }




    public void getDeckStatistics(String deckUUID, final APIPayloadCallback<DeckStatistics> callback) {

        JSONObject message = new JSONObject();

        // POST with an empty JSON body; the path alone identifies the deck.
        Request.Builder builder = createBuilder(getDeckStatisticsAPI(deckUUID), Net.Method.POST, message);
        // Load from network
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();
                try {
                    DeckStatistics response = gson.fromJson(jsonResponse.toString(), DeckStatistics.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    callback.onError("Failed to parse decks statistics data");
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, final JSONObject jsonResponse) {
                String error = "Failed to retrieve: " + jsonResponse;
                callback.onError(error);
            }
        });
    }

    public void removeSingleCard(String deckUUID, int cardDeck, final APIPayloadCallback<Boolean> callback) {

        JSONObject message = new JSONObject();

        // The DELETE carries an empty JSON object as its body, because createBuilder serialises a
        // message for every non-GET method.
        Request.Builder builder = createBuilder(removeCardAPIString(deckUUID, cardDeck), Net.Method.DELETE, message);
        // Load from network
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                // Success passes a constant true; the reply body is not read.
                callback.onSuccess(true);
            }


            @Override
            public void onFail(int errorCode, final JSONObject jsonResponse) {
                String error = "Failed to retrieve: " + jsonResponse + "code: " + errorCode;
                callback.onError(error);
            }
        });
    }

    public void addCardsToDeck(int deckBoardId, Map<String, Integer> cardIds, String deckUUID, final APIPayloadCallback<ArrayList<CardDeck>> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            JSONObject cardsMap = new JSONObject();
            // Each map entry is copied into the cards object, with the key as the name and the
            // integer as the value. A JSONException here reports an error and no request is sent.
            for (Map.Entry<String, Integer> entry : cardIds.entrySet()) {
                cardsMap.put(entry.getKey(), entry.getValue());
            }
            jsonBody.put("cards", cardsMap);
        } catch (JSONException e) {
            callback.onError("Failed to construct the payload: " + e.getMessage());
            return;
        }

        Request.Builder builder = createBuilder(addCardsAPIString(deckUUID, deckBoardId), Net.Method.POST, jsonBody);

        // Load from network
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();

                try {
                    // The cards array is required: if it is missing, the first catch reports it,
                    // while a malformed element reaches the Gson catch; each catch has its own
                    // message.
                    JSONArray jsonCards = jsonResponse.getJSONArray("cards");
                    Type cardDeckListType = new TypeToken<ArrayList<CardDeck>>() {
                    }.getType();
                    ArrayList<CardDeck> cardDecks = gson.fromJson(jsonCards.toString(), cardDeckListType);
                    callback.onSuccess(cardDecks);  // Send the ArrayList<CardDeck> to the callback.
                } catch (JSONException e) {
                    String error = "Failed to extract cards from the response. Exception: " + e.getMessage();
                    callback.onError(error);
                } catch (JsonSyntaxException e) {
                    String error = "Failed to parse the card deck data. Exception: " + e.getMessage();
                    callback.onError(error);
                }
            }

            @Override
            public void onFail(int errorCode, final JSONObject jsonResponse) {
                String error = "API request failed with code: " + errorCode + ". Response: " + jsonResponse.toString();
                callback.onError(error);
            }
        });
    }

    public void cardSearch(CardSearchOptions options, CardFilter filters,  final APIPayloadCallback<CardSearchResponse> callback) {
        // Options first, then filters, so a filter overrides an option key with the same name.
        Map<String, Object> params = options.toAPI();
        params.putAll(filters.toAPI());

        JSONObject message = new JSONObject(params);

        Request.Builder builder = createBuilder(CARD_SEARCH_API, Net.Method.POST, message);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {

                Gson gson = new Gson();
                try {
                    CardSearchResponse response = gson.fromJson(jsonResponse.toString(), CardSearchResponse.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    callback.onError("Failed to parse deck data");
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, JSONObject jsonResponse) { callback.onError("Failed to search: " + jsonResponse); }
        });
    }


    public void addTagToDeck(String deckUUID, String tagName, final APIPayloadCallback<TagResponse> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("name", tagName);

        // The body is {"name": tagName}, and the whole reply is mapped onto TagResponse.
        JSONObject message = new JSONObject(params);

        Request.Builder builder = createBuilder(addTagAPIString(deckUUID), Net.Method.POST, message);
        // Load from network
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();
                try {
                    TagResponse response = gson.fromJson(jsonResponse.toString(), TagResponse.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    String error = "Failed to parse tag data. Exception: " + e.getMessage();
                    callback.onError(error);
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, final JSONObject jsonResponse) {
                String error = "Failed to retrieve: " + jsonResponse;
                callback.onError(error);
            }
        });
    }


    public void removeTagFromDeck(String deckUUID, String tagName, final APIPayloadCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", tagName);

        JSONObject message = new JSONObject(params);
        // Same path as for adding a tag, but sent as DELETE with the tag name in the body.
        Request.Builder builder = createBuilder(removeTagAPIString(deckUUID), Net.Method.DELETE, message);

        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                // Success requires an empty reply object, and the callback then receives null. Any
                // content in the reply is treated as an error.
                if (jsonResponse.length() == 0) {
                    callback.onSuccess(null);
                } else {
                    String error = "Failed to remove tag. Unexpected response: " + jsonResponse;
                    callback.onError(error);
                    System.out.println("Failed to remove: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, final JSONObject jsonResponse) {
                String error = "Failed to remove: " + jsonResponse;
                callback.onError(error);
            }
        });
    }

    public void deleteDeck(String deckUUID, final APIPayloadCallback<JSONObject> callback) {
        JSONObject message = new JSONObject();

        // The raw reply object is handed to the caller without parsing.
        Request.Builder builder = createBuilder(deckAPIString(deckUUID), Net.Method.DELETE, message);

        // Load from network
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                callback.onSuccess(jsonResponse);
            }

            @Override
            public void onFail(int errorCode, final JSONObject jsonResponse) {
                String error = "Failed to delete: " + jsonResponse;
                callback.onError(error);
            }
        });
    }

    /**
     * Lists the user's deck tags with a GET. Unlike the other deck calls, an unparseable reply
     * becomes a 500 mapped by APIErrorHandler.
     */
    public void getAllDeckTags(final APIPayloadCallback<ArrayList<Tag>> callback) {
        Request.Builder builder = APIMgr.this.createBuilder(DECK_TAGS_API, Net.Method.GET, null);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                ArrayList<Tag> tags = deckTagsFromJSON(json);
                if (tags == null) {
                    this.onFail(500, json);
                } else {
                    callback.onSuccess(tags);
                }
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Follows the same rules as tagsFromJSON but reads deck_tags: JSON null gives an empty list,
     * and a missing or non-array key gives null.
     */
    private ArrayList<Tag> deckTagsFromJSON(JSONObject json) {
        ArrayList<Tag> tags = new ArrayList<>();
        try {
            if (!json.get("deck_tags").equals(JSONObject.NULL)) {
                Gson gson = new Gson();
                JSONArray jsonTags = json.getJSONArray("deck_tags");
                for (int i = 0; i < jsonTags.length(); i++) {
                    Tag tag = gson.fromJson(jsonTags.getString(i), Tag.class);
                    tags.add(tag);
                }
            }
        } catch (JSONException e) {
            Logger.INSTANCE.e(e);
            return null;
        }
        return tags;
    }

    public void validateDeck(Deck deck, String deckFormat, final APIPayloadCallback<DeckLegalities> callback) {
        // Construct the parameters
        Map<String, String> params = new HashMap<>();
        // The format string is sent as given, and the reply is mapped onto DeckLegalities.
        params.put("deck_format", deckFormat);

        JSONObject message = new JSONObject(params);

        Request.Builder builder = createBuilder(deckValidationAPIString(deck.getUuid()), Net.Method.POST, message);

        // Execute the network request
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();
                try {
                    DeckLegalities response = gson.fromJson(jsonResponse.toString(), DeckLegalities.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    callback.onError("Failed to parse deck legalities data");
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, JSONObject jsonResponse) {
                String error = "Failed to validate: " + jsonResponse;
                callback.onError(error);
            }
        });
    }

    public void updateDeck(Deck deck, final APIPayloadCallback<DeckResponse> callback) {
        // Construct the parameters
        Map<String, Object> params = new HashMap<>();
        // The four editable fields are always sent together, so unchanged values must still be set
        // on the Deck.
        params.put("name", deck.getName());
        params.put("image", deck.getImage());
        params.put("legality", deck.getLegality());
        params.put("public", deck.isPublic());

        JSONObject message = new JSONObject(params);

        Request.Builder builder = createBuilder(deckAPIString(deck.getUuid()), Net.Method.PATCH, message);

        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();
                try {
                    DeckResponse response = gson.fromJson(jsonResponse.toString(), DeckResponse.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    callback.onError("Failed to parse updated deck data");
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, JSONObject jsonResponse) {
                String error = "Failed to update: " + jsonResponse;
                callback.onError(error);
            }
        });
    }


    public void createDeck(String deckName, String deckImage, String deckLegality, Boolean deckPublic, final APIPayloadCallback<DeckResponse> callback) {
        // Construct the parameters
        Map<String, Object> params = new HashMap<>();
        // Sends the same four fields as updateDeck, POSTed to the decks collection path.
        params.put("name", deckName);
        params.put("image", deckImage);
        params.put("legality", deckLegality);
        params.put("public", deckPublic);

        JSONObject message = new JSONObject(params);

        Request.Builder builder = createBuilder(DECKS_CURRENT_API, Net.Method.POST, message);

        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();
                try {
                    DeckResponse response = gson.fromJson(jsonResponse.toString(), DeckResponse.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    callback.onError("Failed to parse decks response data");
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, JSONObject jsonResponse) {
                String error = "Failed to create deck: " + jsonResponse;
                callback.onError(error);
            }
        });
    }

    // Deck Boards
    // Creates a new deck board
    public void createDeckBoard(String deckUuid, String boardName, final APIPayloadCallback<DeckBoardResponse> callback) {
        // Creating and renaming a board both send only a name and parse the reply into
        // DeckBoardResponse.
        Map<String, String> params = new HashMap<>();
        params.put("name", boardName);
        JSONObject message = new JSONObject(params);

        Request.Builder builder = createBuilder(addBoardAPIString(deckUuid), Net.Method.POST, message);

        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();
                try {
                    DeckBoardResponse response = gson.fromJson(jsonResponse.toString(), DeckBoardResponse.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    callback.onError("Failed to parse deck board response data");
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, JSONObject jsonResponse) {
                String error = "Failed to create deck board: " + jsonResponse;
                callback.onError(error);
            }
        });
    }


    // Updates the name of an existing deck board.
    public void updateDeckBoard(String deckUuid, String boardId, String newName, final APIPayloadCallback<DeckBoardResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", newName);

        JSONObject message = new JSONObject(params);

        Request.Builder builder = createBuilder(deckBoardAPIString(deckUuid, boardId), Net.Method.PATCH, message);

        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                Gson gson = new Gson();
                try {
                    DeckBoardResponse response = gson.fromJson(jsonResponse.toString(), DeckBoardResponse.class);
                    callback.onSuccess(response);
                } catch (JsonSyntaxException e) {
                    callback.onError("Failed to parse deck board response data");
                    System.out.println("Failed to parse: " + jsonResponse);
                }
            }

            @Override
            public void onFail(int errorCode, JSONObject jsonResponse) {
                String error = "Failed to update deck board: " + jsonResponse;
                callback.onError(error);
            }
        });
    }


    // Deletes an existing deck board.
    public void deleteDeckBoard(String deckUUID, String boardID, final APIPayloadCallback<JSONObject> callback) {
        // DELETE with an empty body; the raw reply is passed through to the caller.
        JSONObject message = new JSONObject();

        Request.Builder builder = createBuilder(deckBoardAPIString(deckUUID, boardID), Net.Method.DELETE, message);

        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                callback.onSuccess(jsonResponse);
            }

            @Override
            public void onFail(int errorCode, JSONObject jsonResponse) {
                String error = "Failed to delete deck board: " + jsonResponse;
                callback.onError(error);
            }
        });
    }

    // Subscriptions
    public void getSubscriptionConfigurations(final APIPayloadCallback<StripeResponse> callback) {
        // A null Gson result and a JsonSyntaxException both go to onFail with status 500, so the
        // caller gets an APIErrorHandler message either way.
        Request.Builder builder = APIMgr.this.createBuilder(SUBSCRIPTION_CONFIG_API, Net.Method.GET, null);
        doAuthenticatedRequest(builder, new Net.RequestCallback(true) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    StripeResponse config = new Gson().fromJson(json.toString(), StripeResponse.class);
                    if (config == null) {
                        this.onFail(500, json);
                    } else {
                        callback.onSuccess(config);
                    }
                } catch (JsonSyntaxException e) {
                    this.onFail(500, json);
                }
            }

            @Override
            public void onFail(int status, JSONObject response) {
                String errorMessage = APIErrorHandler.errorMessageFromError(context, status, APIErrorHandler.Actions.NONE);
                callback.onError(errorMessage);
            }
        });
    }

    // ****** HELPERS *******

    /*
     * Performs the specified request with the stored credential. If a server
     * response is received indicating authentication failure, a single retry
     * attempt will be made if the locally stored credential is expired.
     */
    private synchronized void doAuthenticatedRequest(final Request.Builder builder, final Net.RequestCallback callback) {
        // Offline requests fail at once with status 0 and never reach the client; this check comes
        // before the credential check.
        if (!Net.INSTANCE.isConnected(this.context)) {
            callback.fail(0);
            return;
        }
        if (credential != null) {
            // The header comes from the credential as it is when the request is sent; the retry
            // reads the refreshed credential again.
            builder.header("Authorization", credential.getAuthorizationHeader());
            final Request request = builder.build();
            // The caller's callback is not handed to OkHttp directly. This wrapper inspects
            // failures first and passes successes straight through with success().
            client.newCall(request).enqueue(new Net.RequestCallback(true) {
                @Override
                public void onFail(int status, JSONObject response) {
                    // Only a 401 can lead to a retry; every other status goes to the caller
                    // unchanged.
                    if (status == 401) {
                        Logger.INSTANCE.d("Authentication failed");
                        // A 401 while the credential is still unexpired goes to the caller without
                        // a refresh.
                        if (credential.isExpired()) {
                            Logger.INSTANCE.d("Credentials are expired");
                            // The refreshed credential replaces the field and is persisted before
                            // the retry, so later requests, and later sessions through the
                            // constructor, use it.
                            credential.refresh(new WelbeTorOAuth.CredentialCallback() {
                                @Override
                                public void onSuccess(WelbeTorOAuth.WelbeTorCredential cred) {
                                    credential = cred;
                                    Preferences.setCredential(credential, context);
                                    Logger.INSTANCE.d("Credentials refreshed successfully");
                                    // The retry rebuilds the original request with the new header
                                    // and enqueues it with the caller's own callback. A second 401
                                    // therefore goes straight to the caller, so there is at most
                                    // one retry per call.
                                    Request.Builder builder = request.newBuilder().removeHeader("Authorization");
                                    builder.header("Authorization", credential.getAuthorizationHeader());
                                    Request updated_request = builder.build();
                                    client.newCall(updated_request).enqueue(callback);
                                }

                                @Override
                                public void onFailure(int status) {
                                    // A failed refresh reports the refresh's own status, not the
                                    // original 401.
                                    callback.fail(status);
                                }
                            });
                        } else {
                            callback.fail(status);
                        }
                    } else {
                        callback.fail(status);
                    }
                }

                @Override
                public void onSuccess(JSONObject json) {
                    callback.success(json);
                }
            });
            // Logged once per call; the retry after a refresh is not logged.
            printRequest(request);
        } else {
            // Without a credential the request is not sent, and the caller sees 401, as after
            // logout.
            callback.fail(401);
        }
    }

    private Request.Builder createBuilder(String messageUrl, Net.Method method, JSONObject message) {
        // For GET, the message keys become query parameters joined with &: {"a":"1","b":"2"} gives
        // "?a=1&b=2" in key iteration order, and an empty object adds no "?". Values go through
        // optString, so a nested object becomes its JSON text.
        if (method == Net.Method.GET && message != null) {
            // message.keys() is a plain Iterator, so it is wrapped in a Spliterator to be streamed
            // and joined.
            String joinedParams = StreamSupport.stream(
                            Spliterators.spliteratorUnknownSize(message.keys(), Spliterator.ORDERED),
                            false)
                    .map(key -> key + "=" + message.optString(key)).collect(Collectors.joining("&"));
            if (!joinedParams.isEmpty()) {
                messageUrl = messageUrl + "?" + joinedParams;
            }
        }
        // server_url is prefixed here, so every path passed in must start with a slash.
        final Request.Builder builder = new Request.Builder().url(server_url + messageUrl);
        if (method == Net.Method.GET) {
            builder.get();
        } else {
            // Every other method sends the JSON text as the body, with the HTTP verb taken from
            // the Net.Method name, so a DELETE carries a body too. For these methods, message must
            // be non-null.
            builder.method(method.name(), RequestBody.create(message.toString(), JSON_TYPE));
        }
        return builder;
    }

    /**
     * Uploads the raw metrics bytes as a multipart file named metrics.bin under the form field
     * "metrics". It is sent only when the device is online and a credential exists; otherwise the
     * data is dropped. It bypasses doAuthenticatedRequest, so a 401 is logged and not retried.
     */
    void sendMCRMetrics(final byte[] data) {
        if (Net.INSTANCE.isConnected(this.context) && credential != null) {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("metrics", "metrics.bin",
                            RequestBody.create(data, OCTET_STREAM_TYPE))
                    .build();
            // The Authorization header is taken from the credential as it is now; an expired
            // credential is sent unchanged.
            final Request request = new Request.Builder()
                    .url(server_url + MCR_METRICS_API)
                    .header("Authorization", credential.getAuthorizationHeader())
                    .post(body)
                    .build();
            // The outcome is only logged; no caller is notified.
            client.newCall(request).enqueue(new Net.RequestCallback(true) {
                @Override
                public void onFail(int status, JSONObject response) {
                    Logger.INSTANCE.d(status + ": Failed to send MCR metrics.");
                }

                @Override
                public void onSuccess(JSONObject response) {
                    Logger.INSTANCE.d("MCR metrics sent.");
                }
            });
            printRequest(request);
        }
    }

    /**
     * Returns the base URL that was read once at construction.
     */
    public String getServerURL() {
        return this.server_url;
    }

    // Logs method and url only, keeping the Authorization header out of the log
    public void printRequest(Request request) {
        Logger.INSTANCE.d(request.method() + " " + request.url());
    }


    // region Config

    public int getColour(String key) {
        // Maps colour keys from statisticsMana and statisticsColor, and type names from
        // parseTypeBreakdownData, to chart colours. Lower-case keys serve the colour charts and
        // capitalised ones the type chart; matching is exact and case-sensitive.
        switch (key) {
            case "white":
                return Color.parseColor("#ffe48b");
            case "blue":
                return Color.parseColor("#46c3ff");
            case "black":
                return Color.parseColor("#676767");
            case "red":
                return Color.parseColor("#ff5c36");
            case "green":
                return Color.parseColor("#1cc656");
            case "colorless":
                return Color.parseColor("#C5C5C5");
            case "white_blue":
                return Color.parseColor("#a3d5c5");
            case "white_red":
                return Color.parseColor("#ffa060");
            case "white_black":
                return Color.parseColor("#b3a679");
            case "white_green":
                return Color.parseColor("#8cd571");
            case "blue_black":
                return Color.parseColor("#5695b3");
            case "blue_red":
                return Color.parseColor("#a29099");
            case "blue_green":
                return Color.parseColor("#30c4aa");
            case "black_red":
                return Color.parseColor("#ab6350");
            case "black_green":
                return Color.parseColor("#3f965e");
            case "red_green":
                return Color.parseColor("#8c9146");
            case "Creature":
                return Color.parseColor("#4a3587");
            case "Instant":
                return Color.parseColor("#a2c4cd");
            case "Sorcery":
                return Color.parseColor("#a2cdad");
            case "Land":
                return Color.parseColor("#c4cda3");
            case "Enchantment":
                return Color.parseColor("#47899b");
            case "Artifact":
                return Color.parseColor("#8e9dd2");
            case "Planeswalker":
                return Color.parseColor("#7b7faf");
            case "Multitype":
                return Color.parseColor("#cdaca2");
            // Any other key, such as "Multicolor", an unlisted type, or a combination of three or
            // more colours, gets this fallback colour.
            default:
                return Color.parseColor("#eebc1e");
        }
    }

    private String keyToLabel(String key) {
        // Combination keys become letter codes, with blue written as U: "white_blue" gives "WU"
        // and "white_blue_black" gives "WUB". Keys are matched exactly as spelled, so "blue_white"
        // falls through to the default.
        switch (key) {
            case "white_blue":
                return "WU";
            case "white_red":
                return "WR";
            case "white_black":
                return "WB";
            case "white_green":
                return "WG";
            case "blue_black":
                return "UB";
            case "blue_red":
                return "UR";
            case "blue_green":
                return "UG";
            case "black_red":
                return "BR";
            case "black_green":
                return "BG";
            case "red_green":
                return "RG";
            case "white_blue_black":
                return "WUB";
            case "white_blue_red":
                return "WUR";
            case "white_blue_green":
                return "WUG";
            case "white_black_red":
                return "WBR";
            case "white_black_green":
                return "WBG";
            case "white_red_green":
                return "WRG";
            case "blue_black_red":
                return "UBR";
            case "blue_black_green":
                return "UBG";
            case "blue_red_green":
                return "URG";
            case "black_red_green":
                return "BRG";
            case "white_blue_black_red":
                return "WUBR";
            case "white_blue_black_green":
                return "WUBG";
            case "white_black_red_green":
                return "WBRG";
            case "blue_black_red_green":
                return "UBRG";
            case "white_blue_red_green":
                return "WURG";
            case "white_blue_black_red_green":
                return "WUBRG";
            // Any other key is capitalised: "white" becomes "White" and "colorless" becomes
            // "Colorless", while an unlisted combination keeps its underscores.
            default:
                return key.substring(0, 1).toUpperCase() + key.substring(1);
        }
    }

    private TypeBreakdownData parseTypeBreakdownData(JSONObject response) {
        try {

            // A reply without card_types is a valid empty breakdown with both maxima at zero. A
            // JSON error returns null, which statisticsTypes reports as an error.
            if (response.has("card_types")) {
                JSONObject cardTypes = response.getJSONObject("card_types");
                JSONObject typeCounts = cardTypes.getJSONObject("type_counts");

                ArrayList<BarEntry> cardCountBarEntries = new ArrayList<>();
                ArrayList<BarEntry> valueBarEntries = new ArrayList<>();
                ArrayList<String> typeLabels = new ArrayList<>();
                ArrayList<Integer> typeColors = new ArrayList<>();

                float maxValue = 0;
                float maxCardCount = 0;

                // Extract values and labels
                Iterator<String> typesIterator = typeCounts.keys();
                // Each type key adds one count bar and one value bar at the same x, equal to the
                // label index, so both charts line up with typeLabels and typeColors.
                while (typesIterator.hasNext()) {
                    String type = typesIterator.next();
                    JSONObject typeData = typeCounts.getJSONObject(type);
                    int totalCards = typeData.getInt("total_cards");
                    int totalValue = typeData.getInt("total_value");

                    // Create a BarEntry for this type and add to the list
                    cardCountBarEntries.add(new BarEntry(typeLabels.size(), (float) totalCards));
                    maxCardCount =  Math.max(maxCardCount, (float) totalCards);

                    // Values are divided by 100 as floats, so a total_value of 2599 becomes 25.99,
                    // and the maximum is tracked on the divided figure.
                    valueBarEntries.add(new BarEntry(typeLabels.size(), (float) totalValue/100.0f));
                    maxValue =  Math.max(maxValue, (float) totalValue/100.0f);

                    // Add the label to the list
                    typeLabels.add(type);

                    // Add corresponding color to the colors list
                    typeColors.add(getColour(type));
                }
                return new TypeBreakdownData(cardCountBarEntries, valueBarEntries, typeLabels, typeColors, maxCardCount, maxValue);


            } else {
                return new TypeBreakdownData(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // endregion

    // region Data
    private static APIMgr instance;
}
