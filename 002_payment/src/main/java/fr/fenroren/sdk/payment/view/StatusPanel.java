package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.background.image.ImageLoader;
import fr.fenroren.sdk.payment.background.style.Colors;
import fr.fenroren.sdk.payment.background.style.Typefaces;
import fr.fenroren.sdk.payment.ui.MovieView;

public class StatusPanel extends OverlayView {
	
	private int index;
	
	public StatusPanel(Context ctx, int index) {
		super(ctx);
		this.index = index;
		buildLayout(index);
	}
	
	@Override
	public void refresh() {
		super.refresh();
		buildLayout(index);
	}
	
	private void buildLayout(int idx) {
		String labelText = StringDecoder.decodeString(new byte[] {}, 0x8ff3);
		switch (idx) {
		case 0: labelText = ConfigKeys.getText(ConfigKeys.FIRST_STATUS_MESSAGE); break;
		case 1: labelText = ConfigKeys.getText(ConfigKeys.SECOND_STATUS_MESSAGE); break;
		case 2: labelText = ConfigKeys.getText(ConfigKeys.THIRD_STATUS_MESSAGE); break;
		}
		TextView label = createLabel(labelText);
		MovieView image = createAnimation();
		LinearLayout ll = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ll.setLayoutParams(params);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.addView(image);
		ll.addView(label);
		addToFooter(ll);
	}

	public static int constantB4 = 8760, constantC = 5263, constantD = 2458, constantE = 2983, constantF = 9003, constantG = 4182, constantH = 9685, constantI = 7342, constantJ = 8021, constantK = 1641, constantL = 258, constantM = 5147, constantN = 2909, constantO = 3469, constantP = 664, constantQ = 995, constantR = 2414, constantS = 5842, constantT = 3104, constantU = 8971, constantV = 7048, constantW = 2403, constantX = 6042, constantY = 5633, constantZ = 2484;

	public static int[] emptyIntArray = {};

	private TextView createLabel(String text) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tv.setTypeface(Typefaces.regular);
		tv.setTextColor(Colors.textColor);
		tv.setText(text);
		tv.setPadding(0, 0, 0, 20);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv.setLayoutParams(params);
		return tv;
	}
	
	private MovieView createAnimation() {
		MovieView mv = new MovieView(context, theme.loadImageBytes(ImageLoader.LOADING_ANIMATION,context));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mv.setLayoutParams(params);
		return mv;
	}

}
