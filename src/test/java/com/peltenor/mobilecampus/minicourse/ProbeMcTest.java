package com.peltenor.mobilecampus.minicourse;

import android.app.Activity;
import android.app.TabActivity;

import com.peltenor.mobilecampus.activity.MiniCourseMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeMcTest {
	@Test
	public void probe() throws Exception {
		Activity main = Robolectric.buildActivity(MiniCourseMainActivity.class).setup().get();
		android.widget.TabHost th = ((TabActivity) main).getTabHost();
		System.out.println("PROBE th=" + th + " widget=" + th.getTabWidget() + " content=" + th.getTabContentView() + " cur=" + th.getCurrentTab() + " root=" + main.findViewById(android.R.id.tabhost) + " tc=" + main.findViewById(android.R.id.tabcontent)+ " rg=" + main.findViewById(com.peltenor.mobilecampus.YiDongJiaoWu.R.id.radiogroup_main));
		for (Object v = th.getTabWidget(); v instanceof android.view.View; v = ((android.view.View) v).getParent()) System.out.println("PROBE up " + v);
		Activity square = ((TabActivity) main).getLocalActivityManager().getActivity("课程广场");
		System.out.println("PROBE square=" + square + " view=" + ((TabActivity) main).getTabHost().getCurrentView());
		Activity rec = ((TabActivity) square).getLocalActivityManager().getCurrentActivity();
		System.out.println("PROBE rec=" + rec);
		com.peltenor.mobilecampus.AppTestSupport.idleFor(500);
	}
}
