/*
 * Shows a configured title and body stacked in a vertically scrolling area that fills the panel
 * above the footer. init reads both texts from configuration, styles them, wraps them in one
 * vertical layout inside a ScrollView, and adds that with a bottom margin. refresh runs the parent
 * refresh and then builds the whole tree again. debugStatus is a static probe, separate from the
 * layout.
 */
package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.os.Debug;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.background.style.Colors;
import fr.fenroren.sdk.payment.background.style.Typefaces;

/** Displays a title and a text which does not fit into the popup, with a scrollbar to display the invisible part. */
public class ScrollableTextPanel extends ActionPanel {
    public static int[] table = {133, -101, 80, 84, -118, 67, 149, -178, 163, 100, -63, 173, 146, -151, 49, 43, -105, 83,
            181, -197, 116, 143, -41, 5, 192, -59, 190, 89, -68, 139, 181, -5, 82, 175, -172, 150, 122, -66, 117, 54,
            -114, 96, 73, -128, 94, 137, -141, 142, 141, -182, 83, 18, -31, 150, 87, -107, 169, 146, -25, 186, 174,
            -120, 189, 195, -167, 106, 164, -33, 131, 146, -196, 87, 166, -17, 137, 60, -23, 191, 22, -49, 147, 154,
            -113, 57, 78, -192, 164, 114, -153, 71};
    public static int alpha = 6880;
    public static int bravo = 9950;
    public static int charlie = 9839;
    public static int delta = 9550;
    public static int echo = 5752;
    public static int foxtrot = 6781;
    public static int golf = 1758;
    public static int hotel = 3220;
    public static int india = 8871;
    public static int juliett = 9005;
    public static int kilo = 3704;
    public static int lima = 3367;
    public static int mike = 8061;
    public static int november = 8814;
    public static int oscar = 5574;
    public static int papa = 4133;
    public static int quebec = 9661;
    public static int romeo = 7216;
    public static int sierra = 1417;
    public static int tango = 3458;
    public static int uniform = 6803;
    public static int victor = 7385;
    public static int whiskey = 6301;
    public static int xray = 5829;
    public static int yankee = 9696;
	private TextView titleView;
	private TextView bodyView;

    // 3 when a debugger is attached, 2 otherwise.
    public static int debugStatus() {
        // The debugger check runs on every call, so the result follows the state at that moment.
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    public ScrollableTextPanel(Context context) {
        super(context);
        init();
    }

    @Override
	public void refresh() {
		super.refresh();
		init();
	}

	private void init() {
		titleView = new TextView(context);
		titleView.setText(ConfigKeys.getText(ConfigKeys.SCROLL_TITLE));
		styleText(titleView, true);

        bodyView = new TextView(context);
		bodyView.setText(ConfigKeys.getText(ConfigKeys.SCROLL_BODY));
		styleText(bodyView, false);

        // A ScrollView accepts a single direct child, so the title and body are grouped in this
        // vertical LinearLayout first.
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        // There is 10-pixel padding on the left, right and bottom and none on top, so the title
        // starts at the upper edge of the scrolling area.
        ll.setPadding(10, 0, 10, 10);
        ll.addView(titleView);
        ll.addView(bodyView);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(true);
        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The extra 10 pixels leave a gap between the scrolled text and the footer; with a footer
        // height of 48, the margin is 58.
        fillParent.setMargins(0, 0, 0, footerHeight() + 10);
        scrollView.addView(ll);
        addWithParams(scrollView, fillParent);
    }

    /**
     * Both texts are 14 dp. The title gets the regular typeface and the body the bold one, as the
     * isTitle branch selects.
     */
    private void styleText(TextView textView, boolean isTitle) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		if (isTitle)
			textView.setTypeface(Typefaces.regular);
		else
			textView.setTypeface(Typefaces.bold);

		textView.setTextColor(Colors.textColor);
	}
}
