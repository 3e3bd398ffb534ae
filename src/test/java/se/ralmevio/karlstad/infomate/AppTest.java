package se.ralmevio.karlstad.infomate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import com.pushwoosh.internal.utils.d;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app from its launcher entry and follows it from screen to screen, with the backend
 * stand-in (stubs/backend) up.
 */
@RunWith(AppTest.Runner.class)
@Config(shadows = AppTest.ShadowPostingWebView.class)
public abstract class AppTest {

	/**
	 * Takes Apache HttpClient whole from the class path (the pom puts it before android-all):
	 * android-all's few org.apache.http classes, its SSLSocketFactory among them, don't fit it.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http").build();
		}
	}

	@Before
	public void runBackgroundTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void loseNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** The intent that the launcher starts the app with. */
	static Intent launch() {
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	static LoginTypeChoiceActivity startApp() {
		return open(LoginTypeChoiceActivity.class, launch());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks the view and opens the screen that the click started. */
	static <T extends Activity> T click(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		return next(screen);
	}

	static <T extends Activity> T next(Class<T> screen) {
		shadowOf(Looper.getMainLooper()).idle();
		return open(screen, shadowOf(app()).getNextStartedActivity());
	}

	/** The intent that started the service, among the services started so far. */
	static Intent startedService(Class<?> service) {
		Intent intent;
		do {
			intent = shadowOf(app()).getNextStartedService();
		} while (!service.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** The tags that the app handed to the push SDK, read back by the SDK's own tag cache. */
	static Map<String, Object> sentTags() {
		Map<String, Object> tags = d.r(app());
		return tags == null ? new HashMap<String, Object>() : tags;
	}

	static ShadowPostingWebView webOf(WebActivity web) {
		return Shadow.extract(web.webView);
	}

	/** Robolectric's WebView keeps the urls it loads; this one also keeps what it posts. */
	@Implements(WebView.class)
	public static class ShadowPostingWebView extends ShadowWebView {
		String postedUrl;
		String postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = new String(postData);
		}
	}
}
