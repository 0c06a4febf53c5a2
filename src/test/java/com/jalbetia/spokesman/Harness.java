/*
 * Base for the Robolectric tests. Before each test it clears two support-library singletons and
 * starts a fresh server whose root URL goes into a system property; after the test it clears that
 * property and shuts the server down. The server answers a request from files by exact path, then
 * from replies keyed by action with an optional type, and otherwise with 404. Helpers stub replies
 * in the app's codeState envelope, read recorded requests, store a logged-in user, pump the main
 * looper until network calls end, and start, follow or click activities, settling again after
 * each.
 */
package com.jalbetia.spokesman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drasalin.common.ZSharedPreferences;
import com.drasalin.view.CustomDialog;
import com.jalbetia.spokesman.bean.UserBean;
import com.jalbetia.spokesman.global.MyApplication;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app in Robolectric against a MockWebServer that api.base points at: replies are set per API
 * action ("Home/GetSmsCode"), each request is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    static {
        // Keeps MockWebServer's per-request logging out of the test output.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
    }

    protected MockWebServer server;
    protected final Map<String, String> replies = new HashMap<>();
    protected final Map<String, byte[]> files = new HashMap<>();
    /**
     * Copy-on-write because the server's threads add requests while the test thread reads them.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    /**
     * FileProvider keeps the folders and LocalBroadcastManager the receivers of the first test's
     * app; each test has an app of its own.
     */
    @Before
    public void forgetEarlierApps() throws Exception {
        // Empties the static path cache by reflection; the field name must match the support
        // library in use.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Nulling the singleton makes the next getInstance build one for this test's app.
        broadcasts.set(null, null);
    }

    @Before
    public void startServer() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                if (files.containsKey(request.getPath())) {
                    return new MockResponse().setBody(new okio.Buffer().write(files.get(request.getPath())));
                }
                // The action is the path without its /v1/ prefix, e.g. "Deposit/StoreList".
                String action = request.getRequestUrl().encodedPath().replaceFirst("^/v1/", "");
                // Tries the type-specific key first, e.g. "Deposit/StoreList?type=2", then the
                // plain action.
                String body = replies.get(action + "?type=" + request.getRequestUrl().queryParameter("type"));
                if (body == null) body = replies.get(action);
                // An action with no stubbed reply gets 404.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("api.base", server.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        System.clearProperty("api.base");
        server.shutdown();
    }

    /** action may name the type it answers: "Deposit/StoreList?type=2". */
    protected void reply(String action, String data) {
        // Wraps data, itself raw JSON, in codeState 1 with message "ok"; a later call for the same
        // action replaces the earlier reply.
        replies.put(action, "{\"codeState\":1,\"message\":\"ok\",\"data\":" + data + "}");
    }

    protected void refuse(String action, String message) {
        // codeState 0 with the message and null data; the message goes into the JSON as it is.
        replies.put(action, "{\"codeState\":0,\"message\":\"" + message + "\",\"data\":null}");
    }

    /** The requests made to the action so far, e.g. "Home/GetSmsCode". */
    protected List<RecordedRequest> requestsTo(String action) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests) {
            // Compares the path only, so query parameters such as type or pageIndex don't affect
            // the match.
            if (request.getRequestUrl().encodedPath().equals("/v1/" + action)) found.add(request);
        }
        return found;
    }

    protected String param(String action, String name) {
        List<RecordedRequest> found = requestsTo(action);
        // Reads from the latest request to the action; with none, get(-1) throws
        // IndexOutOfBoundsException.
        return found.get(found.size() - 1).getRequestUrl().queryParameter(name);
    }

    /** A stored, logged-in user, as Login leaves it. */
    protected UserBean.Data logIn(String json) {
        UserBean.Data user = new Gson().fromJson(json, UserBean.Data.class);
        // Saved both in preferences under "user" and on the application object.
        ZSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).putJsonBean("user", user);
        ((MyApplication) RuntimeEnvironment.getApplication()).setUser(user);
        return user;
    }

    protected UserBean.Data logIn() {
        return logIn("{\"userId\":\"1001\",\"token\":\"t1\",\"tell\":\"13800000001\",\"meiQiaId\":\"\",\"stageName\":\"小橙\","
                + "\"headImage\":\"\",\"isSetHeadImg\":1,\"isSetStageName\":1}");
    }

    /** Runs the main looper until the requests are answered and nothing more is due. */
    protected void settle() {
        // Counts rounds in a row with no running OkHttp call and an idle main looper; three such
        // rounds end the wait, and 300 rounds, about 4.5 s of sleeps, cap it.
        int quiet = 0;
        for (int i = 0; i < 300 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The real sleep lets OkHttp's threads and the server make progress between looper
                // runs.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            boolean busy = OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, then settle waits
        // for the requests it made while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the given one started last. */
    protected Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Starts the class named in the intent with that same intent, so its extras reach the new
        // screen; getNextStartedActivity also takes the intent off the queue.
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The short class name, e.g. ".activity.WebViewActivity", or null when nothing was
        // started.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    /** The CustomDialog shown last. */
    protected static CustomDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back, skipping dialogs of other types; null when
        // there is none.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof CustomDialog) return (CustomDialog) shown.get(i);
        }
        return null;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    protected String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
