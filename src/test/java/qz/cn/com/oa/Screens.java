/*
 * Drives the app's activities under Robolectric the way a user would. freshServer clears the
 * process-wide singletons and brings StubServer back to its seeded data, and Process runs it
 * before each test and endProcess after each one. The remaining helpers open the screens the app
 * starts, advance the main looper, tap views, and read text, toasts, dialogs and popups from view
 * trees. waitUntil moves the looper clock by the real time that has passed, and tap sleeps before
 * every click, so tests run at a person's pace.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.util.AppUtils2;
import stubs.server.StubServer;

/** Drives the app's screens under Robolectric, against the server stand-in. */
public final class Screens {

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private Screens() {
    }

    /**
     * The server stand-in on its seeded state, and a device whose storage card is mounted and whose user
     * granted the permissions that the launcher asks for.
     */
    public static void freshServer() throws Exception {
        OuterContextShadow.endScreensLeftOpen();
        // Each test gets a new application, but the process's singletons (the HTTP clients with their
        // cookies and requests on their way, the response cache, the database helper) would outlive it: a new
        // process starts without them.
        java.lang.reflect.Field client = com.pelvevik.util.httputil.client.HttpClientManager.class.getDeclaredField("instance");
        client.setAccessible(true);
        // The old client's requests are cancelled before its reference is dropped, so an answer
        // meant for the previous test's application cannot arrive in this one.
        if (client.get(null) != null) {
            ((com.pelvevik.util.httputil.client.HttpClientManager) client.get(null)).getClient().cancelAllRequests(true);
        }
        // FileProvider keeps its path strategies in a static map keyed by authority, and clearing
        // it makes the next lookup read the new application's provider metadata.
        java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // Nulling each "instance" field makes the next getInstance build a new object for the
        // current application; every listed class must declare a static field with exactly that
        // name.
        for (Class<?> type : new Class<?>[]{com.pelvevik.util.httputil.client.HttpClientManager.class,
                com.pelvevik.util.httputil.client.SyncHttpManager.class, com.pelvevik.util.database.HttpCacheHelper.class,
                qz.cn.com.oa.dao.DatabaseHelper.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Set before any screen opens, so code that checks the external storage state sees a
        // mounted card from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start();
        // start comes first and reset follows, so the server holds only its seeded accounts, codes
        // and applications and keeps nothing from earlier tests.
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        OuterContextShadow.watch(app);
        // Granted up front so no permission request interrupts a flow; any permission the app asks
        // for that is not in this list stays denied.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * A test as a process of the app: it starts on the seeded server (freshServer) and ends with its
     * answers on their way cancelled (endProcess). Each test class holds one as a JUnit rule.
     */
    public static final class Process extends org.junit.rules.ExternalResource {
        @Override
        protected void before() throws Throwable {
            // JUnit calls before ahead of each test method and calls after even when the test
            // fails, so requests are always cancelled.
            freshServer();
        }

        @Override
        protected void after() {
            endProcess();
        }
    }

    /**
     * The test's end is its process's end: the answers still on their way are cancelled, so that none
     * reaches the next test's application (Process runs it after each test).
     */
    public static void endProcess() {
        // getInstance builds a new client if freshServer nulled the old one and nothing has made
        // one since; passing true also interrupts requests that are already running.
        com.pelvevik.util.httputil.client.HttpClientManager.getInstance(RuntimeEnvironment.getApplication())
                .getClient().cancelAllRequests(true);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and the 100 ms
        // idle lets work posted during those steps run before the test reads views.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(100);
        return controller.get();
    }

    /**
     * Runs the main looper until the condition holds, its clock moving with real time as a device's does
     * (BaseActivity's ClickUtil drops a start within 500 ms of real time after another, so a faster clock
     * would drop the starts that the app times, e.g. the splash's).
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The 15 s deadline is counted in real time, not in looper time.
        long deadline = System.nanoTime() + 15_000_000_000L;
        long last = System.nanoTime();
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that is already true
            // never fails, however late it is checked.
            assertTrue("timed out waiting for " + what, System.nanoTime() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.nanoTime();
            // The clock moves by the real milliseconds since the last step, never less than 1. For
            // example, 10 ms of sleep plus 2 ms of checking advance the looper 12 ms.
            idle(Math.max(1, (now - last) / 1_000_000));
            last = now;
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen that the app started, opened as the app opens it (waiting for it up to 15 s). */
    @SuppressWarnings("unchecked")
    public static Activity next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each call to next uses up
        // one start; the one-element array carries the intent out of the lambda.
        waitUntil("a screen to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertNotNull(intent.getComponent());
        // The component's class is loaded and opened with the same intent, so its extras reach the
        // new activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * A user's tap: BaseActivity drops a start that follows another within 500 ms of real time (ClickUtil),
     * so a tap comes at least that long after the last one, as a person's does.
     */
    public static void tap(View view) throws InterruptedException {
        // The sleep keeps taps at least 550 ms apart, even when a test taps several views in a
        // row.
        Thread.sleep(550);
        // Asserted so that a test fails where a user could not tap, rather than clicking a
        // disabled view.
        assertTrue("tapped view is not enabled", view.isEnabled());
        view.performClick();
        idle(100);
    }

    /**
     * The text of the latest toast, or null: the app's own toasts (AppUtils.showToast) show a text view of
     * their own, others a plain text.
     */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // If the toast's view is a TextView, its text is returned; otherwise ShadowToast's
        // recorded text is used.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The first visible view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** The first visible view under root (root included) that matches, or null. */
    public static View find(View root, java.util.function.Predicate<View> match) {
        // An invisible or gone view hides its whole subtree from the search, but the root's
        // ancestors are not checked.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        // The search is depth-first in child order, so the first match in layout order wins.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the result of a finished screen back to the screen that started it, as the system does. */
    public static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
        // receiveResult uses the finished screen's starting intent to find the caller's request,
        // then delivers the result code and data that the finished screen set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle(100);
    }

    /** The server's reply to a request sent as the app sends it, with the app's session. */
    public static BaseModel ask(Context screen, BaseHttpParam param) {
        // One-element arrays let the callback store its outcome for the polling loop; because
        // waitUntil idles the main looper, the callback runs during that wait.
        BaseModel[] reply = new BaseModel[1];
        boolean[] done = new boolean[1];
        AppUtils2.sendRequest(screen, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                reply[0] = model;
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
                // An error sets done but leaves reply null, so the assertion below fails and names
                // the param's class.
                done[0] = true;
            }
        });
        waitUntil(param.getClass().getSimpleName(), () -> done[0]);
        assertNotNull(param.getClass().getSimpleName(), reply[0]);
        return reply[0];
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // This uses the same visibility rule as find, so hidden subtrees add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are skipped, so the list holds only words that can be seen.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible view showing exactly this text (a row, a button, a dialog item), or null. */
    public static View findText(View root, String text) {
        // contentEquals compares the whole text, so a view showing more than the given text does
        // not match.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Taps the view showing this text, or the nearest clickable view around it. */
    public static void tapText(View root, String text) throws InterruptedException {
        View view = findText(root, text);
        assertNotNull("no view shows \"" + text + "\" in " + texts(root), view);
        // Climbs to the nearest ancestor that has a click listener; if none has one, the topmost
        // view reached is tapped.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dialog);
        // The decor view holds the whole dialog window, including its buttons and list items.
        return dialog.getWindow().getDecorView();
    }

    /**
     * Logs in on the login screen as a user does: the phone, the password and the enterprise code; without
     * a code, personal mode is chosen first from the screen's more-menu.
     */
    public static void logIn(Activity login, String phone, String password, String enterpriseCode) throws Exception {
        // A null or empty code switches to personal mode through the more-menu dialog; otherwise
        // the code is typed into the enterprise field.
        if (enterpriseCode == null || enterpriseCode.isEmpty()) {
            tap(login.findViewById(R.id.tv_more));
            tapText(dialog(), login.getString(R.string.login_change_way_personal));
        } else {
            ((TextView) login.findViewById(R.id.tv_qiye)).setText(enterpriseCode);
        }
        ((TextView) login.findViewById(R.id.phone)).setText(phone);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        tap(login.findViewById(R.id.login));
    }

    /** Opens the login screen, logs in, and returns the home screen once it shows its tabs' content. */
    public static Activity home(String phone, String password, String enterpriseCode) throws Exception {
        Activity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        logIn(login, phone, password, enterpriseCode);
        Activity home = next();
        View decor = home.getWindow().getDecorView();
        // The HTTP client shares one context among the requests on their way, so one of the home screen's
        // first requests, sent at once, can fail; the screen then offers a retry, and a user takes it.
        for (int tries = 0; texts(decor).size() <= 4; tries++) {
            waitUntil("the home screen to show its content", () -> texts(decor).size() > 4 || offersRetry());
            if (offersRetry()) {
                assertTrue("the home screen failed to load three times", tries < 2);
                tapText(dialog(), "重试");
            }
        }
        // One second of looper time lets the home screen's follow-up requests finish before the
        // caller looks at it.
        idle(1000);
        return home;
    }

    private static boolean offersRetry() {
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Matches the retry dialog by its exact message, and only while that dialog is still
        // showing.
        return shown != null && shown.isShowing() && texts(shown.getWindow().getDecorView()).contains("数据初始化失败，请重试");
    }

    public static String screenText(Activity activity) {
        // Texts are joined with " | " so that assertion messages show where one view's text ends.
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }
}
