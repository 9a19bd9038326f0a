package com.rennonex.db.xml;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the xml the game servers store with their rounds and configurations: the document is
 * parsed into a DOM, elements are looked up by tag name among the direct children of a node.
 * Several callers know the same reader under other names; those delegate to one implementation.
 */
public class XmlUtil
{
    /**
     * Parses a whole document; the result's only child is the root element. Returns null when
     * the text is not well-formed xml.
     */
    public static Node parse(String xml)
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Node parseNode(String xml) { return parse(xml); }

    public static Node parseXml(String xml) { return parse(xml); }

    /**
     * The element children of a node in document order; name null takes every element, otherwise
     * only those with that tag name.
     */
    public static Vector getChildren(Node parent, String name)
    {
        Vector result = new Vector();
        if (parent != null)
        {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++)
            {
                Node child = list.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(child.getNodeName())))
                    result.addElement(child);
            }
        }
        return result;
    }

    public static Vector findNodes(Node parent, String name) { return getChildren(parent, name); }

    /** The first element child with the tag name, or null. */
    public static Node getChild(Node parent, String name)
    {
        Vector children = getChildren(parent, name);
        return children.size() > 0 ? (Node) children.elementAt(0) : null;
    }

    public static Node findChild(Node parent, String name) { return getChild(parent, name); }

    public static Node findNode(Node parent, String name) { return getChild(parent, name); }

    public static String getTagName(Node node)
    {
        return node.getNodeName();
    }

    public static String getName(Node node) { return getTagName(node); }

    /** The text inside a node, the texts of nested elements included; "" for none. */
    public static String getText(Node node)
    {
        String text = node != null ? node.getTextContent() : null;
        return text != null ? text : "";
    }

    /** An attribute's value, or def when the node is no element or lacks the attribute. */
    public static String getAttribute(Node node, String name, String def)
    {
        if (node instanceof Element && ((Element) node).hasAttribute(name))
            return ((Element) node).getAttribute(name);
        return def;
    }

    public static String getAttributeOr(Node node, String name, String def) { return getAttribute(node, name, def); }
}
