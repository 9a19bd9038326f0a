package com.rennonex.mux.wire;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides very basic JSON support. It can only build JSON
 * (or an XML form of it), not parse it.
 */
public class JsonObject
{
	/**
	 * Stands in for null because Hashtable cannot hold null values. It is compared by identity,
	 * and checkValue rejects Integer, so a real stored value never matches it.
	 */
	private static Object NULL_VALUE = new Integer(0);

	private Hashtable map;


	public JsonObject()
	{
		map = new Hashtable();
	}


	public JsonObject(String name, Object value)
	{
		this();
		put(name, value);
	}


	// add data

	private static void checkValue(Object value)
	{
		// check the value for validity

		if (value == null
			|| value instanceof String
			|| value instanceof Double
			|| value instanceof Boolean
			|| value instanceof JsonObject)
		{
			return;
		}

		// Arrays are checked element by element, so nested arrays and null elements are allowed.
		if (value instanceof Object[])
		{
			Object[] v = (Object[])value;

			for (int i = 0; i < v.length; i++)
				checkValue(v[i]);

			return;
		}

		// Any other type is rejected, including Integer and Long; numbers must be passed as
		// Double.
		throw new IllegalArgumentException();
	}


	private static void appendNumber(StringBuffer sb, double value)
	{
		// append the number without the fraction if it is exact

		int intValue = (int)value;
		// 3.0 gives "3". 5e9 is too large for int but fits in long, so it gives "5000000000". 2.5
		// keeps its fraction.
		if (intValue == value)
		{
			sb.append(intValue);
			return;
		}

		long longValue = (long)value;
		if (longValue == value)
		{
			sb.append(longValue);
			return;
		}

		sb.append(value);
	}


	private static void appendValue(StringBuffer sb, Object value)
	{
		if (value == null)
		{
			sb.append("null");
			return;
		}

		if (value instanceof Double)
		{
			appendNumber(sb, ((Double)value).doubleValue());
			return;
		}

		if (value instanceof Boolean)
		{
			sb.append(((Boolean)value).booleanValue() ? "true" : "false");
			return;
		}

		if (value instanceof String)
		{
			appendJsonString(sb, (String)value);
			return;
		}

		if (value instanceof Object[])
		{
			Object[] v = (Object[])value;

			sb.append("[");

			for (int i = 0; i < v.length; i++)
			{
				if (i != 0)
					sb.append(",");
				appendValue(sb, v[i]);
			}

			sb.append("]");
			return;
		}

		if (value instanceof JsonObject)
		{
			((JsonObject)value).writeJson(sb);
		}
	}


	private static void appendXmlElement(StringBuffer sb, String name, Object value)
	{
		// open tag

		sb.append("<");
		sb.append(name);

		// value

		if (value == null)
		{
			// no value

			sb.append(">");
			sb.append("null");
		}
		else if (value instanceof Double)
		{
			// double types

			sb.append(">");
			appendNumber(sb, ((Double)value).doubleValue());
		}
		else if (value instanceof Boolean)
		{
			// boolean types

			sb.append(">");
			sb.append(((Boolean)value).booleanValue() ? "true" : "false");
		}
		else if (value instanceof String)
		{
			// strings with special words must have an explicit type, otherwise they will be parsed as keywords

			String v = (String)value;

			// The length test must come first because isNumericString reads the first character.
			// Only that character is checked, so "-x" and "1a" also get the type attribute.
			if (v.length() == 0 || v.equals("null") || v.equals("true") || v.equals("false") || isNumericString(v))
				sb.append(" type=\"string\">");
			else
				sb.append(">");

			appendXmlEscaped(sb, v);
		}
		else if (value instanceof Object[])
		{
			sb.append(" type=\"array\"");

			// value follows

			sb.append(">");

			Object[] v = (Object[])value;

			for (int i = 0; i < v.length; i++)
			{
				// each element gets the tag name with "_e" appended

				appendXmlElement(sb, name + "_e", v[i]);
			}
		}
		else if (value instanceof JsonObject)
		{
			// objects can just be sub-elements

			sb.append(">");

			JsonObject v = (JsonObject)value;

			// Hashtable enumeration order is unspecified, so child elements may not follow
			// insertion order.
			for (Enumeration e = v.map.keys(); e.hasMoreElements(); )
			{
				String n = (String)e.nextElement();

				value = v.map.get(n);

				if (value == NULL_VALUE)
					value = null;

				appendXmlElement(sb, n, value);
			}
		}
		else
		{
			// other values

			sb.append(">");
		}

		// close tag

		sb.append("</");
		sb.append(name);
		sb.append(">");
	}


	private static boolean isNumericString(String s)
	{
		char c = s.charAt(0);
		return c == '-' || c >= '0' && c <= '9';
	}


	// serialize

	private static void appendJsonString(StringBuffer sb, String value)
	{
		sb.append("\"");

		// append the characters but convert special characters to escapes

		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);

			if (c == '"')
			{
				sb.append("\\\"");
				continue;
			}

			if (c == '\\')
			{
				sb.append("\\\\");
				continue;
			}

			if (c < ' ' || c > '~')
			{
				sb.append("\\u");

				String s = Integer.toHexString(c);

				for (int j = s.length(); j < 4; j++)
					sb.append("0");

				sb.append(s);

				continue;
			}

			sb.append(c);
		}

		sb.append("\"");
	}


	private static void appendXmlEscaped(StringBuffer sb, String value)
	{
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);

			if (c == '<')
			{
				sb.append("&lt;");
				continue;
			}

			if (c == '>')
			{
				sb.append("&gt;");
				continue;
			}

			if (c == '&')
			{
				sb.append("&amp;");
				continue;
			}

			// Decimal character reference; a tab becomes &#9;.
			if (c < ' ' || c > '~')
			{
				sb.append("&#");
				sb.append((int)c);
				sb.append(";");

				continue;
			}

			sb.append(c);
		}
	}


	// construction

	public JsonObject put(String name, Object value)
	{
		if (name == null)
			throw new NullPointerException("No key given");

		// Each key can be set only once; there is no replace or remove.
		if (map.containsKey(name))
			throw new IllegalArgumentException("Try to set key twice");

		checkValue(value);

		if (value == null)
			map.put(name, NULL_VALUE);
		else
			map.put(name, value);

		return this;
	}

	public void writeJson(StringBuffer sb)
	{
		sb.append("{");

		boolean first = true;

		// Key order in the output is the Hashtable's unspecified order.
		for (Enumeration e = map.keys(); e.hasMoreElements(); )
		{
			String name = (String)e.nextElement();

			if (first)
				first = false;
			else
				sb.append(",");

			appendJsonString(sb, name);
			sb.append(":");

			Object value = map.get(name);

			if (value == NULL_VALUE)
				value = null;

			appendValue(sb, value);
		}

		sb.append("}");
	}

	public void writeXml(StringBuffer sb, String tag)
	{
		// this will write itself as an object embedded to the tag,
		// producing something like:
		//
		// <tag><key type="type">value</key></tag>
		//
		// again, values can be:
		//
		// - native types without type attribute (number, boolean, null)
		// - strings, with attribute type="string" if they could be read as a keyword or number
		// - arrays with type="array" and many elements, the name for each element is the name given
		//   with an added "_e"
		// - additional objects without type attribute and a child for each key in the sub object

		appendXmlElement(sb, tag, this);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		writeJson(sb);
		return sb.toString();
	}
}
