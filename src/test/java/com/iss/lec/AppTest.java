package com.iss.lec;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.iot.TrackServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.common.services.BaiduIotTrackManager;
import com.iss.lec.common.services.GpsLocationHelper;
import com.iss.lec.common.intf.ui.welcomepage.prefs.WelcomeSpTool;
import com.iss.lec.modules.account.ui.LoginActivity;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.cache.PrefsCache;
import com.iss.ua.common.component.quickmark.ui.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: runs the app's activities as Android would (start, finish, results, back stack),
 * lets background work and the main looper run, and finds views by id or text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.SystemDownloads.class, CameraFeed.class, CameraFeed.Preview.class})
public abstract class AppTest {

    /** The system's download service, as on a device: a download's size is unknown (-1) until it starts; sizes read as int too. */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setTotalSize(-1);
            return id;
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    protected StubServer server;
    /** Intents for other apps (permission requests, the browser, an installer, ...), in the order sent. */
    protected final List<Intent> external = new ArrayList<>();
    /** Intents of the app's own activities, in the order started. */
    protected final List<Intent> started = new ArrayList<>();
    private final List<Entry> stack = new ArrayList<>();
    /** The app's running services by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    @Before
    public void resetBackend() throws Exception {
        if (System.getProperty("lec.log") != null) {
            ShadowLog.stream = System.out;
        }
        // what a new install of the app starts without, though one JVM keeps the app's statics between tests
        forget(PrefsCache.class, "currentAccount");
        forget(AccountCache.class, "loginAccount", "sessionId");
        forget(CacheSettings.class, "cachedGeTuiClientId");
        forget(Class.forName("com.iss.lec.common.services.OrderCache"), "instance");
        forget(BaiduIotTrackManager.class, "instance");
        forget(GpsLocationHelper.class, "instance");
        // the dispatcher's handlers read the prefs of the app they were built with
        renew(Class.forName("com.iss.lec.sdk.request.RequestDispatcher$SingletonHolder"), "instance");
        TrackServer.reset();
        server = Backend.server();
        if (server != null) {
            server.reset();
        }
    }

    /** Sets the named static fields of an app class back to null. */
    protected static void forget(Class<?> type, String... fields) {
        try {
            for (String name : fields) {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds the named static field of an app class anew with its type's own constructor. */
    private static void renew(Class<?> type, String field) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        Constructor<?> make = f.getType().getDeclaredConstructor();
        make.setAccessible(true);
        f.set(null, make.newInstance());
    }

    @After
    public void closeActivities() {
        while (!stack.isEmpty()) {
            destroy(stack.remove(stack.size() - 1));
        }
        for (ServiceController<? extends Service> s : services.values()) {
            s.destroy();
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity and follows the app until it settles. */
    protected Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts an activity as the app would, then lets the app settle. */
    protected Activity start(Intent intent) {
        push(intent, -1);
        settle();
        return current();
    }

    /** The activity on top of the back stack. */
    protected Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T current(Class<T> type) {
        Activity a = current();
        if (!type.isInstance(a)) {
            throw new AssertionError("on " + (a == null ? "no screen" : a.getClass().getSimpleName()) + ", not " + type.getSimpleName());
        }
        return (T) a;
    }

    /** Lets the app run until nothing happens for the given time (background tasks, timers, started activities). */
    protected void settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quietMillis) {
                return;
            }
            sleep(20);
        }
    }

    protected void settle() {
        settle(300);
    }

    /** Runs the app until the condition holds, for 15 s at the most. */
    protected void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " on " + describe());
            }
            step();
            sleep(20);
        }
        settle(200);
    }

    /** Lets delayed work of the main looper run as if the time had passed. */
    protected void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Rebuilds the top activity from its saved state, as a rotation does. */
    protected void recreate() {
        stack.get(stack.size() - 1).controller.recreate();
        settle();
    }

    /** Presses back on the top activity. */
    protected void back() {
        current().onBackPressed();
        settle();
    }

    /** The number of rows that a list holds, its header and footer views not counted. */
    protected int rowCount(int id) {
        ListView list = view(id);
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V view(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
        if (v == null) {
            v = shown(current().getWindow().getDecorView(), id);
        }
        if (v == null) {
            v = current().findViewById(id);
        }
        if (v == null) {
            throw new AssertionError("no view " + app().getResources().getResourceEntryName(id) + " on " + describe());
        }
        return (V) v;
    }

    /** The view with the id that is not inside a hidden part (of two fragments with the same ids, the one shown). */
    private static View shown(View v, int id) {
        if (v.getVisibility() == View.GONE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected void click(int id) {
        View v = view(id);
        if (!v.performClick()) {
            throw new AssertionError("nothing handles a click on " + app().getResources().getResourceEntryName(id));
        }
        settle();
    }

    /**
     * Clicks the visible view that shows the text (in the latest popup window first, then the latest dialog, then on
     * the screen); in a list, that is a click on its row.
     */
    protected void clickText(String text) {
        View v = null;
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            v = findText(p.getContentView(), text);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (v == null && d != null && d.isShowing() && d.getWindow() != null) {
            v = findText(d.getWindow().getDecorView(), text);
        }
        if (v == null) {
            v = findText(current().getWindow().getDecorView(), text);
        }
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + describe());
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Types into the text field, or into the first text field inside a composite widget. */
    protected void type(int id, String text) {
        View v = view(id);
        while (!(v instanceof EditText) && v instanceof ViewGroup) {
            v = firstEditText((ViewGroup) v);
        }
        ((TextView) (v == null ? view(id) : v)).setText(text);
    }

    private static View firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof EditText || c instanceof ViewGroup && firstEditText((ViewGroup) c) != null) {
                return c;
            }
        }
        return null;
    }

    /** Pulls the list down from its top and lets go (a RefreshListView refreshes). */
    protected void pullToRefresh(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 1000, 0));
        settle();
    }

    /** Scrolls the list to its last row and lets it come to rest (a RefreshListView loads more). */
    protected void scrollToEnd(ListView list) {
        for (int i = 0; i < 1000 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    /** A later launch (the guide pages already seen): the app goes on to the main screen. */
    protected MainActivity launchToMain() {
        new WelcomeSpTool(app()).setFirstOpen(false);
        launch();
        until("the main screen", () -> current() instanceof MainActivity);
        return (MainActivity) current();
    }

    /** Logs in through the login screen that the me tab opens, and comes back to the main screen. */
    protected MainActivity login(String phone, String password) {
        launchToMain();
        click(R.id.tv_main_tab_me);
        until("the login screen", () -> current() instanceof LoginActivity);
        type(R.id.cet_personal_login_phone, phone);
        type(R.id.cet_personal_login_pwd, password);
        click(R.id.btn_personal_login);
        until("the main screen after login", () -> current() instanceof MainActivity);
        return (MainActivity) current();
    }

    /** Scans a code from the home tab's scan button: zxing's writer draws it, the camera shows it, the scanner decodes it. */
    protected void scan(String text, BarcodeFormat format) {
        File image = new File(app().getCacheDir(), "scan.png");
        try {
            BitMatrix code = new MultiFormatWriter().encode(text, format, 320, 120);
            BufferedImage png = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    png.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ImageIO.write(png, "png", image);
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("camera.image", image.getPath());
        click(R.id.common_btn_left);
        until("the scanner to read the code", () -> !(current() instanceof CaptureActivity));
        System.clearProperty("camera.image");
    }

    /** The system's download service: fetches what the app enqueued to its destination, then broadcasts that it is done. */
    protected void completeDownloads() throws IOException {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0, seen = 0; seen < downloads.getRequestCount(); id++) {
            DownloadManager.Request r = downloads.getRequest(id);
            if (r == null) {
                continue;
            }
            seen++;
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(r);
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                request.setTotalSize(Files.copy(in, Paths.get(request.getDestination().getPath()), StandardCopyOption.REPLACE_EXISTING));
            }
            request.setBytesSoFar(request.getTotalSize());
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        settle();
    }

    /** Logs in the seed's company account through the login screen's enterprise tab. */
    protected MainActivity loginCompany() {
        launchToMain();
        click(R.id.tv_main_tab_me);
        until("the login screen", () -> current() instanceof LoginActivity);
        click(R.id.tv_login_enterprise);
        type(R.id.cet_enter_login_phone, "13800000002");
        type(R.id.cet_company_name, "顺达物流有限公司");
        type(R.id.cet_login_pwd, "abc123");
        click(R.id.btn_enterprise_login);
        until("the main screen after login", () -> current() instanceof MainActivity);
        return (MainActivity) current();
    }

    /** Answers the latest intent for another app (camera, album) as that app would: its result goes to the screen. */
    protected void answer(int resultCode, Intent data) {
        shadowOf(current()).receiveResult(external.get(external.size() - 1), resultCode, data);
        settle();
    }

    /** Answers the camera that the screen opened with a photo written where it asked; returns the photo. */
    protected File answerCamera() throws IOException {
        Intent capture = external.get(external.size() - 1);
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            throw new AssertionError("the camera was not opened: " + capture);
        }
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(Activity.RESULT_OK, null);
        return photo;
    }

    /** The seed's personal account. */
    protected MainActivity login() {
        return login("13800000001", "abc123");
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected String string(int resId, Object... args) {
        return app().getString(resId, args);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts that the screen (and a dialog over it) shows. */
    protected List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String describe() {
        Activity a = current();
        return (a == null ? "no screen" : a.getClass().getSimpleName()) + " " + (a == null ? "" : texts());
    }

    /** Runs the services that the app started (created once, a start command for each start) and ends those stopped. */
    private boolean runServices() throws ClassNotFoundException {
        boolean changed = false;
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; changed = true) {
            ServiceController<? extends Service> s = services.get(i.getComponent().getClassName());
            if (s == null) {
                s = Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create();
                services.put(i.getComponent().getClassName(), s);
            }
            s.withIntent(i).startCommand(0, services.size());
        }
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; changed = true) {
            ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
            if (s != null) {
                s.destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                changed = true;
            }
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), name);
            running.add(info);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        return changed;
    }

    /** One round: the main looper, services, then started and finished activities. True when something changed. */
    private boolean step() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed;
        try {
            changed = runServices();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // as Android does, a screen started by one that finishes comes up before the finished one goes: the one
        // below is not resumed in between
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            external.add(next);
            ShadowActivity.PermissionsRequest asked = stack.isEmpty() ? null : shadowOf(current()).getLastRequestedPermission();
            if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // the system's permission dialog, answered as a user who allows
                shadowOf(app()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
        } else if (next != null) {
            int requestCode = -1;
            if (!stack.isEmpty()) {
                ShadowActivity.IntentForResult r = shadowOf(current()).peekNextStartedActivityForResult();
                if (r != null && r.intent == next) {
                    requestCode = shadowOf(current()).getNextStartedActivityForResult().requestCode;
                }
            }
            push(next, requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.controller.get().isFinishing()) {
                stack.remove(i);
                boolean wasTop = i == stack.size();
                ShadowActivity s = shadowOf(e.controller.get());
                destroy(e);
                if (wasTop && !stack.isEmpty()) {
                    Entry top = stack.get(stack.size() - 1);
                    if (e.requestCode >= 0) {
                        shadowOf(top.controller.get()).receiveResult(e.controller.getIntent(), s.getResultCode(), s.getResultIntent());
                    }
                    top.controller.restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private void push(Intent intent, int requestCode) {
        started.add(intent);
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (type.isInstance(stack.get(i).controller.get())) {
                    while (stack.size() > i) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // as on Android, an activity that finishes in onCreate is not started
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        stack.add(new Entry(controller, requestCode));
    }

    private static void destroy(Entry e) {
        try {
            e.controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // an activity that was already stopped or destroyed
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
