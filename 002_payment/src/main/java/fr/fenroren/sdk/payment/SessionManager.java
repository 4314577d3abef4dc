/*
 * Runs one in-app payment request at a time through a process-wide singleton. start checks
 * permissions and the manifest's orientation handling, then turns the request type in the caller's
 * bundle into an internal state number. It validates the bundle and launches a
 * PaymentRequestThread. Network callbacks then run the matching request with the shared
 * PaymentClient, and any step that needs the UI opens PaymentActivity with a bundle that carries a
 * numeric request code. Results reach the caller's Handler as messages whose what is
 * PaymentManager.INAPP_SDK. The state, activity, handler and request bundle are shared by every
 * method, so start must run before the others.
 */
package fr.fenroren.sdk.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import fr.fenroren.sdk.payment.crypto.StringDecoder;
import fr.fenroren.sdk.payment.exception.ActivityConfigException;
import fr.fenroren.sdk.payment.exception.ConfigurationException;
import fr.fenroren.sdk.payment.exception.ConnectionException;
import fr.fenroren.sdk.payment.exception.DescribedException;
import fr.fenroren.sdk.payment.exception.InvalidParameterException2;
import fr.fenroren.sdk.payment.exception.PaymentException;
import fr.fenroren.sdk.payment.debugging.DebugGuard;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.network.NetworkCallback;
import fr.fenroren.sdk.payment.network.NetworkChecker;
import fr.fenroren.sdk.payment.monitoring.DebugMonitor;
import fr.fenroren.sdk.payment.response.DirectDebitPayment;
import fr.fenroren.sdk.payment.response.PayPalPayment;
import fr.fenroren.sdk.payment.response.PurchaseResultSender;
import fr.fenroren.sdk.payment.response.SepaPayment;

import org.apache.http.auth.AuthenticationException;

public class SessionManager implements NetworkCallback {
	public static int[] sharedIntArray = new int[]{};
	
	public static int constantB = 8101;
	public static int constantC = 2345;
	public static int constantD = 3133;
	public static int constantE = 1015;
	public static int constantF = 6288;
	public static int constantG = 2966;
	public static int constantH = 2058;
	public static int constantI = 5389;
	public static int constantJ = 5496;
	public static int constantK = 6602;
	public static int constantL = 7181;
	public static int constantM = 9628;
	public static int constantN = 1717;
	public static int constantO = 5891;
	public static int constantP = 1620;
	public static int constantQ = 9081;
	public static int constantR = 8778;
	public static int constantS = 8159;
	public static int constantT = 5895;
	public static int constantU = 214;
	public static int constantV = 4318;
	public static int constantW = 2224;
	public static int constantX = 7138;
	public static int constantY = 3746;
	public static int constantZ = 2821;

	public final static String RETURN_VISIBLE_KEY = DebugGuard.decodeString(new byte[]{}, 4342);
	
	/**
	 * Created by the first getInstance call and kept for the life of the process, so every caller
	 * shares one state and one request at a time.
	 */
	private static SessionManager instance;
	
	/**
	 * 0 is idle, 1 purchase, 3 refund, 4 check access, 5 check product and 6 cancel transaction.
	 * Only setStateFromBundle sets a non-zero value, and resetState sets it back to 0; no shown
	 * code assigns 2.
	 */
	int state;
	
	/**
	 * The caller's Handler passed to start. It stays null until then, so the resetState call made
	 * by the constructor sends nothing.
	 */
	private Handler handler;
	
	/**
	 * The bundle given to start. The run methods send it with their requests, and
	 * sendResultMessage copies the product or purchase id back out of it.
	 */
	Bundle requestBundle;
	
	Activity activity;
	PaymentClient session;

	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}
	
	private SessionManager() {
		resetState();
	}
	
	/**
	 * The previous state is saved before it is zeroed so the idle message can name the request
	 * that was running. arg1 is always SDK_IDLE_STATE, and arg2 is that request's type, or -1 for
	 * a state with no mapping. For example, resetting from state 3 posts arg2 =
	 * REQUEST_TYPE_REFUND.
	 */
	public void resetState() {
		int previousState = state;
		state = 0;
		
		if (handler != null) {
			Message msg = new Message();
			msg.what = PaymentManager.INAPP_SDK;
			msg.arg1 = PaymentConstants.SDK_IDLE_STATE;
			
			// Reports which request was running when the state was reset
			switch (previousState) {
			case 0:
				msg.arg2 = PaymentConstants.SDK_IDLE_STATE;
				break;
			case 1:
				msg.arg2 = PaymentConstants.REQUEST_TYPE_PURCHASE;
				break;
			case 3:
				msg.arg2 = PaymentConstants.REQUEST_TYPE_REFUND;
				break;
			case 4:
				msg.arg2 = PaymentConstants.REQUEST_TYPE_CHECK_ACCESS;
				break;
			case 5:
				msg.arg2 = PaymentConstants.REQUEST_TYPE_CHECK_PRODUCT;
				break;
			case 6:
				msg.arg2 = PaymentConstants.REQUEST_TYPE_CANCEL_TRANSACTION;
				break;
			default:
				msg.arg2 = -1;
			}

			handler.sendMessage(msg);
		}
	}
	
	protected int getState() {
		return state;
	}
	
	/**
	 * Runs the same two checks that open start, without touching the state or any field, so
	 * callers can validate their setup before they build a request.
	 */
	public void checkPermissions(Context context) throws SecurityException, ActivityConfigException, PackageManager.NameNotFoundException {
		checkRequiredPermissions(context);
		if (!isConfigChangeHandled(context)) {
			throw new ActivityConfigException(DebugMonitor.decodeString(new byte[]{}, 3108));
		}
	}
	
	
	/**
	 * A missing or unknown request type reads as -1, matches no case and leaves the state as it
	 * was. After a reset that is 0, so validateBundle then checks nothing and isPaymentRunning
	 * returns false.
	 */
	private void setStateFromBundle(Bundle bundle) {
		switch (bundle.getInt(PaymentConstants.REQUEST_TYPE_KEY, -1)) {
		case PaymentConstants.REQUEST_TYPE_PURCHASE: 
			state = 1;
			break;
		case PaymentConstants.REQUEST_TYPE_REFUND:
			state = 3;
			break;
		case PaymentConstants.REQUEST_TYPE_CHECK_ACCESS:
			state = 4;
			break;
		case PaymentConstants.REQUEST_TYPE_CHECK_PRODUCT:
			state = 5;
			break;
		case PaymentConstants.REQUEST_TYPE_CANCEL_TRANSACTION:
			state = 6;
			break;
		}
	}
	
	/**
	 * Both checks run before any field is written, so a rejected call leaves the current session's
	 * activity, handler and bundle in place. The fields are stored before validation because
	 * validateBundle calls resetState on failure, and that posts to this handler. When the client
	 * version is not valid, PaymentActivity is opened with code 13016 and no thread starts. The
	 * thread is a daemon, so it does not keep the process alive.
	 */
	public void start(Activity activity, Bundle bundle, Handler handler) throws SecurityException, ActivityConfigException, PaymentException, InvalidParameterException2, PackageManager.NameNotFoundException, ConnectionException, ConfigurationException {
		this.checkRequiredPermissions(activity);
		if (!this.isConfigChangeHandled(activity)) {
			throw new ActivityConfigException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 33922));
		}
		setStateFromBundle(bundle);
		this.activity = activity;
		this.handler = handler;
		requestBundle = bundle;
		session = PaymentClient.getInstance(this.activity);
		if (!session.isVersionValid()) {
			sendCancelRequest();
		} else {
			validateBundle(bundle);
			validateMerchant(bundle);
			Thread th = new PaymentRequestThread(this, activity);
			th.setDaemon(true);
			th.setPriority(Thread.MAX_PRIORITY);
			th.start();
		}

	}
	

	/**
	 * Turns a request type into the PaymentActivity code used when a request fails with a
	 * DescribedException. These are the same codes onMobileNetworkUnavailable uses, for example
	 * REQUEST_TYPE_REFUND gives 13001 both here and for state 3. An unknown type opens the
	 * activity with no type in the bundle.
	 */
	void dispatchRequest(int cause) {
		Bundle bundle = new Bundle();
		switch (cause) {
		case PaymentConstants.REQUEST_TYPE_PURCHASE:
			bundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13008);
			break;
		case PaymentConstants.REQUEST_TYPE_REFUND: 
			bundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13001);

			break;
		case PaymentConstants.REQUEST_TYPE_CHECK_ACCESS: 
			bundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13007);

			break;
		case PaymentConstants.REQUEST_TYPE_CHECK_PRODUCT:
			bundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13005);

			break;
		case PaymentConstants.REQUEST_TYPE_CANCEL_TRANSACTION: 
			bundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13003);
			break;
		}
		startPaymentActivity(bundle);
	}
	

	private void sendCancelRequest() {
		Bundle bundle = new Bundle();
		bundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13016);
		startPaymentActivity(bundle);
	}
	

	/**
	 * Purchase, refund and cancel transaction open PaymentActivity with their code plus the
	 * RETURN_VISIBLE_KEY flag. Check access and check product open no activity: they report
	 * SDK_NO_SIM_ERROR straight to the handler through sendResultMessage, which also ends the
	 * session.
	 */
	final void notifyResult(int cause, boolean refusable) {
		Bundle bundle = new Bundle();
		switch (cause) {
		case PaymentConstants.REQUEST_TYPE_PURCHASE:			
			bundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13009);
			break;
		case PaymentConstants.REQUEST_TYPE_REFUND:
			bundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13012);
			break;
		case PaymentConstants.REQUEST_TYPE_CHECK_ACCESS:
			Bundle errorBundle = new Bundle();
			errorBundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_NO_SIM_ERROR);
			errorBundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, PaymentConstants.REQUEST_TYPE_CHECK_ACCESS);
			sendResultMessage(errorBundle);
			return;
		case PaymentConstants.REQUEST_TYPE_CHECK_PRODUCT:
			// errorBundle was declared in the previous case; a switch shares one scope across its
			// cases, so it is only reassigned here.
			errorBundle = new Bundle();
			errorBundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_NO_SIM_ERROR);
			errorBundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, PaymentConstants.REQUEST_TYPE_CHECK_PRODUCT);
			sendResultMessage(errorBundle);
			return;
		case PaymentConstants.REQUEST_TYPE_CANCEL_TRANSACTION:
			bundle.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13013);
			break;
		}
		

		bundle.putBoolean(RETURN_VISIBLE_KEY, refusable);
		startPaymentActivity(bundle);
	}
	

	/**
	 * An AuthenticationException opens PaymentActivity with code 13002 through sendPaymentError,
	 * since the state is 6 here. A DescribedException opens it with code 13003 through
	 * dispatchRequest. Other exceptions propagate to the caller.
	 */
	final void runCancelTransaction() {
		PurchaseResultSender sender = new PurchaseResultSender(activity);
		try {
			sender.sendResponse(session, requestBundle);
		}
		catch (AuthenticationException exception) {
			sendPaymentError();
		} catch (DescribedException exception) {
			dispatchRequest(PaymentConstants.REQUEST_TYPE_CANCEL_TRANSACTION);
		}
	}
	

	/**
	 * Error handling follows runCancelTransaction: an authentication failure gives code 13000 for
	 * state 3, and a DescribedException gives 13001.
	 */
	final void runRefund() {
		PayPalPayment payment = new PayPalPayment(activity);
		try {
			payment.sendRequest(session, requestBundle);
		}  catch (AuthenticationException exception) {
			sendPaymentError();
		} catch (DescribedException exception) {
			dispatchRequest(PaymentConstants.REQUEST_TYPE_REFUND);
		}
	}
	

	final void runCheckProduct() {
		SepaPayment payment = new SepaPayment(activity);
		try {
			// Fetches the client again from the activity instead of using the session field that
			// start stored.
			payment.sendRequest(PaymentClient.getInstance(activity), requestBundle);
		} catch (AuthenticationException exception) {
			sendPaymentError();
		} catch (DescribedException exception) {
			dispatchRequest(PaymentConstants.REQUEST_TYPE_CHECK_PRODUCT);
		}
	}
	
	/**
	 * An authentication failure gives code 13006 for state 4, and a DescribedException gives
	 * 13007.
	 */
	final void runCheckAccess() {
		DirectDebitPayment directDebitPayment = new DirectDebitPayment(activity);
		try {
			directDebitPayment.sendRequest(PaymentClient.getInstance(activity), requestBundle);
		} catch (AuthenticationException exception) {
			sendPaymentError();
		} catch (DescribedException payException) {
			dispatchRequest(PaymentConstants.REQUEST_TYPE_CHECK_ACCESS);
		} 
	}

	/**
	 * Picks the authentication-error code from the current state. States 0 and 1 match no case and
	 * open PaymentActivity with no request type.
	 */
	private void sendPaymentError() {
		Bundle message = new Bundle();
		switch (state) {
		case 3: 
			message.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13000);
			break;
		case 4: 
			message.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13006);
			break;
		case 5: 
			message.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13004);
			break;
		case 6: 
			message.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13002);
			break;
		}
		
		startPaymentActivity(message);
	}
	
	public void registerListener() {
		NetworkChecker net = new NetworkChecker(activity);
		// This object is passed as the NetworkCallback, so the checker's result arrives in
		// onMobileNetworkReady or onMobileNetworkUnavailable below.
		net.requestNetwork(this);
	}

	boolean isPaymentAvailable(Activity activity) {
		return new NetworkChecker(activity).isOnline();
	}

	private boolean isConfigChangeHandled(Context context) throws PackageManager.NameNotFoundException {
		// Looks up a fixed activity inside the host app's own package. If the manifest does not
		// declare it, NameNotFoundException propagates.
		ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(context.getPackageName(), fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 16577)), PackageManager.GET_META_DATA);
		// The orientation bit must be set in configChanges; other flags may be present too.
		return ((info.configChanges & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION);
	}

	/**
	 * Seven permissions are checked in a fixed order, and the first one that is missing throws its
	 * own SecurityException message. checkCallingOrSelfPermission passes when either the caller or
	 * this app holds the permission.
	 */
	private void checkRequiredPermissions(Context context) throws SecurityException {
		if (context.checkCallingOrSelfPermission(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 8907)) == PackageManager.PERMISSION_DENIED) {
			throw new SecurityException(StringDecoder.decodeString(new byte[]{}, 11307));
		}
		if (context.checkCallingOrSelfPermission(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 13490)) == PackageManager.PERMISSION_DENIED) {
			throw new SecurityException(DebugGuard.decodeString(new byte[]{}, 9147));
		}
		if (context.checkCallingOrSelfPermission(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 18288)) == PackageManager.PERMISSION_DENIED) {
			throw new SecurityException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 35071));
		}
		if (context.checkCallingOrSelfPermission(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 789)) == PackageManager.PERMISSION_DENIED) {
			throw new SecurityException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 7971));
		}
		if (context.checkCallingOrSelfPermission(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 13851)) == PackageManager.PERMISSION_DENIED) {
			throw new SecurityException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 5789));
		}
		if (context.checkCallingOrSelfPermission(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 13043)) == PackageManager.PERMISSION_DENIED) {
			throw new SecurityException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 3458));
		}
		if (context.checkCallingOrSelfPermission(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 14763)) == PackageManager.PERMISSION_DENIED) {
			throw new SecurityException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 5622));
		}
	}

	
	protected void validateMerchant(Bundle requestBundle) throws ConnectionException {
		// Only check access (4) and check product (5) need a subscriber id. An empty or null id
		// throws, and the state is not reset here.
		if (TextUtils.isEmpty(PaymentClient.peekInstance().getSubscriberId()) && (state == 4 || state == 5)) {
			throw new ConnectionException(DebugGuard.decodeString(new byte[]{}, 31229));
		}
	}
	

	/**
	 * For each key, presence is tested before emptiness so the two failures raise different
	 * exceptions: a missing key gives PaymentException and an empty value gives
	 * InvalidParameterException2. resetState runs before every throw, so the session is already
	 * idle, and the handler has been told, when the exception reaches start's caller.
	 */
	protected void validateBundle(Bundle requestBundle) throws PaymentException, InvalidParameterException2, ConfigurationException {
		switch (state) {
		case 1:
		case 4:
		case 5:
			if (!requestBundle.containsKey(PaymentConstants.MERCHANT_ID_KEY)) {
				resetState();
				throw new PaymentException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 3127));
			}
			if (!requestBundle.containsKey(PaymentConstants.PRODUCT_ID_KEY)) {
				resetState();
				throw new PaymentException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 8313));
			}
			if (TextUtils.isEmpty(requestBundle.getString(PaymentConstants.MERCHANT_ID_KEY))) {
				resetState();
				throw new InvalidParameterException2(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 5760));
			}
			if (TextUtils.isEmpty(requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY))) {
				resetState();
				throw new InvalidParameterException2(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 12093));
			}
			
			break;
			
		// Refund and cancel transaction point at an earlier purchase, so they need a purchase id
		// where the other types need a product id.
		case 3:
		case 6:
			if (!requestBundle.containsKey(PaymentConstants.MERCHANT_ID_KEY)) {
				resetState();
				throw new PaymentException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 25971));
			}
			if (!requestBundle.containsKey(PaymentConstants.PURCHASE_ID_KEY)) {
				resetState();
				throw new PaymentException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 5187));
			}
			if (TextUtils.isEmpty(requestBundle.getString(PaymentConstants.MERCHANT_ID_KEY))) {
				resetState();
				throw new InvalidParameterException2(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 31905));
			}
			if (TextUtils.isEmpty(requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY))) {
				resetState();
				throw new InvalidParameterException2(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 8837));
			}
			
			
			break;
		}

		
		if (state == 1) {
			// getInt returns 0 for an absent key, so a purchase bundle that has neither
			// CHARGE_AGAIN_KEY nor PRODUCT_TYPE_KEY fails here. One that has CHARGE_AGAIN_KEY but
			// no PRODUCT_TYPE_KEY passes this test and fails the next one.
			if (!requestBundle.containsKey(PaymentConstants.CHARGE_AGAIN_KEY) && requestBundle.getInt(PaymentConstants.PRODUCT_TYPE_KEY) == 0) {				
				resetState();
				throw new PaymentException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 2573));
			} 
			
			if (!requestBundle.containsKey(PaymentConstants.PRODUCT_TYPE_KEY)) {
				resetState();
				throw new PaymentException(fr.fenroren.sdk.payment.codec.StringDecoder.decodeString(new byte[]{}, 11213));
			}
		}
	}

	public boolean isPaymentRunning() {
		// True for every state setStateFromBundle can set, and false only at 0.
		return (state == 1 || state == 3 || state == 6 || state == 4 || state == 5);
	}

	public String getActivityTitle() {
		return activity.getTitle().toString();
	}

	/**
	 * Returns two flags. The first is whether the content view starts at y 0 of its window; the
	 * second also needs the visible display frame's top to be 0. For example, a view at y 0 with
	 * rect.top 48 gives {true, false}, and a view at y 75 gives {false, false}.
	 */
	public boolean[] getVisibleBounds() {
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		boolean hiddenTest = false;
		boolean visibleTest = false;
		
		View view = window.findViewById(android.R.id.content);
		int[] positionArray = new int[2];
		view.getLocationInWindow(positionArray);

		try {
			// Climbs the parent chain until it runs out and an exception ends the loop
			Activity parent = activity;
			while (true) {
					// When getParent returns null the next call throws, so the values left in rect
					// and positionArray are the last ones read, normally those of the outermost
					// activity in the parent chain.
					parent = parent.getParent();
					window = parent.getWindow();
		    		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		    		view = window.findViewById(android.R.id.content);
		    		positionArray = new int[2];
		    		view.getLocationInWindow(positionArray);
			}
		}
		catch (Exception e) {
			if (positionArray[1] == 0 && rect.top == 0) {
				visibleTest = true;
				hiddenTest = true;
			}
			else if (positionArray[1] == 0){
				visibleTest = true;
			}
		}
		
		boolean[] visibleBounds = new boolean[] { visibleTest, hiddenTest};
		return visibleBounds;
	}

	public void startPaymentActivity(Bundle bundle) {
		// Always uses the activity stored by start, so calling this before start fails.
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(PaymentConstants.BUNDLE_KEY, bundle);
		activity.startActivity(intent);
	}		
	
	/**
	 * Copies the product or purchase id from the stored request into the result. For every type
	 * except purchase, it turns a user-cancelled error into an authentication error. The handler
	 * then gets two messages: this result, and the idle notice from resetState, whose arg2 still
	 * names the request because the state is cleared only afterwards. Example: state 4 with
	 * SDK_USER_CANCELLED_ERROR posts arg1 REQUEST_TYPE_CHECK_ACCESS with SDK_AUTHENTICATION_ERROR,
	 * then an idle notice with arg2 REQUEST_TYPE_CHECK_ACCESS.
	 */
	public void sendResultMessage(Bundle bundle) {
		int requestType = -1;
		// In state 0 no case matches and arg1 stays -1.
		switch (state) {
		case 1:
			requestType = PaymentConstants.REQUEST_TYPE_PURCHASE;
			bundle.putString(PaymentConstants.PRODUCT_ID_KEY, requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
			break;
		case 3:
			requestType = PaymentConstants.REQUEST_TYPE_REFUND;
			if (bundle.getInt(PaymentConstants.ERROR_CODE_KEY) == PaymentConstants.SDK_USER_CANCELLED_ERROR) {
				bundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_AUTHENTICATION_ERROR);
			}
			bundle.putString(PaymentConstants.PURCHASE_ID_KEY, requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
			break;
		case 4:
			requestType = PaymentConstants.REQUEST_TYPE_CHECK_ACCESS;
			
			if (bundle.getInt(PaymentConstants.ERROR_CODE_KEY) == PaymentConstants.SDK_USER_CANCELLED_ERROR) {
				bundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_AUTHENTICATION_ERROR);
			}
			bundle.putString(PaymentConstants.PRODUCT_ID_KEY, requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
			break;
		case 5:
			requestType = PaymentConstants.REQUEST_TYPE_CHECK_PRODUCT;
			if (bundle.getInt(PaymentConstants.ERROR_CODE_KEY) == PaymentConstants.SDK_USER_CANCELLED_ERROR) {
				bundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_AUTHENTICATION_ERROR);
			}
			bundle.putString(PaymentConstants.PRODUCT_ID_KEY, requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
			break;
		case 6:
			requestType = PaymentConstants.REQUEST_TYPE_CANCEL_TRANSACTION;
			if (bundle.getInt(PaymentConstants.ERROR_CODE_KEY) == PaymentConstants.SDK_USER_CANCELLED_ERROR) {
				bundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_AUTHENTICATION_ERROR);
			}
			bundle.putString(PaymentConstants.PURCHASE_ID_KEY, requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
			break;
		}
		
		Message msg = new Message();
		msg.what = PaymentManager.INAPP_SDK;
		msg.arg1 = requestType;
		msg.setData(bundle);
		handler.sendMessage(msg);
		resetState();
	}

	public void onMobileNetworkReady() {
		// Purchase (1) and idle (0) have no case here, so a ready network does nothing for them.
		switch (state) {
		case 3:
			runRefund();
			break;
		case 4:
			runCheckAccess();
			break;
		case 5:
			runCheckProduct();
			break;
		case 6:
			runCancelTransaction();
			break;
		}
	}

	public void onMobileNetworkUnavailable() {
		Bundle message = new Bundle();
		// The codes match dispatchRequest's for the same request type. States 0 and 1 open
		// PaymentActivity with an empty bundle.
		switch (state) {
		case 3:
			message.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13001);
			break;
		case 4:
			message.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13007);
			break;
		case 5:
			message.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13005);
			break;
		case 6:
			message.putInt(PaymentConstants.REQUEST_TYPE_KEY, 13003);
			break;
		}
		
		startPaymentActivity(message);
	}
}
