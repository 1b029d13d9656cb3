/*
 * Exercises the paths that reach the Weibo client: syncing home-list posts into events, the login
 * and logout broadcasts, opening the client to log in, and logging out from the settings screen.
 * Before each test the client service is created and registered as the bound service for the
 * client's remote-service intent, so a bind by the app gets its binder directly. Tests set the
 * posts the client returns, then drive the app through WatchHost. They read back events, stored
 * preferences, queued services, broadcasts or toasts.
 */
package com.velnenor.androidapp.weiboextention.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;

import com.sina.mfweibo.client.WeiboClientService;
import com.sina.mfweibo.remote.RemoteMBlog;
import com.sina.weibo.SinaApi;
import com.sina.weibo.WeiboPreference;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.notification.NotificationUtil;
import com.sun.net.httpserver.HttpServer;
import com.velnenor.androidapp.weiboextention.ExtensionPreferenceActivity;
import com.velnenor.androidapp.weiboextention.R;
import com.velnenor.androidapp.weiboextention.WatchHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeiboClientJobsTest {

    private final WatchHost host = new WatchHost();

    /**
     * Recreated before each test by connectClient. Tests change what it returns through setPosts.
     */
    private WeiboClientService client;

    @Before
    public void connectClient() {
        client = Robolectric.setupService(WeiboClientService.class);
        // A bind intent with this action and package now gets the client's binder from
        // Robolectric, as if the client app were installed.
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.sina.mfweibo.remote.action.RemoteWeiboService").setPackage("com.sina.mfweibo"),
                new ComponentName("com.sina.mfweibo", WeiboClientService.class.getName()), client.onBind(null));
    }

    /**
     * Sets only id, nick, retweet reason, root nick, content and portrait. Every other field keeps
     * its default.
     */
    private static RemoteMBlog post(String id, String nick, String rtreason, String rtrootnick,
            String content, String portrait) {
        RemoteMBlog post = new RemoteMBlog();
        post.setMblogid(id);
        post.setNick(nick);
        post.setRtreason(rtreason);
        post.setRtrootnick(rtrootnick);
        post.setContent(content);
        post.setPortrait(portrait);
        return post;
    }

    @Test
    public void syncInsertsEachNewPostOnceWithItsAvatar() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the portrait URL.
        HttpServer avatars = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        avatars.createContext("/bob.png", exchange -> {
            // Sends a 3-byte body with its exact length, so the saved file can be checked for
            // length 3.
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.close();
        });
        avatars.start();
        String portrait = "http://127.0.0.1:" + avatars.getAddress().getPort() + "/bob.png";
        // Listed newest first, m2 before m1, as the client service returns them.
        client.setPosts(Arrays.asList(post("m2", "bob", "nice", "carol", "hi", portrait),
                post("m1", "alice", null, null, "hello", null)));
        host.login(true);
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        // Two syncs with the same posts must still leave one event per post id.
        host.add();
        host.add();
        // Stopped only after both syncs, since the avatar download finishes inside add while
        // AsyncTasks run inline.
        avatars.stop(0);

        List<ContentValues> events = host.events();
        assertEquals(2, events.size());
        // Events come back in _id order, so m1 was inserted first even though the client lists it
        // second.
        assertEquals("m1", events.get(0).getAsString("friend_key"));
        assertEquals("alice", events.get(0).getAsString("display_name"));
        assertEquals("hello", events.get(0).getAsString("message"));
        // A retweet becomes reason, space, @ and root nick, colon, then content: nice @carol:hi.
        assertEquals("nice @carol:hi", events.get(1).getAsString("message"));
        assertEquals(0, (int) events.get(1).getAsInteger("readStatus"));
        // The avatar is saved as cache/bob.png on external storage, and the event points at that
        // file rather than at the http URL.
        File avatar = new File(new File(Environment.getExternalStorageDirectory(), "cache"), "bob.png");
        assertEquals(Uri.fromFile(avatar).toString(), events.get(1).getAsString("profile_image_uri"));
        assertEquals(3, avatar.length());
    }

    @Test
    public void anEmptyAnswerKeepsThePreviousList() {
        client.setPosts(Collections.singletonList(post("m1", "alice", null, null, "hello", null)));
        host.request(ExtensionService.ACTION_REGISTER_REQUEST, null);
        host.add();
        // All events are deleted here, so an m1 found afterwards was inserted again by the second
        // sync, from the list kept from the first answer, not from the empty one.
        NotificationUtil.deleteAllEvents(host.app);
        client.setPosts(Collections.<RemoteMBlog>emptyList());
        host.add();

        assertEquals("m1", host.events().get(0).getAsString("friend_key"));
    }

    @Test
    public void loginBroadcastSavesTheUserAndStartsPolling() {
        // A uid stored beforehand, which the broadcast's 42 must replace.
        WeiboPreference.setUid(host.app, "old");
        host.app.sendBroadcast(new Intent("com.sina.mfweibo.intent.LOGIN").putExtra("username", "u")
                .putExtra("nick", "n").putExtra("uid", "42").putExtra("time", "t"));
        // Only the looper is idled, not WatchHost.run, so the started services stay queued for the
        // checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(WeiboPreference.getLoginStatus(host.app));
        assertEquals("u n 42 t", WeiboPreference.getUserName(host.app) + " " + WeiboPreference.getNick(host.app)
                + " " + WeiboPreference.getUid(host.app) + " " + WeiboPreference.getTime(host.app));
        // The logout action is queued ahead of the start action.
        assertEquals(WeiboExtensionService.INTENT_ACTION_LOGOUT_WEIBO, shadowOf(host.app).getNextStartedService().getAction());
        assertEquals(WeiboExtensionService.INTENT_ACTION_START, shadowOf(host.app).getNextStartedService().getAction());
    }

    @Test
    public void loginBroadcastSavesTheUserOnAPlatformWithoutWorldReadableFiles() {
        // From target SDK 24, Android rejects world-readable preference files with a
        // SecurityException, so the login must still be saved without them.
        host.app.getApplicationInfo().targetSdkVersion = 24;
        host.app.sendBroadcast(new Intent("com.sina.mfweibo.intent.LOGIN").putExtra("uid", "42"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(WeiboPreference.getLoginStatus(host.app));
        assertEquals("42", WeiboPreference.getUid(host.app));
    }

    @Test
    public void logoutBroadcastLogsOutAndSendsTheLogoutAction() {
        WeiboPreference.setLoginStatus(host.app, WeiboPreference.LOGIN);
        host.app.sendBroadcast(new Intent("com.sina.mfweibo.intent.LOGOUT"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(WeiboPreference.getLoginStatus(host.app));
        assertEquals(WeiboExtensionService.INTENT_ACTION_LOGOUT_WEIBO, shadowOf(host.app).getNextStartedService().getAction());
    }

    @Test
    public void intentLoginOpensTheClientOrTellsThereIsNone() {
        // Nothing answers the login URI yet, and with activity checking on, the app shows the
        // no-client toast instead.
        shadowOf(host.app).checkActivities(true);
        SinaApi.intentLogin(host.app);
        assertEquals(host.app.getString(R.string.no_weibo_client), ShadowToast.getTextOfLatestToast());

        // Once an activity answers the URI, the same call opens it.
        host.answer(new Intent(Intent.ACTION_VIEW, Uri.parse("mfsinaweibo://login")));
        SinaApi.intentLogin(host.app);
        assertEquals(Uri.parse("mfsinaweibo://login"), shadowOf(host.app).getNextStartedActivity().getData());
    }

    @Test
    public void logoutWithoutTokenTellsTheClientToDeleteTheUser() {
        WeiboPreference.setLoginStatus(host.app, WeiboPreference.LOGIN);
        WeiboPreference.saveUesrInfo(host.app, "u", "n", "42", "t");
        ExtensionPreferenceActivity activity = Robolectric.setupActivity(ExtensionPreferenceActivity.class);
        CheckBoxPreference login = (CheckBoxPreference) activity.findPreference(activity.getString(R.string.preference_key_login));
        // Clicking the checked box turns it off and sends the delete request.
        login.performClick(activity.getPreferenceScreen());

        // The delete request is the first broadcast of this test and carries username, nick and
        // uid from the saved user info.
        Intent delete = shadowOf(host.app).getBroadcastIntents().get(0);
        assertEquals("com.sina.mfweibo.intent.action.USER_DELETE", delete.getAction());
        assertEquals("u n 42", delete.getStringExtra("username") + " " + delete.getStringExtra("nick") + " "
                + delete.getStringExtra("uid"));
        assertFalse(login.isChecked());
    }
}
