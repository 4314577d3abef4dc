/*
 * Shows a centred block, with an icon and a title on one row and a subtitle beneath, above the
 * footer. The icon depends only on the error code given to the constructor, and createFooter
 * builds the full block again each time it runs. The texts arrive later through setTexts, which
 * keeps copies so refresh can put them back after rebuilding the views. debugStatus is a static
 * probe that stands apart from the layout code.
 */
package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.fenroren.sdk.payment.background.image.ImageLoader;
import fr.fenroren.sdk.payment.background.style.Colors;
import fr.fenroren.sdk.payment.background.style.Typefaces;

/** Displays a title with an icon on the left, and a subtitle. */
public class IconTitleView extends ActionPanel {
    public static int[] table = {-88, 28, -182, -169, 168, -70, -157, 144, -152, -183, 178, -46, -96, 197, -164, -99, 176,
            -166, -137, 99, -138, -158, 85, -101, -39, 172, -197, -149, 103, -32, -39, 92, -196, -116, 34, -102, -69,
            62, -127, -116, 29, -108, -146, 93, -120, -171, 137, -68, -153, 20, -76, -176, 109, -147, -192, 4, -31, -45,
            86, -178, -180, 11, -97, -129, 80, -25, -166, 145, -95, -72, 112, -51, -123, 62, -13, -63, 28, -170, -105,
            66, -55, -155, 141, -71, -32, 8, -179, -53, 178, -155};
    public static int alpha = 12;
    public static int bravo = 5894;
    public static int charlie = 6105;
    public static int delta = 799;
    public static int echo = 4543;
    public static int foxtrot = 6608;
    public static int golf = 9580;
    public static int hotel = 1912;
    public static int india = 6759;
    public static int juliett = 157;
    public static int kilo = 3462;
    public static int lima = 4583;
    public static int mike = 9818;
    public static int november = 2061;
    public static int oscar = 6028;
    public static int papa = 10;
    public static int quebec = 5556;
    public static int romeo = 7913;
    public static int sierra = 5162;
    public static int tango = 5247;
    public static int uniform = 5253;
    public static int victor = 8717;
    public static int whiskey = 1864;
    public static int xray = 4721;
    public static int yankee = 2857;
	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;
	private int errorCode;
	private String titleText;
	private String subtitleText;

    // 3 when a debugger is attached, 2 otherwise.
    public static int debugStatus() {
        // Debug.isDebuggerConnected is checked on every call, so the result reflects the moment of
        // the call.
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    /**
     * An errorCode of -1 selects the warning icon, and any other value selects the check icon. It
     * is stored so refresh shows the same icon and getErrorCode() can return it.
     */
    public IconTitleView(Context context, int errorCode) {
        super(context);
        this.errorCode = errorCode;
        // setTexts relies on the views built here. The title and subtitle stay empty until
        // setTexts is called.
        createFooter();
    }

    @Override
	public void refresh() {
		super.refresh();
		// The views are rebuilt, and the texts are reapplied when either of them is non-empty.
		createFooter();
		// For example, a title of "Paid" with a null subtitle passes this check and both values
		// are reapplied; TextView shows the null as empty text.
		if (!TextUtils.isEmpty(titleText) || !TextUtils.isEmpty(subtitleText))
			setTexts(titleText, subtitleText);
	}

	private void createFooter() {

        iconView = new ImageView(context);
		if (errorCode == -1)
			iconView.setImageBitmap(theme.loadImage(ImageLoader.WARNING_ICON, context));
		else
			iconView.setImageBitmap(theme.loadImage(ImageLoader.CHECK_ICON, context));

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleView = new TextView(context);
		// A left padding of 10 pixels separates the title from the icon in the row.
		titleView.setPadding(10, 0, 0, 0);
		titleView.setGravity(Gravity.CENTER);
		styleText(titleView);

        LinearLayout iconAndTitle = new LinearLayout(context);
		iconAndTitle.setGravity(Gravity.CENTER);
		// Class 0 pads the row by 20 pixels on each side. Other classes widen only the left side,
		// to 28.
		if (theme.getScreenSizeClass() == 0) {
			iconAndTitle.setPadding(20, 0, 20, 0);
		} else {
			iconAndTitle.setPadding(28, 0, 20, 0);
		}
		iconAndTitle.addView(this.iconView, iconParams);
		iconAndTitle.addView(this.titleView);

		subtitleView = new TextView(context);
		subtitleView.setGravity(Gravity.CENTER);
		// A top padding of 10 pixels spaces the subtitle below the icon-and-title row.
		subtitleView.setPadding(0, 10, 0, 0);
		styleText(subtitleView);

        LinearLayout iconAndTitleAndSubtitle = new LinearLayout(context);
		iconAndTitleAndSubtitle.setOrientation(LinearLayout.VERTICAL);
		iconAndTitleAndSubtitle.addView(iconAndTitle);
		iconAndTitleAndSubtitle.addView(subtitleView);

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rl = new RelativeLayout(context);
		rl.setPadding(10, 0, 10, 0);

        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// A bottom margin of footerHeight() keeps the centred block above the footer area.
		fillParent.setMargins(0, 0, 0, footerHeight());
		rl.addView(iconAndTitleAndSubtitle, centerParams);
		addWithParams(rl, fillParent);
    }

	private void styleText(TextView textView) {
		// Class 0 calls setTextSize(13), which uses scaled pixels by default and so follows the
		// user's font-size setting. Other classes use 17 dp, which ignores that setting.
		if (theme.getScreenSizeClass() == 0)
			textView.setTextSize(13);
		else
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		textView.setTypeface(Typefaces.regular);
		textView.setTextColor(Colors.textColor);
	}

	/**
	 * Both strings are stored before they are shown, so refresh can restore them. The views must
	 * already exist, which the constructor ensures.
	 */
	public void setTexts(String titleText, String subtitleText) {
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		titleView.setText(titleText);
		subtitleView.setText(subtitleText);
	}

	/**
	 * Returns the error code given to the constructor.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
