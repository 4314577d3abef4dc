package fr.fenroren.sdk.payment.background.style;

import android.graphics.Typeface;

/** Typeface of the buttons. */
public class Fonts {

	public static final Typeface DEFAULT = Typefaces.regular;
}
