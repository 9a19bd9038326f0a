package com.rennonex.ui.widget;

import com.rennonex.graphics.RgbColor;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;

import java.util.Hashtable;
import java.util.Vector;

/** Reads key-value pairs from ini, XML and JSON definition files into a table,
following #include and #if directives, and offers typed access to the values. */
public class ConfigFile implements LoadListener
{
	/**
	 * Receives progress and failure reports. It is set by start() and cleared once the parse queue
	 * is empty.
	 */
	private LoadListener parent;

	/** Screen dimensions to be used in calculation of absolute pixel coordinates. */
	protected int width, height;

	/**
	 * Supplies the arguments that #if directives and polite/cardset text variants are checked
	 * against.
	 */
	private Localizer variables;

	/** The ResourceProvider which this ConfigFile uses for its assets */
	private ResourceProvider loader;

	/** Parse queue of (path, item) pairs, processed from the top */
	private Vector stack;

	/** Key-value pairs for all string items relevant for the user interface */
	protected Hashtable values;

	/** Number of files that had to be loaded asynchronously */
	protected int pendingCount;

	/** Path of the file currently being loaded. */
	private String currentPath;

	/** Fallback path that is loaded if currentPath fails to load */
	private String nextPath;

	/** Lines of the file currently being loaded, handled by onProgress(). */
	private LineReader currentBlock;

	/** Initialize with explicit screen width and height. The values are used to calculate
	pixel dimensions from values like "w-50". The Localizer provides the arguments that
	conditional directives and text variants are checked against. */
	public ConfigFile(int width, int height, Localizer variables)
	{
		this.width = width;
		this.height = height;
		this.variables = variables;
		this.loader = null;

		// and the bookkeeping variables

		this.stack = new Vector();
		this.values = new Hashtable();
		this.pendingCount = 0;
		this.currentPath = null;
		this.nextPath = null;
		this.currentBlock = null;
	}

	/*******************************************************************************
	* Methods intended for internal use only
	***********************************************************/

	/** Helper method that honors letters as digits for hex values */
	private static int hexValue(char ch)
	{
		if (ch >= '0' && ch <= '9')
		{
			return ch - '0';
		}
		else if (ch >= 'a' && ch <= 'f')
		{
			return ch - 'a' + 10;
		}
		else if (ch >= 'A' && ch <= 'F')
		{
			return ch - 'A' + 10;
		}
		return 0;
	}

	/** Collect key-value pairs from a UI config file element. Text keys are prepended with
	the name of the corresponding groups. This method is also responsible for applying
	different values to the same key, depending on which additional options (polite form,
	cardset type) are in play. */
	private void collectValues(Element2 e, String keyPrefix)
	{
		String tagName = e.getTagName();
		if (tagName.equals("group"))
		{
			String k = e.getAttribute("key", null);
			if (k != null)
			{
				keyPrefix = keyPrefix + k + ".";
			}
			for (int q = 0; q < e.getChildCount(); q++)
			{
				collectValues(e.getChild(q), keyPrefix);
			}
		}
		else if (tagName.equals("text"))
		{
			String k = e.getAttribute("key", null);
			if (k != null)
			{
				// store the default value unless we find a matching sub-element
				Element2 qualified = e.findChild("default", 0);
				if (qualified == null)
				{
					qualified = e;
				}
				for (int q = 0; q < e.getChildCount(); q++)
				{
					Element2 child = e.getChild(q);
					String childType = child.getTagName();
					if (childType.equals("polite"))
					{
						if (Utils.equalsIgnoreCase(variables.getArg("polite"), "yes"))
						{
							qualified = child;
						}
					}
					else if (childType.startsWith("cardset"))
					{
						// The tag suffix after "cardset" (7 letters) must equal the cardset
						// argument, e.g. "cardsetX" matches "X".
						if (childType.substring(7).equals(variables.getArg("cardset")))
						{
							// found a qualified text reference
							qualified = child;
						}
					}
				}
				values.put(keyPrefix + k, qualified.getText());
			}
		}
		else
		{
			for (int q = 0; q < e.getChildCount(); q++)
			{
				collectValues(e.getChild(q), keyPrefix);
			}
		}
	}

	/** Split a string at every occurrence of the separator, keeping empty items. */
	public static String[] split(String whole, char sep)
	{
		int n = 0;
		for (int a = 0; a < whole.length(); a++)
		{
			if (whole.charAt(a) == sep)
			{
				n++;
			}
		}
		String[] items = new String[n + 1];
		int offset = 0;
		for (int i = 0; i < n + 1; i++)
		{
			int end = whole.indexOf(sep, offset);
			if (end < 0)
			{
				end = whole.length();
			}
			items[i] = whole.substring(offset, end);
			offset = end + 1;
		}
		return items;
	}

	/*******************************************************************************
	* Plumbing to fetch and parse files recursively
	***********************************************************/

	/** Process as many items from the parse queue as synchronously available.
	This is the core method of the ConfigFile class that builds the value table
	from parsing the input. */
	private void parseAll()
	{
		while (true)
		{
			int topIndex = this.stack.size();
			if (topIndex <= 0)
			{
				break;
			}

			// retrieve the topmost path and item
			String topPath = (String) (this.stack.elementAt(topIndex - 2));
			Object item = this.stack.elementAt(topIndex - 1);
			this.stack.setSize(topIndex - 2);

			// collect values from a parsed XML element tree
			if (item instanceof Element2)
			{
				this.collectValues((Element2) item, "");
			}
			else
			{
				String line = (String) item;

				int commentOffset = line.indexOf("//");

				if (line.indexOf("http://") < 0 && line.indexOf("https://") < 0 && commentOffset >= 0)
				{
					line = line.substring(0, commentOffset);
				}

				line = line.trim();

				// replace control characters with spaces

				for (int a = 0; a < line.length(); a++)
				{
					// Runs after trim(), so tabs inside the line become spaces but edge control
					// characters are already gone.
					if (line.charAt(a) < ' ')
					{
						line = line.substring(0, a) + " " + line.substring(a + 1);
					}
				}

				// handle conditional directive

				while (line.startsWith("#if "))
				{

					line = line.substring(4).trim();
					// "==" is searched first, then "!=", then ">=", which means a case-insensitive
					// substring test.
					int op = line.indexOf("==");
					boolean opEq = true;
					boolean opNe = false;
					boolean opContains = false;
					if (op < 0)
					{
						op = line.indexOf("!=");
						opEq = false;
						opNe = true;
					}
					if (op < 0)
					{
						op = line.indexOf(">=");
						opNe = false;
						opContains = true;
					}
					if (op >= 0)
					{

						String arg = line.substring(0, op).trim();
						String rest = line.substring(op + 2).trim();

						int sep = rest.indexOf(" ");
						if (sep >= 0)
						{
							String check = rest.substring(0, sep).trim();
							line = rest.substring(sep + 1).trim();

							String ctxVal;
							// A "$" name tests a value already stored by lines parsed earlier, not
							// a Localizer argument.
							if (arg.startsWith("$"))
							{
								ctxVal = (String) values.get(arg.substring(1));
							}
							else
							{
								ctxVal = variables.getArg(arg);
							}

							if (opEq)
							{
								// For "==" a missing value drops the line, while "!=" keeps it.
								if (ctxVal == null || !Utils.equalsIgnoreCase(ctxVal, check))
								{
									line = "";
								}
							}
							else if (opNe)
							{
								if (ctxVal != null && Utils.equalsIgnoreCase(ctxVal, check))
								{
									line="";
								}
							}
							else if (opContains)
							{
								if (ctxVal == null || Utils.toLowerAscii(ctxVal).indexOf(Utils.toLowerAscii(check)) < 0)
								{
									line = "";
								}
							}
							else
							{
								// kill
								line = "";
							}
						}
					}
				}

				// check for load directives

				if (line.startsWith("#include "))
				{
					line = line.substring(9).trim();
					if (line.startsWith("http://") || line.startsWith("https://"))
					{
						// absolute URL
						this.currentPath = line;
					}
					else
					{
						// relative URL and optional fallback path
						int sep = line.indexOf(";");
						// "main.ini;alt.ini" sets a fallback path. Both parts are resolved
						// relative to the including file.
						if (sep > 0)
						{
							this.currentPath = resolvePath(topPath, line.substring(0, sep).trim());
							this.nextPath = resolvePath(topPath, line.substring(sep + 1).trim());
						}
						else
						{
							this.currentPath = resolvePath(topPath, line);
							this.nextPath = null;
						}
					}
					// An already loaded file is pushed on the queue and parsed right away through
					// onProgress(). Otherwise the loader calls onProgress() later. Either way this
					// pass must stop so the included lines get parsed before the rest of the
					// queue.
					if (this.loader.isLoaded(this.currentPath))
					{
						this.nextPath = null;
						this.currentBlock = loader.getLoadedText(this.currentPath);
						this.onProgress(0, 0);
					}
					else
					{
						this.pendingCount = this.pendingCount + 1;
						this.currentBlock = loader.getText(this.currentPath);
					}
					return;
				}

				// extract variable definitions
				int sep = line.indexOf("=");
				// A line starting with "=" stores nothing.
				if (sep > 0)
				{
					String name = line.substring(0, sep).trim();
					String value = line.substring(sep + 1).trim();
					// Decoding runs before ${...} expansion, so text produced by %-escapes is
					// expanded too.
					value = urlDecode(value);
					value = expandVariables(value);
					// A leading "[...]" is dropped: "[x] key=v" stores "key".
					if (name.length() > 0 && name.charAt(0) == '[')
					{
						// enhanced key format
						int enhEnd = name.indexOf(']');
						if (enhEnd > 0)
						{
							name = name.substring(enhEnd + 1).trim();
						}
					}

					// store the value

					if (name.length() > 0 && ((name.charAt(0) >= 'a' && name.charAt(0) <= 'z')
						|| (name.charAt(0) >= 'A' && name.charAt(0) <= 'Z') || name.charAt(0) == '_'))
					{
						this.values.put(name, value);
					}
				}
			}
		}

		// notify the parent if we've got all the files

		if (this.pendingCount > 0)
		{
			this.parent.onProgress(this.pendingCount, this.pendingCount);
		}
		// The listener and references are dropped. start() has to be called again for another
		// load.
		this.loader.setListener(null);
		this.loader = null;
		this.parent = null;
	}

	/**
	 * Example: local "ui/main.ini", part "common.ini" gives "ui/common.ini". Parts starting with
	 * "/" and locals without a slash leave the part as given.
	 */
	private String resolvePath(String local, String part)
	{
		if (!part.startsWith("/"))
		{
			int p = local.lastIndexOf("/");
			if (p >= 0)
			{
				part = local.substring(0, p + 1) + part;
			}
		}
		return part;
	}

	/** Parse a comma separated string describing a color value.
	The returned RgbColor will definitely contain a usable color; if necessary just
	defaults to black. */
	private RgbColor parseColor(String val)
	{
		// Components go through parseDimension(), so "w" and "h" prefixes work. Extra components
		// are ignored.
		int[] comp = parseIntArray(val);
		return comp.length < 3 ? RgbColor.BLACK : new RgbColor(comp[0], comp[1], comp[2]);
	}

	/** Convert URL-encoded characters into their "real" equivalents. Sequences like
	"%%20AC" give a 16-bit character from four hex digits. */
	private static String urlDecode(String text)
	{
		// Only the first '%' is handled here; the remainder is decoded recursively. Example:
		// "a%41b" gives "aAb". A '%' within the last two characters is kept.
		int i = text.indexOf('%');
		if (i >= 0 && i + 2 < text.length())
		{
			if (text.charAt(i + 1) == '%' && i + 5 < text.length())
			{
				// four hex digit sequence, unpack
				int hi = hexValue(text.charAt(i + 2));
				int mhi = hexValue(text.charAt(i + 3));
				int mlo = hexValue(text.charAt(i + 4));
				int lo = hexValue(text.charAt(i + 5));
				String pref = text.substring(0, i);
				i += 6;
				text = pref + MathUtil.charToString((char) ((hi << 12) + (mhi << 8) + (mlo << 4) + lo))
					+ urlDecode(text.substring(i));
			}
			else
			{
				int hi = hexValue(text.charAt(i + 1));
				int lo = hexValue(text.charAt(i + 2));
				String pref = text.substring(0, i);
				i += 3;
				text = pref + MathUtil.charToString((char) ((hi << 4) + lo)) + urlDecode(text.substring(i));
			}
		}
		return text;
	}

	/*******************************************************************************
	* Public methods for value retrieval
	***********************************************************/

	/** Fetch a dimension value from the resource index. The content is parsed using
	parseDimension(), with a default value of defaultInt used when the resource
	doesn't exist. */
	public int getInt(String key, int defaultInt)
	{
		// Empty stored values count as missing, because getString() treats them that way.
		String s = this.getString(key, (String)null);
		return s != null ? this.parseDimension(s) : defaultInt;
	}

	/** Fetch a color value from the resource index. The content is parsed using
	parseColor(), with a default value of defaultColor used when the resource
	doesn't exist. */
	public RgbColor getColor(String key, RgbColor defaultColor)
	{
		String s = this.getString(key, (String)null);
		return s != null ? this.parseColor(s) : defaultColor;
	}

	/** Generate a string using a template and a single detail fragment. This method is
	functionally equivalent to calling this.format() with a one-element array. */
	public String formatSingle(String template, String detail)
	{
		String[] details = {detail};
		return this.format(template, details);
	}

	/** Generate a string using a template and an array of detail fragments. Substrings
	formatted like "#1" are replaced with the array elements referenced within. */
	public String format(String template, String[] details)
	{
		// The template is a key, not literal text. A missing key gives "".
		String result = getStringOrEmpty(template);
		int endOffset = 0;
		while (true)
		{
			int a = result.indexOf("#", endOffset);
			if (a < 0)
			{
				break;
			}
			endOffset = a + 1;
			while (endOffset < result.length() && (result.charAt(endOffset) == '0' ||
				result.charAt(endOffset) == '1' || result.charAt(endOffset) == '2' ||
				result.charAt(endOffset) == '3'
				|| result.charAt(endOffset) == '4' || result.charAt(endOffset) == '5'
				|| result.charAt(endOffset) == '6' || result.charAt(endOffset) == '7' ||
				result.charAt(endOffset) == '8' || result.charAt(endOffset) == '9'))
			{
				endOffset = endOffset + 1;
			}
			// "#" with no digits also parses to 0. The check below therefore requires a literal
			// '0' for index 0.
			int q = MathUtil.parseInt(result.substring(a + 1, endOffset), 0);

			// skip placeholders that our input array doesn't have elements for

			if ((q != 0 || (a + 1 < result.length() && result.charAt(a + 1) == '0')) && q < details.length)
			{
				result = result.substring(0, a) + details[q] + result.substring(endOffset);
				// Scanning resumes after the inserted text, so a "#" inside a detail is never
				// expanded.
				endOffset = a + details[q].length();
			}
		}
		return result;
	}

	/** Generate a string using a template and two detail fragments. This method is
	functionally equivalent to calling this.format() with a two-element array. */
	public String formatPair(String template, String a, String b)
	{
		String[] details = {a, b};
		return this.format(template, details);
	}

	/*******************************************************************************
	* Implementation of the LoadListener interface
	***********************************************************/

	/** Called when the current file is available. Its lines are queued for parsing,
	the parent is told of the progress if i is positive, and parsing goes on.
	loadedCount is ignored. */
	@Override
	public void onProgress(int i, int loadedCount)
	{
		// The format is guessed: a first line starting with "<?" means XML, and "jsonString" on
		// the second line means JSON. Anything else is treated as ini.
		if (this.currentBlock.lineCount() > 0 && this.currentBlock.getLine(0).trim().startsWith("<?"))
		{
			// parse XML format
			Element2 root = Element2.parse(currentBlock);
			if (root != null)
			{
				this.stack.addElement(this.currentPath);
				this.stack.addElement(root);
				// Includes are inserted above the root pair at this mark. Each insert pushes
				// earlier ones up, so the listed files load in order and all before the root's
				// texts are collected.
				int mark = this.stack.size();
				Element2 includes = root.findChild("includes", 0);
				if (includes != null)
				{
					for (int q = 0; ; q++)
					{
						Element2 file = includes.findChild("file", q);
						if (file == null)
						{
							break;
						}
						String path = file.getAttribute("path", null);
						if (path == null)
						{
							// directory relative path, combined with the current file name
							String relPath = file.getAttribute("namerelativepath", null);
							if (relPath != null)
							{
								int slash = this.currentPath.lastIndexOf('/');
								if (slash >= 0)
								{
									// Example: relPath "lang/" in "ui/main.xml" gives
									// "lang/main.xml", which then resolves to "ui/lang/main.xml".
									path = relPath + this.currentPath.substring(slash + 1);
								}
								else
								{
									path = relPath + this.currentPath;
								}
							}
						}
						if (path != null)
						{
							// include the UI definition file(s) on top of the parse queue
							this.stack.insertElementAt(this.currentPath, mark);
							this.stack.insertElementAt("#include " + path, mark + 1);
						}
					}
				}
			}
		}
		else if (this.currentBlock.lineCount() > 1 && this.currentBlock.getLine(1).trim().indexOf("jsonString") >= 0)
		{
			// parse embedded JSON format
			(new JsonTableParser()).parseInto(this.currentBlock, this.values);
		}
		else
		{
			// parse ini file format
			for (int i2 = this.currentBlock.lineCount() - 1; i2 >= 0; i2--)
			{
				this.stack.addElement(this.currentPath);
				this.stack.addElement(this.currentBlock.getLine(i2));
			}
		}
		// Cleared so that a later failure callback does not reuse this file's state.
		this.currentPath = null;
		this.nextPath = null;
		this.currentBlock = null;

		// file counter update & directed parsing

		if (i > 0)
		{
			this.parent.onProgress(this.pendingCount, this.pendingCount - 1);
		}
		this.parseAll();
	}

	/** Start parsing the given files. If alts has a non-null entry for a path, that
	file is loaded instead when the path fails to load. */
	public void start(ResourceProvider loader, LoadListener parent, String[] paths, String[] alts)
	{
		this.loader = loader;
		this.parent = parent;
		this.loader.setListener(this);

		// add the files to the parse queue

		for (int q = paths.length - 1; q >= 0; q--)
		{
			String p = "#include " + paths[q];
			if (alts != null && alts.length > q && alts[q] != null)
			{
				p = p + ";" + alts[q];
			}
			this.stack.addElement("");
			this.stack.addElement(p);
		}

		// start parsing
		this.parseAll();
	}

	/** Failure callback from the loader. If a fallback path was given for the current
	file, it is loaded instead. Otherwise the failure is passed to the parent. */
	@Override
	public void onFailure(String reason)
	{
		// Only one fallback level: nextPath is cleared before the fallback loads.
		if (this.nextPath != null)
		{
			this.currentPath = this.nextPath;
			this.nextPath = null;
			this.currentBlock = null;
			if (this.loader.isLoaded(this.currentPath))
			{
				this.currentBlock = loader.getLoadedText(this.currentPath);
				this.onProgress(0, 0);
			}
			else
			{
				this.currentBlock = loader.getText(this.currentPath);
			}
		}
		else
		{
			this.parent.onFailure(reason);
		}
	}

	/** Utility method to see if processing is finished. */
	public boolean isFinished()
	{
		return this.stack.size() == 0 && this.pendingCount == 0;
	}

	public boolean getBoolean(String key, boolean defVal)
	{
		// "0" or non-numeric text gives false. Since parseDimension() is used, "w" is true when
		// the width is nonzero.
		return getInt(key, defVal ? 1 : 0) != 0;
	}

	public String expandVariables(String value)
	{
		// Example: with a=x, "p${a}q" gives "pxq". Unknown names are removed. An unclosed "${" is
		// kept.
		int m = value.indexOf("${");
		if (m >= 0)
		{
			int n = value.indexOf("}", m + 2);
			if (n >= 0)
			{
				String val = (String) values.get(value.substring(m + 2, n));
				if (val == null) {
					value = value.substring(0, m) + expandVariables(value.substring(n + 1));
				}
				else {
					value = value.substring(0, m) + expandVariables(val) + expandVariables(value.substring(n + 1));
				}
			}
		}
		return value;
	}

	public boolean hasValue(String key)
	{
		String value = (String)this.values.get(key);
		// Empty values count as absent, as in getString().
		return value != null && value.length() > 0;
	}

	public String getStringOrEmpty(String key)
	{
		return getString(key, "");
	}

	public int getIntOrZero(String key)
	{
		return getInt(key, 0);
	}

	public boolean getFlag(String key)
	{
		return getInt(key, 0) != 0;
	}

	public double getDouble(String key)
	{
		String s = getString(key, (String) null);
		return s != null ? MathUtil.parseDouble(s, 0.0) : 0.0;
	}

	public double[] getDoubleArray(String key)
	{
		String value = getString(key, (String) null);
		return value == null ? new double[0] : parseDoubleArray(value);
	}

	public int parseDimension(String val)
	{
		// Example: with width 800, "w-50" gives 750 and "h" alone gives the height. Unparseable
		// numbers add 0.
		val = val.trim();
		int n = 0;
		if (val.startsWith("w") || val.startsWith("W"))
		{
			n = this.width;
			val = val.substring(1).trim();
		}
		else if (val.startsWith("h") || val.startsWith("H"))
		{
			n = this.height;
			val = val.substring(1).trim();
		}

		n += MathUtil.parseInt(val, 0);

		return n;
	}

	public int[] parseIntArray(String s)
	{
		// Empty items parse to 0.
		String[] items = split(s, ',');
		int[] array = new int[items.length];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = parseDimension(items[i]);
		}
		return array;
	}

	public double[] parseDoubleArray(String s)
	{
		String[] items = split(s, ',');
		double[] array = new double[items.length];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = MathUtil.parseDouble(items[i], 0.0);
		}
		return array;
	}

	public String getString(String key, String defaultString) {
		/* Look up resource name in hashtable first, return if found */
		if (values != null) {
			String s = (String) values.get(key);
			// Empty stored strings fall through to the default.
			if (s != null && s.length() > 0) {
				return s;
			}
		}
		/* return default value */
		return defaultString;
	}

}
