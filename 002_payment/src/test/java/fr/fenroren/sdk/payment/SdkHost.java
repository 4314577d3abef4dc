package fr.fenroren.sdk.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.ui.ActionButton;

/**
 * The merchant app's side of the SDK under Robolectric: a plain host Activity, the permissions and
 * the PaymentActivity declaration a merchant's manifest gives (their names are hidden strings, which
 * decode to ""), a Handler that keeps the messages it receives, and the PaymentActivity the SDK
 * starts, built from the intent it recorded.
 */
class SdkHost {

	final Application app = RuntimeEnvironment.getApplication();
	final Activity activity;
	final List<Message> messages = new ArrayList<>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	/** A merchant app: permissions granted, PaymentActivity declared as handling orientation changes. */
	SdkHost() throws Exception {
		this(true, ActivityInfo.CONFIG_ORIENTATION);
	}

	/** configChanges -1 leaves PaymentActivity undeclared. */
	SdkHost(boolean permissions, int configChanges) throws Exception {
		// the SDK's singletons outlive a test in Robolectric's sandbox
		for (Class<?> c : new Class<?>[] {PaymentManager.class, SessionManager.class, PaymentClient.class}) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		if (permissions) {
			shadowOf(app).grantPermissions("");
		}
		if (configChanges != -1) {
			declarePaymentActivity(configChanges);
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void declarePaymentActivity(int configChanges) {
		ActivityInfo info = new ActivityInfo();
		info.packageName = app.getPackageName();
		info.name = "";
		info.configChanges = configChanges;
		shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
	}

	static Bundle request(int requestType) {
		Bundle args = new Bundle();
		args.putInt(PaymentConstants.REQUEST_TYPE_KEY, requestType);
		return args;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The PaymentActivity the SDK started last, built from its recorded intent, its step shown; null if none. */
	PaymentActivity nextScreen() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		idle();
		return screen;
	}

	/** The texts the step shows, top to bottom: header message, button label, title, message. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Presses the step's action button (OK). */
	void pressOk(PaymentActivity screen) {
		find(screen.currentStep).performClick();
		idle();
	}

	private static View find(View view) {
		if (view instanceof ActionButton) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String describe(Message msg) {
		return "what=" + msg.what + " arg1=" + msg.arg1 + " arg2=" + msg.arg2 + " data=" + msg.getData();
	}
}
