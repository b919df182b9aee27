/*
 * Obtains, refreshes and revokes OAuth bearer tokens by posting JSON bodies, carrying the client
 * ID and secret from HostConfig, to fixed token and revoke paths under a root URL. authenticate
 * performs the password grant and passes a new WelbeTorCredential to its callback. That credential
 * can later refresh, which produces another new credential instead of updating itself, or revoke
 * its access token. Every request is queued asynchronously on the manager's OkHttp client, so each
 * method returns before its response arrives and results come back through callbacks.
 */
package co.ixdavio.utilities;

import co.ixdavio.managers.APIMgr;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WelbeTorOAuth
{
    /**
     * These paths are appended directly to rootUrl with no separator handling, so a rootUrl ending
     * in a slash produces a doubled slash.
     */
    private static final String ACCESS_TOKEN_ENDPOINT  = "/api/v3/oauth/token";
    private static final String REVOKE_TOKEN_ENDPOINT  = "/api/v3/oauth/revoke";

    /**
     * Receives the outcome of authenticate or refresh. onFailure gets the code reported by
     * Net.RequestCallback, or 500 when a token field could not be read from a successful response.
     */
    public interface CredentialCallback
    {
        void onSuccess(WelbeTorCredential credential);
        void onFailure(int responseCode);
    }

    /**
     * Holds one issued token set plus the root URL and manager that refresh and revoke need to
     * send requests.
     */
    public static class WelbeTorCredential
    {
        private String              rootUrl;
        /**
         * Transient, so Java serialization skips it; setManager supplies it, and it must be set
         * before refresh or revoke, because both dereference it.
         */
        private transient APIMgr    manager;
        private String              accessToken;
        private String              tokenType;
        private String              refreshToken;
        private int                 expiresIn;
        /**
         * Absolute expiry in epoch seconds, fixed at construction; isExpired compares the current
         * time against it in the same unit.
         */
        private long                expiresAt;

        private WelbeTorCredential(String rootUrl, APIMgr manager, String accessToken, String tokenType, String refreshToken, int expiresIn)
        {
            this.rootUrl = rootUrl;
            this.manager = manager;
            this.accessToken = accessToken;
            this.tokenType = tokenType;
            this.refreshToken = refreshToken;
            this.expiresIn = expiresIn;
            // Milliseconds are converted to seconds before expires_in is added: created at
            // 5,000,000 ms with expiresIn 3600, expiresAt becomes 5,000 + 3,600 = 8,600.
            this.expiresAt = (System.currentTimeMillis() / 1000L) + this.expiresIn;
        }

        public void setManager(APIMgr manager)
        {
            this.manager = manager;
        }

        /**
         * Sends a refresh_token grant with the current bearer header. On success the callback
         * receives a new credential built from the response, while this instance keeps its old
         * tokens, so a caller that wants the new tokens must keep the new instance.
         */
        public void refresh(final CredentialCallback callback)
        {
            final String endpointURL = rootUrl + ACCESS_TOKEN_ENDPOINT;

            JSONObject jsonData = new JSONObject();

            // A failing put is only logged, so the request is still sent with whatever fields were
            // added before the exception.
            try
            {
                jsonData.put("client_id", HostConfig.INSTANCE.getClientID());
                jsonData.put("client_secret", HostConfig.INSTANCE.getClientSecret());
                jsonData.put("grant_type", "refresh_token");
                jsonData.put("refresh_token", refreshToken);
            }
            catch (JSONException e)
            {
                Logger.INSTANCE.e(e);
            }

            RequestBody requestBody = RequestBody.create(jsonData.toString(), APIMgr.JSON_TYPE);

            final Request request = new Request.Builder().url(endpointURL).post(requestBody).header("Authorization", getAuthorizationHeader()).build();

            Call call = manager.client.newCall(request);
            call.enqueue(new Net.RequestCallback(false)
            {
                @Override
                public void onFail(int responseCode, JSONObject responseData)
                {
                    Logger.INSTANCE.i("Credential Refresh Failed: " + responseCode);
                    callback.onFailure(responseCode);
                }

                @Override
                public void onSuccess(JSONObject responseData)
                {
                    try
                    {
                        WelbeTorCredential credential = new WelbeTorCredential(rootUrl,
                                manager,
                                responseData.getString("access_token"),
                                responseData.getString("token_type"),
                                responseData.getString("refresh_token"),
                                responseData.getInt("expires_in"));
                        callback.onSuccess(credential);
                    }
                    catch (JSONException e)
                    {
                        Logger.INSTANCE.e(e);
                        // A success response that lacks a token field, or whose expires_in is not
                        // an integer, is reported through onFail as code 500, so a malformed
                        // success still reaches the caller as a failure.
                        onFail(500, responseData);
                    }
                }
            });
            // Runs as soon as enqueue returns, while the request may still be in flight.
            manager.printRequest(request);
        }

        /**
         * Asks the server to revoke the access token, authenticated with the same bearer header.
         * The outcome is only logged; nothing reaches the caller, and this instance's fields stay
         * unchanged.
         */
        public void revoke()
        {
            final String endpointURL = rootUrl + REVOKE_TOKEN_ENDPOINT;

            JSONObject jsonData = new JSONObject();

            try
            {
                jsonData.put("token", accessToken);
                jsonData.put("client_id", HostConfig.INSTANCE.getClientID());
                jsonData.put("client_secret", HostConfig.INSTANCE.getClientSecret());
            }
            catch (JSONException e)
            {
                Logger.INSTANCE.e(e);
            }

            RequestBody requestBody = RequestBody.create(jsonData.toString(), APIMgr.JSON_TYPE);

            final Request request = new Request.Builder().url(endpointURL).header("Authorization", getAuthorizationHeader()).post(requestBody).build();

            Call call = manager.client.newCall(request);
            call.enqueue(new Net.RequestCallback(true)
            {
                @Override
                public void onFail(int responseCode, JSONObject responseData)
                {
                    Logger.INSTANCE.e("Revoke failed: " + responseCode);
                }

                @Override
                public void onSuccess(JSONObject responseData)
                {
                    Logger.INSTANCE.d("Revoke success: " + responseData.toString());
                }
            });
            manager.printRequest(request);
        }

        /**
         * True only once the current second is strictly past expiresAt: with expiresAt 8,600 the
         * credential still counts as valid at second 8,600 and expired from 8,601.
         */
        public boolean isExpired()
        {
            return System.currentTimeMillis() / 1000L > expiresAt;
        }

        /**
         * Builds the Authorization value from the access token alone; for example the token abc
         * gives "Bearer abc".
         */
        public String getAuthorizationHeader()
        {
            return "Bearer " + accessToken;
        }
    }

    /**
     * Password grant with scope "user". Unlike refresh and revoke it sends no Authorization
     * header, because no credential exists yet at this point.
     */
    public static void authenticate(final APIMgr manager, final String rootUrl, String username, String password, final CredentialCallback callback)
    {
        String endpointURL = rootUrl + ACCESS_TOKEN_ENDPOINT;

        JSONObject jsonData = new JSONObject();

        try
        {
            jsonData.put("client_id", HostConfig.INSTANCE.getClientID());
            jsonData.put("client_secret", HostConfig.INSTANCE.getClientSecret());
            jsonData.put("grant_type", "password");
            jsonData.put("username", username);
            jsonData.put("password", password);
            jsonData.put("scope", "user");
        }
        catch (JSONException e)
        {
            Logger.INSTANCE.e(e);
        }

        RequestBody requestBody = RequestBody.create(jsonData.toString(), APIMgr.JSON_TYPE);

        final Request request = new Request.Builder().url(endpointURL).post(requestBody).build();

        Call call = manager.client.newCall(request);
        call.enqueue(new Net.RequestCallback(true)
        {
            @Override
            public void onFail(int responseCode, JSONObject responseData)
            {
                callback.onFailure(responseCode);
            }

            @Override
            public void onSuccess(JSONObject responseData)
            {
                try
                {
                    WelbeTorCredential welbeTorCredential = new WelbeTorCredential(rootUrl,
                            manager,
                            responseData.getString("access_token"),
                            responseData.getString("token_type"),
                            responseData.getString("refresh_token"),
                            responseData.getInt("expires_in"));
                    callback.onSuccess(welbeTorCredential);
                }
                catch (JSONException e)
                {
                    Logger.INSTANCE.e(e);
                    // As in refresh, unreadable token fields turn a success response into
                    // onFailure(500).
                    onFail(500, responseData);
                }
            }
        });
        manager.printRequest(request);
    }
}
