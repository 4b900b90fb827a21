/*
 * Builds a styled text from chat text, copying the text between codes unchanged. Each code becomes
 * its emoji character, with an image span on it when a matching drawable exists.
 */
package com.ixsatro.tools.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoji codes that EmojiParser wrote: each "[e]hex[/e]" becomes the drawable
 * "emoji_hex" of the app where there is one, else the emoji character again.
 */
public class ParseEmojiMsgUtil {

	/**
	 * Package-visible so EmojiParser writes the same markers.
	 */
	static final String EMOJI_START = "[e]";

	static final String EMOJI_END = "[/e]";

	/**
	 * Only 4 to 6 lower-case hex digits match, as Integer.toHexString writes them.
	 */
	private static final Pattern EMOJI = Pattern.compile("\\[e\\]([0-9a-f]{4,6})\\[/e\\]");

	/**
	 * null gives an empty text.
	 */
	public static SpannableString getExpressionString(Context context, String text) {
		if (text == null) {
			return new SpannableString("");
		}
		SpannableStringBuilder sb = new SpannableStringBuilder();
		Matcher matcher = EMOJI.matcher(text);
		int last = 0;
		while (matcher.find()) {
			sb.append(text, last, matcher.start());
			String hex = matcher.group(1);
			int codePoint = Integer.parseInt(hex, 16);
			// A number past the Unicode range, e.g. 110000, stays as the raw code text.
			if (!Character.isValidCodePoint(codePoint)) {
				sb.append(matcher.group());
				last = matcher.end();
				continue;
			}
			String emoji = new String(Character.toChars(codePoint));
			// 0 when no drawable of that name exists, so the plain character is shown.
			int resId = context.getResources().getIdentifier("emoji_" + hex, "drawable", context.getPackageName());
			int start = sb.length();
			sb.append(emoji);
			if (resId > 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// 20 dp square, e.g. 40 px at density 2.
				int size = (int) (20 * context.getResources().getDisplayMetrics().density);
				drawable.setBounds(0, 0, size, size);
				sb.setSpan(new ImageSpan(drawable), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			last = matcher.end();
		}
		// Copies the text after the last code, or all of it when nothing matched.
		sb.append(text, last, text.length());
		return new SpannableString(sb);
	}
}
