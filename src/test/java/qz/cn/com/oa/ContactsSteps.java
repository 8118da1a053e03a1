/*
 * Test steps for the contacts and administration tests. They confirm the latest button dialog,
 * spin a wheel picker by a synthetic tap and confirm it, and search a screen's list from its
 * search field. They also play a second user over plain HTTP: call logs in through post, carries
 * the returned session cookie into a second JSON POST, and parses that reply. The helpers keep no
 * state between calls, and every post opens its own connection.
 */
package qz.cn.com.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps of the contacts and administration tests (ContactsAndAdminTest). */
final class ContactsSteps {

    private ContactsSteps() {
    }

    /**
     * A new process for the app: the singletons that keep the HTTP client (its cookies), the response cache and
     * the database outlive a Robolectric test in the class loader that the next test shares, and would hand it
     * the last test's session and cached rows.
     */

    /** Confirms the dialog shown last (its sure button). */
    static void confirm() throws InterruptedException {
        // The latest dialog must be a ButtonDialog, or the cast throws ClassCastException.
        Screens.tap(((qz.cn.com.oa.dialog.ButtonDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getSureButton());
    }

    /** Turns the wheel of the latest choice dialog down by the given rows (a tap below the middle) and confirms. */
    static void pick(int rows) throws InterruptedException {
        View window = Screens.dialog();
        qz.cn.com.oa.component.wheelview.LoopView wheel = Screens.find(window, qz.cn.com.oa.component.wheelview.LoopView.class);
        // The tap point is the wheel's middle plus a fifth of its height per row; for a 500 px
        // wheel and rows 2 that is 250 + 200 = 450. With rows 0 the tap lands on the middle, and a
        // negative count taps above it.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, so the wheel gets a tap rather than a
        // drag.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        // Waits a full second so the wheel has settled on its row before the sure button reads the
        // choice.
        Screens.idle(1000);
        // The sure button is looked up in the dialog window captured before the touch, not the
        // latest dialog at this moment.
        Screens.tap(window.findViewById(R.id.tvSure));
    }



    /** Types the keyword into the screen's search field and presses the keyboard's search key. */
    static void search(Activity screen, String keyword) {
        EditText field = screen.findViewById(R.id.et_search);
        field.setText(keyword);
        // Fires the field's editor action directly, the same path the keyboard's search key takes,
        // so the screen's search listener runs without a keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle(100);
    }

    /**
     * What another person does meanwhile on his own device: logs in to the server and calls a path, the
     * fields given as name, value pairs. Returns the server's envelope.
     */
    static JSONObject call(String phone, String password, String code, String path, Object... fields) throws Exception {
        // A null phone leaves the session null, so the call goes out with no Cookie header, as an
        // anonymous user.
        String session = null;
        if (phone != null) {
            // post returns {body, cookie}; only the cookie of the login reply is kept here.
            session = post(null, "Generally/Login", "Account", phone, "Password", password, "EnterpriseID", code)[1];
        }
        // Element 0 is the reply body of the call itself, parsed as the server's JSON envelope.
        return JSON.parseObject(post(session, path, fields)[0]);
    }

    private static String[] post(String session, String path, Object... fields) throws Exception {
        JSONObject body = new JSONObject();
        // The fields are read as name, value pairs: an odd count throws
        // ArrayIndexOutOfBoundsException, a non-String name throws ClassCastException, and a
        // repeated name keeps the later value.
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.company.example/MobileService/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (session != null) {
            c.setRequestProperty("Cookie", session);
        }
        // The body is written and the stream closed before any header is read, because reading a
        // header sends the request.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // Only the name=value part before the first ';' is kept as the session. With no Set-Cookie
        // header, the session passed in is handed back unchanged, so it carries over to the next
        // call.
        String cookie = c.getHeaderField("Set-Cookie");
        // HttpURLConnection.getInputStream throws IOException on an error status, so a failing
        // call surfaces as an exception, not as an envelope.
        String text = new String(read(c.getInputStream()), StandardCharsets.UTF_8);
        return new String[]{text, cookie != null ? cookie.split(";")[0] : session};
    }

    /** A stored file as the resource host serves it. */
    static byte[] download(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
