package com.rennonex.android.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rennonex.android.base.view.coverflow.CoverFlow;
import com.rennonex.appconfig.AppConfigServer;
import com.rennonex.assetserver.AssetServer;
import com.rennonex.downloader.Downloader;
import com.rennonex.downloader.DownloaderService;
import com.rennonex.downloader.StorageManager;
import com.rennonex.mobileservice.MobileService;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric the way Android starts it: the launcher activity of the manifest,
 * with the main looper turning (and the background tasks of the app on their own threads) until
 * the shell shows what a test waits for.
 */
public class ShellRun {

    /**
     * Nothing listens here: the remote config and the mobile service are unreachable unless a run
     * sets the system properties to a server of its own.
     */
    public static final String UNREACHABLE = "http://127.0.0.1:9/";

    /**
     * The stand-ins a run started with -Dservers=up; null when the servers are down.
     */
    public static Servers servers;

    public final ActivityController<? extends Activity> controller;

    public final ShellActivity activity;

    private ShellRun(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = (ShellActivity) controller.get();
    }

    /**
     * Creates the manifest's launcher activity and runs it through the splash and the config load
     * to the game list (state 1, or the age check, state 12, over it).
     */
    public static ShellRun launch() throws Exception {
        if ("up".equals(System.getProperty("servers")) && servers == null) {
            String folder = System.getProperty("assets");
            servers = new Servers(folder != null ? new File(folder)
                    : packGame(new File("target/assetserver"), "globeroulette", "com/rennonex/roulette/client"));
        }
        setIfUnset("mynovo.config.url", UNREACHABLE + "android_app_config.json");
        setIfUnset("mynovo.service.url", UNREACHABLE);
        Context context = RuntimeEnvironment.getApplication();
        // the device: the download service binds as on Android, and the storage has room
        DownloaderService service = Robolectric.setupService(DownloaderService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(context, DownloaderService.class), service.onBind(null));
        ShadowStatFs.registerStats(StorageManager.getStorageDir(), 100000, 100000, 100000);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ShellRun run = new ShellRun(Robolectric.buildActivity(launcher, launch).setup());
        // the list shows with the age check over it until that was passed once
        if (!run.runUntil(() -> run.coverFlow() != null, 60000)) {
            throw new IllegalStateException("the game list did not show; state " + run.activity.getCurrentStateId());
        }
        // let the list's frame animate in
        run.runFor(500);
        return run;
    }

    /**
     * Puts a game's files from the app's assets into a folder for the asset server: the files
     * under the given path, the game's manifest &lt;gameId&gt;.xml (path, md5, size of each file)
     * and index.xml naming the game.
     */
    public static File packGame(File root, String gameId, String path) throws IOException {
        File source = new File("src/main/assets");
        StringBuilder manifest = new StringBuilder("<files>\n");
        long size = 0;
        for (File f : Files.walk(new File(source, path).toPath()).map(java.nio.file.Path::toFile).filter(File::isFile)
                .sorted().toArray(File[]::new)) {
            String name = source.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
            File copy = new File(root, name);
            copy.getParentFile().mkdirs();
            Files.copy(f.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            manifest.append("  <file path=\"").append(name).append("\" hash=\"").append(Downloader.md5(copy))
                    .append("\" size=\"").append(copy.length()).append("\"/>\n");
            size += copy.length();
        }
        Files.write(new File(root, gameId + ".xml").toPath(), manifest.append("</files>\n").toString().getBytes(StandardCharsets.UTF_8));
        String hash = Downloader.md5(new File(root, gameId + ".xml"));
        Files.write(new File(root, "index.xml").toPath(), ("<packages>\n  <package name=\"" + gameId + "\"><content path=\""
                + gameId + ".xml\" hash=\"" + hash + "\" screensize=\"*\" dpi=\"*\" size=\"" + size
                + "\"/></package>\n</packages>\n").getBytes(StandardCharsets.UTF_8));
        return root;
    }

    /**
     * The stand-ins of the servers the shell calls, in process on loopback, with the settings
     * pointing at them: the remote app config with its voting and skill-games links, the asset
     * server with the given folder, and the mobile service naming that asset server as asset root,
     * with a message of the day and bonus values.
     */
    public static class Servers implements Closeable {

        public final AppConfigServer config;
        public final AssetServer assets;
        public final File assetFolder;
        public final MobileService service;

        public Servers(File assetFolder) throws IOException {
            long now = System.currentTimeMillis() / 1000, year = 365L * 24 * 3600;
            config = new AppConfigServer(0);
            config.setLink("voting", "http://127.0.0.1/voting.html", now - 3600, now + year);
            config.setLink("skillgames", "http://127.0.0.1/skillgames.html", now - 3600, now + year);
            this.assetFolder = assetFolder;
            assets = new AssetServer(assetFolder, 0);
            service = new MobileService(0);
            service.setSetting("AssetsRootUrl", assets.getUrl() + "/");
            service.setSetting("MotD", "http://127.0.0.1/motd.html");
            service.setSetting("BonusDailyActivity", "250");
            service.setSetting("Bonus1stLoginOfTheDay", "100");
            System.setProperty("mynovo.config.url", config.getUrl());
            System.setProperty("mynovo.service.url", service.getUrl());
        }

        @Override
        public void close() throws IOException {
            System.clearProperty("mynovo.config.url");
            System.clearProperty("mynovo.service.url");
            config.close();
            assets.close();
            service.close();
        }
    }

    private static void setIfUnset(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    /**
     * Turns the main looper for the given time of the app's clock.
     */
    public void runFor(long ms) {
        new Screen(activity).settle(ms);
    }

    /**
     * Turns the main looper until the condition holds, giving background tasks real time too.
     */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return true;
    }

    public CoverFlow coverFlow() {
        View v = activity.findViewById(com.rennonex.mynovo.R.id.shell_shopitems);
        return v instanceof CoverFlow && ((CoverFlow) v).getAdapter() != null ? (CoverFlow) v : null;
    }

    /**
     * Taps the view with the given id, as a user would.
     */
    public void tap(int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        runFor(500);
    }

    /**
     * Brings the item at the position to the front of the cover flow and taps it.
     */
    public void tapItem(int position) {
        CoverFlow flow = coverFlow();
        flow.setSelection(position, false);
        runFor(300);
        View item = flow.getSelectedView();
        flow.performItemClick(item, position, position);
        runFor(500);
    }

    public void back() {
        activity.onBackPressed();
        runFor(500);
    }

    public void screenshot(String path, int width, int height) throws IOException {
        new Screen(activity).screenshot(path, width, height);
    }

    public String describe() {
        return new Screen(activity).describe();
    }

    /**
     * The screen of any activity of the app.
     */
    public static class Screen {

        private final Activity activity;

        public Screen(Activity activity) {
            this.activity = activity;
        }

        /**
         * Turns the main looper for the given time of the app's clock.
         */
        public void settle(long ms) {
            for (long t = 0; t < ms; t += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }

        /**
         * Draws the activity's window into a PNG file.
         */
        public void screenshot(String path, int width, int height) throws IOException {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View d = dialog.getWindow().getDecorView();
                d.measure(View.MeasureSpec.makeMeasureSpec(width * 3 / 4, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
                canvas.translate((width - d.getMeasuredWidth()) / 2f, (height - d.getMeasuredHeight()) / 2f);
                d.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        /**
         * What the screen shows: the state, the texts and controls, the cover flow's items, the open
         * dialog and the last toast.
         */
        public String describe() {
            StringBuilder sb = new StringBuilder();
            if (activity instanceof ShellActivity) {
                sb.append("state ").append(((ShellActivity) activity).getCurrentStateId()).append('\n');
            }
            describe(activity.getWindow().getDecorView(), sb);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                sb.append("dialog:\n");
                describe(dialog.getWindow().getDecorView(), sb);
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) {
                sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            return sb.toString();
        }

        private void describe(View v, StringBuilder sb) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof CoverFlow) {
                CoverFlow flow = (CoverFlow) v;
                sb.append("  cover flow:");
                ShellConfig config = ((ShellActivity) activity).getConfig();
                for (int i = 0; i < config.items.size(); i++) {
                    ShellConfig.Item item = (ShellConfig.Item) config.items.get(i);
                    String title = activity.getString(item.title);
                    sb.append(i == flow.getSelectedItemPosition() ? " >" + title + "<" : " [" + title + "]");
                }
                sb.append('\n');
                return;
            }
            if (v instanceof WebView) {
                String data = shadowOf((WebView) v).getLastLoadData() != null
                        ? shadowOf((WebView) v).getLastLoadData().data
                        : shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null
                        ? shadowOf((WebView) v).getLastLoadDataWithBaseURL().data : null;
                if (data != null) {
                    String text = data.replaceAll("(?s)<style.*?</style>", "").replaceAll("<[^>]*>", " ")
                            .replaceAll("\\s+", " ").trim();
                    sb.append("  page: ").append(text.length() > 400 ? text.substring(0, 400) + "…" : text).append('\n');
                }
                return;
            }
            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                if (text != null && text.length() > 0) {
                    String kind = v instanceof CompoundButton
                            ? (((CompoundButton) v).isChecked() ? "(x) " : "( ) ")
                            : v instanceof android.widget.Button ? "button " : "";
                    sb.append("  ").append(kind).append(text.toString().replace('\n', ' '));
                    if (!v.isEnabled()) {
                        sb.append(" (disabled)");
                    }
                    sb.append('\n');
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    describe(g.getChildAt(i), sb);
                }
            }
        }
    }
}
