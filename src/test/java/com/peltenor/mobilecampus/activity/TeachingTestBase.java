package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The teaching area's tests: the dialog shown last, the teacher picker, a picture from the album. */
public abstract class TeachingTestBase extends AppTestSupport {

	/** The content of the dialog shown last. */
	protected static View dialogView() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.getWindow().getDecorView();
	}

	/** In the teacher picker the screen opened: searches the name, taps it and hands it back. */
	protected static void pickTeacher(Activity screen, String name) throws Exception {
		Activity picker = startNext(screen);
		assertEquals(SelectTeacherActivity.class, picker.getClass());
		final View search = picker.findViewById(R.id.etSearch);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return search.getVisibility() == View.VISIBLE;
			}
		});
		type(picker, R.id.etSearch, name);
		ListView found = (ListView) picker.findViewById(R.id.lv_search);
		tapRow(found, 0);
		returnResult(screen, picker);
	}

	/** A picture as the album picker (ImageChooseActivity) hands it over, returned for the request. */
	protected static void pickPicture(Activity screen, String name) throws Exception {
		choosePicture(screen, name, new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
		Intent album = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageBucketChooseActivity.class.getName(), album.getComponent().getClassName());
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, null);
	}
}
