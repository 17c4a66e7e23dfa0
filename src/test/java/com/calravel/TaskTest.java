/*
 * Tests the ghost task hub, the three banner tasks, the three full-screen ad tasks and the install
 * receiver against the in-process ApiServer. Every test starts logged in with ad units stored, and
 * openTask first builds a hub so the server issues a fresh task_key before a task screen is opened
 * with it. Time is driven by idling the main looper: a task left for 41 seconds is credited, one
 * left for 5 is refused with TOO_SOON. Outcomes are read from the latest toast, the task screen
 * finishing, and the server user's wallet, tasksDoneToday and downloads.
 */
package com.calravel;

import static com.calravel.AppTestSupport.context;
import static com.calravel.AppTestSupport.logIn;
import static com.calravel.AppTestSupport.nextStarted;
import static com.calravel.AppTestSupport.storeAdUnits;
import static com.calravel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.ActivityNew.InformationActivity;
import com.calravel.BannerAds.ClickAdActivity;
import com.calravel.BannerAds.EarningHomePageActivity;
import com.calravel.BannerAds.GhostHomeActivity;
import com.calravel.BannerAds.InstallAdActivity;
import com.calravel.BannerAds.ViewAdActivity;
import com.calravel.Other.LoginActivity;
import com.calravel.fullscreenAds.ClickFullScreenAdActivity;
import com.calravel.fullscreenAds.InstallFullScreenAdActivity;
import com.calravel.fullscreenAds.ViewFullScreenAdActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The task hub, the banner and full-screen ad tasks, the install receiver. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * The toast expected whenever a task is left before 40 seconds; the 5-second tests compare
     * against it.
     */
    private static final String TOO_SOON = "Task not completed: stay on the ad for at least 40 seconds";
    /**
     * The server record of the user logged in by setUp, read and written by each test.
     */
    private ApiServer.User user;

    @Before
    public void setUp() throws Exception {
        user = logIn("");
        storeAdUnits();
    }

    @Test
    public void taskHubShowsTodaysTasksAndOpensThem() {
        // The hub is reached as a user reaches it, from the card on the earning home screen.
        EarningHomePageActivity earning = Robolectric.buildActivity(EarningHomePageActivity.class).setup().get();
        earning.findViewById(R.id.card_ghost).performClick();
        GhostHomeActivity hub = Robolectric.buildActivity(GhostHomeActivity.class, nextStarted(earning)).setup().get();
        // Counts and amounts are read only after the hub has stored a valid key, which shows its
        // requests have answered.
        waitFor(() -> hubHasKey());
        assertEquals("5", text(hub, R.id.txt_click));
        assertEquals("3", text(hub, R.id.txt_install));
        assertEquals("10", text(hub, R.id.txt_view_full_screen));
        assertEquals("2.5 Rs", text(hub, R.id.txt_Total_amount_click));
        assertEquals("6 Rs", text(hub, R.id.txt_Total_amount_install_fullscreen));
        assertEquals("1 Rs", text(hub, R.id.txt_Total_amount_view));

        // The full-screen ad loaded on resume comes first; closing it opens the task.
        hub.findViewById(R.id.card_view).performClick();
        // Closing the ad shown on tapping the view card is what starts the view task, so the next
        // started intent is read only after the dismiss.
        ShadowDialog.getLatestDialog().dismiss();
        Intent view = nextStarted(hub);
        assertEquals(ViewAdActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("3", view.getStringExtra("type"));
        assertEquals("google", view.getStringExtra("ad_type"));
        // The key extra carries the stored banner unit, so the task screen loads that unit.
        assertEquals("banner-unit-1", view.getStringExtra("key"));

        // No ad is dismissed here: the full-screen view card starts its task directly.
        hub.findViewById(R.id.card_view_full_screen).performClick();
        Intent fullScreenView = nextStarted(hub);
        assertEquals(ViewFullScreenAdActivity.class.getName(), fullScreenView.getComponent().getClassName());
        assertEquals("fullscreen-unit-1", fullScreenView.getStringExtra("key"));

        // Each info button opens InformationActivity with the explanation string for its own card.
        hub.findViewById(R.id.img_info_click).performClick();
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, nextStarted(hub)).setup().get();
        assertEquals(hub.getString(R.string.info_click_banner), text(info, R.id.txt_info_text));
        hub.findViewById(R.id.img_info_viewMobi).performClick();
        info = Robolectric.buildActivity(InformationActivity.class, nextStarted(hub)).setup().get();
        assertEquals(hub.getString(R.string.info_view_fullscreen), text(info, R.id.txt_info_text));
    }

    @Test
    public void clickTasksWaitForHalfTheViewTasks() {
        ActivityController<GhostHomeActivity> controller = Robolectric.buildActivity(GhostHomeActivity.class).setup();
        GhostHomeActivity hub = controller.get();
        waitFor(() -> hubHasKey());
        hub.findViewById(R.id.card_click).performClick();
        // Before any view task is done, the click card only shows an alert and starts nothing.
        assertEquals("Please Complete 5 VIEW GHOST task first!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // Five view tasks are completed, each given 41 seconds, just past the 40-second minimum,
        // and each must finish before the next opens.
        for (int i = 0; i < 5; i++) {
            ActivityController<ViewAdActivity> viewTask = openTask(ViewAdActivity.class);
            idle(41);
            waitFor(() -> viewTask.get().isFinishing());
        }
        // Pausing and resuming makes the hub fetch its counts and a new key again.
        controller.pause().resume();
        // The view count of "5" reaches the required five, so the click card is no longer blocked.
        waitFor(() -> text(hub, R.id.txt_view).equals("5") && hubHasKey());
        hub.findViewById(R.id.card_click).performClick();
        // As with the view card, an ad shows first and closing it starts ClickAdActivity.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(ClickAdActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
    }

    @Test
    public void staleLoginOnTheTaskHubLogsOut() {
        // A token the server does not accept is written under the AuthToken preference before the
        // hub opens.
        context().getSharedPreferences("My", 0).edit().putString("AuthToken", "stale").commit();
        GhostHomeActivity hub = Robolectric.buildActivity(GhostHomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
        // Logging out clears every entry in the preferences file named "My".
        assertTrue(context().getSharedPreferences("My", 0).getAll().isEmpty());
    }

    @Test
    public void clickBannerTaskCreditsAfter40Seconds() {
        ActivityController<ClickAdActivity> task = openTask(ClickAdActivity.class);
        // Tapping the banner opens the ad; the pause below stands for leaving the app through it.
        tapBanner(task.get());
        task.pause();
        idle(41);
        // The check runs on resume: after 41 seconds away the task is credited and the screen
        // finishes.
        task.resume();
        assertCredited(task.get(), "0.50", 0.5);
        assertEquals(Map.of(ApiServer.Task.CLICK, 1), user.tasksDoneToday);
    }

    @Test
    public void installBannerTaskCreditsWhenTheAppIsInstalled() {
        ActivityController<InstallAdActivity> task = openTask(InstallAdActivity.class);
        tapBanner(task.get());
        task.pause();
        // The task screen stays paused, so assertCredited gets null and waits only for the toast,
        // not for the screen to finish.
        installed("com.example.game");
        assertCredited(null, "2.00", 2.0);
        assertEquals(Map.of(ApiServer.Task.INSTALL, 1), user.tasksDoneToday);
        // The installed package is also recorded in the user's downloads.
        assertEquals(List.of("com.example.game"), user.downloads);
    }

    @Test
    public void viewBannerTaskCreditsAfterTheCountdown() {
        ActivityController<ViewAdActivity> task = openTask(ViewAdActivity.class);
        // The countdown starts at 39 or more, so 41 seconds of idling is always enough to end it.
        int left = Integer.parseInt(text(task.get(), R.id.txt_secounds_count));
        assertTrue(left >= 39);
        idle(10);
        // After 10 seconds the shown count has dropped by exactly 10, for example 40 to 30.
        assertEquals(String.valueOf(left - 10), text(task.get(), R.id.txt_secounds_count));
        // 31 more seconds make 41 in all, past the end of the countdown.
        idle(31);
        assertCredited(task.get(), "0.10", 0.1);
        assertEquals(Map.of(ApiServer.Task.VIEW, 1), user.tasksDoneToday);
    }

    @Test
    public void viewBannerCountdownStartsAgainAfterAPause() {
        ActivityController<ViewAdActivity> task = openTask(ViewAdActivity.class);
        idle(10);
        task.pause().resume();
        // After the pause, a full 41 seconds are given again, enough for a countdown that restarts
        // from the top.
        idle(41);
        assertCredited(task.get(), "0.10", 0.1);
    }

    @Test
    public void bannerTasksLeftTooSoonSend4() {
        for (Class<? extends Activity> screen : Arrays.asList(ClickAdActivity.class, InstallAdActivity.class,
                ViewAdActivity.class)) {
            ActivityController<? extends Activity> task = openTask(screen);
            tapBanner(task.get());
            task.pause();
            // Five seconds is well under 40, so each banner task finishes with TOO_SOON and no
            // credit.
            idle(5);
            task.resume();
            assertFailed(task.get());
        }
    }

    @Test
    public void fullScreenClickTaskCreditsAfter40Seconds() {
        ActivityController<ClickFullScreenAdActivity> task = openTask(ClickFullScreenAdActivity.class);
        tapAd(showAd(task.get()));
        task.pause();
        idle(41);
        task.resume();
        assertCredited(task.get(), "0.50", 0.5);
        assertEquals(Map.of(ApiServer.Task.FULLSCREEN_CLICK, 1), user.tasksDoneToday);
    }

    @Test
    public void fullScreenInstallTaskCreditsWhenTheAppIsInstalled() {
        ActivityController<InstallFullScreenAdActivity> task = openTask(InstallFullScreenAdActivity.class);
        tapAd(showAd(task.get()));
        task.pause();
        installed("com.example.shop");
        assertCredited(null, "2.00", 2.0);
        assertEquals(Map.of(ApiServer.Task.FULLSCREEN_INSTALL, 1), user.tasksDoneToday);
    }

    @Test
    public void fullScreenViewTaskCreditsAfter40Seconds() {
        ActivityController<ViewFullScreenAdActivity> task = openTask(ViewFullScreenAdActivity.class);
        // The full-screen view task only needs the ad shown, not tapped.
        showAd(task.get());
        task.pause();
        idle(41);
        task.resume();
        assertCredited(task.get(), "0.10", 0.1);
        assertEquals(Map.of(ApiServer.Task.FULLSCREEN_VIEW, 1), user.tasksDoneToday);
    }

    @Test
    public void fullScreenTasksLeftTooSoonSend24() {
        for (Class<? extends Activity> screen : Arrays.asList(ClickFullScreenAdActivity.class,
                InstallFullScreenAdActivity.class, ViewFullScreenAdActivity.class)) {
            ActivityController<? extends Activity> task = openTask(screen);
            // Each full-screen task is tapped and left for only 5 seconds, so each is refused.
            tapAd(showAd(task.get()));
            task.pause();
            idle(5);
            task.resume();
            assertFailed(task.get());
        }
    }

    @Test
    public void backOnFullScreenTasksShowsTheLoadedAd() {
        for (Class<? extends Activity> screen : Arrays.asList(ClickFullScreenAdActivity.class,
                InstallFullScreenAdActivity.class, ViewFullScreenAdActivity.class)) {
            Activity task = openTask(screen).get();
            // Back on a full-screen task shows one more dialog, the loaded ad, and leaves the task
            // open.
            int shown = ShadowDialog.getShownDialogs().size();
            task.onBackPressed();
            assertFalse(task.isFinishing());
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void installedPackageWithoutATaskIsReported() {
        // A package added while no task is open is still recorded, but earns nothing.
        installed("com.example.other");
        waitFor(() -> "Installed app recorded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("com.example.other"), user.downloads);
        assertEquals(0.0, user.wallet, 0.001);
    }

    /** Fetches a fresh task_key through the task hub, then opens the task screen as its card does. */
    private <T extends Activity> ActivityController<T> openTask(Class<T> screen) {
        // The hub is only created, not resumed; its creation is enough to fetch and store a fresh
        // task_key.
        Robolectric.buildActivity(GhostHomeActivity.class).create();
        waitFor(() -> hubHasKey());
        // Every task screen gets the ad_type extra the hub cards put on their intents.
        Intent intent = new Intent(context(), screen).putExtra("ad_type", "google");
        ActivityController<T> task = Robolectric.buildActivity(screen, intent).setup();
        // Idling runs the ad loads posted to the main looper during setup, so banners and
        // full-screen ads are ready to use.
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    /** The hub stored a task_key that the server issued and that is not used yet. */
    private boolean hubHasKey() {
        // The stored task_key must be one the server issued and has not yet used; a key consumed
        // by a finished task no longer counts.
        return user.taskKeys.contains(context().getSharedPreferences("task_key", 0).getString("task_key", ""));
    }

    /**
     * The banner is the first child of frame1, and a click reaches it only once it has loaded.
     */
    private static void tapBanner(Activity task) {
        ((ViewGroup) task.findViewById(R.id.frame1)).getChildAt(0).performClick();
    }

    /**
     * The full-screen ad shows as a dialog, so the latest dialog is the ad just shown.
     */
    private static Dialog showAd(Activity task) {
        task.findViewById(R.id.btn_show_ads).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The clickable ad is the first child of the dialog's content view.
     */
    private static void tapAd(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    /**
     * The system's PACKAGE_ADDED for a new package, handed to the receiver the manifest registers
     * (Robolectric registers it without its data scheme, so sendBroadcast can't reach it).
     */
    private static void installed(String packageName) {
        // The uid is tied to the package so the receiver can find the package from EXTRA_UID as
        // well as from the intent data.
        shadowOf(context().getPackageManager()).setPackagesForUid(10123, packageName);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .putExtra(Intent.EXTRA_UID, 10123);
        // Every registered receiver whose filter has ACTION_PACKAGE_ADDED is called directly with
        // the intent.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.intentFilter.hasAction(added.getAction())) {
                registered.broadcastReceiver.onReceive(context(), added);
            }
        }
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task that falls due,
     * which is how countdowns and delays elapse.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void assertCredited(Activity task, String amount, double wallet) {
        String message = "Task completed: " + amount + " Rs added to your wallet";
        // A null task means no screen is expected to finish, as in the install tasks where the
        // screen stays paused.
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()) && (task == null || task.isFinishing()));
        assertEquals(wallet, user.wallet, 0.001);
    }

    private void assertFailed(Activity task) {
        // The toast is reset once it is seen so a following loop pass cannot pass on this one's
        // toast.
        waitFor(() -> TOO_SOON.equals(ShadowToast.getTextOfLatestToast()) && task.isFinishing());
        ShadowToast.reset();
        // A refused task leaves the wallet at zero.
        assertEquals(0.0, user.wallet, 0.001);
    }

    /**
     * Casts the found view to TextView, so a missing id or a non-text view fails with an
     * exception.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
