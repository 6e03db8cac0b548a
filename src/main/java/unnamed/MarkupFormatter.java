/*
 * Pretty-prints a JSON or XML string, returning null instead of throwing whenever the input isn't
 * accepted. format picks the formatter by type name. JSON is first validated with a tokener and
 * then re-indented by a character-by-character pass. XML has its prolog scanned and its entity
 * references checked, then it is parsed into a DOM with DOCTYPE declarations disallowed where the
 * parser allows it. Whitespace-only text nodes are stripped before the root is re-serialised with
 * a two-space indent. The prolog text and any comments or processing instructions after the root
 * are put back around the result.
 */
package unnamed;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class MarkupFormatter {
    /**
     * Matches a named entity reference such as &nbsp; and captures its name; a leading # is
     * excluded, so numeric references never match.
     */
    public static final Pattern entityPattern = Pattern.compile("&([^\\s&;<>#]+);");
    /**
     * Captures the encoding name of an XML declaration only at the very start of the text, e.g.
     * UTF-8 from <?xml version="1.0" encoding="UTF-8"?>.
     */
    public static final Pattern xmlEncodingPattern = Pattern.compile("^<\\?xml[^>]*?encoding\\s*=\\s*[\"']([A-Za-z][A-Za-z0-9._-]*)[\"']");
    /**
     * Keeps the parser quiet: warnings are ignored and errors end the parse by being thrown.
     */
    public static final ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void warning(SAXParseException exception) {
        }

        @Override
        public void error(SAXParseException exception) throws SAXException {
            throw exception;
        }

        @Override
        public void fatalError(SAXParseException exception) throws SAXException {
            throw exception;
        }
    };

    /**
     * Returns null for a null argument, for a type other than exactly JSON or XML (case matters),
     * or when a formatter throws anything.
     */
    public static String format(String str, String str2) {
        if (str == null || str2 == null) {
            return null;
        }
        try {
            if ("JSON".equals(str2)) {
                return formatJson(str);
            }
            if ("XML".equals(str2)) {
                return formatXml(str);
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Formats only text that trims to something starting with { or [ and parses as exactly one
     * object or array with nothing after it.
     */
    public static String formatJson(String str) {
        String trim = str.trim();
        if (!trim.isEmpty() && (trim.charAt(0) == '{' || trim.charAt(0) == '[')) {
            try {
                JSONTokener jSONTokener = new JSONTokener(trim);
                Object nextValue = jSONTokener.nextValue();
                if (!(nextValue instanceof JSONObject) && !(nextValue instanceof JSONArray)) {
                    return null;
                }
                // Trailing content after the first value, as in {}{}, gives null.
                if (jSONTokener.more()) {
                    return null;
                }
                int length = trim.length();
                // Starts with a quarter extra capacity for the added newlines and indents.
                StringBuilder sb = new StringBuilder(length + (length / 4));
                // i is the nesting depth; e.g. {"a":[1,2]} comes out as { then "a": [ at two
                // spaces, 1, and 2 at four spaces, ] at two and } at zero, each on its own line.
                int i = 0;
                for (int i2 = 0; i2 < length; i2++) {
                    // Stops with null once the output passes 8388608 characters.
                    if (sb.length() > 8388608) {
                        return null;
                    }
                    char charAt = trim.charAt(i2);
                    switch (charAt) {
                        // Whitespace outside strings is dropped; the pass adds its own layout.
                        case '\t':
                        case '\n':
                        case '\r':
                        case ' ':
                            break;
                        // The org.json tokener is lenient about single quotes, comments and ; or =
                        // separators, so these characters outside a string reject text that isn't
                        // strict JSON.
                        case '\'':
                        case '/':
                        case ';':
                        case '=':
                        case '#':
                            return null;
                        default:
                            switch (charAt) {
                                // A colon gets one space after it, giving "a": 1.
                                case ':':
                                    sb.append(": ");
                                    break;
                                // After a comma the next item starts on a new line at the current
                                // depth.
                                case ',':
                                    sb.append(charAt);
                                    appendIndent(i, sb);
                                    break;
                                case '[':
                                case '{':
                                    // Looks past whitespace for the matching closer, so { }
                                    // becomes {}.
                                    int i3 = i2 + 1;
                                    while (i3 < trim.length() && Character.isWhitespace(trim.charAt(i3))) {
                                        i3++;
                                    }
                                    int i4 = (charAt == '{' ? '}' : ']');
                                    // An empty object or array stays on one line
                                    if (i3 < length && trim.charAt(i3) == i4) {
                                        sb.append(charAt);
                                        sb.append((char) i4);
                                        // Moves to the closer; the loop's increment then steps
                                        // past it.
                                        i2 = i3;
                                        break;
                                    } else {
                                        sb.append(charAt);
                                        // Otherwise the depth grows and the content starts on a
                                        // new, deeper line.
                                        i++;
                                        appendIndent(i, sb);
                                        break;
                                    }
                                case ']':
                                case '}':
                                    // The closer goes on its own line one level out; appendIndent
                                    // treats a negative depth as zero.
                                    i--;
                                    appendIndent(i, sb);
                                    sb.append(charAt);
                                    break;
                                case '\"':
                                    // Copy the string literal as is, honouring backslash escapes
                                    int i5 = i2 + 1;
                                    while (true) {
                                        if (i5 < trim.length()) {
                                            char charAt2 = trim.charAt(i5);
                                            if (charAt2 == '\\') {
                                                // A backslash skips the next character as well, so
                                                // an escaped quote doesn't end the string.
                                                i5 += 2;
                                            } else {
                                                i5++;
                                                if (charAt2 == '\"') {
                                                    break;
                                                }
                                            }
                                        } else {
                                            // An unterminated string runs to the end of the text.
                                            i5 = trim.length();
                                            break;
                                        }
                                    }
                                    sb.append(trim, i2, i5);
                                    // One less, because the for loop adds one.
                                    i2 = i5 - 1;
                                    break;
                                default:
                                    // Numbers, true, false and null are copied unchanged.
                                    sb.append(charAt);
                                    break;
                            }
                    }
                }
                return sb.toString();
            } catch (JSONException | StackOverflowError unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when the prolog can't be skipped, when an entity other than the five predefined
     * ones appears, or when parsing or transforming fails.
     */
    public static String formatXml(String str) {
        String trim = str.trim();
        int i = 0;
        // Skip the prolog (whitespace, comments, processing instructions and a DOCTYPE without
        // an internal subset) to find the start of the root element
        while (true) {
            // Running off the end means no root element was found, so i becomes -1 to mark
            // failure.
            if (i >= trim.length()) {
                i = -1;
                break;
            } else if (Character.isWhitespace(trim.charAt(i))) {
                i++;
            } else if (trim.startsWith("<!--", i)) {
                // An unclosed comment or processing instruction also fails.
                int indexOf = trim.indexOf("-->", i + 4);
                if (indexOf >= 0) {
                    i = indexOf + 3;
                } else {
                    i = -1;
                    break;
                }
            } else if (trim.startsWith("<?", i)) {
                int indexOf2 = trim.indexOf("?>", i + 2);
                if (indexOf2 >= 0) {
                    i = indexOf2 + 2;
                } else {
                    i = -1;
                    break;
                }
            } else if (!trim.startsWith("<!DOCTYPE", i)) {
                // Any other character is taken as the start of the root element.
                break;
            } else {
                // Skips the keyword, then scans to the closing >, ignoring any > inside quotes.
                i += 9;
                char c = 0;
                while (true) {
                    if (i < trim.length()) {
                        char charAt = trim.charAt(i);
                        // c holds the open quote character, or 0 while outside quotes.
                        if (c != 0) {
                            if (charAt == c) {
                                c = 0;
                            }
                        } else if (charAt == '\'' || charAt == '\"') {
                            c = charAt;
                        } else if (charAt == '[') {
                            i = -1;
                            break;
                        } else if (charAt == '>') {
                            i++;
                            break;
                        }
                        i++;
                    } else {
                        i = -1;
                        break;
                    }
                }
                if (i < 0) {
                    break;
                }
            }
        }
        if (i < 0) {
            return null;
        }
        // Only the text from the root element on is checked; e.g. &amp; passes, while &nbsp; gives
        // null.
        Matcher matcher = entityPattern.matcher(trim);
        matcher.region(i, trim.length());
        while (matcher.find()) {
            String group = matcher.group(1);
            if (!(group.equals("amp") || group.equals("lt") || group.equals("gt") || group.equals("quot") || group.equals("apos"))) {
                return null;
            }
        }
        try {
            DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
            newInstance.setNamespaceAware(true);
            // Entity references are kept as nodes instead of being expanded.
            newInstance.setExpandEntityReferences(false);
            try {
                // Not every parser knows this feature, so a failure to set it is ignored and
                // parsing goes on.
                newInstance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception unused) {
            }
            DocumentBuilder newDocumentBuilder = newInstance.newDocumentBuilder();
            newDocumentBuilder.setErrorHandler(errorHandler);
            Document parse = newDocumentBuilder.parse(new InputSource(new StringReader(trim)));
            // Whitespace-only text is removed first, so the indenting transformer doesn't keep the
            // old line breaks mixed with its own.
            stripWhitespaceNodes(parse);
            Transformer newTransformer = TransformerFactory.newInstance().newTransformer();
            newTransformer.setOutputProperty("indent", "yes");
            // The indent amount is set through the Apache transformer extension property.
            newTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", Integer.toString(2));
            // The output declaration is left out because the input's own prolog is copied back in
            // below.
            newTransformer.setOutputProperty("omit-xml-declaration", "yes");
            Matcher matcher2 = xmlEncodingPattern.matcher(trim);
            // When the input declared an encoding, the transformer is given the same one.
            if (matcher2.find()) {
                newTransformer.setOutputProperty("encoding", matcher2.group(1));
            }
            StringWriter capturingWriter = new StringWriter();
            // Only the root element is serialised, so the nodes before and after it are added by
            // hand.
            newTransformer.transform(new DOMSource(parse.getDocumentElement()), new StreamResult(capturingWriter));
            StringBuilder sb = new StringBuilder();
            // The text before the root, trimmed, is copied as is, e.g. the XML declaration,
            // comments and a DOCTYPE.
            String trim2 = trim.substring(0, i).trim();
            if (!trim2.isEmpty()) {
                sb.append(trim2);
                sb.append('\n');
            }
            sb.append(capturingWriter.toString().trim());
            Node documentElement = parse.getDocumentElement();
            while (true) {
                // Walks the siblings after the root; DOM type 8 is a comment and 7 a processing
                // instruction, and other types are dropped.
                documentElement = documentElement.getNextSibling();
                if (documentElement == null) {
                    return sb.toString();
                }
                if (documentElement.getNodeType() == 8) {
                    sb.append("\n<!--");
                    sb.append(documentElement.getNodeValue());
                    sb.append("-->");
                } else if (documentElement.getNodeType() == 7) {
                    ProcessingInstruction processingInstruction = (ProcessingInstruction) documentElement;
                    sb.append("\n<?");
                    sb.append(processingInstruction.getTarget());
                    // Target and data are joined by one space.
                    sb.append(' ');
                    sb.append(processingInstruction.getData());
                    sb.append("?>");
                }
            }
        } catch (Throwable unused2) {
            return null;
        }
    }

    /**
     * Starts a new line and adds two spaces per level, treating a negative level as zero.
     */
    public static void appendIndent(int i, StringBuilder sb) {
        sb.append('\n');
        for (int i2 = 0; i2 < Math.max(i, 0); i2++) {
            sb.append("  ");
        }
    }

    /**
     * Recursively removes text nodes (DOM type 3) whose content is only whitespace and descends
     * into all other nodes.
     */
    public static void stripWhitespaceNodes(Node node) {
        NodeList childNodes = node.getChildNodes();
        // Walks backwards so removing a child doesn't shift the indexes still to be visited.
        for (int length = childNodes.getLength() - 1; length >= 0; length--) {
            Node item = childNodes.item(length);
            if (item.getNodeType() != 3 || !item.getTextContent().trim().isEmpty()) {
                stripWhitespaceNodes(item);
            } else {
                node.removeChild(item);
            }
        }
    }
}
