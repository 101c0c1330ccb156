package unnamed;

import android.graphics.Typeface;

/**
 * 
 * Static holder class for fonts.
 * 
 */
public class TypefaceHolder {
	/**
	 * Both fonts are null until their setters run, so the getters return null before then.
	 */
	private static Typeface fontRegular;
	private static Typeface fontBold;

	/**
	 * Get font regular instance.
	 * 
	 * @return font regular Typeface instance.
	 */
	public static Typeface getRegularFont() {
		return fontRegular;
	}

	/**
	 * Set font regular instance.
	 * 
	 * @param aFont
	 *            regular TypeFace instance.
	 */
	public static Typeface setRegularFont(Typeface aFont) {
		// Returns the font just stored, so the call can be used as an expression.
		fontRegular = aFont;
		return fontRegular;
	}

	/**
	 * Get font bold instance.
	 * 
	 * @return font bold Typeface instance.
	 */
	public static Typeface getBoldFont() {
		return fontBold;
	}

	/**
	 * Set font bold instance.
	 * 
	 * @param aFont
	 *            bold TypeFace instance.
	 */
	public static Typeface setBoldFont(Typeface aFont) {
		fontBold = aFont;
		return fontBold;
	}
}
