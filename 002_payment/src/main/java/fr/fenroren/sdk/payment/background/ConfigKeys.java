/*
 * Holds the SDK's named settings as two layered Properties objects. The first holds bundled
 * defaults, loaded once from ConfigKeys.properties beside the class. The second is a volatile
 * current set whose lookups fall back to those defaults. Updates never change the current set in
 * place: applyConfig builds a new Properties object, copies the current and then the new entries
 * into it, and swaps the reference, so getText can read without a lock. loadConfig and
 * exportConfig move the applied entries to and from the UTF-8 properties XML format.
 */
package fr.fenroren.sdk.payment.background;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings by key: the texts, formats, timeouts and retry count. Each constant is the key of
 * its property. Values applied from the server's or the cached configuration (see ConfigCache) override
 * the bundled defaults of ConfigKeys.properties.
 */
public final class ConfigKeys {

    /**
     * Each key's text equals its constant's name, so a properties file uses these same names as
     * its keys.
     */
    public static final String ACTION_BUTTON_LABEL = "ACTION_BUTTON_LABEL";
    public static final String ACTION_TYPE_ERROR_MESSAGE = "ACTION_TYPE_ERROR_MESSAGE";
    public static final String ACTION_TYPE_ERROR_TITLE = "ACTION_TYPE_ERROR_TITLE";
    public static final String AIRPLANE_MODE_CANCEL_MESSAGE = "AIRPLANE_MODE_CANCEL_MESSAGE";
    public static final String AIRPLANE_MODE_PRODUCT_MESSAGE = "AIRPLANE_MODE_PRODUCT_MESSAGE";
    public static final String AIRPLANE_MODE_PURCHASE_MESSAGE = "AIRPLANE_MODE_PURCHASE_MESSAGE";
    public static final String ALERT_TITLE = "ALERT_TITLE";
    public static final String AMOUNT_FORMAT = "AMOUNT_FORMAT";
    public static final String CANCEL_FAILURE_FORMAT = "CANCEL_FAILURE_FORMAT";
    public static final String CANCEL_SUCCESS_MESSAGE = "CANCEL_SUCCESS_MESSAGE";
    public static final String CANCEL_SUCCESS_TITLE = "CANCEL_SUCCESS_TITLE";
    public static final String CODE_ERROR_MESSAGE = "CODE_ERROR_MESSAGE";
    public static final String CODE_ERROR_TITLE = "CODE_ERROR_TITLE";
    public static final String COMMUNICATION_ERROR_MESSAGE = "COMMUNICATION_ERROR_MESSAGE";
    public static final String COMMUNICATION_ERROR_TITLE = "COMMUNICATION_ERROR_TITLE";
    public static final String CONFIRMATION_ERROR_FORMAT = "CONFIRMATION_ERROR_FORMAT";
    public static final String CONFIRMATION_OK_FORMAT = "CONFIRMATION_OK_FORMAT";
    public static final String DEFAULT_ERROR_MESSAGE = "DEFAULT_ERROR_MESSAGE";
    public static final String DEFAULT_ERROR_TITLE = "DEFAULT_ERROR_TITLE";
    public static final String DEFAULT_MESSAGE = "DEFAULT_MESSAGE";
    public static final String DETAIL_FORMAT = "DETAIL_FORMAT";
    public static final String DIRECT_ERROR_FORMAT = "DIRECT_ERROR_FORMAT";
    public static final String DIRECT_OK_FORMAT = "DIRECT_OK_FORMAT";
    public static final String DURATION_FORMAT = "DURATION_FORMAT";
    public static final String ERROR_CODE_FORMAT = "ERROR_CODE_FORMAT";
    public static final String ERROR_TITLE = "ERROR_TITLE";
    public static final String FAILURE_TITLE = "FAILURE_TITLE";
    public static final String FIRST_STATUS_MESSAGE = "FIRST_STATUS_MESSAGE";
    public static final String HTTP_STATUS_ERROR = "HTTP_STATUS_ERROR";
    public static final String ICON_MESSAGE = "ICON_MESSAGE";
    public static final String LEFT_BUTTON_LABEL = "LEFT_BUTTON_LABEL";
    public static final String MAX_BODY_LENGTH = "MAX_BODY_LENGTH";
    public static final String MESSAGE_CODE_10007 = "MESSAGE_CODE_10007";
    public static final String MESSAGE_CODE_20 = "MESSAGE_CODE_20";
    public static final String MESSAGE_CODE_28 = "MESSAGE_CODE_28";
    public static final String MESSAGE_CODE_32 = "MESSAGE_CODE_32";
    public static final String MESSAGE_CODE_35 = "MESSAGE_CODE_35";
    public static final String MESSAGE_CODE_41 = "MESSAGE_CODE_41";
    public static final String MESSAGE_CODE_49 = "MESSAGE_CODE_49";
    public static final String MESSAGE_CODE_68 = "MESSAGE_CODE_68";
    public static final String MESSAGE_CODE_71 = "MESSAGE_CODE_71";
    public static final String MESSAGE_RIGHT_BUTTON_LABEL = "MESSAGE_RIGHT_BUTTON_LABEL";
    public static final String NETWORK_TIMEOUT = "NETWORK_TIMEOUT";
    public static final String NO_NETWORK_CANCEL_MESSAGE = "NO_NETWORK_CANCEL_MESSAGE";
    public static final String NO_NETWORK_PRODUCT_MESSAGE = "NO_NETWORK_PRODUCT_MESSAGE";
    public static final String NO_NETWORK_PURCHASE_MESSAGE = "NO_NETWORK_PURCHASE_MESSAGE";
    public static final String NO_NETWORK_TITLE = "NO_NETWORK_TITLE";
    public static final String PAYMENT_ERROR_MESSAGE = "PAYMENT_ERROR_MESSAGE";
    public static final String PAYMENT_ERROR_TITLE = "PAYMENT_ERROR_TITLE";
    public static final String PLURAL_UNIT_2 = "PLURAL_UNIT_2";
    public static final String PLURAL_UNIT_4 = "PLURAL_UNIT_4";
    public static final String PLURAL_UNIT_6 = "PLURAL_UNIT_6";
    public static final String PRIMARY_BUTTON_LABEL = "PRIMARY_BUTTON_LABEL";
    public static final String PRODUCT_FOLLOW_UP_NOTICE = "PRODUCT_FOLLOW_UP_NOTICE";
    public static final String PRODUCT_NOTICE = "PRODUCT_NOTICE";
    public static final String PURCHASE_FAILURE_FORMAT = "PURCHASE_FAILURE_FORMAT";
    public static final String PURCHASE_FOLLOW_UP_NOTICE = "PURCHASE_FOLLOW_UP_NOTICE";
    public static final String PURCHASE_NOTICE = "PURCHASE_NOTICE";
    public static final String PURCHASE_SUCCESS_MESSAGE = "PURCHASE_SUCCESS_MESSAGE";
    public static final String PURCHASE_SUCCESS_TITLE = "PURCHASE_SUCCESS_TITLE";
    public static final String REGISTRATION_ERROR_MESSAGE = "REGISTRATION_ERROR_MESSAGE";
    public static final String RETRY_COUNT = "RETRY_COUNT";
    public static final String SCROLL_BODY = "SCROLL_BODY";
    public static final String SCROLL_TITLE = "SCROLL_TITLE";
    public static final String SECONDARY_BUTTON_LABEL = "SECONDARY_BUTTON_LABEL";
    public static final String SECOND_STATUS_MESSAGE = "SECOND_STATUS_MESSAGE";
    public static final String SINGULAR_UNIT_2 = "SINGULAR_UNIT_2";
    public static final String SINGULAR_UNIT_4 = "SINGULAR_UNIT_4";
    public static final String SINGULAR_UNIT_6 = "SINGULAR_UNIT_6";
    public static final String SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
    public static final String STATUS_MESSAGE_V2 = "STATUS_MESSAGE_V2";
    public static final String STATUS_MESSAGE_V3 = "STATUS_MESSAGE_V3";
    public static final String STATUS_MESSAGE_V4 = "STATUS_MESSAGE_V4";
    public static final String STATUS_RIGHT_BUTTON_LABEL = "STATUS_RIGHT_BUTTON_LABEL";
    public static final String THIRD_STATUS_MESSAGE = "THIRD_STATUS_MESSAGE";
    public static final String VERSION_CHECK_ERROR = "VERSION_CHECK_ERROR";

    /**
     * Filled only by the static block below. Later settings are layered over it and never written
     * into it.
     */
    private static final Properties defaults = new Properties();
    /**
     * volatile so the swap in applyConfig is seen by getText on other threads without locking. It
     * starts with no entries of its own, so at first every lookup falls through to the defaults.
     */
    private static volatile Properties values = new Properties( defaults );

    static {
        try {
            // A relative resource name resolves against this class's own package directory. If the
            // file is absent the stream is null, the defaults stay empty, and getText returns null
            // for every key until a configuration is applied.
            InputStream in = ConfigKeys.class.getResourceAsStream( "ConfigKeys.properties" );
            if( in != null ) {
                // A read error is swallowed, so the defaults keep whatever entries were read
                // before the failure.
                defaults.load( in );
                in.close();
            }
        } catch( IOException e ) {
        }
    }

    private ConfigKeys() {
    }

    /** @return the setting of the key, or null when there is none */
    public static String getText( String key ) {
        // getProperty searches the applied entries first, then the defaults; a key found in
        // neither gives null.
        return values.getProperty( key );
    }

    /**
     * Applies the given settings over the current ones.
     * @return false when there was nothing to apply
     */
    public static synchronized boolean applyConfig( Properties config ) {
        // A null or empty configuration leaves the current settings untouched.
        if( config == null || config.isEmpty() )
            return false;
        Properties applied = new Properties( defaults );
        // putAll copies only the current set's own entries, not its defaults, so the defaults
        // remain a fallback behind the new set instead of being copied into it.
        applied.putAll( values );
        // Copied last, so new values win. Example: with RETRY_COUNT=2 applied and RETRY_COUNT=5 in
        // config, the new set holds 5.
        applied.putAll( config );
        // A single reference write publishes the finished set, so a reader never sees a
        // half-filled one.
        values = applied;
        return true;
    }

    /**
     * Applies settings saved by {@link #exportConfig()}.
     * @throws IOException when the text is not such a file
     */
    public static void loadConfig( String config ) throws IOException {
        Properties properties = new Properties();
        // Expects the XML layout that storeToXML writes. Malformed text throws before anything is
        // applied, and a null config fails at getBytes.
        properties.loadFromXML( new ByteArrayInputStream( config.getBytes( "UTF-8" ) ) );
        // The false result for an empty file is discarded, so such a file changes nothing without
        // any signal.
        applyConfig( properties );
    }

    /** @return the applied settings (not the bundled defaults) as a properties XML file */
    public static synchronized byte[] exportConfig() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes only the applied entries, with no comment. The UTF-8 encoding matches what
        // loadConfig decodes, so the output can be passed back to it.
        values.storeToXML( out, null, "UTF-8" );
        return out.toByteArray();
    }
}
