package com.braremex.betvoyagerspb.common;

/**
 * Transliterates Russian text into Latin letters for devices in other languages.
 */
public class Translator {

	private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
	private static final String[] LATIN = { "a", "b", "v", "g", "d", "e", "yo", "zh", "z", "i",
			"y", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh",
			"shch", "", "y", "", "e", "yu", "ya" };

	/** Replaces each Cyrillic letter, keeping its case, and leaves every other character. */
	public static String translate(String text) {
		StringBuilder result = new StringBuilder();
		for (char c : text.toCharArray()) {
			int index = CYRILLIC.indexOf(Character.toLowerCase(c));
			if (index < 0) {
				result.append(c);
			} else if (Character.isUpperCase(c) && LATIN[index].length() > 0) {
				result.append(Character.toUpperCase(LATIN[index].charAt(0)))
						.append(LATIN[index].substring(1));
			} else {
				result.append(LATIN[index]);
			}
		}
		return result.toString();
	}
}
