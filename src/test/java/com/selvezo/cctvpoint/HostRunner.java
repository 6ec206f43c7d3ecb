/*
 * Runs the app as an interactive session under Robolectric: main runs the Session test through
 * JUnit and exits with its result. Session keeps its own activity stack and service map, while a
 * daemon thread feeds standard input lines into a queue. The main loop polls that queue every 20
 * ms and calls step(), which moves the main looper on by the real time passed and starts what the
 * app asked for. Each command goes through answer(), which finds views by id name or text and
 * taps, swipes or types on them, and the reply is printed under a "> command" line.
 */
package com.selvezo.cctvpoint;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for ./start: Robolectric is the app's host here. It starts the launcher
 * activity of the manifest (MyApplication is created first), keeps the main looper going in real
 * time, creates and resumes each activity and runs each service that the app starts, and answers
 * commands read from standard input: show, tap, press, swipe, type, back, wait, shot, launch
 * (the launcher activity again, as a tap on the app icon), quit.
 */
public class HostRunner {

    /**
     * JUnitCore runs the session in this process, so Robolectric's setup comes from Session's own
     * annotations; each failure's trace goes to standard error.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the session test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Any URL plays, with a duration, as on a device. */
    public static void playAnyMedia() {
        // Every data source is reported with a 600000 ms (ten minute) duration and a 300 ms
        // preparation delay, whatever its URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 300));
    }

    /**
     * The qualifiers give a 360 x 640 dp screen at xxhdpi, and the native graphics mode is what
     * lets shot() draw real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", application = MyApplication.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        /**
         * Activities in the order they were started; the last one is the one shown. Only start()
         * adds to it and only step() removes from it.
         */
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /**
         * Keyed by service class name, so a second start of the same service reuses the created
         * one and only delivers another start command.
         */
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        /**
         * Filled by the reader thread and drained by the main loop; unbounded, so commands typed
         * ahead wait their turn.
         */
        private final BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        private Application app;
        /**
         * The last intent that went outside the app, as action, data and optional type; show()
         * prints it, and only the latest is kept.
         */
        private String outside = "";
        private Intent launcher;
        /**
         * Raised before each startCommand, so start ids run 1, 2, 3 across all services.
         */
        private int startId;
        /**
         * Wall-clock time of the last step; the looper is advanced by the difference, so idle time
         * between commands plays out as on a device.
         */
        private long clock;

        @Test
        public void run() throws Exception {
            playAnyMedia();
            app = RuntimeEnvironment.getApplication();
            // Reading standard input blocks, so it runs on its own daemon thread; at end of input
            // or on a read error it queues "quit", so the loop always ends.
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        commands.add(line);
                    }
                } catch (Exception ignored) {
                }
                commands.add("quit");
            });
            reader.setDaemon(true);
            reader.start();
            // The launcher intent is kept with its class name set, so launch can start the same
            // activity again; get(0) throws if the manifest declares no launcher.
            launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            start(launcher.setClassName(app, info.activityInfo.name));
            // The clock starts after the first activity is set up, so the time spent creating it
            // is not replayed on the looper.
            clock = System.currentTimeMillis();
            boolean closed = false;
            while (true) {
                // The 20 ms timeout lets step() run even when no command comes, which keeps
                // timers, animations and delayed posts moving.
                String command = commands.poll(20, TimeUnit.MILLISECONDS);
                step();
                if (command == null || command.trim().isEmpty()) {
                    continue;
                }
                command = command.trim();
                if (command.equals("quit")) {
                    break;
                }
                String answer;
                try {
                    answer = answer(command);
                } catch (Throwable t) {
                    answer = "error: " + t;
                }
                System.out.println("> " + command + "\n" + answer);
                System.out.flush();
                // The closing notice prints once: closed remembers whether the stack was already
                // empty after the previous command.
                if (stack.isEmpty() && !closed) {
                    System.out.println("(the app has closed: launch starts it again)");
                }
                closed = stack.isEmpty();
            }
        }

        /** Runs what is due on the main looper, then starts what the app asked for. */
        private void step() throws Exception {
            long now = System.currentTimeMillis();
            // idleFor runs every task due within the elapsed time: if 35 ms passed, a post delayed
            // by 30 ms runs now. Math.max keeps a clock that went back from asking for negative
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            if (!stack.isEmpty()) {
                // No frame is drawn here, so scrolling views are pushed on by hand each step.
                scroll(top().get().getWindow().getDecorView());
            }
            Intent intent;
            // Services the app started are created and started before any activity it started,
            // each queue drained in its own order.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
            }
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                start(intent);
            }
            // Walking from the top down keeps lower indexes valid while entries are removed. Only
            // a finishing top activity is paused and stopped first, since a covered one was
            // already stopped in start(); the new top is then restarted and resumed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    stack.remove(i);
                    if (top) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                    if (top && !stack.isEmpty()) {
                        top().restart().resume();
                    }
                }
            }
        }

        /** What a drawn frame does for scrolling views (a pager's page turn, a fling): no frame is drawn here. */
        private void scroll(View view) {
            // computeScroll lets a view driven by a Scroller move to its current position; the
            // recursion reaches every descendant.
            view.computeScroll();
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    scroll(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /**
         * Callers must make sure the stack is not empty, since get throws on an empty list.
         */
        private ActivityController<? extends Activity> top() {
            return stack.get(stack.size() - 1);
        }

        private void startService(Intent intent) throws Exception {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                // The service is created once, with the intent of its first start; later starts
                // reuse it.
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }

        private void start(Intent intent) throws Exception {
            ComponentName component = intent.getComponent();
            // An implicit intent is resolved, but only to one of this app's own activities;
            // anything else leaves the component null.
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                    component = new ComponentName(app, info.activityInfo.name);
                }
            }
            // The result goes straight to the top activity's onActivityResult through its shadow,
            // with no picker pushed on the stack.
            if (component == null && Intent.ACTION_PICK.equals(intent.getAction()) && !stack.isEmpty()) {
                // A device's gallery: the pick answers with a shipped picture.
                shadowOf(top().get()).receiveResult(intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File("stubs/server/data/pictures/p1.png"))));
                return;
            }
            if (component == null || !app.getPackageName().equals(component.getPackageName())) {
                // An intent meant for another app is only recorded, not run; show() then reports
                // it as opened outside the app.
                outside = intent.getAction() + " " + intent.getData() + (intent.getType() == null ? "" : " " + intent.getType());
                return;
            }
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
            // With singleTask or FLAG_ACTIVITY_CLEAR_TOP, the lowest instance of that class on the
            // stack is reused: each activity above it is finished and removed by step() one at a
            // time, and the instance then gets onNewIntent.
            boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            for (int i = 0; single && i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(component.getClassName())) {
                    while (stack.size() > i + 1) {
                        stack.get(stack.size() - 1).get().finish();
                        step();
                    }
                    top().newIntent(intent);
                    return;
                }
            }
            // The covered activity is paused before the new one is set up and stopped after, the
            // order Android gives these callbacks.
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : top();
            if (previous != null) {
                previous.pause();
            }
            // setup() takes the new activity through create, start and resume until it is visible.
            stack.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
            if (previous != null) {
                previous.stop();
            }
        }

        /**
         * Only the first word chooses the command and the rest is passed on whole; with the stack
         * empty, only launch and wait are accepted.
         */
        private String answer(String command) throws Exception {
            String[] words = command.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            if (stack.isEmpty() && !words[0].equals("launch") && !words[0].equals("wait")) {
                return "the app is closed: launch starts it again";
            }
            switch (words[0]) {
                case "show":
                    return show();
                case "tap":
                    return tap(rest, false);
                case "press":
                    return tap(rest, true);
                case "swipe":
                    return swipe(rest);
                case "type": {
                    String[] parts = rest.split("\\s+", 2);
                    // The target is one word, the text after it may hold spaces, and with no text
                    // the field is cleared.
                    View view = find(parts[0]);
                    if (!(view instanceof EditText)) {
                        return "no text field " + parts[0];
                    }
                    ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
                    return "typed";
                }
                case "back": {
                    // A showing dialog takes the back press first, as on a device; step() then
                    // removes whatever finished.
                    Dialog dialog = dialog();
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else {
                        top().get().onBackPressed();
                    }
                    step();
                    return "back";
                }
                case "wait": {
                    // Seconds may be fractional: "wait 0.5" keeps stepping every 20 ms for 500 ms.
                    // A value that is not a number throws, and run() prints it as an error.
                    long end = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
                    while (System.currentTimeMillis() < end) {
                        Thread.sleep(20);
                        step();
                    }
                    return "waited " + rest + " s";
                }
                case "shot":
                    return shot(rest);
                case "launch":
                    // A copy of the launcher intent goes through start(), so a singleTask launcher
                    // that is still on the stack gets a new intent rather than a second instance.
                    start(new Intent(launcher));
                    step();
                    return "launched";
                default:
                    return "commands: show, tap <id or text> [n], press <id or text> [n], swipe <id or text> left|right|up|down [at left|right],"
                            + " type <id> <text>, back, wait <seconds>, shot <file.png>, launch, quit";
            }
        }

        private Dialog dialog() {
            // Only the latest dialog is considered, and a dismissed one counts as none.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private View root() {
            Dialog dialog = dialog();
            // Finding and touching go to a showing dialog's window rather than to the activity
            // under it.
            return dialog != null ? dialog.getWindow().getDecorView() : top().get().getWindow().getDecorView();
        }

        private String show() {
            // The listing holds the activity's views, then a showing dialog's views, the latest
            // toast, every posted notification and the last intent that left the app.
            StringBuilder out = new StringBuilder("activity: " + top().get().getClass().getSimpleName() + "\n");
            list(top().get().getWindow().getDecorView(), 1, out);
            Dialog dialog = dialog();
            if (dialog != null) {
                out.append("dialog:\n");
                list(dialog.getWindow().getDecorView(), 1, out);
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) {
                out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                out.append("notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                        .append(" / ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            }
            if (!outside.isEmpty()) {
                out.append("opened outside the app: ").append(outside).append('\n');
            }
            return out.toString();
        }

        private void list(View view, int depth, StringBuilder out) {
            // Robolectric's WebView has no engine and measures 0 x 0: it is listed while shown
            if (view.getVisibility() != View.VISIBLE || !(view instanceof WebView ? view.isShown() : view.getGlobalVisibleRect(new Rect()))) {
                return;
            }
            String id = name(view);
            String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
            // A view gets a line only with an id name, text, or as a WebView; unnamed containers
            // add no line, and their children stay at the same depth.
            boolean shown = !id.isEmpty() || !text.isEmpty() || view instanceof WebView;
            if (shown) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < depth; i++) {
                    line.append("  ");
                }
                // A line is the indent, the id name or "-", the class's simple name, any text in
                // quotes, then the flags that apply.
                line.append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName());
                if (!text.isEmpty()) {
                    line.append(" \"").append(text).append('"');
                }
                if (view instanceof WebView) {
                    ShadowWebView web = shadowOf((WebView) view);
                    // A page loaded with loadDataWithBaseURL shows its HTML; otherwise the last
                    // loaded URL is shown, which is null if nothing was loaded.
                    line.append(web.getLastLoadedUrl() == null && web.getLastLoadDataWithBaseURL() != null
                            ? " html=" + web.getLastLoadDataWithBaseURL().data : " url=" + web.getLastLoadedUrl());
                }
                if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                    line.append(" [checked]");
                }
                if (view.isSelected()) {
                    line.append(" [selected]");
                }
                if (!view.isEnabled()) {
                    line.append(" [disabled]");
                }
                out.append(line).append('\n');
            }
            // A WebView's children are not walked.
            if (view instanceof ViewGroup && !(view instanceof WebView)) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    list(group.getChildAt(i), shown ? depth + 1 : depth, out);
                }
            }
        }

        private String name(View view) {
            // NO_ID or an id below 0x01000000 gives an empty name without a lookup, and so does an
            // id the resources cannot name.
            if (view.getId() == View.NO_ID || view.getId() < 0x01000000) {
                return "";
            }
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                return "";
            }
        }

        /** The n-th visible view (1 = first) whose id name or text is the target, else whose text holds it. */
        private View find(String target) {
            // A trailing number picks the n-th match: "OK 2" looks for "OK" and takes the second
            // match. A one-word target is never split, so "2" alone is searched as text.
            int n = 1;
            String[] words = target.split(" ");
            if (words.length > 1 && words[words.length - 1].matches("\\d+")) {
                n = Integer.parseInt(words[words.length - 1]);
                target = target.substring(0, target.lastIndexOf(' '));
            }
            List<View> exact = new ArrayList<>();
            List<View> partial = new ArrayList<>();
            collect(root(), target, exact, partial);
            // Exact matches win and partial ones count only when there is no exact one; n past the
            // end gives null.
            List<View> found = exact.isEmpty() ? partial : exact;
            return found.size() >= n ? found.get(n - 1) : null;
        }

        /**
         * Views are collected depth first, parent before children and children in order, so n
         * counts matches in that order.
         */
        private void collect(View view, String target, List<View> exact, List<View> partial) {
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            // An exact match on id name or whole text is never also counted as partial.
            if (target.equals(name(view)) || target.equals(text)) {
                exact.add(view);
            } else if (!text.isEmpty() && text.contains(target)) {
                partial.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), target, exact, partial);
                }
            }
        }

        private String tap(String target, boolean longPress) throws Exception {
            if (target.equals("notification")) {
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                List<Notification> all = shadowOf(manager).getAllNotifications();
                if (all.isEmpty()) {
                    return "no notification";
                }
                all.get(all.size() - 1).contentIntent.send();
                step();
                return "opened the notification";
            }
            View view = find(target);
            if (view == null) {
                return "not found: " + target;
            }
            View clicked = view;
            // A tap on a container that takes no clicks itself goes to the topmost clickable view
            // under its centre, such as a pager's page.
            if (!longPress && view instanceof ViewGroup && !view.hasOnClickListeners() && !view.isClickable()) {
                Rect middle = new Rect();
                view.getGlobalVisibleRect(middle);
                View hit = under(view, middle.centerX(), middle.centerY());
                clicked = hit != null ? hit : view;
            }
            // Climbs from the view to the nearest ancestor that takes the tap or long press. An
            // item of an AdapterView met on the way is clicked through performItemClick instead,
            // with its position and item id.
            while (clicked != null && !(longPress ? clicked.isLongClickable() : clicked.hasOnClickListeners() || clicked.isClickable())) {
                if (!longPress && clicked.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) clicked.getParent();
                    int position = list.getPositionForView(clicked);
                    list.performItemClick(clicked, position, list.getItemIdAtPosition(position));
                    step();
                    return "tapped item " + position + " of " + describe(list);
                }
                clicked = clicked.getParent() instanceof View ? (View) clicked.getParent() : null;
            }
            // When no view up the chain is long-clickable, a real held touch is sent to the
            // original view.
            if (clicked == null && longPress) {
                return hold(view);
            }
            if (clicked == null) {
                return "nothing to " + (longPress ? "press" : "tap") + " at " + target;
            }
            if (longPress) {
                clicked.performLongClick();
            } else {
                clicked.performClick();
            }
            step();
            return (longPress ? "pressed " : "tapped ") + describe(clicked);
        }

        /** The topmost view with a click listener under a point inside the view (a pager's page), as a finger there would hit. */
        private View under(View view, int x, int y) {
            // Children are tried last to first, the order in which later ones are drawn over
            // earlier ones, so the frontmost match wins; a plain view starts at -1 and skips the
            // loop.
            for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
                View hit = under(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
            Rect rect = new Rect();
            // A view counts only with a click listener, shown, and with the point inside its
            // visible screen area.
            return view.hasOnClickListeners() && view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains(x, y) ? view : null;
        }

        /** A finger held on the middle of the view, for views that read a long press from their touches. */
        private String hold(View view) throws Exception {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // The centre of the view in screen coordinates; the touches go to the root so they
            // travel down the normal dispatch path.
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            View root = root();
            long down = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // One second of looper time runs out the long-press timeout between the down and up
            // events, so views that time a press from touches see a long one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            step();
            return "held " + describe(view);
        }

        private String describe(View view) {
            String id = name(view);
            return (id.isEmpty() ? "" : id + " ") + view.getClass().getSimpleName();
        }

        /** A finger drawn across the view, from its middle (or its left or right quarter), over a third of the screen. */
        private String swipe(String args) throws Exception {
            // "at left" or "at right" starts at a quarter or three quarters of the view's width,
            // and that suffix is cut off before the target is parsed.
            float from = args.endsWith(" at left") ? 0.25f : args.endsWith(" at right") ? 0.75f : 0.5f;
            args = from == 0.5f ? args : args.substring(0, args.lastIndexOf(" at "));
            // The last word is the direction, and everything before it is the target, which may
            // hold spaces and a trailing match number.
            int cut = args.lastIndexOf(' ');
            if (cut < 0) {
                return "swipe <id or text> left|right|up|down [at left|right]";
            }
            View view = find(args.substring(0, cut));
            String direction = args.substring(cut + 1);
            if (view == null) {
                return "not found: " + args.substring(0, cut);
            }
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            float x = at[0] + view.getWidth() * from;
            float y = at[1] + view.getHeight() / 2f;
            // The distance is a third of the root's width for every direction: a 1080 px wide root
            // moves the finger 360 px. Any other direction word gives no movement.
            float distance = root().getWidth() / 3f;
            float dx = direction.equals("left") ? -distance : direction.equals("right") ? distance : 0;
            float dy = direction.equals("up") ? -distance : direction.equals("down") ? distance : 0;
            View root = root();
            long down = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Ten moves 16 ms apart cover the distance in even steps, and the up event comes at
            // 176 ms at the end point.
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
            step();
            return "swiped " + direction + " on " + describe(view);
        }

        private String shot(String file) throws Exception {
            View decor = top().get().getWindow().getDecorView();
            // The bitmap has the activity window's size; a dialog is drawn over it afterwards.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // a first frame starts what runs on drawing (pictures fading in), then the real one
            decor.draw(canvas);
            // Between the two draws, stepping for 0.4 s of real time lets what the first draw
            // started run on the looper.
            answer("wait 0.4");
            decor.draw(canvas);
            Dialog dialog = dialog();
            if (dialog != null) {
                View window = dialog.getWindow().getDecorView();
                // A black wash at alpha 120 of 255 dims the activity, then the dialog is drawn
                // centred; save and restore keep the offset off the canvas.
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                canvas.save();
                canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value has no effect for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return "saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
        }
    }
}
