/*
 * Runs as one shared client per process that sends an Android app's payment requests to a backend
 * through ApiClient. It keeps a session token and a version number keyed by subscriber id, a
 * config cache, and screen metrics used for image scaling. Most request methods follow the same
 * steps: check that a token exists or can be obtained, refresh the config if it is outdated, read
 * timeouts from ConfigKeys, build a request object from the Bundle, and call ApiClient. They then
 * treat reason code 70 as an invalid token, clearing TokenStore and throwing.
 * NetworkChecker.reportsAuthErrors() decides whether a caller sees AuthenticationException or a
 * plain ConnectException.
 */
package fr.fenroren.sdk.payment.background;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.PaymentConstants;
import fr.fenroren.sdk.payment.http.ApiClient;
import fr.fenroren.sdk.payment.network.NetworkChecker;
import fr.fenroren.sdk.payment.background.image.ImageLoader;
import fr.fenroren.sdk.payment.request.params.AppInfoRequest;
import fr.fenroren.sdk.payment.request.params.CancelRequest;
import fr.fenroren.sdk.payment.request.params.CatalogRequest;
import fr.fenroren.sdk.payment.request.params.ChargeRequest;
import fr.fenroren.sdk.payment.request.params.PurchaseRequest;
import fr.fenroren.sdk.payment.request.params.ProductIdRequest;
import fr.fenroren.sdk.payment.request.params.ProductRequest;
import fr.fenroren.sdk.payment.request.params.ProposalRequest;
import fr.fenroren.sdk.payment.verification.BaseResponse;
import fr.fenroren.sdk.payment.verification.CounterVerifier;
import fr.fenroren.sdk.payment.verification.DateHashVerifier;
import fr.fenroren.sdk.payment.verification.FieldVerifier;
import fr.fenroren.sdk.payment.verification.PaymentSignature;
import fr.fenroren.sdk.payment.verification.SecurityGuard;
import fr.fenroren.sdk.payment.verification.TextVerifier;
import fr.fenroren.sdk.payment.verification.TimestampVerifier;
import fr.fenroren.sdk.payment.storage.ConfigCache;
import fr.fenroren.sdk.payment.storage.IntStore;
import fr.fenroren.sdk.payment.storage.TokenStore;
import fr.fenroren.sdk.payment.exception.CheckFailedException;
import fr.fenroren.sdk.payment.exception.ConfigurationException;
import fr.fenroren.sdk.payment.exception.DescribedException;
import fr.fenroren.sdk.payment.exception.DetailedException;
import fr.fenroren.sdk.payment.exception.ErrorType;
import fr.fenroren.sdk.payment.exception.HttpStatusException;
import fr.fenroren.sdk.payment.exception.PurchaseCheckException;
import fr.fenroren.sdk.payment.exception.TamperException;
import fr.fenroren.sdk.payment.exception.UnsupportedVersionException;
import fr.fenroren.sdk.payment.exception.VersioningException;
import fr.fenroren.sdk.payment.debugging.DebugGuard;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Date;
import java.util.Properties;

import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Obtained through getInstance rather than a public constructor, so token, version and config
 * state are shared by every caller in the process.
 */
public class PaymentClient {

    //== ATTRIBUTES ==
    private static PaymentClient instance;
    /**
     * Static and set once by readScreenSize; -1 means not yet read. After the read, screenWidth
     * holds the shorter side of the display and screenHeight the longer.
     */
    private static int screenHeight = -1;
    private static int screenWidth = -1;

    /**
     * Set in the constructor from the application's FLAG_SUPPORTS_SCREEN_DENSITIES bit. It decides
     * whether loadImage scales bitmaps and whether dpToPx applies the density.
     */
    private static boolean supportsDensities = false;
    /**
     * Display density factor from DisplayMetrics; it stays 0.0f until readScreenSize has run.
     */
    private static float density = 0.0f;
    public static int[] seedTable = {};

    /**
     * Context passed to the first getInstance call; later calls keep this one.
     */
    private Context context;
    /**
     * May be null when the device has no telephony service. In that case getSubscriberId returns
     * null and that null becomes the storage key.
     */
    private TelephonyManager telephonyManager;
    /**
     * Fetches bitmaps and raw bytes for a URL, chosen by the screen size class.
     */
    private ImageLoader imageLoader;
    /* latest token */
    private String token = null;
    /* latest token expire date */
    private Date tokenExpiry;
    /* latest version number */
    private int version = -1;
    /* token storage */
    private TokenStore tokenStore;
    /* config storage */
    private ConfigCache configCache;
    /* version storage */
    private IntStore versionStore;
    public static int seedBravo = 78;
    public static int seedCharlie = 6132;
    public static int seedDelta = 6319;
    public static int seedEcho = 7912;
    public static int seedFoxtrot = 2628;
    public static int seedGolf = 5972;
    public static int seedHotel = 7329;
    public static int seedIndia = 618;
    public static int seedJuliett = 7994;
    public static int seedKilo = 3177;
    public static int seedLima = 6470;
    public static int seedMike = 5904;
    public static int seedNovember = 1687;
    public static int seedOscar = 9751;
    public static int seedPapa = 2115;
    public static int seedQuebec = 4635;
    public static int seedRomeo = 4620;
    public static int seedSierra = 6952;
    public static int seedTango = 661;
    public static int seedUniform = 7728;
    public static int seedVictor = 2760;
    public static int seedWhiskey = 5274;
    public static int seedXray = 936;
    public static int seedYankee = 6190;
    public static int seedZulu = 6105;

    private boolean initialized = false; // has been init
    private VersioningException versioningException = null; // versioning failure from the last check, kept to be reported later
    private boolean versionValid = false; // false when the server reports this version as unsupported

    //== CONSTRUCTOR ==
    private PaymentClient( Context context ) {
        // set phone manager object to read the subscriber id
        telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
        // read screen characteristics
        readScreenSize( context );
        // init image loader helper
        imageLoader = new ImageLoader();
        // track context
        this.context = context;
        // track tokens
        tokenStore = new TokenStore( context );
        // read stored token
        getSessionToken();
        // track config
        configCache = new ConfigCache();
        // load cached config
        configCache.load( context );
        // track version
        versionStore = new IntStore( context );
        // read stored version
        getVersion();
        // read screen density support flag
        PackageManager packageManager = context.getPackageManager();
        // By this point telephonyManager, tokenStore and versionStore exist, which the
        // getSessionToken and getVersion calls above need because both key storage by subscriber
        // id. The lookup below only sets the density flag, which stays false if the package name
        // is not found.
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA );
            // bitwise
            supportsDensities = (applicationInfo.flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) == ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES;

        } catch( PackageManager.NameNotFoundException e ) {
            // keep the default flag
        }
    }

    /**
     * Returns 3 while a debugger is attached and 2 otherwise.
     */
    public static int getDebugLevel() {
        return (Debug.isDebuggerConnected() ? 3 : 2);
    }

    //== PUBLIC METHODS ==
    public static PaymentClient getInstance( Context context ) {
        // Lazy creation on first use; the context passed on that first call is the one stored for
        // the life of the process.
        if( instance == null )
            instance = new PaymentClient( context );
        return instance;
    }

    /**
     * Returns null until getInstance has created the client; it never creates one.
     */
    public static PaymentClient peekInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The version check runs until it succeeds once. Because initialized is only set after a
     * passing check, a failed call can be retried.
     */
    public void initialize( Context context, String appId ) throws VersioningException {
        if( initialized )
            return;

        try {
            // When offline, fetchAppInfo returns null, so the getter calls below throw; the
            // generic handler then turns that into a version-check error.
            SecurityGuard appInfo = fetchAppInfo( context, appId );

            int actionType = appInfo.getFirst();
            int errorCode = appInfo.getSecond();
            int responseStatus = appInfo.getThird();
            int statusCode = -1;
            ErrorType errorType = null;

            // Picks which value to report, treating -1 as absent: error code first, then response
            // status, then action type. For example, error code -1 with response status 5 gives
            // statusCode 5 and ERROR_TYPE_RESP_STATUS.
            if( errorCode != -1 ) {
                statusCode = errorCode;
                errorType = ErrorType.ERROR_TYPE_CODE;
            } else if( responseStatus != -1 ) {
                statusCode = responseStatus;
                errorType = ErrorType.ERROR_TYPE_RESP_STATUS;
            } else {
                statusCode = actionType;
                errorType = ErrorType.ERROR_TYPE_ACTION_TYPE;
            }

            // A status code that UnsupportedVersionException recognises marks this version
            // unsupported; any other code lets initialization continue.
            versionValid = !UnsupportedVersionException.isKnownCode( statusCode );
            if( !versionValid ) {
                versioningException = new UnsupportedVersionException( statusCode, appInfo.getName() );
                ( ( UnsupportedVersionException ) versioningException ).setInfo( errorType );
                throw versioningException;
            }
        } catch( UnsupportedVersionException uve ) {
            // Caught separately so the generic handler below does not wrap it; versioningException
            // was already set before the throw.
            throw uve;
        } catch( final HttpStatusException se ) {
            // The server's HTTP status failure is stored as the versioning error so
            // getVersioningException can report it later.
            versioningException = se;
            throw se;
        } catch( final Exception e ) {
            // Any other failure, including a null app info or a parse error, is replaced by a
            // generic HttpStatusException built from the VERSION_CHECK_ERROR text; the original
            // exception is not kept.
            versioningException = new HttpStatusException( ConfigKeys.getText( ConfigKeys.VERSION_CHECK_ERROR ) );
            throw versioningException;
        }
        // Only reached when the version check passed without throwing.
        initialized = true;
        // cached config is potentially outdated
        if( configCache.isOutdated() ) {
            // Refreshes the stale config on a separate thread so initialize returns without
            // waiting. Daemon status means the thread does not keep the process alive.
            final Thread thread = new ContextThread( this, context );
            thread.setDaemon( true );
            thread.setPriority( Thread.MAX_PRIORITY );
            thread.start();
        }
    }

    /**
     * Null without a telephony service; getSessionToken, setSessionToken, getVersion and
     * setVersion all pass this value on as their storage key.
     */
    public String getSubscriberId() {
        if( telephonyManager == null )
            return null;
        return telephonyManager.getSubscriberId();
    }

    /**
     * Reads the system airplane mode setting, treating a missing value as 0, that is off.
     */
    public boolean isAirplaneModeOn( Context c ) {
        return Settings.System.getInt( c.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0 ) != 0;
    }

    /**
     * Possible cases: a valid token gives false. No token, mobile data without wifi and online
     * gives false. No token and no mobile network throws DescribedException. No token in any other
     * state, such as on wifi or offline, gives true.
     */
    public boolean cannotAuthenticate( Context context, NetworkChecker networkChecker ) throws DescribedException {
        if( TextUtils.isEmpty( getSessionToken() ) ) {
            if( networkChecker.isMobileConnectedWithoutWifi() && networkChecker.isOnline() )
                return false; // a token can be obtained
            else if( !networkChecker.isMobileAvailable() )
                throw new DescribedException( StringDecoder.decodeString( new byte[]{}, 2675 ) );
            // No token and no way to get one: fail early.
            return true;
        }
        return false;
    }

    /**
     * Needs a mobile connection without wifi and an online state, otherwise it throws before any
     * network call. The cached config is replaced only after both server calls succeed.
     */
    public void refreshConfig( Context context ) throws ConnectException, AuthenticationException, ClientProtocolException, IOException, DescribedException {
        Properties newConfig = null;
        NetworkChecker networkChecker = new NetworkChecker( context );
        if( !networkChecker.isMobileConnectedWithoutWifi() )
            throw new AuthenticationException();
        else if( !networkChecker.isOnline() )
            throw new ConnectException();
        // Timeouts are stored as text in the config; Integer.parseInt throws NumberFormatException
        // if the text is not a whole number.
        int networkTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.NETWORK_TIMEOUT ) );
        int socketTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.SOCKET_TIMEOUT ) );
        long time = -1;
        try {
            // The server time is fetched first and passed to loadProperties, so a missing time
            // means no properties request is made.
            time = ApiClient.fetchServerTime( socketTimeout, networkTimeout, this, networkChecker.reportsAuthErrors() );
            // No timestamp: the cached config is kept
            if( time == -1 )
                return;
            newConfig = ApiClient.loadProperties( socketTimeout, networkTimeout, this, networkChecker.reportsAuthErrors(), time );
        } catch( AuthenticationException e ) {
            // Auth failures reach the caller as AuthenticationException only when the checker
            // reports them; otherwise they appear as a connection failure.
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        } catch( ClientProtocolException e ) {
            // ClientProtocolException is a subclass of IOException, so its handler has to stay
            // before the IOException one; both rethrow unchanged.
            throw e;
        } catch( IOException e ) {
            throw e;
        }
        // Only reached when loadProperties returned, so a failure leaves the previous config in
        // place.
        configCache.update( newConfig );
    }

    /**
     * Pre-checks a purchase against the server before the caller sends its own request. It returns
     * -1 to let the caller continue, or 21 or 24 to tell the caller to stop and pass that code on;
     * every other outcome throws. Product type 0 uses the charge lookup, type 1 uses the product
     * lookup, and any other type leaves no response and fails.
     */
    private int handleBundleResponse( Bundle data, NetworkChecker networkChecker, int socketTimeout, int networkTimeout ) throws AuthenticationException, PurchaseCheckException, TamperException, CheckFailedException, ClientProtocolException, IOException, JSONException, DetailedException {
        try {
            BaseResponse baseResponse = null;
            DateHashVerifier dateHashVerifier = null;
            TimestampVerifier timestampVerifier = null;

            String msg = null;
            int productScheduleType = data.getInt( PaymentConstants.PRODUCT_TYPE_KEY );

            if( productScheduleType == 0 ) {
                // A repeated charge skips the server check and lets the caller proceed at once.
                if( data.getBoolean( PaymentConstants.CHARGE_AGAIN_KEY ) ) {
                    // charging again: no check against the server
                    return -1;
                }
                final ChargeRequest chargeRequest = new ChargeRequest( data );
                msg = chargeRequest.getProductId();
                dateHashVerifier = ApiClient.fetchInfoResult( socketTimeout, networkTimeout, chargeRequest, this, networkChecker.reportsAuthErrors() );
                baseResponse = dateHashVerifier;
            } else if( productScheduleType == 1 ) {
                final ProductRequest productRequest = new ProductRequest( data );
                msg = productRequest.getProductId();
                timestampVerifier = ApiClient.fetchStatusResult( socketTimeout, networkTimeout, productRequest, this, networkChecker.reportsAuthErrors() );
                baseResponse = timestampVerifier;
            }

            // No response to check
            if( baseResponse == null )
                throw new CheckFailedException( StringDecoder.decodeString( new byte[]{}, 10081 ) );

            // Reason 70 clears the stored token. The AuthenticationException thrown here is caught
            // by this method's own handler, which rethrows it or converts it to ConnectException.
            if( baseResponse.getReasonCode() == 70 ) {
                /* token not valid - clear it */
                tokenStore.clear();
                throw new AuthenticationException();
            }
            else if( baseResponse.getReasonCode() == 21 )
                return 21; // WILL REDIRECT IN CALLING METHOD
            else if( baseResponse.getReasonCode() == 24 )
                return 24; // WILL REDIRECT IN CALLING METHOD

            // technical reason code not negative and not 6
            else if( baseResponse.getReasonCode() > -1 && baseResponse.getReasonCode() != 6 ) {
                // Reached for any non-negative reason code other than 6, 21, 24 and 70. For
                // example, code 3 throws here, while code 6 or -1 goes on to the token checks.
                throw new CheckFailedException( StringDecoder.decodeString( new byte[]{}, 10693 ) + msg + StringDecoder.decodeString( new byte[]{}, 18703 ) );
            }

            // The charge path fails when the verifier still expects a token; the message includes
            // the product id and the verifier's reference.
            if( productScheduleType == 0 && dateHashVerifier.isTokenExpected() ) {
                throw new PurchaseCheckException( StringDecoder.decodeString( new byte[]{}, 7443 ) + msg + StringDecoder.decodeString( new byte[]{}, 5337 ) + dateHashVerifier.getReference() );
            }
            // Same check for the product path, which fails with TamperException and includes the
            // verifier's date in milliseconds.
            if( productScheduleType == 1 && timestampVerifier.isTokenExpected() ) {
                throw new TamperException( DebugGuard.decodeString( new byte[]{}, 2170 ) + msg + StringDecoder.decodeString( new byte[]{}, 20357 ) + timestampVerifier.getDateMillis() );
            }
        } catch( AuthenticationException e ) {
            // Covers both the ApiClient calls above and the AuthenticationException thrown for
            // reason 70.
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        } catch( DetailedException de ) {
            throw de;
        }
        // -1 means the server check passed or was skipped, and the caller goes on with its own
        // request.
        return -1; // server checked responses
    }

    /**
     * Returns null without any network call when offline. Otherwise it sends the app id and
     * ApiClient.sdkVersion as an AppInfoRequest and parses the XML reply.
     */
    public SecurityGuard fetchAppInfo( Context context, String appId ) throws ClientProtocolException, IOException, XmlPullParserException, DetailedException, AuthenticationException, VersioningException {
        NetworkChecker networkChecker = new NetworkChecker( context );
        if( !networkChecker.isOnline() )
            return null;

        Bundle bundle = new Bundle();
        bundle.putString( PaymentConstants.APP_ID_KEY, appId );
        bundle.putString( PaymentConstants.SDK_VER_KEY, ApiClient.sdkVersion );
        final AppInfoRequest appInfoRequest = new AppInfoRequest( bundle );
        int networkTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.NETWORK_TIMEOUT ) );
        int socketTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.SOCKET_TIMEOUT ) );
        try {
            return ApiClient.fetchXmlResult( appInfoRequest, socketTimeout, networkTimeout, this );
        } catch( AuthenticationException e ) {
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        }
    }

    /**
     * Runs the shared pre-checks, then handleBundleResponse, then the charge request itself.
     * callDepth limits retries on reason 45 to one: callers pass 0 and the retry passes 1.
     */
    public PaymentSignature requestCharge( Context context, Bundle data, int callDepth ) throws ConnectException, AuthenticationException, ClientProtocolException, IOException, JSONException, DetailedException, PurchaseCheckException, TamperException, CheckFailedException, DescribedException, ConfigurationException {
        PaymentSignature formResult = null;
        NetworkChecker networkChecker = new NetworkChecker( context );
        // Fails before any network work when no token exists and none can be obtained;
        // cannotAuthenticate may also throw DescribedException itself.
        if( cannotAuthenticate( context, networkChecker ) ) {
            throw new AuthenticationException();
        }
        // cached config is potentially outdated
        if( configCache.isOutdated() ) {
            // Only an AuthenticationException from the refresh reaches the caller; any other
            // refresh failure is dropped and the current config is used.
            try {
                refreshConfig( (context) );
            } catch( final AuthenticationException authenticationException ) {
                throw authenticationException;
            } catch( final Exception e ) {
                // Refresh failed. Do nothing and use current config
            }
        }
        int networkTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.NETWORK_TIMEOUT ) );
        int socketTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.SOCKET_TIMEOUT ) );
        // The server-side purchase check must pass before the charge is sent.
        final int checkRet = handleBundleResponse( data, networkChecker, socketTimeout, networkTimeout );
        // A redirect code of 21 or 24 comes back in a new PaymentSignature that carries only that
        // reason code.
        if( checkRet > -1 ) {    // REDIRECT
            formResult = new PaymentSignature();
            formResult.setReasonCode( checkRet );
            return formResult;
        }
        final ProductIdRequest productIdRequest = new ProductIdRequest( data );
        try {
            // Built from the same Bundle, so the product data checked above is the data that is
            // charged.
            formResult = ApiClient.fetchFormResult( socketTimeout, networkTimeout, productIdRequest, this, networkChecker.reportsAuthErrors() );
        } catch( AuthenticationException e ) {
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        } catch( DetailedException de ) {
            throw de;
        } catch( JSONException je ) {
            // a wrong schedule is reported through the JSONException message
            if( je.getMessage().equals( PaymentConstants.BUNDLE_ERROR_WRONG_SCHEDULE ) )
                throw new ConfigurationException( je.getMessage() );
            else
                throw je;
        }
        // Reason 70 from the charge itself clears the token and fails the same way as an auth
        // failure.
        if( formResult.getReasonCode() == 70 ) {
            /* token not valid - clear it */
            tokenStore.clear();
            if( networkChecker.reportsAuthErrors() )
                throw new AuthenticationException();
            throw new ConnectException();
        } else if( formResult.getReasonCode() == 45 && callDepth == 0 ) {
            // A reason of 45 on the first call reruns the whole sequence once, including the
            // pre-check. If the second attempt returns 45 again, that result is returned as it is.
            formResult = this.requestCharge( context, data, 1 );
        }
        return formResult;
    }

    /**
     * Same shared pre-checks and token handling as requestCharge, but without the purchase
     * pre-check and without a retry on reason 45.
     */
    public CounterVerifier requestSubscription( Context context, Bundle data ) throws AuthenticationException, IOException, JSONException, DetailedException, DescribedException {
        NetworkChecker networkChecker = new NetworkChecker( context );
        if( cannotAuthenticate( context, networkChecker ) ) {
            throw new AuthenticationException();
        }
        // cached config is potentially outdated
        if( configCache.isOutdated() ) {
            try {
                refreshConfig( (context) );
            } catch( final AuthenticationException authenticationException ) {
                throw authenticationException;
            } catch( final Exception e ) {
                // Refresh failed. Do nothing and use current config
            }
        }
        final ProposalRequest proposalRequest = new ProposalRequest( data );
        CounterVerifier counterVerifier = null;
        int networkTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.NETWORK_TIMEOUT ) );
        int socketTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.SOCKET_TIMEOUT ) );
        try {
            counterVerifier = ApiClient.fetchJsonResult( socketTimeout, networkTimeout, proposalRequest, this, networkChecker.reportsAuthErrors() );
        } catch( AuthenticationException e ) {
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        } catch( DetailedException de ) {
            throw de;
        }
        // An invalid token is removed so the next cannotAuthenticate call sees no token.
        if( counterVerifier.getReasonCode() == 70 ) {
            /* token not valid - clear it */
            tokenStore.clear();
            if( networkChecker.reportsAuthErrors() )
                throw new AuthenticationException();
            throw new ConnectException();
        }
        return counterVerifier;
    }

    /**
     * Runs the purchase pre-check only when the Bundle's schedule key is 0, and retries once on
     * reason 45 in the same way as requestCharge.
     */
    public FieldVerifier requestRefund( Context context, Bundle data, int callDepth ) throws AuthenticationException, IOException, JSONException, DetailedException, PurchaseCheckException, TamperException, CheckFailedException, DescribedException {
        NetworkChecker networkChecker = new NetworkChecker( context );
        if( cannotAuthenticate( context, networkChecker ) ) {
            throw new AuthenticationException();
        }
        // cached config is potentially outdated
        if( configCache.isOutdated() ) {
            try {
                refreshConfig( (context) );
            } catch( final AuthenticationException authenticationException ) {
                throw authenticationException;
            } catch( final Exception e ) {
                // Refresh failed. Do nothing and use current config
            }
        }
        final CatalogRequest catalogRequest = new CatalogRequest( data );
        FieldVerifier fieldVerifier = null;
        int networkTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.NETWORK_TIMEOUT ) );
        int socketTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.SOCKET_TIMEOUT ) );
        // Read from PRODUCT_SCHEDULE_KEY, while handleBundleResponse itself branches on
        // PRODUCT_TYPE_KEY.
        final int productScheduleType = data.getInt( PaymentConstants.PRODUCT_SCHEDULE_KEY );

        if( productScheduleType == 0 ) {
            int checkRet = handleBundleResponse( data, networkChecker, socketTimeout, networkTimeout );
            // Redirect codes are wrapped in a new FieldVerifier that carries only the reason code.
            if( checkRet > -1 ) {    // REDIRECT
                fieldVerifier = new FieldVerifier();
                fieldVerifier.setReasonCode( checkRet );
                return fieldVerifier;
            }
        }

        try {
            fieldVerifier = ApiClient.fetchDetailResult( socketTimeout, networkTimeout, catalogRequest, this, networkChecker.reportsAuthErrors() );
        } catch( AuthenticationException e ) {
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        } catch( DetailedException de ) {
            throw de;
        }
        // Reason 70 clears the token and fails as an auth or connection error.
        if( fieldVerifier.getReasonCode() == 70 ) {
            /* token not valid - clear it */
            tokenStore.clear();
            if( networkChecker.reportsAuthErrors() )
                throw new AuthenticationException();
            throw new ConnectException();
        } else if( fieldVerifier.getReasonCode() == 45 && callDepth == 0 ) {
            // One retry on reason 45, marked by callDepth 1 so it cannot repeat.
            fieldVerifier = this.requestRefund( context, data, 1 );
        }
        return fieldVerifier;
    }

    /**
     * Looks up charge information with the shared pre-checks. Only AuthenticationException is
     * remapped here; other ApiClient failures propagate as declared.
     */
    public DateHashVerifier requestStatus( Context context, Bundle data ) throws AuthenticationException, IOException, JSONException, DetailedException, DescribedException {
        NetworkChecker networkChecker = new NetworkChecker( context );
        if( cannotAuthenticate( context, networkChecker ) ) {
            throw new AuthenticationException();
        }
        // cached config is potentially outdated
        if( configCache.isOutdated() ) {
            try {
                refreshConfig( (context) );
            } catch( final AuthenticationException authenticationException ) {
                throw authenticationException;
            } catch( final Exception e ) {
                // Refresh failed. Do nothing and use current config
            }
        }
        final ChargeRequest chargeRequest = new ChargeRequest( data );
        DateHashVerifier dateHashVerifier = null;
        int networkTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.NETWORK_TIMEOUT ) );
        int socketTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.SOCKET_TIMEOUT ) );
        try {
            dateHashVerifier = ApiClient.fetchInfoResult( socketTimeout, networkTimeout, chargeRequest, this, networkChecker.reportsAuthErrors() );
        } catch( AuthenticationException e ) {
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        }
        // An invalid token is cleared before the failure is raised.
        if( dateHashVerifier.getReasonCode() == 70 ) {
            /* token not valid - clear it */
            tokenStore.clear();
            if( networkChecker.reportsAuthErrors() )
                throw new AuthenticationException();
            throw new ConnectException();
        }
        return dateHashVerifier;
    }

    /**
     * Product lookup with the shared pre-checks and reason-70 handling; there is no purchase
     * pre-check and no retry.
     */
    public TimestampVerifier requestAppInfo( Context context, Bundle data ) throws AuthenticationException, IOException, JSONException, DetailedException, DescribedException {
        NetworkChecker networkChecker = new NetworkChecker( context );
        if( cannotAuthenticate( context, networkChecker ) ) {
            throw new AuthenticationException();
        }
        // cached config is potentially outdated
        if( configCache.isOutdated() ) {
            try {
                refreshConfig( (context) );
            } catch( final AuthenticationException authenticationException ) {
                throw authenticationException;
            } catch( final Exception e ) {
                // Refresh failed. Do nothing and use current config
            }
        }
        final ProductRequest productRequest = new ProductRequest( data );
        TimestampVerifier timestampVerifier = null;
        int networkTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.NETWORK_TIMEOUT ) );
        int socketTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.SOCKET_TIMEOUT ) );
        try {
            timestampVerifier = ApiClient.fetchStatusResult( socketTimeout, networkTimeout, productRequest, this, networkChecker.reportsAuthErrors() );
        } catch( AuthenticationException e ) {
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        }
        // An invalid token is cleared before the failure is raised.
        if( timestampVerifier.getReasonCode() == 70 ) {
            /* token not valid - clear it */
            tokenStore.clear();
            if( networkChecker.reportsAuthErrors() )
                throw new AuthenticationException();
            throw new ConnectException();
        }
        return timestampVerifier;
    }

    /**
     * Builds a PurchaseRequest from the Bundle and returns the card result after the shared
     * checks.
     */
    public TextVerifier requestInformation( Context context, Bundle data ) throws AuthenticationException, IOException, JSONException, DetailedException, DescribedException {
        NetworkChecker networkChecker = new NetworkChecker( context );
        if( cannotAuthenticate( context, networkChecker ) ) {
            throw new AuthenticationException();
        }
        // cached config is potentially outdated
        if( configCache.isOutdated() ) {
            try {
                refreshConfig( (context) );
            } catch( final AuthenticationException authenticationException ) {
                throw authenticationException;
            } catch( final Exception e ) {
                // Refresh failed. Do nothing and use current config
            }
        }
        final PurchaseRequest informationRequest = new PurchaseRequest( data );
        TextVerifier informationResult = null;
        int networkTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.NETWORK_TIMEOUT ) );
        int socketTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.SOCKET_TIMEOUT ) );
        try {
            informationResult = ApiClient.fetchCardResult( socketTimeout, networkTimeout, informationRequest, this, networkChecker.reportsAuthErrors() );
        } catch( AuthenticationException e ) {
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        }
        // An invalid token is cleared before the failure is raised.
        if( informationResult.getReasonCode() == 70 ) {
            /* token not valid - clear it */
            tokenStore.clear();
            if( networkChecker.reportsAuthErrors() )
                throw new AuthenticationException();
            throw new ConnectException();
        }
        return informationResult;
    }

    /**
     * Sends a CancelRequest. Unlike the other request methods, it also clears the token when the
     * fetch itself throws AuthenticationException.
     */
    public TextVerifier requestSchedule( Context context, Bundle data ) throws AuthenticationException, IOException, JSONException, DetailedException, DescribedException {
        NetworkChecker networkChecker = new NetworkChecker( context );
        if( cannotAuthenticate( context, networkChecker ) ) {
            throw new AuthenticationException();
        }
        // cached config is potentially outdated
        if( configCache.isOutdated() ) {
            try {
                refreshConfig( (context) );
            } catch( final AuthenticationException authenticationException ) {
                throw authenticationException;
            } catch( final Exception e ) {
                // Refresh failed. Do nothing and use current config
            }
        }
        final CancelRequest cancelRequest = new CancelRequest( data );
        TextVerifier textResult = null;
        int networkTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.NETWORK_TIMEOUT ) );
        int socketTimeout = Integer.parseInt( ConfigKeys.getText( ConfigKeys.SOCKET_TIMEOUT ) );
        try {
            // Any AuthenticationException from this fetch is treated as a sign that the token is
            // no longer usable.
            textResult = ApiClient.fetchListResult( socketTimeout, networkTimeout, cancelRequest, this, networkChecker.reportsAuthErrors() );
        } catch( AuthenticationException e ) {
            /* token not valid - clear it */
            tokenStore.clear();
            if( networkChecker.reportsAuthErrors() )
                throw e;
            throw new ConnectException();
        }
        // An invalid token is cleared before the failure is raised.
        if( textResult.getReasonCode() == 70 ) {
            /* token not valid - clear it */
            tokenStore.clear();
            if( networkChecker.reportsAuthErrors() )
                throw new AuthenticationException();
            throw new ConnectException();
        }
        return textResult;
    }

    /**
     * Uses the shorter display side: below 320 pixels gives class 0, otherwise 1. For example, a
     * 480x800 screen gives 1.
     */
    public short getScreenSizeClass() {
        if( screenWidth < 320 ) {
            return 0;
        }
        return 1;
    }

    //== PRIVATE METHODS ==
    private void readScreenSize( Context context ) {
        // Static fields mean the display is measured only once per process, on the first instance
        // creation.
        if( screenWidth == -1 ) {
            final Display defaultDisplay = ( (WindowManager) context.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics( metrics );
            density = metrics.density;
            screenWidth = defaultDisplay.getWidth();
            screenHeight = defaultDisplay.getHeight();
            // Swaps the values so width is always the shorter side whatever the current
            // orientation. For example, a landscape read of 800x480 is stored as width 480 and
            // height 800.
            if( screenWidth > screenHeight ) {
                screenHeight = defaultDisplay.getWidth();
                screenWidth = defaultDisplay.getHeight();
            }
        }
    }

    /**
     * Fetches the bitmap for the current screen size class. When the app supports densities, it
     * scales the bitmap by the display density, except for the two unscaled image URLs.
     */
    public Bitmap loadImage( String url, Context context ) {
        Bitmap bitmap = this.imageLoader.getBitmap( url, context, getScreenSizeClass() );

        if( supportsDensities && !url.equals( ImageLoader.UNSCALED_IMAGE ) && !url.equals( ImageLoader.UNSCALED_ICON ) ) {
            // The int cast truncates the result. For example, a 100x50 bitmap at density 1.5
            // becomes 150x75, and 33 pixels at 1.5 becomes 49.
            int h = (int) ( bitmap.getHeight() * density );
            int w = (int) ( bitmap.getWidth() * density );
            bitmap = scaleBitmap( bitmap, h, w );
        }
        return bitmap;
    }

    /**
     * Returns the raw bytes for the same size class, with no density scaling.
     */
    public byte[] loadImageBytes( String url, Context context ) {
        return this.imageLoader.getBytes( url, context, getScreenSizeClass() );
    }

    /**
     * Loads the token lazily from TokenStore using the subscriber id as key, and returns null when
     * nothing is stored. An expired token is dropped from memory, but TokenStore is not touched
     * here.
     */
    public String getSessionToken() {
        // loaded during initialization
        if( this.token == null ) {
            final Object[] retrieve = tokenStore.getToken( getSubscriberId() );
            // means not present in storage so not updated yet
            if( retrieve == null )
                return null;
            // The store returns a pair: the token string at index 0 and its expiry Date at index
            // 1.
            this.token = (String) retrieve[0];
            this.tokenExpiry = (Date) retrieve[1];
        }
        // A token whose expiry equals the current time is not before it, so it still counts as
        // valid.
        if( this.tokenExpiry.before( new Date() ) ) {
            this.token = null;
            this.tokenExpiry = null;
            return null;
        }
        return this.token;
    }

    /**
     * Updates memory and TokenStore together, so later instances read the same token for this
     * subscriber.
     */
    public void setSessionToken( String token, Date date ) {
        this.token = token;
        this.tokenExpiry = date;
        tokenStore.saveToken( this.token, this.tokenExpiry, getSubscriberId() );
    }

    /**
     * Reads the store on each call while the cached value is still -1.
     */
    public int getVersion() {
        // loaded during initialization
        if( this.version == -1 ) {
            this.version = versionStore.getInt( getSubscriberId() );
        }
        return this.version;
    }

    /**
     * Holds the failure from the last failed initialize call, or null if none has failed.
     */
    public VersioningException getVersioningException() {
        return versioningException;
    }

    /**
     * Writes through to IntStore under the current subscriber id.
     */
    public void setVersion( int version ) {
        this.version = version;
        versionStore.saveInt( version, getSubscriberId() );
    }

    /**
     * Builds the scale factors from the target size over the source size and applies them in one
     * createBitmap call, without filtering. Note the parameter order: height comes before width.
     */
    private static Bitmap scaleBitmap( Bitmap bm, int newHeight, int newWidth ) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // For example, a source width of 100 with newWidth 150 gives a horizontal scale of 1.5.
        float scaleWidth = ( (float) newWidth ) / width;
        float scaleHeight = ( (float) newHeight ) / height;

        Matrix matrix = new Matrix();
        matrix.postScale( scaleWidth, scaleHeight );

        Bitmap resizedBitmap = Bitmap.createBitmap( bm, 0, 0, width, height, matrix, false );

        return resizedBitmap;
    }

    /**
     * With density support, the result is rounded to the nearest pixel: 3 dp at density 1.5 gives
     * 4.5 + 0.5, which becomes 5. Without it, dp is truncated, so 2.7 becomes 2.
     */
    public static int dpToPx( float dp ) {
        if( supportsDensities ) {
            return (int) ( dp * density + 0.5f );
        }
        return (int) dp;
    }

    /**
     * Stays false until initialize passes the version check, and is false after a check that found
     * an unsupported version.
     */
    public boolean isVersionValid() {
        return versionValid;
    }
}
