package fr.fenroren.sdk.payment.background.style;

import android.graphics.Typeface;

/** Typefaces of the SDK's panels. */
public class Typefaces {

	public static final Typeface regular = Typeface.DEFAULT;

	public static final Typeface bold = Typeface.DEFAULT_BOLD;
}
