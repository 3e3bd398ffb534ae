package se.ralmevio.karlstad.infomate.operations;

import java.util.Locale;

public class SystemInformationOperation {

	/**
	 * The device's language code, such as "sv" or "en".
	 */
	public static String getSystemLanguageCode() {
		return Locale.getDefault().getLanguage();
	}
}
