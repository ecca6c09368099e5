package com.lorvitra.kpxc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvitra.kpxc.webservice.AppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (mvn test -Dtest=AppLauncher): runs the web service stand-in on port 8090 with
 * stubs/webservice/demo.json, then launches the app as Android would (MyApplication, then HomePage,
 * which starts GotyeService) and prints the text of every view on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		AppService server = TestSupport.startServer("stubs/webservice/demo.json");
		try {
			HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
			print(home.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
