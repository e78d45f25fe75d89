/*
 * Drives the app from a line script. run sets up the emulated device and starts AppActivity, then
 * reads commands in a loop: back, click and network each act and then become a 100 ms wait, and
 * any other line goes through call to a static method found by reflection. After every step the
 * main looper is idled, started activities are opened and finished ones closed, with the opened
 * stack and requestCodes kept in step, and new JS strings, log lines and dialogs are printed.
 * startedElsewhere is the state SignIn reads.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.os.Looper;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the program under Robolectric as Android would (the Application from the
 * manifest, then AppActivity through create/start/resume), then reads lines from standard input,
 * each "method arg1 arg2 ..." or "Class.method arg1 ...", where Class is a JS-facing class of
 * org.cocos2dx.javascript (AppActivity when none is given). Each call runs on the main thread as
 * the game's calls do, the main looper is idled ("wait <ms>" lets that much time pass), and every string handed to JS
 * (Cocos2dxJavascriptJavaBridge.evalString) and every log line since the last call is printed.
 * An activity the app starts opens on top ("opens:") and, once it finishes, closes ("closes:"), its result handed
 * to the activity that started it for one; "click <text>" taps a view on the dialog or the topmost activity (a
 * label's nearest clickable view, as a touch does), "back" sends the Back key there.
 * Run: see the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    /**
     * Static so that main can set it before JUnit builds the test instance that reads it in run.
     */
    private static InputStream input = System.in;

    private static final String[] INSTALL_TIME_PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE};

    /**
     * Runs the test class through JUnit so that Robolectric's runner sets up the Android
     * environment; the exit status is 0 only when run finished without a failure.
     */
    public static void main(String[] args) {
        input = System.in;
        org.junit.runner.Result result = JUnitCore.runClasses(StartCommand.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Log counting in printNewLogs starts at 0, so logs from before this run must not be
        // counted as new.
        ShadowLog.clear();
        // Android grants the manifest's install-time permissions when the app is installed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INSTALL_TIME_PERMISSIONS);
        // The system property game.server set to "off" skips the local server, and the game's
        // hosts are then left unrouted.
        if (!"off".equals(System.getProperty("game.server"))) {
            startGameServer();
        }
        // A device's media player plays a file for the duration its movie header gives.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(movieDuration(source), 0));
        // A device draws a frame each 16 ms of its clock, not one at once whenever a frame callback is posted.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        // Switched off before the activity starts, so the game sees no network from its first
        // check.
        if ("off".equals(System.getProperty("network"))) {
            switchNetwork(false);
        }
        startGameActivity();
        idleAndDraw();
        // Counts of JS strings and log lines already printed; each print returns the new total, so
        // nothing is printed twice.
        int seenJs = 0;
        int seenLog = 0;
        seenJs = printNewJs(seenJs);
        seenLog = printNewLogs(seenLog);
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with '#' are neither echoed nor run.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("back")) {
                // "back": the user presses the Back key (down, then up) on what is on top
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                // A showing dialog takes the key first, as on a device; otherwise the topmost
                // activity does.
                android.view.Window.Callback top = dialog != null && dialog.isShowing() ? dialog : topActivity();
                top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                // Rewriting the line falls through to the wait branch, so the app gets 100 ms to
                // react and its output is printed.
                line = "wait 100";
            }
            if (line.startsWith("click ")) {
                // "click Consent": the user taps what shows that text, on the dialog on top, else on the game's screen
                click(line.substring(6).trim());
                line = "wait 100";
            }
            if (line.startsWith("network ")) {
                // "network off" / "network on": the user switches mobile data and Wi-Fi off or on
                switchNetwork(line.endsWith(" on"));
                line = "wait 100";
            }
            if (line.startsWith("wait ")) {
                // "wait 15000": lets that much time pass, at least in real time for the app's background
                // threads and in full on the main looper's clock for its timers and frames, the looper idled as it goes
                for (long left = Long.parseLong(line.substring(5).trim()); left > 0; left -= 16) {
                    Thread.sleep(Math.min(left, 16));
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(left, 16)));
                    openStartedActivities();
                    closeFinishedActivities();
                }
                seenJs = printNewJs(seenJs);
                seenLog = printNewLogs(seenLog);
                printNewDialog();
                // A wait is not a method call, so the reflective call below is skipped.
                continue;
            }
            try {
                // A void method, or one returning null, prints nothing.
                Object result = call(line);
                if (result != null) {
                    System.out.println("returned: " + result);
                }
            } catch (Throwable t) {
                // Method.invoke wraps what the called method threw, so the cause is what gets
                // printed.
                Throwable cause = t.getCause() != null ? t.getCause() : t;
                System.out.println("threw: " + cause);
            }
            // The same aftermath as a wait step, but the looper only runs until frames stop
            // holding messages.
            idleAndDraw();
            openStartedActivities();
            closeFinishedActivities();
            seenJs = printNewJs(seenJs);
            seenLog = printNewLogs(seenLog);
            printNewDialog();
        }
    }

    /** Idles the main looper; a change on the screen holds the messages after it until the next frame, drawn as a device does within 16 ms. */
    private static void idleAndDraw() {
        // After idle() runs everything due, the queue still reports work while a pending frame
        // holds messages back. Advancing 16 ms at a time lets that frame draw and release them,
        // and the loop ends once nothing is due.
        shadowOf(Looper.getMainLooper()).idle();
        while (!Looper.getMainLooper().getQueue().isIdle()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    /** The stand-in for the game's servers (stubs/server), with the game's hosts pointed at it. */
    private static void startGameServer() throws Exception {
        // The map from host name to local port decides every route below.
        java.util.Map<String, Integer> ports = server.GameServer.start();
        for (java.util.Map.Entry<String, Integer> host : ports.entrySet()) {
            LocalHosts.route(host.getKey(), host.getValue());
        }
        // hosts that the code's own settings name
        order.BaseRequest.BASE_URL = "http://127.0.0.1:" + ports.get("api.example");
        // OkHttp clients, which the routing above doesn't reach: the decision service's own
        // setting, and the cut client's and the own ADX SDK's requests sent to the same ports
        if (ports.containsKey("decision.service.example")) {
            // Set only when the server serves that host, so the decision service keeps its own URL
            // otherwise.
            app.decision2.DecisionRequest.url = "http://127.0.0.1:" + ports.get("decision.service.example") + "/decision";
        }
        routeOkHttp(org.cocos2dx.javascript.model.SessionHttpClient.class, "CLIENT");
        LocalHosts.routeAdxSdkClients();
        // the MAX stand-in network's bids, set as the tests set them: the data file's eCPM per ad
        // unit, and per format for the units it doesn't name
        org.json.JSONObject units = server.ServerData.get("max").optJSONObject("unit_bids");
        // With no unit_bids object an empty iterator is used, so no bid is set.
        for (java.util.Iterator<String> it = units != null ? units.keys() : java.util.Collections.emptyIterator(); it.hasNext(); ) {
            String unit = it.next();
            com.applovin.impl.mediation.MaxStandInNetwork.setBid(unit, units.getDouble(unit));
        }
        org.json.JSONObject formats = server.ServerData.get("max").optJSONObject("format_bids");
        for (java.util.Iterator<String> it = formats != null ? formats.keys() : java.util.Collections.emptyIterator(); it.hasNext(); ) {
            String format = it.next();
            com.applovin.impl.mediation.MaxStandInNetwork.setFormatBid(format, formats.getDouble(format));
        }
    }

    /** Replaces the OkHttp client a class keeps in a static field with one that sends the routed hosts to their port. */
    private static void routeOkHttp(Class<?> owner, String name) throws Exception {
        // getDeclaredField finds the field even if it is private, and setAccessible lets it be
        // read and replaced. A wrong name throws and stops run.
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        LocalHosts.setStatic(field, LocalHosts.routed((okhttp3.OkHttpClient) field.get(null)));
    }

    /** Android opens each activity of the app that it starts (the own ADX ad's FullScreenActivity, ...). */
    @SuppressWarnings("unchecked")
    private static void openStartedActivities() {
        android.content.Intent started;
        // Each start is paired with the next entry of the for-result list; this relies on
        // Robolectric logging both lists in the same order.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Robolectric logs every start, an activity's startActivityForResult too, in both lists: here its request code
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            int requestCode = forResult.requestCode;
            // An intent without a component is meant for another app, so it is queued for SignIn
            // instead of being opened.
            if (started.getComponent() == null) {
                startedElsewhere.add(forResult);
                continue;
            }
            System.out.println("opens: " + started.getComponent().getClassName());
            try {
                ActivityController<?> controller = Robolectric.buildActivity((Class<? extends android.app.Activity>) Class.forName(started.getComponent().getClassName()), started);
                // Only the first opened activity pauses and stops the game; later ones stack on
                // top of the previous one.
                if (opened.isEmpty()) {
                    game.pause().stop();
                }
                opened.push(controller.setup());
                // Keyed by the activity instance, so closeFinishedActivities can find the code
                // once the controller is popped.
                requestCodes.put(controller.get(), requestCode);
                // Runs after setup, when the activity's views exist and can be given their
                // surfaces.
                giveSurfaces(controller.get().getWindow().getDecorView());
            } catch (Throwable t) {
                System.out.println("threw: " + (t.getCause() != null ? t.getCause() : t));
            }
            // The new activity's posted work runs before the next start is taken, since that work
            // may itself start one.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The starts that another app answers (no component here: Google's sign-in, ...), for the user's answer (SignIn). */
    static final java.util.Deque<org.robolectric.shadows.ShadowActivity.IntentForResult> startedElsewhere = new java.util.ArrayDeque<>();

    /** The activities the app opened, the last on top; under them the game's. */
    private static final java.util.Deque<ActivityController<?>> opened = new java.util.ArrayDeque<>();
    /**
     * The controller of AppActivity; it stays null when the class is not in the build.
     */
    private static ActivityController<?> game;
    /** The request code each opened activity was started with (negative: no result asked). */
    private static final java.util.Map<android.app.Activity, Integer> requestCodes = new java.util.HashMap<>();

    private static android.app.Activity topActivity() {
        // With nothing opened, the game's activity is the top.
        return opened.isEmpty() ? AppActivity.app : opened.peek().get();
    }

    /** Android ends an activity that has finished, hands its result to the one under it that started it for one, and that one comes back. */
    private static void closeFinishedActivities() {
        // The loop closes several finished activities in a row, top down.
        while (!opened.isEmpty() && opened.peek().get().isFinishing()) {
            android.app.Activity closed = opened.pop().pause().stop().destroy().get();
            System.out.println("closes: " + closed.getClass().getName());
            // For a plain startActivity Robolectric records a negative code, so no result is
            // handed on.
            int requestCode = requestCodes.remove(closed);
            if (requestCode >= 0) {
                // After the pop, topActivity is the one underneath, which started the closed
                // activity and receives its result.
                shadowOf(topActivity()).callOnActivityResult(requestCode, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            }
            if (opened.isEmpty()) {
                // The game resumes only when the last opened activity has closed.
                game.restart().resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A device's window hands each TextureView its surface when it first draws it. */
    private static void giveSurfaces(android.view.View view) {
        if (view instanceof android.view.TextureView && !((android.view.TextureView) view).isAvailable()) {
            android.graphics.SurfaceTexture surface = new android.graphics.SurfaceTexture(0);
            ((android.view.TextureView) view).setSurfaceTexture(surface);
            // A view without a listener still gets the surface, so isAvailable reports true.
            if (((android.view.TextureView) view).getSurfaceTextureListener() != null) {
                ((android.view.TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The duration (ms) in an MP4 file's movie header (mvhd), read as a device's player reads it. */
    private static int movieDuration(org.robolectric.shadows.util.DataSource source) {
        try {
            // The path is read from the data source's private field named dataSource.
            java.lang.reflect.Field field = source.getClass().getDeclaredField("dataSource");
            field.setAccessible(true);
            String path = (String) field.get(source);
            byte[] file = path.startsWith("http") ? new java.net.URL(path).openStream().readAllBytes()
                    : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path.replace("file://", "")));
            java.nio.ByteBuffer box = java.nio.ByteBuffer.wrap(file);
            // The bytes are scanned for the box type "mvhd", with i + 24 <= length so that both
            // fields are in range. ByteBuffer reads big-endian, as MP4 stores its fields.
            for (int i = 0; i + 24 <= file.length; i++) {
                if (file[i] == 'm' && file[i + 1] == 'v' && file[i + 2] == 'h' && file[i + 3] == 'd') {
                    // version 0: flags, creation, modification, then timescale and duration
                    return (int) (box.getInt(i + 20) * 1000L / box.getInt(i + 16));
                }
            }
        } catch (Exception e) {
            // Any failure, including a file with no mvhd, is printed and the duration falls back
            // to 0.
            System.out.println("player: " + e);
        }
        return 0;
    }

    /**
     * The network info taken away by "network off", kept so that "network on" can restore it.
     */
    private static android.net.NetworkInfo switchedOff;

    /**
     * What Android does when the user switches the network off or on: the active network and its
     * info change, the registered network callbacks hear it and the sticky CONNECTIVITY_ACTION is sent.
     */
    private static void switchNetwork(boolean on) {
        android.net.ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // A switch to the state already in effect does nothing and sends no broadcast.
        if (on == (manager.getActiveNetworkInfo() != null)) {
            return;
        }
        if (!on) {
            // the callbacks lose the network while it is still the active one
            switchedOff = manager.getActiveNetworkInfo();
            // Deactivating first lets the callbacks hear the loss while the info still names the
            // network.
            shadowOf(manager).setDefaultNetworkActive(false);
        }
        shadowOf(manager).setActiveNetworkInfo(on ? switchedOff : null);
        shadowOf(manager).setDefaultNetworkActive(on);
        // The broadcast carries the type of the saved network in both directions.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_TYPE, switchedOff.getType())
                .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
    }

    /** AppActivity as Android starts it; while it is not in the build, the Application runs alone. */
    @SuppressWarnings("unchecked")
    private static void startGameActivity() {
        try {
            // Looked up by name so this class compiles and runs without AppActivity.
            Class<?> activity = Class.forName("org.cocos2dx.javascript.AppActivity");
            game = Robolectric.buildActivity((Class<? extends android.app.Activity>) activity).setup();
        } catch (ClassNotFoundException e) {
            System.out.println("AppActivity is not in the build yet: the Application runs alone");
        }
    }

    /** "Class.method a b": the first space splits the method from its arguments; a JSON argument stays whole. */
    private static Object call(String line) throws Exception {
        // For example, "SignIn.tiktok {"code":"x"}" splits into class SignIn, method tiktok and
        // the single argument {"code":"x"}. A bare "m 1 2" calls AppActivity.m with two arguments.
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        String rest = space < 0 ? "" : line.substring(space + 1).trim();
        String className = "AppActivity";
        String methodName = target;
        int dot = target.lastIndexOf('.');
        // lastIndexOf splits "a.b.C.m" into class a.b.C and method m. A class name that contains a
        // dot is then taken as fully qualified.
        if (dot > 0) {
            className = target.substring(0, dot);
            methodName = target.substring(dot + 1);
        }
        Class<?> cls = Class.forName(className.contains(".") ? className : "org.cocos2dx.javascript." + className);
        String[] args = splitArgs(rest);
        // getMethods lists only public methods, inherited ones included. Candidates must be static
        // and take exactly as many parameters as there are arguments, and the first whose
        // parameter types all convert is invoked.
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(methodName) || !Modifier.isStatic(m.getModifiers())
                    || m.getParameterCount() != args.length) {
                continue;
            }
            Object[] values = new Object[args.length];
            Class<?>[] types = m.getParameterTypes();
            boolean fits = true;
            for (int i = 0; i < args.length && fits; i++) {
                if (types[i] == String.class) {
                    values[i] = args[i];
                } else if (types[i] == int.class || types[i] == Integer.class) {
                    // A malformed number throws out of call, and run prints it as "threw:" without
                    // trying another overload.
                    values[i] = Integer.parseInt(args[i]);
                } else if (types[i] == long.class || types[i] == Long.class) {
                    values[i] = Long.parseLong(args[i]);
                } else if (types[i] == boolean.class || types[i] == Boolean.class) {
                    values[i] = Boolean.parseBoolean(args[i]);
                } else if (types[i] == double.class || types[i] == Double.class) {
                    values[i] = Double.parseDouble(args[i]);
                } else if (types[i] == org.json.JSONObject.class) {
                    values[i] = new org.json.JSONObject(args[i]);
                } else {
                    fits = false;
                }
            }
            if (fits) {
                return m.invoke(null, values);
            }
        }
        // Reached when no static method has a fitting name, argument count and parameter types.
        throw new NoSuchMethodException(cls.getSimpleName() + "." + methodName + " with " + args.length + " argument(s)");
    }

    /** Arguments are separated by spaces, except that one starting with '{' or '[' runs to the end of the line. */
    private static String[] splitArgs(String rest) {
        // An example: "3 true {"a": 1}" gives "3", "true" and the whole JSON. The trim after each
        // cut swallows repeated spaces.
        if (rest.isEmpty()) {
            return new String[0];
        }
        java.util.List<String> out = new java.util.ArrayList<>();
        while (!rest.isEmpty()) {
            if (rest.startsWith("{") || rest.startsWith("[")) {
                out.add(rest);
                break;
            }
            int sp = rest.indexOf(' ');
            if (sp < 0) {
                out.add(rest);
                break;
            }
            out.add(rest.substring(0, sp));
            rest = rest.substring(sp + 1).trim();
        }
        return out.toArray(new String[0]);
    }

    /**
     * The dialog already printed, so each dialog is printed once even while it stays open.
     */
    private static android.app.Dialog shownDialog;

    /** A dialog the program has just shown, as the user sees it: its texts and buttons. */
    private static void printNewDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            List<android.widget.TextView> texts = new java.util.ArrayList<>();
            // find with null text gathers the shown texts in view-tree order; Buttons are
            // bracketed in the output.
            find(dialog.getWindow().getDecorView(), null, texts);
            StringBuilder out = new StringBuilder("dialog:");
            texts.forEach(t -> out.append(t instanceof android.widget.Button ? " [" + t.getText() + "]" : " " + t.getText()));
            System.out.println(out);
        }
        // Permission requests are read from AppActivity only, and each one is announced once.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(AppActivity.app).getLastRequestedPermission();
        if (request != null && request != askedPermission) {
            // Android's runtime permission dialog, answered by "click Allow" or "click Don't allow"
            askedPermission = request;
            // Opens the window in which "click Allow" or "click Don't allow" answers this request.
            permissionAnswered = false;
            System.out.println("dialog: allow " + String.join(", ", request.requestedPermissions) + "? [Allow] [Don't allow]");
        }
    }

    private static org.robolectric.shadows.ShadowActivity.PermissionsRequest askedPermission;
    /**
     * Starts true, so Allow taps go to views until a permission request has been shown.
     */
    private static boolean permissionAnswered = true;

    private static void click(String text) {
        if (!permissionAnswered && (text.equals("Allow") || text.equals("Don't allow"))) {
            permissionAnswered = true;
            String[] asked = askedPermission.requestedPermissions;
            int[] results = new int[asked.length];
            // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
            java.util.Arrays.fill(results, text.equals("Allow") ? 0 : -1);
            if (text.equals("Allow")) {
                // Granted in the application as well, so later permission checks see the grant.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            }
            AppActivity.app.onRequestPermissionsResult(askedPermission.requestCode, asked, results);
            return;
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : topActivity().getWindow().getDecorView();
        List<android.view.View> found = new java.util.ArrayList<>();
        // Matches come in tree order, and the first one is tapped.
        find(screen, text, found);
        if (found.isEmpty()) {
            List<android.view.View> shown = new java.util.ArrayList<>();
            // With the empty text, find lists every view with a click listener, to show what can
            // be tapped instead.
            find(screen, "", shown);
            StringBuilder names = new StringBuilder();
            shown.forEach(v -> names.append(" [").append(label(v)).append("]"));
            System.out.println("nothing shows " + text + "; can be tapped:" + names);
        } else {
            // as a device's touch: the nearest clickable view under the finger, the label's row if it is not itself
            android.view.View tapped = found.get(0);
            // The climb stops at the screen root, which is tapped even if it is not clickable.
            while (!tapped.isClickable() && tapped != screen) {
                tapped = (android.view.View) tapped.getParent();
            }
            tapped.performClick();
        }
    }

    /**
     * The shown texts under a view (text null), the tappable views (text ""), or the views that show the given
     * text, or have it as content description or, for an icon with neither, as their id's name.
     */
    @SuppressWarnings("unchecked")
    private static <V extends android.view.View> void find(android.view.View view, String text, List<V> out) {
        // A view that is not VISIBLE hides its whole subtree, which is then neither printed nor
        // tapped.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        // && binds tighter than ||. The first part collects non-empty TextViews when text is null;
        // the second part, when text is given, tests for a click listener with "" or for a
        // matching label otherwise.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0 && text == null
                || text != null && (text.isEmpty() ? view.hasOnClickListeners() : text.equals(label(view)))) {
            out.add((V) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                find(((android.view.ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    /** What the user sees a view as: its text, else its content description, else its id's name. */
    private static String label(android.view.View view) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view.getContentDescription() != null) {
            return view.getContentDescription().toString();
        }
        try {
            // A view without an id has no name. An id the resources do not know, such as a
            // generated one, throws NotFoundException and also gives "".
            return view.getId() == android.view.View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Returns the new total, relying on the evaluated list only ever growing.
     */
    private static int printNewJs(int seen) {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        for (int i = seen; i < all.size(); i++) {
            System.out.println("js: " + all.get(i));
        }
        return all.size();
    }

    private static int printNewLogs(int seen) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = seen; i < logs.size(); i++) {
            ShadowLog.LogItem item = logs.get(i);
            // Only INFO and higher are printed; VERBOSE and DEBUG lines are still counted, so they
            // are never printed later.
            if (item.type >= Log.INFO) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        return logs.size();
    }
}
