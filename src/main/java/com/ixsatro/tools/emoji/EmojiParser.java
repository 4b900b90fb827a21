package com.ixsatro.tools.emoji;

import android.content.Context;

/**
 * Turns the emoji characters of a chat text into codes "[e]1f604[/e]" (hex code point), which
 * ParseEmojiMsgUtil shows as pictures; other text stays as it is.
 */
public class EmojiParser {

	private static EmojiParser sParser;

	private EmojiParser(Context context) {
	}

	public static EmojiParser getInstance(Context context) {
		synchronized (EmojiParser.class) {
			if (sParser == null) {
				sParser = new EmojiParser(context);
			}
			return sParser;
		}
	}

	/**
	 * null stays null.
	 */
	public String parseEmoji(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			int codePoint = text.codePointAt(i);
			if (isEmoji(codePoint)) {
				sb.append(ParseEmojiMsgUtil.EMOJI_START).append(Integer.toHexString(codePoint))
						.append(ParseEmojiMsgUtil.EMOJI_END);
			} else {
				sb.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return sb.toString();
	}

	/**
	 * The emoji blocks: pictographs and emoticons (U+1F000-U+1FAFF) and the symbols and dingbats
	 * (U+2600-U+27BF).
	 */
	private static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
	}
}
