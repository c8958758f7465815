/*
 * Exercises the key-mapping editor and the screens it opens for results: key listening, special
 * keys with sliders, naming a saved config, and managing saved configs. opened() builds each child
 * screen from the intent the editor last started. The child is then driven by clicks and key
 * presses, and back() hands its result code and intent to the editor. The request field carries
 * that intent between the two calls, so every back() must follow the opened() of the same screen.
 * idle() gives the editor three seconds, after which it is no longer busy showing its message
 * banner and accepts taps again.
 */
package com.tormeren.cjzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.SeekBarHolder;
import com.tormeren.config.ConfigBundle;
import com.tormeren.config.ConfigManager;
import com.tormeren.config_sync.Activity_Dialog_Vertical;
import com.tormeren.util.AppPaths;
import com.tormeren.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CjzcTest {
    /**
     * Intent of the child screen opened last. back() replays it as the request, so the result is
     * matched to the right call.
     */
    private Intent request;

    private static Activity_CJZC start(int mode) {
        return Robolectric.buildActivity(Activity_CJZC.class, new Intent().putExtra("mode", mode)).setup().get();
    }

    /**
     * Asserts the started intent targets the expected class, so a wrong screen fails here and not
     * at a later cast.
     */
    private <T extends Activity> T opened(Activity from, Class<T> type) {
        this.request = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), this.request.getComponent().getClassName());
        return Robolectric.buildActivity(type, this.request).setup().get();
    }

    /**
     * Delivers the result only after checking the child already finished itself. receiveResult
     * then feeds the editor its result handling with the saved request.
     */
    private void back(Activity from, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(this.request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Calls onKeyDown directly with a fresh down event, skipping normal dispatch, so only this
     * screen's handler sees the key.
     */
    private static void press(Activity screen, int keyCode) {
        screen.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Full round trip for one row: tap the row, capture a key in the listening screen, return it,
     * and wait out the banner.
     */
    private void setKey(Activity_CJZC cjzc, int list, int position, int keyCode) {
        ((ListView) cjzc.findViewById(list)).performItemClick(null, position, position);
        Activity_CJZC_Listen listen = opened(cjzc, Activity_CJZC_Listen.class);
        press(listen, keyCode);
        back(cjzc, listen);
        idle();
    }

    private Activity_Dialog_CreateName nameDialog(Activity_CJZC cjzc, String name) {
        cjzc.findViewById(R.id.btn_save).performClick();
        Activity_Dialog_CreateName dialog = opened(cjzc, Activity_Dialog_CreateName.class);
        dialog.nameEdit.setText(name);
        dialog.findViewById(R.id.tv_confirm).performClick();
        return dialog;
    }

    private static String key(int keyCode) {
        return KeyEvent.keyCodeToString(keyCode);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Finds the manage screen's list as the first child of the content view, by position rather
     * than by id.
     */
    private static ListView list(Activity manage) {
        return (ListView) ((ViewGroup) manage.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Returns the drawable resource the background was created from, which is how the tests tell
     * the gray and blue button states apart.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowKeyChangesAndBannerHoldsTaps() {
        Activity_CJZC cjzc = start(0);
        ((ListView) cjzc.findViewById(R.id.list_first)).performItemClick(null, 1, 1);
        Activity_CJZC_Listen listen = opened(cjzc, Activity_CJZC_Listen.class);
        // The listening screen is titled with the name of row 1 of the first list.
        assertEquals("B键", text(listen.findViewById(R.id.tv_name)));
        press(listen, KeyEvent.KEYCODE_BUTTON_X);
        back(cjzc, listen);
        // The row stores the key's KeyEvent name string, the same form that key() produces.
        assertEquals(key(KeyEvent.KEYCODE_BUTTON_X), cjzc.firstList.get(1).get("key"));
        // Right after a change, the editor is busy and shows the change message in its banner.
        assertTrue(cjzc.isBusy());
        assertEquals("按键已修改", text(cjzc.messageText));

        ((ListView) cjzc.findViewById(R.id.list_first)).performItemClick(null, 0, 0);
        // While busy, both the row tap above and this save tap are ignored, and no screen is
        // started.
        cjzc.findViewById(R.id.btn_save).performClick();
        assertNull(shadowOf(cjzc).getNextStartedActivity());
        // Three seconds clear the busy state, so the next setKey is accepted.
        idle();

        setKey(cjzc, R.id.list_second, 2, KeyEvent.KEYCODE_BUTTON_Y);
        assertEquals(key(KeyEvent.KEYCODE_BUTTON_Y), cjzc.secondList.get(2).get("key"));
    }

    @Test
    public void specialKeysSlidersAndSync() {
        Activity_CJZC cjzc = start(0);
        cjzc.findViewById(R.id.btn_special).performClick();
        Activity_CJZC_Listen_Special special = opened(cjzc, Activity_CJZC_Listen_Special.class);
        // Clicking a key button arms it for capture, and the next key press fills it.
        special.firstKeyButton.performClick();
        press(special, KeyEvent.KEYCODE_BUTTON_L1);
        assertEquals(key(KeyEvent.KEYCODE_BUTTON_L1), text(special.firstKeyButton));
        // Arming the second button disarms the first, whose tag becomes false.
        special.secondKeyButton.performClick();
        assertEquals(false, special.firstKeyButton.getTag());
        press(special, KeyEvent.KEYCODE_BUTTON_R1);
        // A second click on the armed button disarms it, so the A press that follows changes
        // nothing and R1 stays.
        special.secondKeyButton.performClick();
        assertEquals(false, special.secondKeyButton.getTag());
        press(special, KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(key(KeyEvent.KEYCODE_BUTTON_R1), text(special.secondKeyButton));

        SeekBarHolder one = (SeekBarHolder) special.firstSliderView.getTag();
        SeekBarHolder two = (SeekBarHolder) special.secondSliderView.getTag();
        View plus = special.firstSliderView.findViewById(R.id.btn_increase);
        View minus = special.firstSliderView.findViewById(R.id.btn_decrease);
        // One minus click is enough for the minus button to show the gray drawable.
        minus.performClick();
        assertEquals(R.drawable.tormeren_btn_decrease_gray, background(minus));
        // Twelve clicks overshoot: progress stops at 9, and the label shows progress plus one, 10.
        // Plus turns gray at the top and minus turns blue.
        for (int i = 0; i < 12; i++) {
            plus.performClick();
        }
        assertEquals(9, one.getSeekBar().getProgress());
        assertEquals("10", text(one.getValueText()));
        assertEquals(R.drawable.tormeren_btn_increase_gray, background(plus));
        assertEquals(R.drawable.tormeren_btn_decrease_blue, background(minus));

        // Sync copies slider one's 9 to slider two and recolors the sync line. While sync is on,
        // minus moves both sliders, so two goes from 9 to 8.
        special.syncButton.performClick();
        assertEquals(9, two.getSeekBar().getProgress());
        assertEquals(cjzc.getColor(R.color.lib_color_6), ((ColorDrawable) special.syncLine1.getBackground()).getColor());
        minus.performClick();
        assertEquals(8, two.getSeekBar().getProgress());
        // A second sync click turns it off, so minus moves only the first slider, leaving 7
        // against 8.
        special.syncButton.performClick();
        minus.performClick();
        assertEquals(7, one.getSeekBar().getProgress());
        assertEquals(8, two.getSeekBar().getProgress());

        // Confirm finishes the special screen. After its result is applied, reopening shows the
        // kept R1 key and progress 7.
        special.findViewById(R.id.tv_confirm).performClick();
        back(cjzc, special);
        idle();
        cjzc.findViewById(R.id.btn_special).performClick();
        special = opened(cjzc, Activity_CJZC_Listen_Special.class);
        assertEquals(key(KeyEvent.KEYCODE_BUTTON_R1), text(special.secondKeyButton));
        assertEquals(7, ((SeekBarHolder) special.firstSliderView.getTag()).getSeekBar().getProgress());

        // In mode 6, clicking the first key button leaves it unarmed, with tag false.
        Activity_CJZC mode6 = start(6);
        mode6.findViewById(R.id.btn_special).performClick();
        special = opened(mode6, Activity_CJZC_Listen_Special.class);
        special.firstKeyButton.performClick();
        assertEquals(false, special.firstKeyButton.getTag());
    }

    @Test
    public void saveChecksNameAndAsksToOverwrite() {
        Activity_CJZC cjzc = start(0);
        // A one-character name is rejected with a toast, and the dialog stays open for another
        // try.
        Activity_Dialog_CreateName dialog = nameDialog(cjzc, "a");
        assertEquals("名称长度不能少于2位", ShadowToast.getTextOfLatestToast());
        // Eleven characters is over the limit. The following two-character name is accepted.
        dialog.nameEdit.setText("abcdefghijk");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("名称长度不能超过10位", ShadowToast.getTextOfLatestToast());
        dialog.nameEdit.setText("ab");
        dialog.findViewById(R.id.tv_confirm).performClick();
        back(cjzc, dialog);
        // Once the result is handled, ab.cfg exists in AppPaths.configDir.
        File file = new File(AppPaths.configDir, "ab.cfg");
        assertTrue(file.exists());
        idle();

        setKey(cjzc, R.id.list_first, 0, KeyEvent.KEYCODE_BUTTON_B);
        // Saving again under an existing name shows the duplicate layout instead of writing. The
        // second confirm then overwrites the file with the B mapping.
        dialog = nameDialog(cjzc, "ab");
        assertEquals(View.VISIBLE, dialog.duplicateLayout.getVisibility());
        dialog.findViewById(R.id.tv_confirm_2).performClick();
        back(cjzc, dialog);
        ConfigBundle bundle = ConfigManager.readConfig(file);
        // The new key name appears in the stored data as a quoted string.
        assertTrue(bundle.data.contains("\"" + key(KeyEvent.KEYCODE_BUTTON_B) + "\""));
        // configs is static. A size of 1 shows the overwrite replaced the entry instead of adding
        // a second one.
        assertEquals(1, Activity_CJZC.configs.size());
    }

    @Test
    public void failedSaveIsNotListed() {
        Activity_CJZC cjzc = start(0);
        // selectedConfigName is static. It is preset so the test can prove a failed save leaves it
        // unchanged.
        ToastUtil.selectedConfigName = "ab";
        // A name containing a slash fails to save: the banner shows the failure message and
        // nothing is listed.
        back(cjzc, nameDialog(cjzc, "a/b"));
        assertEquals("配置保存失败", text(cjzc.messageText));
        assertEquals("ab", ToastUtil.selectedConfigName);
        idle();
        // A valid name succeeds, and the manage screen then lists it as the only entry.
        back(cjzc, nameDialog(cjzc, "race2"));
        assertEquals("配置已保存：race2", text(cjzc.messageText));
        idle();
        cjzc.findViewById(R.id.btn_load).performClick();
        ListView list = list(opened(cjzc, Activity_CJZC_Config_Manage.class));
        assertEquals(1, list.getCount());
        assertEquals("race2", text(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void loadRestoresRows() {
        Activity_CJZC cjzc = start(0);
        setKey(cjzc, R.id.list_first, 0, KeyEvent.KEYCODE_BUTTON_A);
        back(cjzc, nameDialog(cjzc, "ab"));
        idle();
        // Row 0 is changed to B after being saved as A, so loading has to bring A back.
        setKey(cjzc, R.id.list_first, 0, KeyEvent.KEYCODE_BUTTON_B);

        cjzc.findViewById(R.id.btn_load).performClick();
        Activity_CJZC_Config_Manage manage = opened(cjzc, Activity_CJZC_Config_Manage.class);
        // Tapping entry 0 picks that config. After its result and idle, row 0 is A again and ab is
        // the selected config.
        list(manage).performItemClick(null, 0, 0);
        back(cjzc, manage);
        idle();
        assertEquals(key(KeyEvent.KEYCODE_BUTTON_A), cjzc.firstList.get(0).get("key"));
        assertEquals("ab", ToastUtil.selectedConfigName);
    }

    @Test
    public void deleteAfterConfirmCancelKeeps() {
        File ab = new File(AppPaths.configDir, "ab.cfg");
        // Two config files exist before the editor starts, so the manage list opens with two
        // entries.
        ConfigManager.writeConfig(ab, "{}", 1);
        ConfigManager.writeConfig(new File(AppPaths.configDir, "cd.cfg"), "{}", 1);
        Activity_CJZC cjzc = start(0);
        cjzc.findViewById(R.id.btn_load).performClick();
        Activity_CJZC_Config_Manage manage = opened(cjzc, Activity_CJZC_Config_Manage.class);
        ListView list = list(manage);
        assertEquals(2, list.getCount());

        // The long press is invoked through the listener with a null view, and it opens the
        // confirm dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Activity_Dialog_Vertical dialog = opened(manage, Activity_Dialog_Vertical.class);
        // Cancel returns a result that keeps both entries.
        dialog.findViewById(R.id.tv_cancel).performClick();
        back(manage, dialog);
        assertEquals(2, list.getCount());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        dialog = opened(manage, Activity_Dialog_Vertical.class);
        // Confirm deletes entry 0. The list drops to one, cd stays first in the static configs
        // list, and ab.cfg is gone from disk.
        dialog.findViewById(R.id.tv_confirm).performClick();
        back(manage, dialog);
        assertEquals(1, list.getCount());
        assertEquals("cd", Activity_CJZC.configs.get(0).getTitle());
        assertFalse(ab.exists());
    }
}
