/*
 * Formats a string resource whose placeholders are written as [integer] and [string]. format
 * rewrites them, in order of appearance, into numbered specifiers, doubles every other '%',
 * applies String.format with the arguments and turns [nbsp] into non-breaking spaces. If the
 * result is valid JSON it is parsed into a ContentDocument and rendered as styled text; otherwise
 * the plain string is returned.
 */
package com.zentano.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.zentano.sdk.ui.custom.richtext.ContentDocument;
import com.zentano.sdk.ui.custom.richtext.ContentRenderer;

import java.util.MissingFormatArgumentException;

public class ResourceTextFormatter {

	private final Context context;

	public ResourceTextFormatter(Context context) {
		this.context = context;
	}

	private String replaceNbsp(String s) {
		return s.replaceAll("\\[nbsp]", "\u00A0");
	}

	public CharSequence format(int resId, Object... args) {
		if (resId == 0) {
			return null;
		}

		String res = context.getString(resId).toString();
		CharSequence formatted = res;

		// First step: replace [integer] and [string] placeholders with numbered format specifiers
		String val1 = null;
		String val2 = null;
		String variable = null;
		int i = 0;
		int variableNumber = 0;
		// Each pass replaces the earliest remaining placeholder: "[string] has [integer]" becomes
		// "%1$s has [integer]" and then "%1$s has %2$d"; the loop ends when neither is found.
		do {
			val1 = "[integer]";
			int inVal1 = res.indexOf(val1);
			val2 = "[string]";
			int inVal2 = res.indexOf(val2);
			variableNumber++;
			if (inVal1 != -1 && inVal2 != -1) {
				i = (inVal1 < inVal2) ? inVal1 : inVal2;
				val1 = (inVal1 >= inVal2) ? "[string]" : val1;
				variable = (inVal1 < inVal2) ? "%" + variableNumber + "$d" : "%" + variableNumber + "$s";
			} else {
				i = (inVal1 > inVal2) ? inVal1 : inVal2;
				val1 = (inVal1 <= inVal2) ? "[string]" : val1;
				variable = (inVal1 > inVal2) ? "%" + variableNumber + "$d" : "%" + variableNumber + "$s";
			}

			if (i != -1) {
				String tmpString = res.substring(0, i) + variable + res.substring(i + val1.length());
				res = tmpString;
				formatted = res;
			}
		} while (i != -1);

		// Second step: escape every '%' that is not part of a format specifier
		String variableTest = null;
		for (i = 0; i < res.length(); ) {
			if (res.charAt(i) == '%') {
				// Only the four-character forms %N$d and %N$s count as specifiers, so numbers 1
				// through 9 are recognized; a '%' with fewer than four characters left, as in
				// "50%", is doubled to "50%%".
				variableTest = i <= res.length() - 4 ? res.substring(i, i + 4) : null;
				if (variableTest == null || !(variableTest.substring(2, 4).equals("$d") || variableTest.substring(2, 4).equals("$s"))) {
					res = insertCharAt(res, '%', i);
					formatted = res;
					i += 2;
				} else {
					// Skips '%', the digit and '$'; the following pass steps over the d or s.
					i += 3;
				}
			} else {
				i++;
			}
		}

		// When there are too few arguments, the escaped template is kept, with doubled '%' and no
		// [nbsp] replacement.
		try {
			// Third step: Replace all formatting arguments with provided ones
			res = replaceNbsp(String.format(res, args));
			formatted = res;
		} catch (MissingFormatArgumentException e) {
			// ignore
		}

		// Fourth step: Process with new styled text visualization, if possible
		return ViewUtils.isValidJson(res) ? parseStyledText(res) : formatted;
	}

	private String insertCharAt(String s, char insertingChar, int pos) {
		StringBuilder sb = new StringBuilder(s);
		sb.insert(pos, insertingChar);
		return sb.toString();
	}

	private CharSequence parseStyledText(String text) {
		CharSequence result = text;

		// Any Gson or rendering failure falls back to the unstyled text.
		try {
			ContentDocument contentDocument = new Gson().fromJson(text, ContentDocument.class);
			result = ContentRenderer.render(context, contentDocument);
		} catch (Exception ignored) {
		}

		return result;
	}
}
