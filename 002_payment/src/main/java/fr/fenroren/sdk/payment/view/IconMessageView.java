/*
 * Shows a warning icon beside a configured message, centred in the panel above the footer, with
 * the close button shown. init builds the whole tree on each call: the icon and the text sit in
 * one horizontal row, the row is centred in a padded container, and the container is added with a
 * bottom margin equal to the footer height so the two do not overlap. refresh runs the parent
 * refresh and then init again. exitIfDebugged is a standalone static check that ends the process.
 */
package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.background.image.ImageLoader;
import fr.fenroren.sdk.payment.background.style.Colors;
import fr.fenroren.sdk.payment.background.style.Typefaces;

/** Displays a message with an icon on the left. */
public class IconMessageView extends ActionPanel {
    public static int[] table = {97, -39, 169, 193, -191, 164, 96, -50, 73, 58, -15, 57, 113, -43, 102, 80, -124, 189, 121,
            -76, 43, 106, -132, 160, 76, -76, 66, 120, -4, 71, 161, -147, 141, 134, -58, 71, 185, -184, 145, 92, -64,
            195, 81, -159, 182, 73, -179, 126, 102, -2, 111, 94, -95, 77, 125, -7, 127, 166, -69, 28, 143, -178, 99, 60,
            -189, 163, 108, -78, 19, 123, -84, 66, 152, -14, 20, 95, -118, 76, 151, -176, 141, 159, -69, 186, 98, -1,
            32, 175, -181, 77};
    public static int alpha = 5684;
    public static int bravo = 4027;
    public static int charlie = 955;
    public static int delta = 1494;
    public static int echo = 3690;
    public static int foxtrot = 7841;
    public static int golf = 7614;
    public static int hotel = 9796;
    public static int india = 4553;
    public static int juliett = 4498;
    public static int kilo = 712;
    public static int lima = 5923;
    public static int mike = 8900;
    public static int november = 1603;
    public static int oscar = 5881;
    public static int papa = 7692;
    public static int quebec = 5359;
    public static int romeo = 499;
    public static int sierra = 657;
    public static int tango = 6954;
    public static int uniform = 4317;
    public static int victor = 6340;
    public static int whiskey = 8299;
    public static int xray = 8890;
    public static int yankee = 6552;
	private ImageView iconView;
	private TextView messageView;

    // Terminates the process when the status is above 2 (a debugger is attached).
    public static void exitIfDebugged(int debugStatus) {
        // System.exit ends the whole application process with status 0, not just this view. A
        // status of 2 or less, which is what the debugStatus methods in the other views return
        // without a debugger, leaves the process running.
        if (debugStatus > 2) {
            System.exit(0);
        }
    }

    public IconMessageView(Context context) {
        super(context);
        init();
    }

    @Override
	public void refresh() {
		super.refresh();
		init();
	}

	private void init() {
		showCloseButton();

        iconView = new ImageView(context);
        iconView.setImageBitmap(theme.loadImage(ImageLoader.WARNING_ICON, context));
        RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This padding is in raw pixels and is not passed through dpToPx, so the 10-pixel gap
        // between icon and text looks smaller on denser screens.
        iconView.setPadding(0, 0, 10, 0);

        messageView = new TextView(context);
        // getText is called again on every init, so a refresh shows whatever it returns at that
        // moment.
        messageView.setText(ConfigKeys.getText(ConfigKeys.ICON_MESSAGE));
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        styleText(messageView);

        LinearLayout ll = new LinearLayout(context);
        ll.addView(iconView, iconLayout);
        ll.addView(messageView);

        RelativeLayout.LayoutParams subtitleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rl = new RelativeLayout(context);
        // The container's side padding is 22 pixels on screen size class 0 and 30 pixels on any
        // other class.
        int horizontalPadding = (theme.getScreenSizeClass() == 0) ? 22 : 30;
        rl.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A bottom margin of footerHeight() keeps the filled container from covering the footer
        // area.
        fillParent.setMargins(0, 0, 0, footerHeight());
        rl.addView(ll, subtitleLayout);
        addWithParams(rl, fillParent);
    }

    /**
     * Shared text style: 17 dp size, the regular typeface and the common text colour.
     */
    private void styleText(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        textView.setTypeface(Typefaces.regular);
        textView.setTextColor(Colors.textColor);
    }
}
