/*
 * Builds a button view from a FrameLayout that holds a background image with a centered text label
 * on top of it. The constructor gets the image from the PaymentClient, styles the label, and picks
 * one of two color sets depending on isAlternateAction. Each color array lines up by index with
 * textStates to form a ColorStateList, so the text color follows the button's selected, pressed
 * and focused states. debugState and exitIfDebugged give the same 3/2 check and exit as the other
 * classes.
 */
package fr.fenroren.sdk.payment.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Debug;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.background.image.ImageIds;
import fr.fenroren.sdk.payment.background.style.Colors;
import fr.fenroren.sdk.payment.background.style.Typefaces;

public class ActionButton extends FrameLayout {
    
    public static int[] emptyIntArray = new int[] {};
    public static int bravo = 357;
    public static int charlie = 6679;
    public static int delta = 817;
    public static int echo = 5418;
    public static int foxtrot = 5295;
    public static int golf = 2805;
    public static int hotel = 650;
    public static int india = 879;
    public static int juliet = 9678;
    public static int kilo = 5611;
    public static int lima = 8170;
    public static int mike = 9147;
    public static int november = 9862;
    public static int oscar = 3702;
    public static int papa = 5453;
    public static int quebec = 4961;
    public static int romeo = 4818;
    public static int sierra = 2702;
    public static int tango = 8186;
    public static int uniform = 7421;
    public static int victor = 8101;
    public static int whiskey = 5751;
    public static int xray = 2435;
    public static int yankee = 2533;
    public static int zulu = 4989;
    /**
     * Computed by StringDecoder once, when the class loads.
     */
    public static final String DECODED_TEXT = StringDecoder.decodeString(new byte[] {}, 4880);
    private TextView labelView;
    private ImageView iconView;
    
    /**
     * A ColorStateList uses the first row that matches the current state, so order matters:
     * selected wins over pressed, and pressed over focused. The last row, a single 0, ends the
     * state set at once and so matches any state. It acts as the fallback and must stay last.
     */
    protected int[][] textStates = new int[][] { new int[] {android.R.attr.state_selected}, // selected
                                         new int[] {android.R.attr.state_pressed}, // pressed
                                         new int[] {android.R.attr.state_focused}, // focused
                                         new int[1] // default
                                         };

    /**
     * Index i gives the color for row i of textStates. Pressed uses a fixed opaque ARGB value,
     * while the other rows use Colors.PRIMARY.
     */
    protected int[] defaultTextColors = new int[] { Colors.PRIMARY, // selected
                                                  0xFFFF5500, // pressed
                                                  Colors.PRIMARY, // focused
                                                  Colors.PRIMARY // default
                                                };
    
    /**
     * Same layout as defaultTextColors, with Colors.SECONDARY in place of Colors.PRIMARY.
     */
    protected int[] alternateTextColors = new int[] { Colors.SECONDARY, // selected
                                                      0xFFFF5500, // pressed
                                                      Colors.SECONDARY, // focused
                                                      Colors.SECONDARY // default
                                                    };

    public static int debugState() {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    public static void exitIfDebugged(int state) {
        if (state > 2) {
            System.exit(0);
        }
    }
    
    public ActionButton(Context context, String label, PaymentClient paymentClient, Boolean isAlternateAction) {
        super(context);
        
        // The bitmap comes from paymentClient for the BUTTON_BACKGROUND id. A null paymentClient
        // throws here, before any view is built.
        Bitmap iconImage = paymentClient.loadImage(ImageIds.BUTTON_BACKGROUND, context);
        
        iconView = new ImageView(context);
        iconView.setImageBitmap(iconImage);
        
        labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        labelView.setTypeface(Typefaces.regular);
        // The label copies the button's drawable state, so pressing or selecting the FrameLayout
        // changes the text color; without this the label would keep the default color.
        labelView.setDuplicateParentStateEnabled(true);

        // Auto-unboxing means a null isAlternateAction throws a NullPointerException.
        if (isAlternateAction) {
            ColorStateList textColor = new ColorStateList(textStates, alternateTextColors);
            labelView.setTextColor(textColor);
        } else {
            ColorStateList textColor = new ColorStateList(textStates, defaultTextColors);
            labelView.setTextColor(textColor);
        }

        
        // Both children share this one params object, each sized to its content and centered in
        // the button.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        
        // The image is added first, so it is drawn beneath the label.
        addView(iconView, params);
        addView(labelView, params);
    }
}
