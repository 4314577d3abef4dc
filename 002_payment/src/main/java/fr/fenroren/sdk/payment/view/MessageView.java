/*
 * Shows a single block of text above the two footer buttons inherited from DualButtonView, with
 * both button labels taken from configuration. Each constructor lets the parent build the buttons
 * first. It then records the message, falling back to the configured default when none is given,
 * and lays it out through showMessage. refresh reuses the stored text after the parent has rebuilt
 * the buttons.
 */
package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.background.style.Colors;
import fr.fenroren.sdk.payment.background.style.Typefaces;

/** Displays a message above two buttons. */
public class MessageView extends DualButtonView {
    public static int[] table = {-129, 22, -66, -47, 34, -140, -45, 105, -142, -132, 27, -76, -143, 85, -67, -192, 11,
            -129, -139, 166, -185, -108, 181, -95, -23, 43, -144, -195, 168, -151, -183, 112, -66, -17, 8, -92, -190,
            187, -130, -54, 60, -46, -81, 85, -88, -105, 36, -39, -130, 31, -28, -169, 160, -155, -190, 180, -158, -124,
            53, -168, -57, 65, -26, -195, 60, -109, -93, 118, -146, -181, 63, -175, -152, 86, -33, -150, 29, -135, -37,
            52, -115, -131, 100, -172, -171, 187, -117, -95, 73, -113};
    public static int alpha = 5183;
    public static int bravo = 5216;
    public static int charlie = 4369;
    public static int delta = 2428;
    public static int echo = 3448;
    public static int foxtrot = 9028;
    public static int golf = 3442;
    public static int hotel = 5002;
    public static int india = 9922;
    public static int juliett = 8046;
    public static int kilo = 8982;
    public static int lima = 9311;
    public static int mike = 3906;
    public static int november = 7453;
    public static int oscar = 2753;
    public static int papa = 7756;
    public static int quebec = 7087;
    public static int romeo = 6964;
    public static int sierra = 4169;
    public static int tango = 9609;
    public static int uniform = 8614;
    public static int victor = 3699;
    public static int whiskey = 2107;
    public static int xray = 9949;
    public static int yankee = 88;
	private String messageText;

    public MessageView(Context context) {
		super(context, ConfigKeys.getText(ConfigKeys.LEFT_BUTTON_LABEL), ConfigKeys.getText(ConfigKeys.MESSAGE_RIGHT_BUTTON_LABEL));
		// The default message is looked up once here and kept, so later refreshes show the same
		// text even if getText would return something else.
		messageText = ConfigKeys.getText(ConfigKeys.DEFAULT_MESSAGE);
        showMessage(messageText);
    }

    public MessageView(Context context, String message) {
		super(context, ConfigKeys.getText(ConfigKeys.LEFT_BUTTON_LABEL), ConfigKeys.getText(ConfigKeys.MESSAGE_RIGHT_BUTTON_LABEL));
		messageText = message;
        showMessage(messageText);
    }

    @Override
	public void refresh() {
		super.refresh();
		// showMessage creates a new TextView on every call, so the text is added again after the
		// parent recreates its buttons.
		showMessage(messageText);
	}

	private void showMessage(String message) {
		TextView messageView = new TextView(getContext());
		messageView.setText(message);
		// The styling matches the other message panels: 17 dp size, regular typeface and the
		// shared text colour, centred, with 10-pixel side padding.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		messageView.setTypeface(Typefaces.regular);
		messageView.setTextColor(Colors.textColor);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(10, 0, 10, 0);

        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A bottom margin of footerHeight() lets the text fill the remaining area without covering
        // the buttons. The view is added through layoutView, the same footer path the buttons use.
        fillParent.setMargins(0, 0, 0, footerHeight());
        layoutView(messageView, fillParent);
    }
}
