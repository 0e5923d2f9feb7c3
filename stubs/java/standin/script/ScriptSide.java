/*
 * Stand-in for the game's scripts and for the device that hosts the app. Under Robolectric it
 * does the host's part (grants the permissions, gives ActivityManager the app's running task,
 * starts UnityPlayerActivity, runs the main looper while the app's HTTP tasks finish, taps the
 * dialogs a player would tap) and the scripts' part (registers Dist_* handlers and triggers SDK_*
 * events with parameters through EventPlugin). Started by main, it reads one script event a line
 * from standard input, e.g. `SDK_Login` or `SDK_Pay 60钻石 6 order-1`, and prints every Dist_*
 * event with its slots and the answer left in token 1. An activity the app starts is opened; on it
 * `enter <text>` fills and commits the input dialog and `tap <text>` taps the button so labelled.
 */
package standin.script;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralrevia.game.UnityPlayerActivity;

import com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy;
import com.ralrevia.luaext.EventPlugin;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.access.AccessServer;

@RunWith(RobolectricTestRunner.class)
public class ScriptSide {
    public static final String[] DIST_EVENTS = {"Dist_LoginSuccess", "Dist_Logout", "Dist_PaySuccess", "Dist_PayFail",
            "Dist_Exit", "Dist_ShowExitConfirm", "Dist_CanShowSDKExit", "Dist_RealNameAuthSuccess",
            "Dist_RealNameAuthFail", "Dist_RealNameAuthNotSupport", "Dist_Share_Callback"};

    /**
     * Every Dist_* event the scripts got, as "Dist_X [slot0, slot1, ...]".
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static ActivityController<UnityPlayerActivity> controller;

    /**
     * Registers the scripts' handlers, does the host's part and starts the game's activity.
     */
    public static UnityPlayerActivity startGame() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), UnityPlayerActivity.class.getName());
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        for (final String name : DIST_EVENTS) {
            EventPlugin.RegHandler(name, new Runnable() {
                public void run() {
                    events.add(name + " " + slots(0));
                }
            });
        }
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * The slots of a token, read as strings up to the first empty one.
     */
    public static List<String> slots(int token) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; ; i++) {
            EventPlugin.GetParam(token, i);
            String value = EventPlugin.GetValStr();
            if (value == null) {
                return values;
            }
            values.add(value);
        }
    }

    /**
     * Triggers a script event as the scripts do: numbers go in as numbers, the rest as strings.
     * Returns the answer left in token 1, read before the looper runs on.
     */
    public static List<String> trigger(String name, String... params) {
        int token = EventPlugin.NewCallToken();
        EventPlugin.SetParamCount(token, params.length);
        for (int i = 0; i < params.length; i++) {
            if (params[i].matches("-?\\d+(\\.\\d+)?")) {
                EventPlugin.SetValNum(Double.parseDouble(params[i]));
            } else {
                EventPlugin.SetValStr(params[i]);
            }
            EventPlugin.SetParam(token, i);
        }
        EventPlugin.TrigEvent(name, token);
        List<String> answer = slots(1);
        settle();
        return answer;
    }

    /**
     * Runs the main looper until nothing has arrived on it for a while, so that the app's HTTP
     * tasks on other threads can finish and post back.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Taps a button of the dialog on top, as a player would.
     */
    public static void tapDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(which).performClick();
        }
        settle();
    }

    /**
     * The view showing the text, or null.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Types the text into the input dialog on top and commits it.
     */
    public static void enter(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Taps the button with the text on the activity.
     */
    public static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        settle();
    }

    @Test
    public void play() throws Exception {
        startGame();
        System.out.println("started; agreement dialog shown: " + (ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()) + " (type agree or decline)");
        Activity top = controller.get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            int seen = events.size();
            List<String> answer = Collections.emptyList();
            if (line.equals("agree") || line.equals("decline")) {
                tapDialog(line.equals("agree") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
                System.out.println("init done, login callback installed: " + (LoginCallbackProxy.actualImpl != null));
            } else if (line.startsWith("enter ") || line.equals("enter")) {
                enter(line.substring(5).trim());
            } else if (line.startsWith("tap ")) {
                tap(top, line.substring(4).trim());
            } else {
                String[] words = line.split("\\s+");
                answer = trigger(words[0], Arrays.copyOfRange(words, 1, words.length));
            }
            for (String event : new ArrayList<String>(events.subList(seen, events.size()))) {
                System.out.println(event);
            }
            System.out.println("answer " + answer);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                top = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
                settle();
                System.out.println("opened " + started.getComponent().getShortClassName());
            }
        }
    }

    /**
     * Starts the access-server stand-in at the address the app's config names, then the game.
     */
    public static void main(String[] args) throws Exception {
        AccessServer server = new AccessServer(18080, AccessServer.readSettings("stubs/access-server.json"));
        server.start();
        Result result = new JUnitCore().run(ScriptSide.class);
        server.stop();
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
