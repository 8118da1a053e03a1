/*
 * User-level steps that the messaging tests import statically, built on the tap, find and wait
 * primitives of Screens. Every step ends by waiting until the app reaches the expected state, so
 * the next step always finds a settled screen. logInAs waits for the IM connection, and screen
 * changes go through next() followed by settled(). topic creates groups directly through the app's
 * HTTP client, and longPress and tapInRow climb from the matched text up to the nearest ancestor
 * that can take the action. A fake media store, backed by an in-memory SQLite table and filled by
 * indexed(), answers the app's file queries.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;

/** Steps of the messaging jobs, as a user takes them on the screens. */
final class MessagingSteps {

    private MessagingSteps() {
    }

    /** Logs a user of the seeded enterprise in; his home screen once his IM client is connected. */
    static Activity logInAs(String phone, String password) throws Exception {
        // The enterprise id "100001" is fixed for every login made by these steps.
        Activity home = home(phone, password, "100001");
        String uid = qz.cn.com.oa.util.AppUtils2.getCurrentUid();
        // Waits until the IM client's current user equals the app's logged-in uid, so the messages
        // and records that follow belong to this user.
        waitUntil("the IM client to connect as " + uid, () -> uid.equals(io.rong.imlib.RongIMClient.getInstance().getCurrentUserId()));
        // Lets work posted after the connection run before the caller acts.
        idle(300);
        return home;
    }

    /** From the home screen: the contacts tab, the person's page, its send button: the private chat. */
    static ConversationDetailActivity chatWith(Activity home, String name) throws Exception {
        View decor = home.getWindow().getDecorView();
        tapText(decor, "通讯录");
        // The contact list loads asynchronously, so the name is awaited before it is tapped.
        waitUntil(name + " in the contacts", () -> findText(decor, name) != null);
        tapText(decor, name);
        Activity person = next();
        // The page is ready once the "发消息" button text shows.
        waitUntil("the person's page", () -> findText(person.getWindow().getDecorView(), "发消息") != null);
        tap(person.findViewById(R.id.btn_send));
        // The send button must open ConversationDetailActivity; any other screen fails here with a
        // ClassCastException.
        return (ConversationDetailActivity) settled(next());
    }

    /**
     * The screen once its background loads have ended (the chat preloads its emoji, then loads its
     * history): a person looks before he types, and a device ends these loads in a moment.
     */
    static Activity settled(Activity screen) {
        // Assumes AsyncTask's shared executor is a ThreadPoolExecutor, so that its active and
        // queued task counts can be read.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Both conditions are needed: zero active tasks alone misses tasks still queued, and an
        // empty queue alone misses tasks still running.
        waitUntil("the background loads of " + screen.getClass().getSimpleName(),
                () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Gives the main looper time to deliver the finished tasks' results to the screen.
        idle(200);
        return screen;
    }

    /** From the home screen: the work tab's tile. */
    static Activity workTile(Activity home, String tile) throws Exception {
        View decor = home.getWindow().getDecorView();
        // "应用" is the work tab; its tiles are loaded before one can be tapped.
        tapText(decor, "应用");
        waitUntil("the tile " + tile, () -> findText(decor, tile) != null);
        tapText(decor, tile);
        return next();
    }

    /** A picture on the storage card, as the camera leaves one. */
    static File picture(String name, int color) throws Exception {
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + name);
        photo.getParentFile().mkdirs();
        // Draws a 64x48 bitmap in one colour and writes it as a PNG under DCIM, where the picker
        // looks.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Sends the device's (one) picture from the chat's plus panel through the picker; waits until it went out. */
    static void sendPicture(Activity chat) throws Exception {
        // Counts the records first, so the wait below detects exactly one new send.
        int before = io.rong.imlib.RongIMClient.getRecords().size();
        tap(chat.findViewById(R.id.iv_send_plus));
        tap(chat.findViewById(R.id.iv_img));
        Activity picker = next();
        android.widget.GridView grid = find(picker.getWindow().getDecorView(), android.widget.GridView.class);
        // Selects the first grid cell, which is the only picture, so the done button reads
        // "完成(1/9)".
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tapText(picker.getWindow().getDecorView(), "完成(1/9)");
        returnResult(picker, chat);
        waitUntil("the picture to go", () -> io.rong.imlib.RongIMClient.getRecords().size() == before + 1);
        tap(chat.findViewById(R.id.iv_send_plus));
    }

    /** Types a text into the chat and taps send; waits until the text shows in the list. */
    static void say(Activity chat, String text) throws Exception {
        ((TextView) chat.findViewById(R.id.et_content)).setText(text);
        // waitFor fails the test unless the sent text appears in the chat list.
        tap(chat.findViewById(R.id.btn_send));
        waitFor(chat, text);
    }

    static void waitFor(Activity screen, String text) {
        View decor = screen.getWindow().getDecorView();
        // The failure message includes the screen's class and its whole text, to show what was on
        // screen instead.
        waitUntil("\"" + text + "\" on " + screen.getClass().getSimpleName() + ": " + screenText(screen),
                () -> findText(decor, text) != null);
    }

    /** Presses long on the view showing the text (the nearest one that takes a long press). */
    static void longPress(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows \"" + text + "\" in " + texts(root), view);
        // Climbs from the text view until it reaches a long-clickable view or the root;
        // performLongClick must return true, meaning a listener handled the press.
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performLongClick());
        idle(100);
    }

    /**
     * A topic made beforehand through the app's own client for the logged-in user (the creator is
     * a member), under the parent when one is given; its group id.
     */
    static String topic(Activity screen, String name, String parentId, String... uids) {
        java.util.ArrayList<String> members = new java.util.ArrayList<>(java.util.Arrays.asList(uids));
        // A one-slot array lets the callback pass out its answer: null means no answer yet, and ""
        // means the request failed.
        String[] id = new String[1];
        qz.cn.com.oa.util.AppUtils2.sendRequest(screen, new qz.cn.com.oa.model.params.CreateTopicGroupParam(members, name, parentId),
                new com.pelvevik.util.httputil.HttpCallback() {
                    @Override
                    public void onSuccess(com.pelvevik.util.httputil.BaseModel model) {
                        id[0] = ((qz.cn.com.oa.model.GroupIdModel) model.getRows()).getGroupID();
                    }

                    @Override
                    public void onError(int code, String error) {
                        id[0] = "";
                    }
                });
        // Waits for either callback, then fails if it was the error one.
        waitUntil("the topic " + name, () -> id[0] != null);
        assertTrue("the topic " + name + " was not made", !id[0].isEmpty());
        return id[0];
    }

    /** Types the keyword into the screen's search box and takes the keyboard's search key. */
    static void search(Activity screen, String keyword) {
        TextView box = screen.findViewById(R.id.et_search);
        box.setText(keyword);
        // Fires the box's editor action with IME_ACTION_SEARCH, just as the keyboard's search key
        // would.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle(100);
    }

    /** Chooses the item with this text in the popup menu shown last. */
    static void popupItem(String text) {
        // Robolectric's shadow of the application returns the popup window shown most recently.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup menu is shown", popup);
        android.widget.ListView list = popup.getContentView().findViewById(R.id.linearLayout1);
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds every item view from the adapter, laid out or not, and collects its texts for
            // the failure message.
            View item = list.getAdapter().getView(i, null, list);
            items.add(String.join("/", texts(item)));
            if (findText(item, text) != null) {
                list.performItemClick(item, i, list.getAdapter().getItemId(i));
                idle(100);
                return;
            }
        }
        throw new AssertionError("no item \"" + text + "\" in the popup menu " + items);
    }


    /** Taps the view of this id in the row (the nearest parent holding one) that shows the text. */
    static void tapInRow(View root, String text, int id) throws InterruptedException {
        View view = findText(root, text);
        assertNotNull("no view shows \"" + text + "\" in " + texts(root), view);
        // Climbs to the nearest ancestor that holds a view with this id; if the root is reached
        // without one, tap receives null.
        while (view.findViewById(id) == null && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view.findViewById(id));
    }


    /**
     * The device's media store (the host has none): the files that it has indexed, queried with the
     * caller's columns, selection and order, as the platform's provider answers.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // With a null path the database exists only in memory and is empty for each new
            // provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table files (_id integer primary key, _data text, title text, _display_name text,"
                    + " mime_type text, date_modified integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, so every query on this authority reads the single files table.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the uri; SQLiteDatabase.insert returns -1 on failure.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The media store indexes these files, as the device's scanner does. */
    static void indexed(File... files) {
        ContentProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (File file : files) {
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            // The title is the file name without its last extension; for example, "报价单.txt"
            // becomes "报价单".
            values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
            values.put("_display_name", file.getName());
            // lastModified is in milliseconds, but the column holds seconds; mime_type is left
            // unset.
            values.put("date_modified", file.lastModified() / 1000);
            store.insert(Uri.parse("content://media/external/file"), values);
        }
    }
}
