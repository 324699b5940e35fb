/*
 * Replays the album's lifecycle by hand with Robolectric controllers. The folder screen is opened
 * once and left with back while the album resumes. It is then opened again, and a picture is put
 * in ImageChooseActivity's static selection and confirmed. The test passes only if that confirm
 * finishes both the folder screen and the album, so the first, closed visit must leave nothing
 * that stops the second from closing the album.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** 相册选择 (ImageBucketChooseActivity) and a folder's pictures (ImageChooseActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTestSupport {

	@Test
	public void aPictureConfirmedOnASecondVisitOfAFolderClosesTheAlbum() throws Exception {
		ActivityController<ImageBucketChooseActivity> album = Robolectric.buildActivity(ImageBucketChooseActivity.class).setup();
		ImageItem item = new ImageItem();
		item.imageId = "7";
		item.picName = "light.jpg";
		item.sourcePath = "/sdcard/DCIM/light.jpg";
		ArrayList<ImageItem> pictures = new ArrayList<ImageItem>();
		pictures.add(item);
		Intent folder = new Intent(album.get(), ImageChooseActivity.class).putExtra("image_list", pictures)
				.putExtra("buck_name", "DCIM");

		// a folder opened and left with back, in Android's order: the album resumes before the
		// folder is destroyed
		album.pause();
		// Each pause before a folder is built mirrors Android pausing the album when a screen
		// opens over it.
		ActivityController<ImageChooseActivity> first = Robolectric.buildActivity(ImageChooseActivity.class, folder).setup();
		first.get().findViewById(R.id.ivBack).performClick();
		first.pause();
		album.resume();
		first.stop().destroy();

		// opened again, a picture picked and confirmed
		album.pause();
		ActivityController<ImageChooseActivity> second = Robolectric.buildActivity(ImageChooseActivity.class, folder).setup();
		// Picks the picture through the static map rather than by tapping the grid; the base class
		// empties that map before each test.
		ImageChooseActivity.selectedImgs.put(item.imageId, item);
		second.get().findViewById(R.id.subTv).performClick();
		assertTrue(second.get().isFinishing());
		assertTrue(album.get().isFinishing());
	}
}
