package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Debug;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.PanelListener;
import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.background.image.ImageLoader;
import fr.fenroren.sdk.payment.background.style.Typefaces;

import java.text.DecimalFormat;

public class OverlayView extends FrameLayout implements View.OnClickListener {

	protected PanelListener listener;
	
	protected PaymentClient theme;

	protected int screenHeight, screenWidth;
	
	protected int logoWidth, logoHeight;
	
	protected int contentTop;
	
	protected Context context;

	private FrameLayout headerLayout;
	
	private RelativeLayout footerLayout;
	
	private ImageView logoView, closeButton, leftIcon, titleIcon;

	private LinearLayout contentLayout;
	
	private FrameLayout root;
	
	private Bitmap logoBitmap;
	
	private TextView messageText;

	private String message;
	
	public static int debuggerStatus() {
		return Debug.isDebuggerConnected() ? 3 : 2;
	}
	
	public OverlayView(Context ctx) {
		super(ctx);
		context = ctx;
		init();
	}

	public void refresh() {
		root.removeAllViews();
		contentLayout.removeAllViews();
		headerLayout.removeAllViews();
		init();
		setMessage(message);
		invalidate();
	}
	
	private void init() {
		theme = PaymentClient.peekInstance();
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setBackgroundColor(Color.argb(150, 0, 0, 0));
		readScreenSize();
		logoBitmap = theme.loadImage(ImageLoader.FRAME, context);
		root = createRoot();
		contentLayout = createContent();
		headerLayout = createHeader();
		logoView = createLogo();
		titleIcon = createTitleIcon();
		headerLayout.addView(titleIcon);
		leftIcon = createLeftIcon();
		headerLayout.addView(leftIcon);
		closeButton = createCloseButton();
		closeButton.setVisibility(View.INVISIBLE);
		headerLayout.addView(closeButton);
		messageText = createMessageText();
		headerLayout.addView(messageText);
		contentLayout.addView(headerLayout);
		footerLayout = createFooter();
		contentLayout.addView(footerLayout);
		root.addView(logoView);
		root.addView(contentLayout);
		addView(root);
	}
	
	public void setListener(PanelListener listener) {
		this.listener = listener;
	}
	
	protected void showCloseButton() {
		closeButton.setVisibility(View.VISIBLE);
	}
	
	protected void addToFooter(View v) {
		footerLayout.addView(v);
	}

	private RelativeLayout createFooter() {
		RelativeLayout fl = new RelativeLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.gravity = Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL;
		fl.setLayoutParams(params);
		int l, t, r, b;
		if (theme.getScreenSizeClass() == 0) {
			l = PaymentClient.dpToPx(8);
			t = PaymentClient.dpToPx(7);
			r = PaymentClient.dpToPx(8);
			b = PaymentClient.dpToPx(12);
		} else {
			l = PaymentClient.dpToPx(8);
			t = PaymentClient.dpToPx(6);
			r = PaymentClient.dpToPx(8);
			b = PaymentClient.dpToPx(12);
		}
		fl.setPadding(l, t, r, b);
		return fl;
	}
	
	private ImageView createLeftIcon() {
		Bitmap leftIcon = theme.loadImage(ImageLoader.LEFT_ICON, context);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(leftIcon);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		if (theme.getScreenSizeClass() == 0) {
			params.leftMargin = PaymentClient.dpToPx(8);
			params.topMargin = PaymentClient.dpToPx(6);
		} else {
			params.leftMargin = PaymentClient.dpToPx(8);
			params.topMargin = PaymentClient.dpToPx(10);
		}
		iv.setLayoutParams(params);
		return iv;
	}
	
	private ImageView createCloseButton() {
		Bitmap cancel = theme.loadImage(ImageLoader.CLOSE_ICON, context);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(cancel);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		if (theme.getScreenSizeClass() == 0) {
			params.rightMargin = PaymentClient.dpToPx(0);
			params.topMargin = PaymentClient.dpToPx(2);
		} else {
			params.rightMargin = PaymentClient.dpToPx(1);
			params.topMargin = PaymentClient.dpToPx(6);
		}
		iv.setOnClickListener(this);
		iv.setLayoutParams(params);
		return iv;
	}
	
	private TextView createMessageText() {
		TextView tv = new TextView(context);
		tv.setText(StringDecoder.decodeString(new byte[]{}, 0x52f5));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		tv.setLayoutParams(params);
		return tv;
	}
	
	private ImageView createTitleIcon() {
		Bitmap bm = theme.loadImage(ImageLoader.TITLE_IMAGE, context);
		int top = (screenHeight - logoHeight) / 2;
		contentTop = top + bm.getHeight();
		logoHeight -= bm.getHeight();
		ImageView iv = new ImageView(context);
		FrameLayout.LayoutParams params = defaultParams();
		params.gravity |= Gravity.CENTER_HORIZONTAL;
		iv.setImageBitmap(bm);
		iv.setLayoutParams(params);
		return iv;
	}
	
	private FrameLayout createHeader() {
		FrameLayout fl = new FrameLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		fl.setLayoutParams(params);
		return fl;
	}

	private LinearLayout createContent() {
		LinearLayout ll = new LinearLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.gravity = Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL;
		ll.setLayoutParams(params);
		ll.setOrientation(LinearLayout.VERTICAL);
		return ll;
	}

	private ImageView createLogo() {
		logoHeight = logoBitmap.getHeight();
		logoWidth = logoBitmap.getWidth();
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(logoBitmap);
		FrameLayout.LayoutParams params = defaultParams();
		params.gravity |= Gravity.FILL_VERTICAL;
		iv.setLayoutParams(params);
		return iv;
	}

	private FrameLayout createRoot() {
		FrameLayout root = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(logoBitmap.getWidth(), logoBitmap.getHeight());
		params.gravity = Gravity.CENTER;
		root.setLayoutParams(params);
		return root;
	}

	private FrameLayout.LayoutParams defaultParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		return params;
	}
	
	public void setMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			this.message = message;
			messageText.setText(message);
			messageText.setTextColor(Color.WHITE);
			messageText.setTypeface(Typefaces.regular);
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}
	}
	
	protected int footerHeight() {
		if (theme.getScreenSizeClass() == 0) {
			return PaymentClient.dpToPx(34) + PaymentClient.dpToPx(8);
		} else {
			return PaymentClient.dpToPx(44) + PaymentClient.dpToPx(10);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
	
	private void readScreenSize() {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		if (screenWidth > screenHeight) { // inversion
			screenHeight = display.getWidth();
			screenWidth = display.getHeight();
		}
	}
	
	public void onClick(View v) {
		if ((v == closeButton) && (listener != null)) {
			listener.onClose();
		}
	}
	
	protected String formatAmount(float amount) {
		return new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 0x1ada)).format(amount);
	}
	
	protected static String titleFor(int code) {
		switch (code) {
		case 2:
			return ConfigKeys.getText(ConfigKeys.SINGULAR_UNIT_2);
		case 4:
			return ConfigKeys.getText(ConfigKeys.SINGULAR_UNIT_4);
		case 6:
			return ConfigKeys.getText(ConfigKeys.SINGULAR_UNIT_6);
		}
		return null;
	}
	
	protected static String labelFor(int code) {
		switch (code) {
		case 2:
			return ConfigKeys.getText(ConfigKeys.PLURAL_UNIT_2);
		case 4:
			return ConfigKeys.getText(ConfigKeys.PLURAL_UNIT_4);
		case 6:
			return ConfigKeys.getText(ConfigKeys.PLURAL_UNIT_6);
		}
		return null;
	}
	
	public static int constantB = 5100, constantC = 740, constantD = 8986, constantE = 8886, constantF = 4470, constantG = 1213, constantH = 6349, constantI = 5939, constantJ = 9184, constantK = 8295, constantL = 9749, constantM = 3838, constantN = 670, constantO = 6962, constantP = 2042, constantQ = 1822, constantR = 6541, constantS = 6143, constantT = 7602, constantU = 2381, constantV = 6963, constantW = 7642, constantX = 2688, constantY = 7428, constantZ = 8914;
	
	public static int[] labelStyleA = {};

}
