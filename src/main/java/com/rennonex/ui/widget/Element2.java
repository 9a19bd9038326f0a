package com.rennonex.ui.widget;

import com.rennonex.util.MathUtil;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An elementary XML document parser tree node.
 */

class Element2 {
    

    /**
     * The name of the element tag.
     */
    String tagName;

    /**
     * The complete inlined attribute table, if any.
     */
    Hashtable attributes;

    /**
     * The involved child elements.
     */
    java.util.Vector children;

    /**
     * The joint text contents form the element, if any.
     */
    String text;

    /**
     * Constructs an empty node.
     *
     * @param tag the tagname for the node
     */
    Element2(String tag)  {
        tagName = tag;
        attributes = null;
        children = null;
        // Text starts empty rather than null so that character data can be concatenated directly.
        text = "";
    }

    /**
     * Builds the element tree form the document lines,
     * and returns the root node. A leading line starting with
     * <code>&lt;?</code> is skipped.
     *
     * @return the parsed element, or <code>null</code> if no element was found
     */
    static Element2 parse(LineReader data) {
        // pos[0] is the column and pos[1] the line index. Setting the line to 1 skips a leading
        // line that starts with "<?".
        int[] lineColPair = new int[2];
        if (data.lineCount() > 0 && data.getLine(0).startsWith("<?")) {
            // we ignore any leading XML version statements
            lineColPair[1] = 1;
        }
        // Moves just past the first '<'. Null means no '<' exists in the remaining lines.
        if (readUntil(data, lineColPair, '<') == null) {
            return null;
        }
      
        return parseElement(data, lineColPair);
    }

    /**
     * The internal parser method, used to parse an individual node.
     * On entry, we are right past the '&lt;' of the start tag.
     *  @param pos  inside the lines
     * @return this parsed element, or null for a closing tag or end of data
     */
    static Element2 parseElement(LineReader data, int[] pos) {
        Element2 result = null;

        // read opening tag
        String tagName = readUntil(data, pos, '>');
        // A closing tag returns null, which is how the parent's child loop ends. Its name is not
        // checked against the opening tag.
        if (tagName == null || tagName.startsWith("/"))  {
            return result;
        }

        // inline close tag is contracted
        boolean inlineClose = tagName.endsWith("/");

        // cut off attributes
        int len = tagName.indexOf(' ');
        // Without a space after the name, the whole trimmed tag text, less any trailing '/', becomes the tag name.
        if (len <= 0)  {
            // no attributes
            result = new Element2((inlineClose ? tagName.substring(0, tagName.length() - 1) : tagName).trim());
        }  else  {
            result = new Element2(tagName.substring(0, len).trim());

            // construct attribute table
            result.attributes = parseAttributes(tagName.substring(len + 1));
        }

        if (!inlineClose)  {
            // read until closing tag
            for (; ; )  {
                // Character data before each '<' is appended, so text between children is joined
                // in document order.
                String uc = readUntil(data, pos, '<');
                if (uc == null) {
                    break;
                }

                if (uc.length() > 0)  {
                    // interleaved text contents, if any
                    result.text = result.text.concat(decodeEntities(uc));
                }

                // The recursion consumes the tag after '<'; a closing tag or end of data yields
                // null and stops this element.
                Element2 child = parseElement(data, pos);
                if (child == null) {
                    break;
                }

                // new child, store into hierarchy and continue
                if (result.children == null) {
                    result.children = new Vector();
                }

                result.children.addElement(child);
            }
        }

        return result;
    }

    /**
     * Read the next block in the data up to a given delimiter,
     * skipping over empty lines and incrementing the line index as necessary.
     * Text of lines without the delimiter is joined into the result.
     *
     * @param pos 0 - column - inside the current line, 1 - line index
     * @param stop stopped markup
     * @return read string, or null if end was met before markup
     */
    static String readUntil(LineReader data, int[] pos, char stop)  {
        // read until end tag, or until data end reached
        String result = "";
        // Lines are joined without a separator. For example, "ab" followed by "cd<" reads "abcd",
        // since the lines are already trimmed.
        while (pos[1] < data.lineCount())  {
            String cur_line = data.getLine(pos[1]);
            if (pos[0] >= cur_line.length())  {
                // blank line
                pos[0] = 0;
                pos[1]++;
                continue;
            }
            int end = cur_line.indexOf(stop, pos[0]);
            if (end < 0)  {
                // delimiter missing, include rest of line in result and advance position
                result = result.concat(cur_line.substring(pos[0]));
                pos[0] = 0;
                pos[1]++;
                continue;
            }

            // found at end position, include in string
            if (end > pos[0]) {
                result = result.concat(cur_line.substring(pos[0], end));
            }
            // skip also over the end tag position
            pos[0] = end + 1;
            break;
        }

        // Returns null whenever the lines run out before the delimiter, and any text gathered is
        // dropped.
        return (pos[1] >= data.lineCount()) ? null : result;
    }

    /**
     * Parse an inlined attribute string into a hashtable.
     *
     * @param string the attributes as known in XML element definitions
     * @return table containing attributes
     */
    static Hashtable parseAttributes(String string)  {
        Hashtable result = new Hashtable();

        int start = 0;
        for (; ; )  {
            // find next attribute name, parse value
            int equals = string.indexOf('=', start);
            // A '=' at index 0 also ends parsing, since a name must precede it.
            if (equals <= 0) {
                break;
            }

            int attribStart = string.indexOf('"', equals + 1);
            if (attribStart <= 0) {
                break;
            }

            int attrEnd = string.indexOf('"', attribStart + 1);
            if (attrEnd <= 0) {
                break;
            }

            // The key is the trimmed text from the previous value's end to '=', and the value lies
            // between double quotes. For example, a="1" b="x" gives {a=1, b=x}.
            result.put(string.substring(start, equals).trim(),
                    decodeEntities(string.substring(attribStart + 1, attrEnd)));

            // next attribute
            start = attrEnd + 1;
        }

        return result;
    }

    /**
     * Replace numeric character entities indicated by '&amp;#X;'.
     * Unparsable entities become '?'.
     *
     * @param string the text to decode
     * @return decoded string
     */
    static String decodeEntities(String string)  {
        int start = string.indexOf("&#");
        if (start >= 0)  {
            // "&#" without a following ';' is left as is, along with the rest of the string.
            int end = string.indexOf(';', start + 2);
            if (end >= 0)  {
                char[] result = new char[1];
                // The parsed value is cast to char, so results above 0xFFFF wrap to 16 bits.
                result[0] = (char)MathUtil.parseIntOr(string, start + 2,
                        end - start - 2, '?');
                String prefix = string.substring(0, start).concat(new String(result));
                // The tail is decoded recursively, so every entity in the string is replaced.
                string = prefix.concat(decodeEntities(string.substring(end + 1)));
            }
        }

        return string;
    }

    /**
     * Retrieve a child node, specified by its index.
     *
     * @param index unambiguous child index
     * @return the child element
     */
    Element2 getChild(int index)  {
        // Callers must keep index below getChildCount(); children is null when there are none.
        return (Element2)children.elementAt(index);
    }

    /**
     * Finds a child node, specified by its tag name and instance index
     * among the children with that tag.
     *
     * @param tag tag name to be searched for
     * @param instance counting index in the list
     * @return the child element, or <code>null</code> if no such child was found
     */
    Element2 findChild(String tag, int instance)  {
        int found = 0;

        // instance is zero-based and counts only children with the matching tag.
        for (int i = 0; children != null && i < children.size(); i++)  {
            Element2 kid = (Element2)children.elementAt(i);
            if (kid.tagName.equals(tag)) {
                if (instance == found) {
                    return kid;
                }

                found++;
            }
        }

        // failed find of element using the tag name
        return null;
    }


    /**
     * Asks for the tag name of the element.
     *
     * @return tag name of the element
     */
    String getTagName()  {
        return tagName;
    }

    /**
     * Retrieve an attribute string associated to a key in the element.
     *
     * @param attributeName the string key used to query the element attribute table
     * @param defaultValue if the key is missing from the document, use this
     * @return the associated attribute string
     */
    String getAttribute(String attributeName, String defaultValue) {
        String result = attributes == null ? null :
                (String)attributes.get(attributeName);
        // A missing table and a missing key both yield the default.
        return (result == null) ? defaultValue : result;
    }

    /**
     * Asks about the number of child elements for the current element.
     *
     * @return the number of children for this element
     */
    int getChildCount()  {
        return children == null ? 0 : children.size();
    }

    /**
     * Returns the text contents that is obtained by
     * concatenating all character data present in the element, in between
     * any intermixed nested elements.
     *
     * @return the element contents, fixed as a string
     */
    String getText() {
        return text;
    }

}
