package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.constant.InterfaceConfig;

import org.junit.Before;

/** The office tests: the seed teacher logged in, list items, the pages of a pager. */
public abstract class OfficeTestBase extends AppTestSupport {

	@Before
	public void logInTeacher() {
		logIn("T001", "张明", 0);
		// statics the screens keep between visits
		InterfaceConfig.CKgqID = "";
		InterfaceConfig.KQmingzi = "";
	}

	/** The item of data row i (from 0) of a list that may have header rows. */
	protected static Object item(AdapterView<?> list, int i) {
		return list.getItemAtPosition(i + headers(list));
	}

	/** The pager page of that fragment class. */
	protected static <T extends Fragment> T page(Activity a, Class<T> c) {
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return c.cast(f);
			}
		}
		throw new AssertionError("no page " + c.getSimpleName());
	}
}
