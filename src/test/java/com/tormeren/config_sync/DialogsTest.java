package com.tormeren.config_sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertResult(Activity activity, int result) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(result, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
    }

    @Test
    public void renameShowsExtrasAndReturnsTrimmedName() {
        Activity_Dialog_Rename dialog = open(Activity_Dialog_Rename.class, "content", "pad", "confirm", "保存", "cancel", "");
        assertEquals("pad", text(dialog, R.id.edit_content));
        assertEquals("保存", text(dialog, R.id.tv_confirm));
        assertEquals("取消", text(dialog, R.id.tv_cancel));
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(0, KeyEvent.KEYCODE_MENU)));
        assertFalse(dialog.isFinishing());

        dialog.editContent.setText("  new name ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertResult(dialog, 1);
        assertEquals("new name", shadowOf(dialog).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void renameRefusesBlankNameAndCancels() {
        Activity_Dialog_Rename dialog = open(Activity_Dialog_Rename.class);
        dialog.editContent.setText("   ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertResult(dialog, 0);
    }

    @Test
    public void verticalShowsPairOnlyWhenBothButtonsAreGiven() {
        Activity_Dialog_Vertical pair = open(Activity_Dialog_Vertical.class, "title", "删除配置", "desc", "确定删除？", "confirm", "删除", "cancel", "保留");
        assertEquals("删除配置", text(pair, R.id.tv_title));
        assertEquals("确定删除？", text(pair, R.id.tv_desc));
        assertEquals("删除", text(pair, R.id.tv_confirm));
        assertEquals("保留", text(pair, R.id.tv_cancel));
        assertEquals(View.GONE, pair.findViewById(R.id.tv_ok).getVisibility());
        pair.findViewById(R.id.tv_cancel).performClick();
        assertResult(pair, 0);

        Activity_Dialog_Vertical confirmed = open(Activity_Dialog_Vertical.class, "confirm", "删除", "cancel", "保留");
        confirmed.findViewById(R.id.tv_confirm).performClick();
        assertResult(confirmed, 1);

        Activity_Dialog_Vertical single = open(Activity_Dialog_Vertical.class, "confirm", "知道了");
        assertEquals(View.GONE, single.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.tv_confirm).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("知道了", text(single, R.id.tv_ok));
        single.findViewById(R.id.tv_ok).performClick();
        assertResult(single, 1);
    }
}
