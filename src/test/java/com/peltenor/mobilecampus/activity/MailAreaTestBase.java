package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Before;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The mail area's tests: the seed teacher logged in, the list's footer, attachments, the server's mails. */
public abstract class MailAreaTestBase extends AppTestSupport {

	@Before
	public void logInTeacher() {
		logIn("T001", "张明", 0);
		// statics the screens keep between visits
		MailAddActivity.imageList.clear();
		SchoolInAddMailActivity.imageList.clear();
	}

	/** Taps the list's "加载更多" footer, as a user does at the end of the list. */
	protected static void tapLoadMore(ListView list) {
		Adapter adapter = list.getAdapter();
		// the footer row, whose text sits in the tappable part
		((View) findText(adapter.getView(adapter.getCount() - 1, null, list), "加载更多").getParent()).performClick();
	}

	/**
	 * Puts the files (name, text) on the phone's storage and picks them in the file chooser the
	 * folder button of the editor's (open) attachment panel opens.
	 */
	protected static void attachFiles(Activity editor, String... namesAndTexts) throws Exception {
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), namesAndTexts[i]));
			out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
			out.close();
		}
		editor.findViewById(R.id.img_folder).performClick();
		Activity chooser = startNextParcelled(editor);
		ListView files = (ListView) chooser.findViewById(R.id.lv_file);
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			for (int row = 0; row < files.getCount(); row++) {
				if (namesAndTexts[i].equals(((Map<?, ?>) files.getItemAtPosition(row)).get("title"))) {
					files.performItemClick(null, row, row);
				}
			}
		}
		tapTopRight(chooser);
		returnResult(editor, chooser);
	}

	/** A finger pulling the list down from its top and letting go, as for a refresh. */
	protected static void pullDown(View list) {
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 1210; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1210, 0));
	}

	/** Rows of a server table whose field equals value. */
	protected List<JsonObject> where(String table, String field, String value) {
		return server.store.where(table, field, value);
	}

	/** The mails in a user's inbox (mail rows). */
	protected List<JsonObject> inboxOf(String userId) {
		List<JsonObject> mails = new ArrayList<JsonObject>();
		for (JsonObject r : where("mail_receipts", "UserID", userId)) {
			JsonObject m = server.store.first("mail_mails", "ID", r.get("MailID").getAsString());
			if (m != null) {
				mails.add(m);
			}
		}
		return mails;
	}

	protected JsonObject mailTitled(String title) {
		for (JsonElement e : server.store.table("mail_mails")) {
			if (title.equals(e.getAsJsonObject().get("Title").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
