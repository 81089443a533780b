/*
 * Launches Main with the package's launch intent, as the launcher would. It then prints the
 * activity's class and component, the view tree under the content frame and the engine calls made
 * during setup. print walks the tree depth first and writes one line per view: its class, its
 * resource entry name when it has an id, its laid-out width by height, and "(hidden)" unless it is
 * VISIBLE. Each level is indented by two more spaces.
 */
package com.hg.android.cocos2dx.hgext;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.EngineLog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the launcher activity the way Android does, then prints
 * what its screen holds and what the engine was told. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

	@Test
	public void start() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// This is null if the manifest declares no launcher activity, and the getComponent call
		// below would then throw.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
		System.out.println("Started " + main.getClass().getName() + " (" + launch.getComponent().flattenToShortString() + ")");
		print(main.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		System.out.println("Engine log:");
		for (String call : EngineLog.calls()) {
			System.out.println("  " + call);
		}
	}

	private static void print(View view, String indent) {
		// Views with NO_ID print no @id part; others print their entry name, for example
		// @id/gl_surfaceview.
		String id = view.getId() == View.NO_ID ? "" : " @id/" + view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getName() + id + " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
