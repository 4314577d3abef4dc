package fr.fenroren.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.exception.ActivityConfigException;
import fr.fenroren.sdk.payment.exception.ConfigurationException;
import fr.fenroren.sdk.payment.exception.ConnectionException;
import fr.fenroren.sdk.payment.exception.InvalidParameterException2;
import fr.fenroren.sdk.payment.exception.PaymentException;
import fr.fenroren.sdk.payment.exception.RestrictedContentException;
import fr.fenroren.sdk.payment.exception.SdkNotInitializedException;
import fr.fenroren.sdk.payment.exception.VersioningException;

/**
 * Entry point to use the Inapp Android SDK
 */
public class PaymentManager {
  public static int[] paddingArray = new int[]{};
  public static int scrambleB = 8485;
  public static int scrambleC = 6196;
  public static int scrambleD = 4458;
  public static int scrambleE = 4861;
  public static int scrambleF = 9525;
  public static int scrambleG = 6022;
  public static int scrambleH = 905;
  public static int scrambleI = 1276;
  public static int scrambleJ = 9864;
  public static int scrambleK = 4136;
  public static int scrambleL = 9189;
  public static int scrambleM = 4467;
  public static int scrambleN = 3076;
  public static int scrambleO = 739;
  public static int scrambleP = 2169;
  public static int scrambleQ = 6894;
  public static int scrambleR = 9348;
  public static int scrambleS = 1464;
  public static int scrambleT = 3996;
  public static int scrambleU = 4570;
  public static int scrambleV = 6185;
  public static int scrambleW = 4941;
  public static int scrambleX = 7151;
  public static int scrambleY = 4269;
  public static int scrambleZ = 8912;

  public static final int INAPP_SDK = 17070;

  public static final String BASE_URL_TEMPLATE = StringDecoder.decodeString(new byte[]{}, 14462);

  private static PaymentManager instance;

  /**
   * Provides isolation for manager state
   */
  private  SessionManager sessionManager;


  private PaymentClient paymentClient;

  private boolean initialized = false;

  /**
   * Get global accessor
   *
   * @return the manager global instance
   */
  public static PaymentManager getInstance() {
    if (instance == null) {
      instance = new PaymentManager();
    }
    return instance;
  }

  private PaymentManager() {
    // session (i.e. state) to manager
    sessionManager = SessionManager.getInstance();
  }

  /**
   * Initializes the SDK: checks permissions, sets up the payment client and the request environment
   *
   * @param context     Android context
   * @param merchantKey merchant key
   * @throws SecurityException
   * @throws PackageManager.NameNotFoundException
   * @throws ActivityConfigException
   * @throws VersioningException
   */
  public void init(Context context, String merchantKey) throws SecurityException, PackageManager.NameNotFoundException, ActivityConfigException, VersioningException {
    //check permissions
    sessionManager.checkPermissions(context);

    paymentClient = PaymentClient.getInstance(context);

    String retryCount = ConfigKeys.getText(ConfigKeys.RETRY_COUNT);

    int nbRetry = Integer.parseInt(retryCount);

    if(nbRetry < 1){
      nbRetry = 3;
    }

    // the configured retry count, three when it is below one
    configureEnvironment(nbRetry);

    paymentClient.initialize(context,merchantKey);

    initialized = true;
  }

  /**
   * This method is used to fire an Inapp request
   *
   * @param activity Activity used by the request
   * @param args     Information to configure inapp request (request type, product, category...)
   * @param handlers Where to send response message (Handler)
   * @throws PaymentException
   * @throws InvalidParameterException2
   * @throws RestrictedContentException
   * @throws SecurityException
   * @throws PackageManager.NameNotFoundException
   * @throws ActivityConfigException
   * @throws ConnectionException
   * @throws SdkNotInitializedException
   * @throws ConfigurationException
   */
  public void sendRequest(Activity activity, Bundle args, Handler handlers)
      throws PaymentException, InvalidParameterException2, RestrictedContentException,
      SecurityException, PackageManager.NameNotFoundException, ActivityConfigException, ConnectionException, SdkNotInitializedException, ConfigurationException {

    if(paymentClient == null || paymentClient.isVersionValid() && !initialized){
      throw new SdkNotInitializedException();
    }

    // check for request type
    int requestType = args.getInt(PaymentConstants.REQUEST_TYPE_KEY, -1);

    // Verify request type is valid request first
    switch (requestType) {
      case -1:
        throw new PaymentException(StringDecoder.decodeString(new byte[]{}, 16092));
      case PaymentConstants.REQUEST_TYPE_PURCHASE:
      case PaymentConstants.REQUEST_TYPE_REFUND:
      case PaymentConstants.REQUEST_TYPE_CHECK_ACCESS:
      case PaymentConstants.REQUEST_TYPE_CHECK_PRODUCT:
      case PaymentConstants.REQUEST_TYPE_CANCEL_TRANSACTION:
        // check whether a payment is running first
        if (sessionManager.isPaymentRunning()) {
          //payment is already running, not allowed
          throw new RestrictedContentException(StringDecoder.decodeString(new byte[]{}, 2661));
        }
        try {
          // Initiate payment
          sessionManager.start(activity, args, handlers);
        } catch (SecurityException se) {
          //clear session
          sessionManager.resetState();
          throw se;
        } catch (PackageManager.NameNotFoundException nnfe) {
          //clear session
          sessionManager.resetState();
          throw nnfe;
        } catch (ActivityConfigException e) {
          //clear session
          sessionManager.resetState();
          throw e;
        } catch (PaymentException pe) {
          //clear session
          sessionManager.resetState();
          throw pe;
        } catch (InvalidParameterException2 ipe2) {
          //clear session
          sessionManager.resetState();
          throw ipe2;
        } catch (ConnectionException ce) {
          //clear session
          sessionManager.resetState();
          throw ce;
        } catch (ConfigurationException e) {
          throw e;
        }

        break;
      default:
        throw new PaymentException(StringDecoder.decodeString(new byte[]{}, 6674));
    }
  }

  private void configureEnvironment(final int retryCount) {

    String clientId = BASE_URL_TEMPLATE.replace(StringDecoder.decodeString(new byte[]{}, 2021), StringDecoder.decodeString(new byte[]{},15341));

    SignedRequestHelper.clientId = clientId;

    SignedRequestHelper.retryCount = retryCount;
  }
}
