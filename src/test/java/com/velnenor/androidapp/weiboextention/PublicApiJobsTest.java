/*
 * Drives login, logout, public-API syncing, API error handling and event viewing end to end under
 * Robolectric. Each test gets a local HomeTimelineServer that serves a two-status JSON file.
 * WeiboAPI is pointed at that server through the weibo.api.server system property, which is
 * cleared again after the test. The shared WatchHost supplies the application and the host-side
 * calls the tests make.
 */
package com.velnenor.androidapp.weiboextention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.webkit.CookieManager;

import com.sina.weibo.WeiboPreference;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.velnenor.androidapp.weiboextention.control.WeiboExtensionService;
import com.velnenor.androidapp.weiboextention.weibo.StatusesAPI;
import com.velnenor.androidapp.weiboextention.weibo.WeiboAPI;
import com.velnenor.androidapp.weiboextention.weibo.keep.AccessTokenKeeper;
import com.weibo.api.server.HomeTimelineServer;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicApiJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final WatchHost host = new WatchHost();

    private HomeTimelineServer server;

    @Before
    public void startServer() throws Exception {
        // The file lists the newer status, id 11, first; it carries a retweeted_status, while id
        // 10 is a plain post.
        File statuses = folder.newFile("statuses.json");
        Files.write(statuses.toPath(), ("[{\"id\":11,\"text\":\"so true\",\"user\":{\"name\":\"bob\",\"profile_image_url\":\"\"},"
                + "\"retweeted_status\":{\"text\":\"hi\",\"user\":{\"name\":\"carol\"}}},"
                + "{\"id\":10,\"text\":\"hello\",\"user\":{\"name\":\"alice\",\"profile_image_url\":\"\"}}]")
                .getBytes(StandardCharsets.UTF_8));
        server = new HomeTimelineServer(statuses);
        // start returns the server's base address, which replaces the default API server for every
        // request in the test.
        System.setProperty(WeiboAPI.SERVER_PROPERTY, server.start());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that the property does not leak into later tests in the same JVM.
        System.clearProperty(WeiboAPI.SERVER_PROPERTY);
    }

    private static Oauth2AccessToken validToken() {
        // A token with a non-zero expires_in of 3600, unlike the 0 used where an expired token is
        // wanted.
        return new Oauth2AccessToken("token-1", "3600");
    }

    private CheckBoxPreference loginBox(ExtensionPreferenceActivity activity) {
        return (CheckBoxPreference) activity.findPreference(activity.getString(R.string.preference_key_login));
    }

    /** Ticks the login box with no Weibo client answering mfsinaweibo://login; SSO starts. */
    private ExtensionPreferenceActivity tickLoginBox() {
        // checkActivities makes intents that resolve to no activity fail, so only the registered
        // SSOActivity can answer the login.
        shadowOf(host.app).checkActivities(true);
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.sina.weibo", "com.sina.weibo.SSOActivity"));
        ExtensionPreferenceActivity activity = Robolectric.setupActivity(ExtensionPreferenceActivity.class);
        loginBox(activity).performClick(activity.getPreferenceScreen());
        return activity;
    }

    private static void answerSso(ExtensionPreferenceActivity activity, int resultCode, Intent data) {
        // Takes the next activity started for a result, which is the SSO request, and feeds it the
        // given result code and data.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    @Test
    public void ssoLoginKeepsTheTokenAndStartsTheService() {
        ExtensionPreferenceActivity activity = tickLoginBox();
        // An access token with expires_in 3600 counts as a successful login: the token is kept,
        // the status is LOGIN, the box is ticked and the service is told to start.
        answerSso(activity, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "token-1").putExtra("expires_in", "3600"));

        assertEquals("token-1", AccessTokenKeeper.readAccessToken(host.app).getToken());
        assertTrue(WeiboPreference.getLoginStatus(host.app));
        assertTrue(loginBox(activity).isChecked());
        assertEquals(WeiboExtensionService.INTENT_ACTION_START, shadowOf(host.app).getNextStartedService().getAction());
    }

    @Test
    public void ssoCancelErrorOrExpiredTokenLeavesTheUserLoggedOut() {
        ExtensionPreferenceActivity activity = tickLoginBox();
        // A cancelled SSO shows auth_error.
        answerSso(activity, Activity.RESULT_CANCELED, null);
        assertEquals(host.app.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());

        loginBox(activity).performClick(activity.getPreferenceScreen());
        // An error extra is a failure even with RESULT_OK, and it shows a second toast.
        answerSso(activity, Activity.RESULT_OK, new Intent().putExtra("error", "access_denied"));
        assertEquals(2, ShadowToast.shownToastCount());

        loginBox(activity).performClick(activity.getPreferenceScreen());
        // expires_in 0 makes the token already expired, so nothing is kept, the user stays logged
        // out, the box stays clear and no service is started.
        answerSso(activity, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "token-1").putExtra("expires_in", "0"));
        assertEquals("", AccessTokenKeeper.readAccessToken(host.app).getToken());
        assertFalse(WeiboPreference.getLoginStatus(host.app));
        assertFalse(loginBox(activity).isChecked());
        assertNull(shadowOf(host.app).getNextStartedService());
    }

    @Test
    public void ssoWithoutTheWeiboAppShowsAuthError() {
        shadowOf(host.app).checkActivities(true);
        ExtensionPreferenceActivity activity = Robolectric.setupActivity(ExtensionPreferenceActivity.class);
        // No activity can answer the SSO intent, so the click ends with auth_error and the box
        // stays unticked.
        loginBox(activity).performClick(activity.getPreferenceScreen());

        assertEquals(host.app.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
        assertFalse(loginBox(activity).isChecked());
    }

    @Test
    public void logoutWithATokenDropsItAndPromptsForLogin() {
        AccessTokenKeeper.keepAccessToken(host.app, validToken());
        CookieManager.getInstance().setCookie("https://weibo.com", "session=1");
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.insertEvent("bob", "1", null);
        ExtensionPreferenceActivity activity = Robolectric.setupActivity(ExtensionPreferenceActivity.class);
        // The box is ticked because the user is logged in, so this click logs out; host.run then
        // performs the queued work.
        loginBox(activity).performClick(activity.getPreferenceScreen());
        host.run();

        assertEquals("", AccessTokenKeeper.readAccessToken(host.app).getToken());
        // Logout removes the token, the web session cookie and the polling alarms, and the earlier
        // event is replaced by a single event carrying the adk_login text.
        assertNull(CookieManager.getInstance().getCookie("https://weibo.com"));
        assertFalse(WeiboPreference.getLoginStatus(host.app));
        assertTrue(host.alarms().isEmpty());
        List<ContentValues> events = host.events();
        assertEquals(1, events.size());
        assertEquals(host.app.getString(R.string.adk_login), events.get(0).getAsString("message"));
    }

    @Test
    public void syncThroughThePublicApiInsertsEachNewStatusOnce() {
        AccessTokenKeeper.keepAccessToken(host.app, validToken());
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        // Two syncs over the same two statuses must still give only two events.
        host.add();
        host.add();

        List<ContentValues> events = host.events();
        assertEquals(2, events.size());
        // Events come out oldest first, with status 10 keyed by its id and then 11; the retweet's
        // message is its own text, a space, @, the retweeted author's name, a colon and the
        // retweeted text.
        assertEquals("10", events.get(0).getAsString("friend_key"));
        assertEquals("alice", events.get(0).getAsString("display_name"));
        assertEquals("hello", events.get(0).getAsString("message"));
        assertEquals("so true @carol:hi", events.get(1).getAsString("message"));
        // New events are stored unread, with readStatus 0.
        assertEquals(0, (int) events.get(1).getAsInteger("readStatus"));
    }

    @Test
    public void errorAnswersAndFailedConnectionsReachTheListener() {
        final List<Object> results = new ArrayList<Object>();
        RequestListener listener = new RequestListener() {
            @Override
            public void onComplete(String response) {
                results.add(response);
            }

            @Override
            public void onIOException(IOException e) {
                results.add(e);
            }

            @Override
            public void onError(WeiboException e) {
                results.add(e.getStatusCode());
            }
        };
        // With an empty token the local server answers 403, which reaches onError with that status
        // code.
        new StatusesAPI(new Oauth2AccessToken("", "0"))
                .homeTimeline(0L, 0L, 25, 1, false, WeiboAPI.FEATURE.ALL, false, listener);
        assertEquals(403, results.get(0));

        // With the server stopped the connection fails, so onIOException receives the exception.
        server.stop();
        new StatusesAPI(validToken()).homeTimeline(0L, 0L, 25, 1, false, WeiboAPI.FEATURE.ALL, false, listener);
        assertTrue(results.get(1) instanceof IOException);
    }

    @Test
    public void viewEventWithOnlyTheWeiboAppOpensThePostThere() {
        shadowOf(host.app).checkActivities(true);
        // Only the Weibo client's main activity is resolvable, so viewing the event can only open
        // the post there.
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.sina.weibo", "com.sina.weibo.MainActivity"));
        Intent detail = new Intent(Intent.ACTION_VIEW, Uri.parse("sinaweibo://detail?mblogid=77"))
                .setPackage("com.sina.weibo");
        host.answer(detail);
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.insertEvent("bob", "77", null);
        // Viewing event 1 with action_1 must start an intent whose data is the detail URI for 77,
        // the value given to insertEvent.
        host.request(ExtensionService.ACTION_VIEW_EVENT,
                new Intent().putExtra("action", "action_1").putExtra("event_id", 1));

        assertEquals(detail.getData(), shadowOf(host.app).getNextStartedActivity().getData());
    }
}
