/*
 * Runs the cloud config sync screen against a stub HTTP server, seeding the server through its own
 * upload and config endpoints. Each test starts with two local configs, pad and race, with race
 * selected, under user id 7, which seed() also sends as uid. open() builds the screen and blocks
 * in waitFor until the first load is done, because replies arrive on the main looper. Dialog
 * choices are injected as activity results by answer(). Tests then wait for toasts or list sizes,
 * since each action ends asynchronously.
 */
package com.tormeren.config_sync;

import static com.game.motionelf.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.UserInfo;
import com.game.motionelf.stub.StubServer;
import com.tormeren.config.ConfigManager;
import com.tormeren.util.AppPaths;
import com.tormeren.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Points the code at the stub server and sets a static user. These static values outlive
        // each test.
        AppPaths.serverUrl = server.url();
        AppPaths.userInfo = new UserInfo("7");
        // Local configs are version 0 with data P=1 and R=1, which lets tests tell local content
        // from seeded cloud content.
        ConfigManager.writeConfig(new File(AppPaths.configDir, "pad.cfg"), "P=1", 0);
        ConfigManager.writeConfig(new File(AppPaths.configDir, "race.cfg"), "R=1", 0);
        ToastUtil.selectedConfigName = "race";
    }

    @After
    public void tearDown() {
        server.stop();
        // selectedConfigName is static, so it is cleared to keep it out of later tests.
        ToastUtil.selectedConfigName = null;
    }

    /**
     * Blocking POST made from the test thread, outside the looper. It returns the response body
     * decoded as UTF-8.
     */
    private String post(String path, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Stores a cloud config of the user under name, its file holding data (null: a url with no file). */
    private void seed(String name, String title, String data) throws Exception {
        String url = server.url() + "/files/0/missing.fdg";
        if (data != null) {
            String file = new JSONObject().put("version", 0).put("data", data).toString();
            // Hand-built multipart with boundary b. The single part is named file, titled
            // title.fdg, and holds JSON with version 0 and data. The url field of the reply
            // locates the stored file.
            url = new JSONObject(post("/upload/config", "multipart/form-data; boundary=b", "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + title + ".fdg\"\r\n\r\n" + file + "\r\n--b--\r\n")).getString("url");
        }
        // Registers one entry under name. The configs JSON is URL-encoded because it goes into a
        // form body.
        String configs = new JSONArray().put(new JSONObject().put("title", title).put("url", url).put("version", 0)).toString();
        post("/config/upload", "application/x-www-form-urlencoded", "uid=7&name=" + name + "&configs=" + URLEncoder.encode(configs, "UTF-8"));
    }

    /**
     * Ready once the screen knows its current config name and has hidden the loading view.
     */
    private static Activity_Config_Cloud_Sync open() throws InterruptedException {
        Activity_Config_Cloud_Sync activity = Robolectric.setupActivity(Activity_Config_Cloud_Sync.class);
        waitFor(() -> activity.currentConfigName != null && activity.loadingView.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Tests expect 0 on the current config's entry and 0x99000000 on the others.
     */
    private static int cover(Activity_Config_Cloud_Sync activity, int index) {
        return ((ColorDrawable) activity.entryContainer.getChildAt(index).findViewById(R.id.layout_cover).getBackground()).getColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the dialog the screen opened last, as Android would. */
    private static void answer(Activity_Config_Cloud_Sync activity, Class<?> dialog, int result, String content) {
        // Checks that the last screen started for result is the expected dialog. The result code
        // is always RESULT_OK, and the choice travels in the result extra.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(dialog.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", result).putExtra("content", content));
    }

    @Test
    @Config(qualifiers = "w200dp")
    public void opensOnSelectedEntryAndMovesTheSelection() throws Exception {
        // Both configs have cloud entries, and pad's cloud title differs from its local name.
        seed("race", "race", "R=2");
        seed("pad", "pad old", "P=0");
        Activity_Config_Cloud_Sync activity = open();
        // Opens on race because it is selected. Version and data come from the local file, R=1,
        // not the cloud copy R=2.
        assertEquals("race", activity.currentConfigName);
        assertEquals("版本：0", text(activity, R.id.tv_version));
        assertEquals("R=1", text(activity, R.id.tv_data));
        assertEquals(0, cover(activity, 1));
        assertEquals(0x99000000, cover(activity, 0));
        // Under the w200dp width, the entry strip is expected to scroll to x 80. Only the cloud
        // entries filed under race are listed.
        waitFor(() -> activity.entryScrollView.getScrollX() == 80);
        waitFor(() -> activity.cloudConfigs.size() == 1);
        assertEquals("race", activity.cloudConfigs.get(0).getTitle());

        // Clicking entry 0 switches to pad. Its cloud list, with the single entry pad old,
        // replaces race's, and the two covers swap.
        activity.entryContainer.performItemClick(activity.entryContainer.getChildAt(0), 0, 0);
        waitFor(() -> activity.cloudConfigs.size() == 1 && activity.cloudConfigs.get(0).getTitle().equals("pad old"));
        assertEquals("pad", activity.currentConfigName);
        assertEquals("P=1", text(activity, R.id.tv_data));
        assertEquals(0, cover(activity, 0));
        assertEquals(0x99000000, cover(activity, 1));
    }

    @Test
    public void uploadStoresTheEntryAndDownloadsItBack() throws Exception {
        Activity_Config_Cloud_Sync activity = open();
        assertTrue(activity.cloudConfigs.isEmpty());
        activity.findViewById(R.id.btn_upload).performClick();
        // The upload round trip ends with the download toast, and by then the upload toast must
        // already have shown.
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertTrue(ShadowToast.showedToast("上传成功"));
        assertEquals(1, activity.cloudConfigs.size());
        assertEquals("race", activity.cloudConfigs.get(0).getTitle());
        // The pack file is gone afterwards, and local race data is still R=1.
        assertFalse(activity.packFile.exists());
        assertEquals("R=1", ConfigManager.readConfig(new File(AppPaths.configDir, "race.cfg")).data);
    }

    @Test
    public void uploadOfAnExistingTitleAsksAndReplacesOnConfirm() throws Exception {
        seed("race", "race", "R=0");
        Activity_Config_Cloud_Sync activity = open();
        waitFor(() -> activity.cloudConfigs.size() == 1);
        // Remembers the seeded entry's fid, so the test can show that a confirmed upload replaces
        // it.
        String oldFid = activity.cloudConfigs.get(0).getFid();

        activity.findViewById(R.id.btn_upload).performClick();
        // Result 0 declines the overwrite, so nothing is packed and packFile stays null.
        answer(activity, Activity_Dialog_Vertical.class, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.packFile);

        activity.findViewById(R.id.btn_upload).performClick();
        // Result 1 confirms. The list still holds one entry, but it now has a new fid.
        answer(activity, Activity_Dialog_Vertical.class, 1, null);
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertTrue(ShadowToast.showedToast("上传成功"));
        assertEquals(1, activity.cloudConfigs.size());
        assertFalse(oldFid.equals(activity.cloudConfigs.get(0).getFid()));
        assertEquals("R=1", ConfigManager.readConfig(new File(AppPaths.configDir, "race.cfg")).data);
    }

    @Test
    public void downloadWritesTheSelectedCloudConfigs() throws Exception {
        seed("race", "race", "R=2");
        // Both entries are filed under race, so race's list shows both.
        seed("race", "extra", "E=3");
        Activity_Config_Cloud_Sync activity = open();
        waitFor(() -> activity.cloudConfigs.size() == 2);
        // Selecting item 1 and downloading writes only extra.cfg, and the screen still shows
        // race's local R=1.
        activity.onItemClick(null, null, 1, 1);
        assertTrue(activity.cloudConfigs.get(1).isSelected());
        activity.actionButton.performClick();
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertEquals("E=3", ConfigManager.readConfig(new File(AppPaths.configDir, "extra.cfg")).data);
        assertEquals("R=1", text(activity, R.id.tv_data));

        // A second click on item 1 and another download end with race.cfg rewritten to the cloud
        // R=2, which the screen then shows.
        activity.onItemClick(null, null, 1, 1);
        activity.actionButton.performClick();
        waitFor(() -> text(activity, R.id.tv_data).equals("R=2"));
        assertEquals("R=2", ConfigManager.readConfig(new File(AppPaths.configDir, "race.cfg")).data);
    }

    @Test
    public void renameChangesTheCloudTitle() throws Exception {
        seed("race", "race", "R=2");
        Activity_Config_Cloud_Sync activity = open();
        waitFor(() -> activity.cloudConfigs.size() == 1);
        activity.onItemLongClick(null, null, 0, 0);
        // The rename dialog receives the current cloud title as its content extra.
        assertEquals("race", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("content"));
        // Result 1 with new content renames the entry, and the test waits for the toast and the
        // reloaded list.
        answer(activity, Activity_Dialog_Rename.class, 1, "race 2");
        waitFor(() -> ShadowToast.showedToast("保存成功") && activity.cloudConfigs.size() == 1);
        assertEquals("race 2", activity.cloudConfigs.get(0).getTitle());
    }

    @Test
    public void refusedRepliesAFailedDownloadAndAStoppedServerShowTheirResults() throws Exception {
        seed("race", "race", "R=2");
        // pad's entry points at a url with no uploaded file, so downloading it fails.
        seed("pad", "pad", null);
        Activity_Config_Cloud_Sync activity = open();
        waitFor(() -> activity.cloudConfigs.size() == 1);
        // Deletes race's entry on the server without the screen knowing, so the rename and
        // overwrite that follow both fail.
        post("/config/delete", "application/x-www-form-urlencoded", "uid=7&fid=" + activity.cloudConfigs.get(0).getFid());
        activity.onItemLongClick(null, null, 0, 0);
        answer(activity, Activity_Dialog_Rename.class, 1, "race 2");
        waitFor(() -> ShadowToast.showedToast("保存失败"));
        activity.findViewById(R.id.btn_upload).performClick();
        answer(activity, Activity_Dialog_Vertical.class, 1, null);
        waitFor(() -> ShadowToast.showedToast("覆盖失败"));

        // Switching to pad and downloading fails, and the local pad.cfg keeps P=1.
        activity.entryContainer.performItemClick(activity.entryContainer.getChildAt(0), 0, 0);
        waitFor(() -> activity.cloudConfigs.size() == 1);
        activity.actionButton.performClick();
        waitFor(() -> ShadowToast.showedToast("下载失败"));
        assertEquals("P=1", ConfigManager.readConfig(new File(AppPaths.configDir, "pad.cfg")).data);

        // With the server stopped, switching back to race ends in a network error toast, and the
        // loading view is hidden again.
        server.stop();
        activity.entryContainer.performItemClick(activity.entryContainer.getChildAt(1), 1, 1);
        waitFor(() -> ShadowToast.showedToast("网络错误"));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }
}
