package com.braremex.betvoyagerspb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.braremex.betvoyagerspb.services.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The start, under Robolectric as the host (see README); the tests start the app with start(). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		System.out.println(start().getClass().getSimpleName());
	}

	/**
	 * Does Android's part: builds the DownloadService that the splash starts, answers the
	 * splash's bind with its binder, launches the splash and returns the screen that it opens.
	 */
	public static Activity start() {
		Application application = RuntimeEnvironment.getApplication();
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, DownloadService.class), service.onBind(null));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(application, ScreenSplash.class);
		Robolectric.buildActivity(ScreenSplash.class, launcher).setup();
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(application).getNextStartedActivity()) != null);
		return open(next[0]);
	}

	/** Starts the screen that the intent names, as Android does for startActivity. */
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper, while background threads work, until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10000000);
		}
	}
}
