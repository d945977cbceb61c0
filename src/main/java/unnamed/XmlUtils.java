/*
 * Provides DOM reading helpers that return null or a default instead of throwing on missing nodes.
 * Node text comes from the node's own value, or else from its first child's value. The numeric
 * parsers take only the leading numeric part of a string. nodeToInt and nodeToFloat join the two.
 */
package unnamed;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtils {

	/**
	 * Element nodes have no value of their own, so for <t>12</t> the first child's text "12" is
	 * returned.
	 */
	public static String getNodeText(Node textNode) {
		String result = null;
		if (textNode != null) {
			if (textNode.getNodeValue() != null) {
				result = textNode.getNodeValue();
			} else {
				NodeList textNodes = textNode.getChildNodes();
				if (textNodes.getLength() > 0) {
					result = textNodes.item(0).getNodeValue();
				}
			}
		}

		return result;
	}

	public static String getAttribute(Node node, String attr) {
		Node textNode;
		if (node == null) {
			textNode = null;
		} else {
			NamedNodeMap attributes = node.getAttributes();
			textNode = attributes == null ? null : attributes.getNamedItem(attr);
		}
		return textNode != null ? getNodeText(textNode) : null;
	}

	/**
	 * Returns the first direct child whose node name matches exactly, or null.
	 */
	public static Node getChildNode(Node node, String childName) {
		Node result = null;
		if (node != null) {
			NodeList children = node.getChildNodes();
			int len = children.getLength();
			for (int i = 0; i < len; i++) {
				Node child = children.item(i);

				if (childName.equals(child.getNodeName()))
				{
					result = child;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Parses int from int, float or string -- handles all digit and negative
	 * cases
	 * */
	public static Integer parseIntOrDefault(String txt, Integer res) {
		if (txt != null) {
			try {
				int exclude = 0;
				if (txt.length() > 0 && txt.charAt(0) == '+') {
					exclude = 1;
				}
				int idx = 0;
				for (idx = exclude; idx < txt.length(); idx++) {
					char c = txt.charAt(idx);
					if (Character.isDigit(c)) {
						continue;
					}
					if ('-' == c && idx == exclude) {
						continue;
					}
					break;
				}
				if (idx != exclude) {
					String num = txt.substring(exclude, idx);
					res = Integer.parseInt(num);
				}
			} catch (Exception e) {
				AppLog.e("parseInt failed", e);
			}
		}
		return res;
	}

	/**
	 * Handles all possible cases including -- no ., no 0 at left, or no 0 at right
	 */
	public static Float parseFloatOrDefault(String txt, Float res) {
		if (txt != null) {
			try {
				int exclude = 0;
				int start = 0;
				if (txt.length() > 0 && txt.charAt(0) == '+') {
					exclude = 1;
					start = 1;
				}
				boolean dot = false;
				int idx;
				for (idx = start; idx < txt.length(); idx++) {
					char c = txt.charAt(idx);
					if ('.' == c) {
						if (!dot) {
							dot = true;
							continue;
						}
					} else if (Character.isDigit(c)) {
						continue;
					} else if ('-' == c && idx == exclude) {
						continue;
					}
					break;

				}
				if (idx != exclude) {
					String num = txt.substring(exclude, idx);
					res = Float.parseFloat(num);
				}
			} catch (Exception e) {
				AppLog.e("parseFloat failed", e);
			}
		}
		return res;
	}

	/**
	 * A null node or unparsable text gives 0.
	 */
	public static int nodeToInt(Node node) {
		int result = 0;
		try {
			result = parseIntOrDefault(XmlUtils.getNodeText(node), 0);
		} catch (Exception ex) {
			AppLog.e("node to int failed", ex);
		}
		return result;
	}


	public static float nodeToFloat(Node node, float defaultValue) {
		float result = defaultValue;
		try {
			result = parseFloatOrDefault(XmlUtils.getNodeText(node), defaultValue);
		} catch (Exception ex) {
			AppLog.e("node to float failed", ex);
		}
		return result;
	}
}
