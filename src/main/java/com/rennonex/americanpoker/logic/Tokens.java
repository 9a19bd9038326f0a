package com.rennonex.americanpoker.logic;

/**
 * Static tokenizer: init sets the text and the separator, and each next() returns the text up to
 * the following separator. Past the last token next() returns "".
 */
public class Tokens
{
	private static String text = "";
	private static String separator = ";";
	private static int position = 0;

	public static void init(String s, String sep)
	{
		text = s;
		separator = sep;
		position = 0;
	}

	public static String next()
	{
		if (position > text.length())
		{
			return "";
		}

		int end = text.indexOf(separator, position);
		if (end < 0)
		{
			end = text.length();
		}

		String token = text.substring(position, end);
		position = end + separator.length();
		return token;
	}
}
