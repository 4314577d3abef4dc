/*
 * Runs a payment flow as a chain of full-screen steps selected by an integer state. onCreate reads
 * the state saved by the last setCurrentState call. If one is saved, resumeFromState rebuilds the
 * step from stored preference values; otherwise handleIntent dispatches on the request type in the
 * intent's bundle. Each step is an OverlayView handed to showStep, which attaches this activity as
 * its listener and posts the content swap on the main handler. Button presses and network answers
 * then read currentState to choose the next step, a background runnable, or finishWithResult,
 * which sends resultBundle through SessionManager and clears the saved state to -1.
 */
package fr.fenroren.sdk.payment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.network.NetworkCallback;
import fr.fenroren.sdk.payment.network.NetworkChecker;
import fr.fenroren.sdk.payment.request.PaymentOrder;
import fr.fenroren.sdk.payment.verification.PaymentSignature;
import fr.fenroren.sdk.payment.storage.PreferenceStore;
import fr.fenroren.sdk.payment.response.ErrorResponseHandler;
import fr.fenroren.sdk.payment.exception.DescribedException;
import fr.fenroren.sdk.payment.exception.ErrorType;
import fr.fenroren.sdk.payment.exception.HttpStatusException;
import fr.fenroren.sdk.payment.exception.UnsupportedVersionException;
import fr.fenroren.sdk.payment.exception.VersioningException;
import fr.fenroren.sdk.payment.view.IconMessageView;
import fr.fenroren.sdk.payment.view.IconTitleView;
import fr.fenroren.sdk.payment.view.MessageView;
import fr.fenroren.sdk.payment.view.OverlayView;
import fr.fenroren.sdk.payment.view.PaymentStatusView;
import fr.fenroren.sdk.payment.view.ScrollableTextPanel;
import fr.fenroren.sdk.payment.view.StatusPanel;
import fr.fenroren.sdk.payment.view.SummaryPanel;

import java.util.ArrayList;

/**
 * Implements NetworkCallback so NetworkChecker can report back after startLoading, and
 * PanelListener so the shown step's buttons reach onLeftButtonClick, onRightButtonClick, onAction
 * and onClose.
 */
public class PaymentActivity extends Activity implements NetworkCallback, PanelListener
{
  public static int[] encodedTable = {143, -115, 184, 165, -150, 171, 182, -2, 173, 194, -187, 48, 181, -99, 174, 188, -193, 197, 162, -193, 115, 158, -82, 192, 102, -72, 92, 91, -4, 131, 130, -71, 43, 150, -81, 113, 152, -65, 89, 51, -87, 112, 177, -153, 79, 175, -59, 87, 156, -6, 154, 48, -15, 165, 129, -93, 108, 78, -83, 129, 20, -15, 114, 149, -129, 154, 167, -164, 115, 140, -114, 101, 79, -101, 145, 99, -64, 115, 66, -52, 94, 107, -51, 96, 172, -132, 156, 136, -76, 50};
  public static int tableSeed1 = 8370;
  public static int tableSeed2 = 3111;
  public static int tableSeed3 = 5294;
  public static int tableSeed4 = 5936;
  public static int tableSeed5 = 5754;
  public static int tableSeed6 = 7581;
  public static int tableSeed7 = 3489;
  public static int tableSeed8 = 7385;
  public static int tableSeed9 = 8987;
  public static int tableSeed10 = 8145;
  public static int tableSeed11 = 8053;
  public static int tableSeed12 = 791;
  public static int tableSeed13 = 1052;
  public static int tableSeed14 = 1956;
  public static int tableSeed15 = 2815;
  public static int tableSeed16 = 5747;
  public static int tableSeed17 = 8177;
  public static int tableSeed18 = 2532;
  public static int tableSeed19 = 7079;
  public static int tableSeed20 = 8399;
  public static int tableSeed21 = 9676;
  public static int tableSeed22 = 4624;
  public static int tableSeed23 = 951;
  public static int tableSeed24 = 5490;
  public static int tableSeed25 = 5333;
  /**
   * Returns Log.DEBUG while a debugger is attached and Log.VERBOSE otherwise, read fresh on every
   * call.
   */
  public static int getLogLevel() { return (Debug.isDebuggerConnected() ? Log.DEBUG : Log.VERBOSE); }

  /**
   * Created in onCreate on the main thread, so posted view swaps and runnables run there after the
   * current callback returns.
   */
  private Handler handler;
  /**
   * Set from the display rotation in onCreate and from the new orientation in
   * onConfigurationChanged.
   */
  private boolean portrait;
  /**
   * The bundle sent to the caller on finish. showPurchaseResult and showCancelResult replace it
   * with requestBundle itself, so from then on both names refer to one object.
   */
  private Bundle resultBundle;
  /**
   * Extras from the intent under BUNDLE_KEY. It stays null when resuming without an intent, and
   * the put*Extra methods require it to be non-null.
   */
  Bundle requestBundle;
  /**
   * Mirrored into preferences by setCurrentState, which is how a recreated activity knows where
   * the flow stopped.
   */
  int currentState;
  PaymentClient paymentClient;
  private NetworkChecker networkChecker;
  PreferenceStore preferences;
  /**
   * The step currently handed to the screen. finishWithResult and onConfigurationChanged inspect
   * its runtime type.
   */
  OverlayView currentStep;
  /**
   * Step to return to when onAction leaves a ScrollableTextPanel. It is filled by onClose and by
   * resume states 18 and 37.
   */
  private OverlayView pendingStep;

  /**
   * Chosen once from the server version. setResultMessage ignores later calls once it is
   * non-empty.
   */
  private String statusMessage;
  /**
   * True when SessionManager reports state 1. It lets getStatusMessage fall back to the version 2
   * text.
   */
  boolean testMode;

  public PaymentActivity()
  {
    this.statusMessage = null;
    this.testMode = false;
  }

  @Override
  public void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);

    // Must come before any content is set, because Android rejects requestWindowFeature once the
    // content view exists.
    applyWindowFlags();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // These objects must exist before resumeFromState or handleIntent run, since both call
    // setCurrentState and showStep.
    this.handler = new Handler();
    this.resultBundle = new Bundle();
    this.preferences = new PreferenceStore(this);
    this.paymentClient = PaymentClient.getInstance(this);
    this.networkChecker = new NetworkChecker(this);

    // -1 means nothing is saved, which finishWithResult guarantees at the end of each completed
    // flow. Example: if the process was recreated while state 36 was saved, resumeFromState(36)
    // rebuilds that step from preferences.
    int savedState = this.preferences.getType();
    // A rotation value of 0 counts as portrait here; onConfigurationChanged later uses the
    // configuration's orientation instead.
    this.portrait = (getWindowManager().getDefaultDisplay().getOrientation() == 0);
    if (savedState != -1)
      resumeFromState(savedState);
    else
      handleIntent();
  }

  /**
   * Starts a fresh flow from the launching intent. A missing intent or bundle ends at once with
   * SDK_INTERNAL_ERROR and RESPONSE_RESULT_NOK.
   */
  private void handleIntent()
  {
    if (getIntent() == null)
    {
      this.resultBundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_INTERNAL_ERROR);
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
      finishWithResult();
      return;
    }

    this.requestBundle = getIntent().getBundleExtra(PaymentConstants.BUNDLE_KEY);
    if (this.requestBundle == null)
    {
      this.resultBundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_INTERNAL_ERROR);
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
      finishWithResult();
      return;
    }

    // Evaluated before the dispatch so any step shown below already sees the test-mode message
    // fallback.
    this.testMode = (SessionManager.getInstance().getState() == 1);
    // A missing REQUEST_TYPE_KEY reads as 0, because Bundle.getInt returns 0 for an absent key.
    switch (this.requestBundle.getInt(PaymentConstants.REQUEST_TYPE_KEY))
    {
    case PaymentConstants.REQUEST_TYPE_PURCHASE:
      // Echoes the product id into the result so the caller receives it whatever the outcome.
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      startPurchase();
      break;
    // Shows an outcome already carried in the request bundle under RESPONSE_RESULT_KEY, without
    // contacting the network.
    case PaymentConstants.REQUEST_TYPE_REFUND:
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
      showPurchaseResult();
      break;
    case PaymentConstants.REQUEST_TYPE_CANCEL_TRANSACTION:
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
      showCancelResult();
      break;
    // Codes 13000 to 13007 come in pairs. Even codes show a notice in states 0, 2, 4 or 6, whose
    // left button leads to the odd code's error state. Odd codes show that authentication error at
    // once, in states 1, 3, 5 or 7.
    case 13000:
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
      setCurrentState(0);
      showStep(new MessageView(this, ConfigKeys.getText(ConfigKeys.PURCHASE_NOTICE)));
      break;
    case 13001:
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
      setCurrentState(1);
      IconTitleView refundError = new IconTitleView(this, PaymentConstants.SDK_AUTHENTICATION_ERROR);
      refundError.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_AUTHENTICATION_ERROR) }));
      showStep(refundError);
      break;
    case 13002:
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
      setCurrentState(2);
      showStep(new MessageView(this, ConfigKeys.getText(ConfigKeys.PURCHASE_FOLLOW_UP_NOTICE)));
      break;
    case 13003:
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
      setCurrentState(3);
      IconTitleView cancelError = new IconTitleView(this, PaymentConstants.SDK_AUTHENTICATION_ERROR);
      cancelError.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_AUTHENTICATION_ERROR) }));
      showStep(cancelError);
      break;
    case 13004:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      setCurrentState(4);
      showStep(new MessageView(this, ConfigKeys.getText(ConfigKeys.PRODUCT_NOTICE)));
      break;
    case 13005:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      setCurrentState(5);
      IconTitleView checkProductError = new IconTitleView(this, PaymentConstants.SDK_AUTHENTICATION_ERROR);
      checkProductError.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_AUTHENTICATION_ERROR) }));
      showStep(checkProductError);
      break;
    case 13006:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      setCurrentState(6);
      showStep(new MessageView(this, ConfigKeys.getText(ConfigKeys.PRODUCT_FOLLOW_UP_NOTICE)));
      break;
    case 13007:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      setCurrentState(7);
      IconTitleView checkAccessError = new IconTitleView(this, PaymentConstants.SDK_AUTHENTICATION_ERROR);
      checkAccessError.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_AUTHENTICATION_ERROR) }));
      showStep(checkAccessError);
      break;
    // Unlike the other error cases this one keeps whatever state was saved before.
    case 13008:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      IconTitleView purchaseError = new IconTitleView(this, PaymentConstants.SDK_AUTHENTICATION_ERROR);
      purchaseError.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_AUTHENTICATION_ERROR) }));
      showStep(purchaseError);
      break;
    // Codes 13009, 13012 and 13013 save states 26, 62 and 52 and pick their texts from
    // isAirplaneModeOn. State 26 can also be rebuilt by resumeFromState.
    case 13009:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      setCurrentState(26);
      IconTitleView purchaseNetworkAlert = new IconTitleView(this, PaymentConstants.SDK_NO_SIM_ERROR);
      if (this.paymentClient.isAirplaneModeOn(this))
        purchaseNetworkAlert.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.AIRPLANE_MODE_PRODUCT_MESSAGE));
      else
        purchaseNetworkAlert.setTexts(ConfigKeys.getText(ConfigKeys.NO_NETWORK_TITLE), ConfigKeys.getText(ConfigKeys.NO_NETWORK_PRODUCT_MESSAGE));
      showStep(purchaseNetworkAlert);
      break;
    case 13012:
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
      setCurrentState(62);
      IconTitleView refundNetworkAlert = new IconTitleView(this, PaymentConstants.SDK_NO_SIM_ERROR);
      if (this.paymentClient.isAirplaneModeOn(this))
        refundNetworkAlert.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.AIRPLANE_MODE_PURCHASE_MESSAGE));
      else
        refundNetworkAlert.setTexts(ConfigKeys.getText(ConfigKeys.NO_NETWORK_TITLE), ConfigKeys.getText(ConfigKeys.NO_NETWORK_PURCHASE_MESSAGE));
      showStep(refundNetworkAlert);
      break;
    case 13013:
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.requestBundle.getString(PaymentConstants.PURCHASE_ID_KEY));
      setCurrentState(52);
      IconTitleView cancelNetworkAlert = new IconTitleView(this, PaymentConstants.SDK_NO_SIM_ERROR);
      if (this.paymentClient.isAirplaneModeOn(this))
        cancelNetworkAlert.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.AIRPLANE_MODE_CANCEL_MESSAGE));
      else
        cancelNetworkAlert.setTexts(ConfigKeys.getText(ConfigKeys.NO_NETWORK_TITLE), ConfigKeys.getText(ConfigKeys.NO_NETWORK_CANCEL_MESSAGE));
      showStep(cancelNetworkAlert);
      break;
    case 13014:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      setCurrentState(42);
      IconTitleView localIconTitleView9 = new IconTitleView(this, PaymentConstants.SDK_INTERNAL_ERROR);
      localIconTitleView9.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_INTERNAL_ERROR) }));
      showStep(localIconTitleView9);
      break;
    case 13015:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      setCurrentState(43);
      IconTitleView localIconTitleView10 = new IconTitleView(this, PaymentConstants.SDK_INTERNAL_ERROR);
      localIconTitleView10.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_INTERNAL_ERROR) }));
      showStep(localIconTitleView10);
      break;
    // Presets the versioning error and NOK result. Because RESPONSE_RESULT_KEY is then present,
    // finishWithResult keeps these values instead of using the view's error code.
    case 13016:
      VersioningException versioningException = this.paymentClient.getVersioningException();
      this.resultBundle.putInt(PaymentConstants.VERSIONING_CODE_KEY, versioningException.getCode());
      this.resultBundle.putString(PaymentConstants.VERSIONING_MESSAGE_KEY, versioningException.getMessage());
      this.resultBundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_VERSIONING_FAILED);
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
      setCurrentState(70);
      IconTitleView versioningErrorStep = new IconTitleView(this, PaymentConstants.SDK_VERSIONING_FAILED);
      String title = null;
      String message = null;
      if ((versioningException instanceof UnsupportedVersionException))
      {
        switch (versioningException.getCode())
        {
        // Code 1 chooses texts by ErrorType. Example: an UnsupportedVersionException with code 1
        // and ERROR_TYPE_RESP_STATUS gets the error-code message formatted with 1.
        case 1:
          ErrorType errorType = ((UnsupportedVersionException)versioningException).getInfo();
          switch (errorType)
          {
          case ERROR_TYPE_ACTION_TYPE:
            title = ConfigKeys.getText(ConfigKeys.ACTION_TYPE_ERROR_TITLE);
            message = ConfigKeys.getText(ConfigKeys.ACTION_TYPE_ERROR_MESSAGE);
            break;
          case ERROR_TYPE_CODE:
            title = ConfigKeys.getText(ConfigKeys.CODE_ERROR_TITLE);
            message = ConfigKeys.getText(ConfigKeys.CODE_ERROR_MESSAGE);
            break;
          case ERROR_TYPE_RESP_STATUS:
            title = ConfigKeys.getText(ConfigKeys.ERROR_TITLE);
            message = String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(versioningException.getCode()) });
            break;
          default:
            break;
          }
          break;
        case 10:
          title = ConfigKeys.getText(ConfigKeys.CODE_ERROR_TITLE);
          message = ConfigKeys.getText(ConfigKeys.CODE_ERROR_MESSAGE);
          break;
        case 404:
          title = ConfigKeys.getText(ConfigKeys.CODE_ERROR_TITLE);
          message = ConfigKeys.getText(ConfigKeys.CODE_ERROR_MESSAGE);
          break;
        default:
          title = ConfigKeys.getText(ConfigKeys.ERROR_TITLE);
          message = String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_VERSIONING_FAILED) });
        }
      }
      else if ((versioningException instanceof HttpStatusException))
      {
        // Example: an HttpStatusException with code 500 shows 500 in the message, while code 403
        // falls to the default and shows SDK_VERSIONING_FAILED.
        switch (versioningException.getCode())
        {
        case 404:
        case 500:
          title = ConfigKeys.getText(ConfigKeys.ERROR_TITLE);
          message = String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(versioningException.getCode()) });
          break;
        default:
          title = ConfigKeys.getText(ConfigKeys.ERROR_TITLE);
          message = String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_VERSIONING_FAILED) });
        }
      }
      versioningErrorStep.setTexts(title, message);
      showStep(versioningErrorStep);
    }
  }

  /**
   * Rebuilds the step for a state saved before recreation. Instance fields are lost at that point,
   * so product and purchase values come back from preferences instead.
   */
  private void resumeFromState(int state)
  {
    IconTitleView iconTitle;
    // Reread because fields from the previous instance are gone. The bundle stays null if there is
    // no intent.
    if (getIntent() != null)
      this.requestBundle = getIntent().getBundleExtra(PaymentConstants.BUNDLE_KEY);

    switch (state)
    {
    // States 17 and 18 swap on each resume. Resuming 17 saves 18 and shows IconMessageView;
    // resuming 18 saves 17 and shows the text panel with IconMessageView queued.
    case 17:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.preferences.getString(PaymentConstants.PRODUCT_ID_KEY));
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.preferences.getString(PaymentConstants.PURCHASE_ID_KEY));
      this.resultBundle.putInt(PaymentConstants.PURCHASE_TYPE_KEY, this.preferences.getInt(PaymentConstants.PURCHASE_TYPE_KEY));
      this.resultBundle.putBoolean(PaymentConstants.AUTO_CONFIRM_KEY, this.preferences.getBoolean(PaymentConstants.AUTO_CONFIRM_KEY));
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_OK);
      // The state is saved before showStep, so a recreation during the post already sees the new
      // value.
      setCurrentState(18);
      showStep(new IconMessageView(this));
      break;
    case 18:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.preferences.getString(PaymentConstants.PRODUCT_ID_KEY));
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.preferences.getString(PaymentConstants.PURCHASE_ID_KEY));
      this.resultBundle.putInt(PaymentConstants.PURCHASE_TYPE_KEY, this.preferences.getInt(PaymentConstants.PURCHASE_TYPE_KEY));
      this.resultBundle.putBoolean(PaymentConstants.AUTO_CONFIRM_KEY, this.preferences.getBoolean(PaymentConstants.AUTO_CONFIRM_KEY));
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_OK);
      setCurrentState(17);
      // Leaving the text panel returns to this view through onAction.
      this.pendingStep = new IconMessageView(this);
      showStep(new ScrollableTextPanel(this));
      break;
    // These error states do not call setCurrentState, so the same saved state rebuilds the same
    // error on a later resume.
    case 13:
      // States 13, 25 and 33 take their texts from ErrorResponseHandler, keyed by the saved error
      // code.
      iconTitle = new IconTitleView(this, this.preferences.getInt(PaymentConstants.ERROR_CODE_KEY));
      String[] strings = ErrorResponseHandler.getErrorTexts(this.preferences.getInt(PaymentConstants.ERROR_CODE_KEY));
      // getErrorTexts returns the title at index 0 and the message at index 1.
      iconTitle.setTexts(strings[0], strings[1]);
      showStep(iconTitle);
      break;
    case 25:
      iconTitle = new IconTitleView(this, this.preferences.getInt(PaymentConstants.ERROR_CODE_KEY));
      String[] strings2 = ErrorResponseHandler.getErrorTexts(this.preferences.getInt(PaymentConstants.ERROR_CODE_KEY));
      iconTitle.setTexts(strings2[0], strings2[1]);
      showStep(iconTitle);
      break;
    case 26:
      iconTitle = new IconTitleView(this, PaymentConstants.SDK_NO_SIM_ERROR);
      if (this.paymentClient.isAirplaneModeOn(this))
        iconTitle.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.AIRPLANE_MODE_PRODUCT_MESSAGE));
      else
        iconTitle.setTexts(ConfigKeys.getText(ConfigKeys.NO_NETWORK_TITLE), ConfigKeys.getText(ConfigKeys.NO_NETWORK_PRODUCT_MESSAGE));
      showStep(iconTitle);
      break;
    case 33:
      iconTitle = new IconTitleView(this, this.preferences.getInt(PaymentConstants.ERROR_CODE_KEY));
      String[] strings3 = ErrorResponseHandler.getErrorTexts(this.preferences.getInt(PaymentConstants.ERROR_CODE_KEY));
      iconTitle.setTexts(strings3[0], strings3[1]);
      showStep(iconTitle);
      break;
    // States 36 and 37 save themselves unchanged, so repeated resumes rebuild the same step.
    case 36:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.preferences.getString(PaymentConstants.PRODUCT_ID_KEY));
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.preferences.getString(PaymentConstants.PURCHASE_ID_KEY));
      this.resultBundle.putInt(PaymentConstants.PURCHASE_TYPE_KEY, this.preferences.getInt(PaymentConstants.PURCHASE_TYPE_KEY));
      this.resultBundle.putBoolean(PaymentConstants.AUTO_CONFIRM_KEY, this.preferences.getBoolean(PaymentConstants.AUTO_CONFIRM_KEY));
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_OK);
      setCurrentState(36);
      showStep(new IconMessageView(this));
      break;
    case 37:
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.preferences.getString(PaymentConstants.PRODUCT_ID_KEY));
      this.resultBundle.putString(PaymentConstants.PURCHASE_ID_KEY, this.preferences.getString(PaymentConstants.PURCHASE_ID_KEY));
      this.resultBundle.putInt(PaymentConstants.PURCHASE_TYPE_KEY, this.preferences.getInt(PaymentConstants.PURCHASE_TYPE_KEY));
      this.resultBundle.putBoolean(PaymentConstants.AUTO_CONFIRM_KEY, this.preferences.getBoolean(PaymentConstants.AUTO_CONFIRM_KEY));
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_OK);
      setCurrentState(37);
      this.pendingStep = new IconMessageView(this);
      showStep(new ScrollableTextPanel(this));
      break;
    // Any other saved state, such as 14, restarts from the intent.
    default:
      handleIntent();
    }
  }

  /**
   * These lifecycle overrides only delegate to Activity; the saved state carries the flow across
   * recreation.
   */
  @Override
  protected void onRestart()
  {
    super.onRestart();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Reads two flags from SessionManager; the inline comment gives their meaning. onCreate calls
   * this before any content is set.
   */
  private void applyWindowFlags()
  {
    boolean[] visibleBounds = SessionManager.getInstance().getVisibleBounds();
    // Index 0 hides the title bar, otherwise the configured title is shown. Index 1 turns on
    // fullscreen.
    if (visibleBounds[0])
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    else
      setTitle(SessionManager.getInstance().getActivityTitle());

    if (visibleBounds[1])
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  /**
   * Consuming every key down and key up means Activity's default key handling never runs, so Back
   * does not close the screen. The user leaves only through the step's buttons.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return true;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return true;
  }

  /**
   * Acts only while no message is chosen, storing the version in paymentClient first. Versions
   * other than 2, 3 and 4 leave the message empty so a later call can still set it. Example:
   * calling with 3 then 2 keeps the version 3 text.
   */
  public void setResultMessage(int serverVersion)
  {
    if (TextUtils.isEmpty(this.statusMessage))
    {
      this.paymentClient.setVersion(serverVersion);
      switch (serverVersion)
      {
      case 2:
        this.statusMessage = ConfigKeys.getText(ConfigKeys.STATUS_MESSAGE_V2);
        break;
      case 3:
        this.statusMessage = ConfigKeys.getText(ConfigKeys.STATUS_MESSAGE_V3);
        break;
      case 4:
        this.statusMessage = ConfigKeys.getText(ConfigKeys.STATUS_MESSAGE_V4);
        break;
      }
    }
  }

  /**
   * Derives the message lazily from the version paymentClient holds, where -1 means none is known.
   * In test mode an empty message falls back to the version 2 text without storing it.
   */
  public String getStatusMessage()
  {
    if (TextUtils.isEmpty(this.statusMessage))
    {
      int serverVersion = this.paymentClient.getVersion();
      if (serverVersion != -1) {
        setResultMessage(serverVersion);
      }
    }

    if ((TextUtils.isEmpty(this.statusMessage)) && (this.testMode)) {
      return ConfigKeys.getText(ConfigKeys.STATUS_MESSAGE_V2);
    }
    return this.statusMessage;
  }

  /**
   * Saving on each change is what lets onCreate resume at this state after the activity is
   * recreated.
   */
  public void setCurrentState(int currentState)
  {
    this.currentState = currentState;
    this.preferences.saveType(this.currentState);
  }

  /**
   * If cannotAuthenticate returns true, the flow goes to state 10. The right button there moves to
   * 11 and calls startLoading, and onMobileNetworkReady in state 11 calls this method again.
   * Otherwise it saves state 14 and posts the submit runnable. A DescribedException shows the
   * registration error in state 12.
   */
  private void startPurchase()
  {
    boolean registrationRequired;
    try
    {
      registrationRequired = this.paymentClient.cannotAuthenticate(this, this.networkChecker);
    }
    catch (DescribedException e)
    {
      setCurrentState(12);
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      IconTitleView descriptionStep = new IconTitleView(this, PaymentConstants.SDK_CONNECTION_ERROR);
      descriptionStep.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.REGISTRATION_ERROR_MESSAGE));
      showStep(descriptionStep);
      return;
    }
    if (registrationRequired)
    {
      setCurrentState(10);
      showStep(new MessageView(this));
    }
    else
    {
      setCurrentState(14);
      // Posted rather than run inline, so it starts after the current callback returns.
      this.handler.post(new SubmitPaymentRunnable(this));
    }
  }

  /**
   * Same authentication gate as startPurchase, using states 30, 31 and 32. When authentication
   * succeeds it builds a one-item summary for PaymentStatusView in state 34, whose right button
   * calls retryAfterDelay.
   */
  private void startCatalogPurchase()
  {
    boolean paymentOrderRequired = false;
    try {
      paymentOrderRequired = this.paymentClient.cannotAuthenticate(this, this.networkChecker);
    } catch (DescribedException e) {
      setCurrentState(32);
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      IconTitleView descriptionStep = new IconTitleView(this, PaymentConstants.SDK_CONNECTION_ERROR);
      descriptionStep.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.REGISTRATION_ERROR_MESSAGE));
      showStep(descriptionStep);
    }
    if (paymentOrderRequired) {
      setCurrentState(30);
      showStep(new MessageView(this));
    } else {
      setCurrentState(34);
      PaymentSignature paymentSignature = new PaymentSignature();
      // The product id becomes the signature header and the description its body.
      paymentSignature.setHeader(this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      paymentSignature.setBody(this.requestBundle.getString(PaymentConstants.PRODUCT_DESCRIPTION_KEY));
      
      PaymentOrder paymentOrder = new PaymentOrder();
      // The price comes from CATALOG_PRICE_KEY and the fee from PRICE_KEY; Bundle.getFloat returns
      // 0 for an absent key.
      paymentOrder.setPrice(this.requestBundle.getFloat(PaymentConstants.CATALOG_PRICE_KEY));
      paymentOrder.setFee(this.requestBundle.getFloat(PaymentConstants.PRICE_KEY));
      paymentOrder.setStatus(this.requestBundle.getInt(PaymentConstants.PRODUCT_SCHEDULE_KEY));

      // Untyped list that holds exactly this one order.
      ArrayList paymentOrders = new ArrayList();
      paymentOrders.add(paymentOrder);
      paymentSignature.setItems(paymentOrders);
      showStep(new PaymentStatusView(this, paymentSignature));
    }
  }

  /**
   * Reached from the right button in state 15. It uses states 20 and 40 for registration and
   * errors, and state 19 with RefreshPaymentRunnable when authentication succeeds.
   */
  private void retryPurchase()
  {
    boolean paymentOrderRequired = false;
    try {
      paymentOrderRequired = this.paymentClient.cannotAuthenticate(this, this.networkChecker);
    } catch (DescribedException e) {
      setCurrentState(40);
      this.resultBundle.putString(PaymentConstants.PRODUCT_ID_KEY, this.requestBundle.getString(PaymentConstants.PRODUCT_ID_KEY));
      IconTitleView descriptionStep = new IconTitleView(this, PaymentConstants.SDK_CONNECTION_ERROR);
      descriptionStep.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.REGISTRATION_ERROR_MESSAGE));
      showStep(descriptionStep);
    }
    if (paymentOrderRequired) {
      setCurrentState(20);
      showStep(new MessageView(this));
    } else {
      setCurrentState(19);
      this.handler.post(new RefreshPaymentRunnable(this));
    }
  }

  /**
   * Reached from the right button in state 34 and from onMobileNetworkReady in state 39. It saves
   * 41 before posting LoadPaymentRunnable.
   */
  private void retryAfterDelay()
  {
    setCurrentState(41);
    this.handler.post(new LoadPaymentRunnable(this));
  }

  private void showPurchaseResult()
  {
    // The caller gets back its own request bundle, plus anything later written by the put*Extra
    // methods.
    this.resultBundle = this.requestBundle;
    // Only RESPONSE_RESULT_OK and RESPONSE_RESULT_NOK show a step. The success view passes -1 as
    // its error code, but finishWithResult keeps the result that is already present.
    switch (this.requestBundle.getInt(PaymentConstants.RESPONSE_RESULT_KEY))
    {
    case PaymentConstants.RESPONSE_RESULT_OK:
      setCurrentState(60);
      IconTitleView successView = new IconTitleView(this, -1);
      successView.setTexts(ConfigKeys.getText(ConfigKeys.PURCHASE_SUCCESS_TITLE), ConfigKeys.getText(ConfigKeys.PURCHASE_SUCCESS_MESSAGE));
      showStep(successView);
      break;
    case PaymentConstants.RESPONSE_RESULT_NOK:
      setCurrentState(61);
      IconTitleView errorView = new IconTitleView(this, this.requestBundle.getInt(PaymentConstants.ERROR_CODE_KEY));
      errorView.setTexts(ConfigKeys.getText(ConfigKeys.FAILURE_TITLE), String.format(ConfigKeys.getText(ConfigKeys.PURCHASE_FAILURE_FORMAT), new Object[] { Integer.valueOf(this.requestBundle.getInt(PaymentConstants.ERROR_CODE_KEY)) }));
      showStep(errorView);
    }
  }

  private void showCancelResult()
  {
    // Mirrors showPurchaseResult with cancel texts and states 50 and 51.
    this.resultBundle = this.requestBundle;
    switch (this.requestBundle.getInt(PaymentConstants.RESPONSE_RESULT_KEY))
    {
    case PaymentConstants.RESPONSE_RESULT_OK:
      setCurrentState(50);
      IconTitleView successView = new IconTitleView(this, -1);
      successView.setTexts(ConfigKeys.getText(ConfigKeys.CANCEL_SUCCESS_TITLE), ConfigKeys.getText(ConfigKeys.CANCEL_SUCCESS_MESSAGE));
      showStep(successView);
      break;
    case PaymentConstants.RESPONSE_RESULT_NOK:
      setCurrentState(51);
      IconTitleView errorView = new IconTitleView(this, this.requestBundle.getInt(PaymentConstants.ERROR_CODE_KEY));
      errorView.setTexts(ConfigKeys.getText(ConfigKeys.FAILURE_TITLE), String.format(ConfigKeys.getText(ConfigKeys.CANCEL_FAILURE_FORMAT), new Object[] { Integer.valueOf(this.requestBundle.getInt(PaymentConstants.ERROR_CODE_KEY)) }));
      showStep(errorView);
    }
  }

  /**
   * The network answer comes back through the NetworkCallback methods. onMobileNetworkReady or
   * onMobileNetworkUnavailable then decides by the 11, 31 or 39 state set just before.
   */
  private void startLoading(boolean needNewStep)
  {
    // Only callers passing true show the loading panel. With false the visible step stays on
    // screen while the network is requested.
    if (needNewStep) {
      showStep(new StatusPanel(this, 0));
    }
    this.networkChecker.requestNetwork(this);
  }

  /**
   * Remembers the visible step so onAction can return to it from the text panel.
   */
  public void onClose()
  {
    this.pendingStep = this.currentStep;
    showStep(new ScrollableTextPanel(this));
  }

  /**
   * In the notice states 0, 2, 4 and 6, the left button moves to the paired authentication error
   * in states 1, 3, 5 and 7. Anywhere else it cancels.
   */
  public void onLeftButtonClick()
  {
    switch (this.currentState)
    {
    case 0:
      IconTitleView refundError = new IconTitleView(this, PaymentConstants.SDK_AUTHENTICATION_ERROR);
      refundError.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_AUTHENTICATION_ERROR) }));
      setCurrentState(1);
      showStep(refundError);
      break;
    case 2:
      IconTitleView cancelError = new IconTitleView(this, PaymentConstants.SDK_AUTHENTICATION_ERROR);
      cancelError.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_AUTHENTICATION_ERROR) }));
      setCurrentState(3);
      showStep(cancelError);
      break;
    case 4:
      IconTitleView checkProductError = new IconTitleView(this, PaymentConstants.SDK_AUTHENTICATION_ERROR);
      checkProductError.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_AUTHENTICATION_ERROR) }));
      setCurrentState(5);
      showStep(checkProductError);
      break;
    case 6:
      IconTitleView checkAccessError = new IconTitleView(this, PaymentConstants.SDK_AUTHENTICATION_ERROR);
      checkAccessError.setTexts(ConfigKeys.getText(ConfigKeys.ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.ERROR_CODE_FORMAT), new Object[] { Integer.valueOf(PaymentConstants.SDK_AUTHENTICATION_ERROR) }));
      setCurrentState(7);
      showStep(checkAccessError);
      break;
    default:
      // Setting RESPONSE_RESULT_KEY here stops finishWithResult from replacing the code with a
      // shown view's error code.
      this.resultBundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_USER_CANCELLED_ERROR);
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
      finishWithResult();
    }
  }

  /**
   * States not listed here ignore the right button.
   */
  public void onRightButtonClick()
  {
    switch (this.currentState)
    {
    case 0:
    case 2:
    case 4:
    case 6:
      // Calls finish directly, so no result message is sent here and the saved state is not reset
      // to -1.
      SessionManager.getInstance().registerListener();
      finish();
      break;
    case 23:
      setCurrentState(15);
      // Assumes a SummaryPanel is showing in state 23, since the cast takes its model for
      // PaymentStatusView.
      showStep(new PaymentStatusView(this, ((SummaryPanel)this.currentStep).getModel()));
      break;
    // States 10, 30 and 38 move to 11, 31 and 39. The network callbacks use these values to tell
    // which flow to continue.
    case 10:
      setCurrentState(11);
      startLoading(true);
      break;
    case 30:
      setCurrentState(31);
      startLoading(true);
      break;
    case 38:
      setCurrentState(39);
      startLoading(true);
      break;
    case 15:
      retryPurchase();
      break;
    case 34:
      retryAfterDelay();
    }
  }

  /**
   * Closing the text panel returns to pendingStep. If that is null, showStep ends the flow with
   * SDK_INTERNAL_ERROR.
   */
  public void onAction()
  {
    if ((this.currentStep instanceof ScrollableTextPanel))
      showStep(this.pendingStep);
    else
      finishWithResult();
  }

  /**
   * These setters write to both bundles, so later steps that read requestBundle agree with the
   * result the caller receives. When both names refer to one bundle, the key is simply written
   * twice.
   */
  public void putBooleanExtra(String key, boolean value)
  {
    this.requestBundle.putBoolean(key, value);
    this.resultBundle.putBoolean(key, value);
  }

  public void putStringExtra(String key, String value)
  {
    this.requestBundle.putString(key, value);
    this.resultBundle.putString(key, value);
  }

  public void putIntExtra(String key, int value)
  {
    this.requestBundle.putInt(key, value);
    this.resultBundle.putInt(key, value);
  }

  public void putFloatExtra(String key, float value)
  {
    this.requestBundle.putFloat(key, value);
    this.resultBundle.putFloat(key, value);
  }

  /**
   * Continues the flow that startLoading paused. States other than 11, 31 and 39 ignore the
   * answer.
   */
  public void onMobileNetworkReady()
  {
    switch (this.currentState)
    {
    case 11:
      startPurchase();
      break;
    case 31:
      startCatalogPurchase();
      break;
    case 39:
      retryAfterDelay();
    }
  }

  public void onMobileNetworkUnavailable()
  {
    IconTitleView errorScreen = null;
    // Set before the switch. In states other than 11, 31 and 39, errorScreen stays null, and
    // showStep(null) then replaces this code with SDK_INTERNAL_ERROR and ends.
    this.resultBundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_NO_CONNECTION_ERROR);
    switch (this.currentState)
    {
    case 11:
      // Example: state 11 goes to 12 with the registration error, the same step startPurchase
      // shows when cannotAuthenticate throws.
      setCurrentState(12);
      errorScreen = new IconTitleView(this, PaymentConstants.SDK_CONNECTION_ERROR);
      errorScreen.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.REGISTRATION_ERROR_MESSAGE));
      break;
    case 31:
      setCurrentState(32);
      errorScreen = new IconTitleView(this, PaymentConstants.SDK_CONNECTION_ERROR);
      errorScreen.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.REGISTRATION_ERROR_MESSAGE));
      break;
    case 39:
      setCurrentState(40);
      errorScreen = new IconTitleView(this, PaymentConstants.SDK_CONNECTION_ERROR);
      errorScreen.setTexts(ConfigKeys.getText(ConfigKeys.ALERT_TITLE), ConfigKeys.getText(ConfigKeys.REGISTRATION_ERROR_MESSAGE));
    }

    showStep(errorScreen);
  }

  /**
   * The status message and listener are attached before the swap is posted, so SetContentViewTask
   * finds a fully set-up step. A null step ends the flow with SDK_INTERNAL_ERROR and
   * RESPONSE_RESULT_NOK.
   */
  protected void showStep(final OverlayView step)
  {
    if (step != null)
    {
      this.currentStep = step;
      this.currentStep.setMessage(getStatusMessage());
      this.currentStep.setListener(this);
      this.handler.post(new SetContentViewTask(this));
    }
    else
    {
      this.currentStep = null;
      this.resultBundle.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_INTERNAL_ERROR);
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
      finishWithResult();
    }
  }

  /**
   * Ends the flow and reports to the caller. If no result was recorded yet and an IconTitleView is
   * showing, its getErrorCode() value becomes the error code and the result is 112. Saving -1 makes the
   * next onCreate start from the intent instead of resuming.
   */
  private void finishWithResult()
  {
    // Example: onAction while the authentication error of state 1 is showing, with no result set,
    // reports that view's SDK_AUTHENTICATION_ERROR with RESPONSE_RESULT_NOK.
    if ((this.currentStep != null) && ((this.currentStep instanceof IconTitleView)) && (!this.resultBundle.containsKey(PaymentConstants.RESPONSE_RESULT_KEY)))
    {
      IconTitleView errorStep = (IconTitleView)this.currentStep;
      this.resultBundle.putInt(PaymentConstants.ERROR_CODE_KEY, errorStep.getErrorCode());
      this.resultBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
    }

    // The result is sent before the saved state is cleared and before finish.
    SessionManager.getInstance().sendResultMessage(this.resultBundle);
    this.preferences.saveType(-1);
    finish();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Recorded before the early return, so the orientation is tracked even when no step is
    // showing.
    this.portrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);

    if (this.currentStep == null) {
      return;
    }
    // Each known step type rebuilds its layout for the new configuration. showStep then reattaches
    // the message and listener and posts the content swap again.
    if ((this.currentStep instanceof StatusPanel))
      ((StatusPanel)this.currentStep).refresh();
    else if ((this.currentStep instanceof ScrollableTextPanel))
      ((ScrollableTextPanel)this.currentStep).refresh();
    else if ((this.currentStep instanceof IconMessageView))
      ((IconMessageView)this.currentStep).refresh();
    else if ((this.currentStep instanceof IconTitleView))
      ((IconTitleView)this.currentStep).refresh();
    else if ((this.currentStep instanceof SummaryPanel))
      ((SummaryPanel)this.currentStep).refresh();
    else if ((this.currentStep instanceof PaymentStatusView))
      ((PaymentStatusView)this.currentStep).refresh();
    else if ((this.currentStep instanceof MessageView))
      ((MessageView)this.currentStep).refresh();
    showStep(this.currentStep);
  }
}
