/*
 * Builds outgoing XML requests as UTF-8 byte arrays and turns XML reply documents into the app's
 * Struct objects. Each request builder creates a fresh DOM document, lays out a
 * Root/section/command element path with setXmlNodeValue and setXmlNodeEmpty, and serializes it
 * through getXml without an XML declaration. Field texts use a 'TYPE,params|value' layout, and the
 * getResult family splits that text to pull out the value, a declared length, or min/max bounds.
 * Parsers find nodes by XPath through getNode and getNodeList, read paged lists from Total,
 * Offset, Ln and L0..L(Ln-1) elements, and pick up an Err code. No state is shared between calls
 * apart from the log tag.
 */
package com.tech.xml;

import android.content.Context;
import android.util.Log;

import com.pelderix.smarthome.MaApplication;
import com.pelderix.smarthome.R;
import com.tech.struct.StructArea;
import com.tech.struct.StructDevice;
import com.tech.struct.StructLogEvent;
import com.tech.struct.StructMutilList;
import com.tech.struct.StructSettingByPassList;
import com.tech.struct.StructSettingCenterTel;
import com.tech.struct.StructSettingListString;
import com.tech.struct.StructSettingPhone;
import com.tech.struct.StructSettingPosSuccess;
import com.tech.struct.StructSettingRfid;
import com.tech.struct.StructSettingSmart;
import com.tech.struct.StructSettingTimeDefense;
import com.tech.struct.StructSettingWireless;
import com.tech.struct.StructSettingWirelessAutoCode;
import com.tech.struct.StructSettingZoneArea;
import com.tech.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static helpers and no instance state. Each builder and its matching parser use the
 * same element path, for example AddArea in addArea and getAddArea, so renaming a path on one side
 * needs the same change on the other.
 */
public class XmlDevice {
    /**
     * Log tag used by getXml for every serialized message and by paraThrid and parseNodeList for
     * each label and value pair.
     */
    private static final String TAG = "smart_XmlServer";
    

    /**
     * Creates a child element named strName holding one text node with strValue and appends it as
     * the last child of ele. ele must belong to doc, since DOM appendChild rejects nodes created
     * by another document with WRONG_DOCUMENT_ERR.
     */
    public static void AddElement(Document doc, Element ele, String strName,
            String strValue) {
        Element element = doc.createElement(strName);
        Node node = doc.createTextNode(strValue);
        element.appendChild(node);
        ele.appendChild(element);
    }

    /**
     * Returns a new, empty Document with no root element; the first setXmlNodeValue or
     * setXmlNodeEmpty call on it creates Root. A parser configuration failure is only printed.
     */
    public static Document getDocument() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return builder.newDocument();
    }

    /**
     * Serializes the given DOM subtree to a string with the XML declaration left out, so the
     * output starts directly with the root, e.g.
     * <Root><Home><AreaList><ListN/><Err/></AreaList></Home></Root>. The in-memory stream is
     * turned into text with the platform default charset. DOM and transformer exceptions are
     * printed and swallowed.
     */
    public static String getXml(DOMSource domSource) {
        String xmlWriter = null;
        try {
            Properties properties = new Properties();
            // OMIT_XML_DECLARATION set to yes drops the leading <?xml ...?> line from the output.
            properties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            TransformerFactory transformerFactory = TransformerFactory
                    .newInstance();
            Transformer transformer = null;

            transformer = transformerFactory.newTransformer();

            transformer.setOutputProperties(properties);

            OutputStream output = new ByteArrayOutputStream();

            StreamResult result = new StreamResult(output);

            // Writes the serialized markup into the in-memory stream that is read back as a string
            // below.
            transformer.transform(domSource, result);

            xmlWriter = output.toString();

        } catch (DOMException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Random random = new Random();
        int s32Random = random.nextInt(9999);
        String strXmlInit = String.format("%04d", s32Random);
        String strXmlInitLen = String.format("%04d", xmlWriter.toString()
                .length());

        String strXml = xmlWriter.toString();
        // Every outgoing message is logged in full at debug level.
        Log.d(TAG, strXml);
        return strXml;
    }

    /**
     * Prefixes strPath with a slash: '/Root/Host' becomes the descendant search '//Root/Host',
     * while 'Root/Host' becomes the absolute '/Root/Host'. Only the first matching node is used,
     * and the value of its first child is returned, which for an element holding plain text is
     * that text. An invalid expression yields null.
     */
    public static String getXmlNodeValue(Document doc, String strPath) {
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();
        String strSetp = "/" + strPath;
        try {
            Node node = (Node) path.evaluate(strSetp, doc, XPathConstants.NODE);
            if (node != null) {
                // Only the first child is read, so an element whose content is split across
                // several text or CDATA nodes returns just the first part.
                return node.getFirstChild().getNodeValue();
            }
        } catch (XPathExpressionException e) {
        }
        return null;
    }

    /**
     * Reports whether the expression, built the same way as in getXmlNodeValue, matches at least
     * one node; an invalid expression counts as not found.
     */
    public static boolean isExist(Document doc, String strPath) {
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();

        String strSetp = "/" + strPath;
        try {
            Node node = (Node) path.evaluate(strSetp, doc, XPathConstants.NODE);
            if (node != null) {
                return true;
            }
        } catch (XPathExpressionException e) {
        }
        return false;
    }

    /**
     * Same slash-prefix rule as getXmlNodeValue, returning the first matching node itself, or null
     * when nothing matches or the expression is invalid. The parsers in this class pass paths such
     * as '/Root/Host/GetTel/En', which become the descendant search '//Root/Host/GetTel/En'.
     */
    public static Node getNode(Document doc, String strPath) {
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();

        String strSetp = "/" + strPath;
        Node node = null;
        try {
            node = (Node) path.evaluate(strSetp, doc, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
        }
        return node;
    }

    /**
     * Evaluates the expression as a node set and returns the children of the first match, not the
     * matches themselves; for '/Root/Home/AreaList/List0' that is the AreaNo, Type, Name and
     * similar elements inside List0. Returns null when nothing matches or the expression is
     * invalid. Whitespace between elements would show up in the list as text nodes named '#text',
     * which callers pass over because they compare node names.
     */
    public static NodeList getNodeList(Document doc, String strPath) {
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();
        String strSetp = "/" + strPath;
        try {
            NodeList nodeList = (NodeList) path.evaluate(strSetp, doc,
                    XPathConstants.NODESET);
            if (nodeList != null && nodeList.item(0) != null) {
                return nodeList.item(0).getChildNodes();
            }
        } catch (XPathExpressionException e) {
        }
        return null;
    }
    

    /**
     * Walks the slash-separated path one element at a time and creates each missing element, so
     * '/Root/Host/SetTel/En' on an empty document yields Root, Host, SetTel and En with strValue
     * as En's text. The path must start with '/', because split then leaves an empty first entry
     * and the loop starts at index 1. Text is added only when the last element is created here; an
     * element that already exists keeps its content.
     */
    public static void setXmlNodeValue(Document doc, String strPath,
            String strValue) {
        // '/Root/Host/X' splits into '', 'Root', 'Host' and 'X'.
        String[] arrayElement = strPath.split("/");
        Element eleParent = doc.getDocumentElement();
        Element eleChild;
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();
        String strSetp = "/";
        for (int i = 1; i < arrayElement.length; ++i) {
            // Each step extends the expression, giving '//Root', then '//Root/Host', and so on;
            // the double slash makes every test a descendant search from the document node, and
            // the first match is treated as the existing element.
            strSetp = strSetp + "/" + arrayElement[i];
            try {
                eleChild = (Element) path.evaluate(strSetp, doc,
                        XPathConstants.NODE);

                // Missing segment: create it, and give it the value only when it is the final
                // segment of the path.
                if (eleChild == null) {
                    eleChild = doc.createElement(arrayElement[i]);
                    if (i + 1 == arrayElement.length) {
                        eleChild.appendChild(doc.createTextNode(strValue));
                    }
                    // The first segment becomes the document element. A DOM Document accepts only
                    // one, so every path used on one document must start with the same element,
                    // Root in this class.
                    if (i == 1) {
                        doc.appendChild(eleChild);
                    } else {
                        eleParent.appendChild(eleChild);
                    }
                    // The new element becomes the parent for the next segment.
                    eleParent = eleChild;
                } else {
                    // Reusing an existing element lets several calls on one document add sibling
                    // fields under a shared parent instead of duplicating that parent.
                    eleParent = eleChild;
                }
            } catch (XPathExpressionException e) {
                // When the expression cannot be evaluated, the segment is still created under the
                // current parent, without any value.
                eleChild = doc.createElement(arrayElement[i]);
                eleParent.appendChild(eleChild);
                eleParent = eleChild;
            }
        }
    }

    /**
     * Same walk as setXmlNodeValue but never adds text, so the final element serializes empty,
     * e.g. <Err/>. Request builders use it for fields they leave blank, such as the Err at the end
     * of each request or the AreaNo in addArea that getAddArea later reads.
     */
    public static void setXmlNodeEmpty(Document doc, String strPath) {
        String[] arrayElement = strPath.split("/");
        Element eleParent = doc.getDocumentElement();
        Element eleChild;
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();
        String strSetp = "/";
        for (int i = 1; i < arrayElement.length; i++) {
            strSetp = strSetp + "/" + arrayElement[i];
            try {
                eleChild = (Element) path.evaluate(strSetp, doc,
                        XPathConstants.NODE);
                if (eleChild == null) {
                    eleChild = doc.createElement(arrayElement[i]);

                    if (i == 1) {
                        doc.appendChild(eleChild);
                    } else {
                        eleParent.appendChild(eleChild);
                    }
                    eleParent = eleChild;
                } else {
                    eleParent = eleChild;
                }
            } catch (XPathExpressionException e) {
                eleChild = doc.createElement(arrayElement[i]);
                eleParent.appendChild(eleChild);
                eleParent = eleChild;
            }
        }
    }

    /**
     * Returns the part after '|' in the node's first-child text: 'S32,1,8|5' gives '5' and
     * 'STR,4|Hall' gives 'Hall'. Java's split drops trailing empty strings, so an empty value such
     * as 'STR,4|' splits into one part and yields null. A value that itself contains '|' splits
     * into more than two parts and also yields null, as does a node with no children.
     */
    public static String getResult(Node node) {
        String result = null;
        Node firstNode = node.getFirstChild();
        if (firstNode != null) {
            String strValue = firstNode.getNodeValue();
            if (strValue != null) {
                String[] arrayPara = strValue.split("\\|");
                if (arrayPara.length == 2) {
                    result = arrayPara[1];
                }
            }
        }
        return result;
    }

    /**
     * Parses the getResult value as an int; a null, empty or non-numeric value gives 0, so callers
     * cannot tell a real 0 from a missing or unreadable one. 'S32,0,99|42' gives 42.
     */
    public static int getResultValue(Node node) {
        String strValue = getResult(node);
        int num = 0;
        if (strValue != null) {
            try {
                num = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {}
        }
        return num;
    }

    /**
     * Only the exact value 'T' returns true; 'F', any other text, or a missing value returns
     * false. 'BOL|T' gives true.
     */
    public static boolean getResultBoolValue(Node node) {
        boolean bValue = false;
        String strValue = getResult(node);
        if (strValue != null) {
            if (strValue.equals("T")) {
                bValue = true;
            } else if (strValue.equals("F")) {
                bValue = false;
            }
        }
        return bValue;
    }

    /**
     * Splits the text on both ',' and '|' and returns the second token as an int, which in the
     * 'STR,len|value' layout is the declared length: 'STR,16|abc' gives three tokens and 16, and
     * 'STR,16|' gives two tokens and also 16. Any other token count returns 0, so a value
     * containing a comma gives 0. The second token must be numeric, since parseInt is not guarded
     * here; 'BOL|T' throws NumberFormatException.
     */
    public static int getResultStrLen(Node node) {
        int length = 0;
        Node firstNode = node.getFirstChild();
        if (firstNode != null) {
            String strValue = firstNode.getNodeValue();
            if (strValue != null) {
                String[] arrayPara = strValue.split(",|\\|");
                if (arrayPara.length == 3 || arrayPara.length == 2) {
                    length = Integer.parseInt(arrayPara[1]);
                }
            }
        }
        return length;
    }
    /**
     * Reads the lower bound from a 'TYPE,min,max|value' text: 'S32,1,8|5' splits into four tokens
     * and gives 1, and 'S32,1,8|' gives three tokens and also 1. Other token counts return 0, and
     * a non-numeric second token throws NumberFormatException. A three-token 'STR,16|abc' also
     * passes the count check and gives 16.
     */
    public static int getResultMinValue(Node node) {
        int minLength = 0;
        Node firstNode = node.getFirstChild();
        if (firstNode != null) {
            String strValue = firstNode.getNodeValue();
            if (strValue != null) {
                String[] arrayPara = strValue.split(",|\\|");
                if (arrayPara.length == 4 || arrayPara.length == 3) {
                    minLength = Integer.parseInt(arrayPara[1]);
                }
            }
        }
        return minLength;
    }
    
    /**
     * Counterpart of getResultMinValue that takes the third token: 'S32,1,8|5' gives 8 and
     * 'NUM,4,4|1234' gives 4. With a three-token 'STR,16|abc' the third token is 'abc' and
     * parseInt throws NumberFormatException, so the node must carry both a min and a max.
     */
    public static int getResultMaxValue(Node node) {
        int maxLength = 0;
        Node firstNode = node.getFirstChild();
        if (firstNode != null) {
            String strValue = firstNode.getNodeValue();
            if (strValue != null) {
                String[] arrayPara = strValue.split(",|\\|");
                if (arrayPara.length == 4 || arrayPara.length == 3) {
                    maxLength = Integer.parseInt(arrayPara[2]);
                }
            }
        }
        return maxLength;
    }

    /**
     * Returns the name of the first child under the absolute path /Root/Push, or null when there
     * is no Push element or the expression fails. If that first child were a whitespace text node
     * the result would be '#text'.
     */
    public static String getThirdLabel(Document doc) {
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();
        try {
            Node node = (Node) path.evaluate("/Root/Push", doc,
                    XPathConstants.NODE);
            if (node != null) {
                return node.getFirstChild().getNodeName();
            }
        } catch (XPathExpressionException e) {
        }
        return null;
    }

    /**
     * Same lookup as getThirdLabel under /Root/Home; for a message shaped like the one areaList
     * builds it would return 'AreaList'.
     */
    public static String getHomeThirdLabel(Document doc) {
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();
        try {
            Node node = (Node) path.evaluate("/Root/Home", doc,
                    XPathConstants.NODE);
            if (node != null) {
                return node.getFirstChild().getNodeName();
            }
        } catch (XPathExpressionException e) {
        }
        return null;
    }
    
    /**
     * Builds Root, Home, AreaList with empty ListN and Err as UTF-8 bytes; ListN is the count
     * field that parseAreaList reads from the reply. The buffer stays null if the encoding step
     * throws.
     */
    public static byte[] areaList() {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeEmpty(doc, "/Root/Home/AreaList/ListN");
            setXmlNodeEmpty(doc, "/Root/Home/AreaList/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            // 'UTF8' is accepted by Java as an alias of UTF-8.
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    

    /**
     * Numeric fields use 'S32,v,v|v' with the value repeated as min and max, so type 3 becomes
     * 'S32,3,3|3'. The name goes out as 'STR,<byte count>|name', the count coming from getBytes()
     * in the platform default charset, UTF-8 on Android: 'Hall' gives 'STR,4|Hall', but a
     * two-character Chinese name gives a count of 6. AreaNo, Status and Err are left empty,
     * matching the fields getAddArea reads back.
     */
    public static byte[] addArea(int s32Type, String strName, int s32Ch) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            // Field order in the XML follows call order, because each call appends a new child
            // under AddArea.
            setXmlNodeEmpty(doc, "/Root/Home/AddArea/AreaNo");
            setXmlNodeValue(doc, "/Root/Home/AddArea/Type", "S32," + s32Type
                    + "," + s32Type + "|" + s32Type);
            setXmlNodeValue(doc, "/Root/Home/AddArea/Name",
                    "STR," + strName.getBytes().length + "|" + strName);
            setXmlNodeValue(doc, "/Root/Home/AddArea/VideoCh", "S32," + s32Ch
                    + "," + s32Ch + "|" + s32Ch);
            setXmlNodeEmpty(doc, "/Root/Home/AddArea/Status");
            setXmlNodeEmpty(doc, "/Root/Home/AddArea/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Same shape as areaList for the DevList section, which parseDevList reads back.
     */
    public static byte[] devList() {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeEmpty(doc, "/Root/Home/DevList/ListN");
            setXmlNodeEmpty(doc, "/Root/Home/DevList/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Like addArea but for a device: WlId is always declared with length 9 whatever strWlId's real
     * length, Type and AreaNo use the repeated 'S32,v,v|v' form, and DevNo, Status and Err are
     * sent empty for getAddDev to read.
     */
    public static byte[] addDev(String strWlId, int s32Type, String strName,
            int s32AreaNo) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeEmpty(doc, "/Root/Home/AddDev/DevNo");
            setXmlNodeValue(doc, "/Root/Home/AddDev/WlId", "STR,9" + "|"
                    + strWlId);
            setXmlNodeValue(doc, "/Root/Home/AddDev/Type", "S32," + s32Type
                    + "," + s32Type + "|" + s32Type);
            setXmlNodeValue(doc, "/Root/Home/AddDev/Name",
                    "STR," + strName.getBytes().length + "|" + strName);
            setXmlNodeEmpty(doc, "/Root/Home/AddDev/Status");
            setXmlNodeValue(doc, "/Root/Home/AddDev/AreaNo", "S32," + s32AreaNo
                    + "," + s32AreaNo + "|" + s32AreaNo);
            setXmlNodeEmpty(doc, "/Root/Home/AddDev/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Sends only the device number, e.g. 7 as 'S32,7,7|7', plus an empty Err.
     */
    public static byte[] deleteDev(int s32DevNo) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Home/DelDev/DevNo", "S32," + s32DevNo
                    + "," + s32DevNo + "|" + s32DevNo);
            setXmlNodeEmpty(doc, "/Root/Home/DelDev/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Area counterpart of deleteDev, under DelArea.
     */
    public static byte[] deleteArea(int s32AreaNo) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Home/DelArea/AreaNo", "S32,"
                    + s32AreaNo + "," + s32AreaNo + "|" + s32AreaNo);
            setXmlNodeEmpty(doc, "/Root/Home/DelArea/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * @param s32Ctrl
     *            0 开 1 关 2 停
     */
    public static byte[] ctrlDev(int s32DevNo, int s32Ctrl) {
        // Ctrl is an enumeration field that lists every choice before '|' and the chosen one after
        // it, e.g. 'ENU,OPEN,CLOSE,STOP|CLOSE' for s32Ctrl 1. A code outside 0 to 2 leaves Ctrl
        // out of the message, while DevNo and Err are still sent.
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Home/CtrlDev/DevNo", "S32," + s32DevNo
                    + "," + s32DevNo + "|" + s32DevNo);
            if (s32Ctrl == 0) {
                setXmlNodeValue(doc, "/Root/Home/CtrlDev/Ctrl",
                        "ENU,OPEN,CLOSE,STOP|OPEN");
            } else if (s32Ctrl == 1) {
                setXmlNodeValue(doc, "/Root/Home/CtrlDev/Ctrl",
                        "ENU,OPEN,CLOSE,STOP|CLOSE");
            } else if (s32Ctrl == 2) {
                setXmlNodeValue(doc, "/Root/Home/CtrlDev/Ctrl",
                        "ENU,OPEN,CLOSE,STOP|STOP");
            }
            setXmlNodeEmpty(doc, "/Root/Home/CtrlDev/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Reads the area count from ListN, then the elements List0 to List(count-1), filling one
     * StructArea per entry by matching child element names; unknown children are ignored and
     * absent ones keep StructArea's defaults. Returns an empty list when ListN is missing or its
     * value is empty. Unlike the paged parsers, the count goes through Integer.parseInt, so a
     * non-numeric count throws NumberFormatException.
     */
    public static List<StructArea> parseAreaList(Document doc) {
        List<StructArea> listArea = new ArrayList<StructArea>();
        Node listN = getNode(doc, "/Root/Home/AreaList/ListN");
        if (listN != null) {
            String strCount = getResult(listN);
            if (strCount != null) {
                int s32Count = Integer.parseInt(strCount);
                for (int i = 0; i < s32Count; i++) {
                    // Each entry is a separately named element, List0, List1 and so on, rather
                    // than repeated siblings, so the index is part of the path.
                    NodeList nodeList = getNodeList(doc, "/Root/Home/AreaList/List" + i);
                    StructArea stArea = new StructArea();
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        // Text fields such as Name go through getResult and keep the raw string;
                        // numeric ones go through getResultValue and become 0 when unreadable.
                        if (nodeList.item(j).getNodeName().equals("AreaNo")) {
                            stArea.setAreaNo(getResultValue(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("Type")) {
                            stArea.setType(getResultValue(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("Name")) {
                            stArea.setName(getResult(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("VideoCh")) {
                            stArea.setVideoCh(getResultValue(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("Status")) {
                            stArea.setStatus(getResultValue(nodeList.item(j)));
                        } 
                    }
                    listArea.add(stArea);
                }
                return listArea;
            }
        }
        return listArea;
    }   
    
    /**
     * Reads the AddArea section of a reply into a new StructArea; each field is set only when its
     * element exists, so a missing element leaves the struct default. The paths match those
     * addArea writes.
     */
    public static StructArea getAddArea(Document doc) {
        StructArea stArea = new StructArea();
        Node nodeAreaNo = getNode(doc, "/Root/Home/AddArea/AreaNo");
        if(nodeAreaNo != null) {
            stArea.setAreaNo(getResultValue(nodeAreaNo));
        }
        Node nodeType = getNode(doc, "/Root/Home/AddArea/Type");
        if(nodeType != null) {
            stArea.setType(getResultValue(nodeType));
        }
        Node nodeName = getNode(doc, "/Root/Home/AddArea/Name");
        if(nodeName != null) {
            stArea.setName(getResult(nodeName));
        }
        Node nodeVideoCh = getNode(doc, "/Root/Home/AddArea/VideoCh");
        if(nodeVideoCh != null) {
            stArea.setVideoCh(getResultValue(nodeVideoCh));
        }
        Node nodeStatus = getNode(doc, "/Root/Home/AddArea/Status");
        if(nodeStatus != null) {
            stArea.setStatus(getResultValue(nodeStatus));
        }
        return stArea;
    }
    
    /**
     * Device counterpart of parseAreaList over DevList/ListN and DevList/List<i>, additionally
     * reading WlId as text and AreaNo as a number.
     */
    public static List<StructDevice> parseDevList(Document doc) {
        List<StructDevice> listDevice = new ArrayList<StructDevice>();
        Node listN = getNode(doc, "/Root/Home/DevList/ListN");
        if (listN != null) {
            String strCount = getResult(listN);
            if (strCount != null) {
                int s32Count = Integer.parseInt(strCount);
                for (int i = 0; i < s32Count; i++) {
                    NodeList nodeList = getNodeList(doc, "/Root/Home/DevList/List" + i);
                    StructDevice stDevice = new StructDevice();
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        if (nodeList.item(j).getNodeName().equals("DevNo")) {
                            stDevice.setDevNo(getResultValue(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("WlId")) {
                            stDevice.setWlId(getResult(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("Type")) {
                            stDevice.setType(getResultValue(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("Name")) {
                            stDevice.setName(getResult(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("Status")) {
                            stDevice.setStatus(getResultValue(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("AreaNo")) {
                            stDevice.setAreaNo(getResultValue(nodeList.item(j)));
                        } 
                    }
                    listDevice.add(stDevice);
                }
                return listDevice;
            }
        }
        return listDevice;
    }
    
    /**
     * Reads the AddDev reply into a StructDevice field by field, the same way getAddArea does for
     * areas.
     */
    public static StructDevice getAddDev(Document doc) {
        StructDevice stDevice = new StructDevice();
        Node nodeDevNo = getNode(doc, "/Root/Home/AddDev/DevNo");
        if(nodeDevNo != null) {
            stDevice.setDevNo(getResultValue(nodeDevNo));
        }
        Node nodeWlId = getNode(doc, "/Root/Home/AddDev/WlId");
        if(nodeWlId != null) {
            stDevice.setWlId(getResult(nodeWlId));
        }
        Node nodeType = getNode(doc, "/Root/Home/AddDev/Type");
        if(nodeType != null) {
            stDevice.setType(getResultValue(nodeType));
        }
        Node nodeName = getNode(doc, "/Root/Home/AddDev/Name");
        if(nodeName != null) {
            stDevice.setName(getResult(nodeName));
        }
        Node nodeStatus = getNode(doc, "/Root/Home/AddDev/Status");
        if(nodeStatus != null) {
            stDevice.setStatus(getResultValue(nodeStatus));
        }
        Node nodeAreaNo = getNode(doc, "/Root/Home/AddDev/AreaNo");
        if(nodeAreaNo != null) {
            stDevice.setAreaNo(getResultValue(nodeAreaNo));
        }
        return stDevice;
    }
    
    /**
     * Same fields as addDev except that the identifier goes in Mac with a declared length of
     * strDid.length(), a character count, while Name still uses the byte count from getBytes().
     */
    public static byte[] addWifiDev(String strDid, int s32Type, String strName,
            int s32AreaNo)  {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeEmpty(doc, "/Root/Home/AddWifiDev/DevNo");
            setXmlNodeValue(doc, "/Root/Home/AddWifiDev/Mac", "STR," + strDid.length() + "|"
                    + strDid);
            setXmlNodeValue(doc, "/Root/Home/AddWifiDev/Type", "S32," + s32Type
                    + "," + s32Type + "|" + s32Type);
            setXmlNodeValue(doc, "/Root/Home/AddWifiDev/Name",
                    "STR," + strName.getBytes().length + "|" + strName);
            setXmlNodeEmpty(doc, "/Root/Home/AddWifiDev/Status");
            setXmlNodeValue(doc, "/Root/Home/AddWifiDev/AreaNo", "S32," + s32AreaNo
                    + "," + s32AreaNo + "|" + s32AreaNo);
            setXmlNodeEmpty(doc, "/Root/Home/AddWifiDev/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Returns the name of Root's first child, such as 'Home', 'Host', 'Push' or 'Plug' for the
     * sections used in this class, which tells a caller which of the third-label getters applies.
     * Null when there is no Root.
     */
    public static String getSecondLabel(Document doc) {
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();
        try {
            Node node = (Node) path.evaluate("/Root", doc,
                    XPathConstants.NODE);
            if (node != null) {
                return node.getFirstChild().getNodeName();
            }
        } catch (XPathExpressionException e) {
        }
        return null;
    }
    
    /**
     * Same lookup as getThirdLabel under /Root/Host, e.g. 'GetTel' for a message shaped like the
     * one getCenterTel builds.
     */
    public static String getHostThirdLabel(Document doc) {
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();
        try {
            Node node = (Node) path.evaluate("/Root/Host", doc,
                    XPathConstants.NODE);
            if (node != null) {
                return node.getFirstChild().getNodeName();
            }
        } catch (XPathExpressionException e) {
        }
        return null;
    }
    
    /**
     * Same lookup under /Root/Plug; for the message getSmartSwitchStatus builds it would return
     * 'GetSta'.
     */
    public static String getSmartSwitchThirdLabel(Document doc) {
        XPathFactory xpfactory = XPathFactory.newInstance();
        XPath path = xpfactory.newXPath();
        try {
            Node node = (Node) path.evaluate("/Root/Plug", doc,
                    XPathConstants.NODE);
            if (node != null) {
                return node.getFirstChild().getNodeName();
            }
        } catch (XPathExpressionException e) {
        }
        return null;
    }
    
    /**
     * Pos carries the position with fixed bounds 'S32,1,1|', and En takes bEnable verbatim after
     * 'BOL|', so callers must pass the exact text wanted; on the reading side getResultBoolValue
     * treats only 'T' as true.
     */
    public static byte[] setByway(int position, String bEnable) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetByWay/Pos", "S32,1,1|"
                    + position);
            setXmlNodeValue(doc, "/Root/Host/SetByWay/En", "BOL|" + bEnable);
            setXmlNodeEmpty(doc, "/Root/Host/SetByWay/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Reads one page of the bypass list. Total is the full list size, Offset the start of this
     * page and Ln the number of entries in it; while Offset plus Ln is below Total, the result is
     * marked to continue at Offset plus Ln. With Total 20: Offset 0 and Ln 8 gives continue at 8,
     * while Offset 16 and Ln 4 reaches 20 and stops. Entries L0 to L(Ln-1) are read as ints and
     * appended; missing entries are skipped.
     */
    public static StructSettingByPassList parseByWayList(Document doc) {
        StructSettingByPassList listByway = new StructSettingByPassList();
        int s32Offset = 0;
        int s32Count = 0;
        Node TotalN = getNode(doc, "/Root/Host/GetByWay/Total");
        if(TotalN != null) {
            listByway.setM_total(getResultValue(TotalN));
        }
        
        Node OffsetN = getNode(doc, "/Root/Host/GetByWay/Offset");
        if(OffsetN != null) {
            s32Offset = getResultValue(OffsetN);
        }
        Node listN = getNode(doc, "/Root/Host/GetByWay/Ln");
        if (listN != null) {
            String strCount = getResult(listN);
            if (strCount != null) {
                // parseInt is unguarded here, so a non-numeric Ln throws NumberFormatException,
                // while an empty Ln makes getResult return null and skips the whole list.
                s32Count = Integer.parseInt(strCount);
                // If Total was missing, getM_total() returns whatever value
                // StructSettingByPassList starts with.
                if(s32Count + s32Offset < listByway.getM_total()) {
                    listByway.setM_bReqContinue(true);
                    listByway.setM_bReqOffset(s32Offset + s32Count);
                } else {
                    listByway.setM_bReqContinue(false);
                }
                for(int i = 0; i < s32Count; ++i) {
                    Node node = getNode(doc, "/Root/Host/GetByWay/L" + i);
                    if (node != null) {
                        int bypassVal = getResultValue(node);
                        listByway.getM_list().add(bypassVal);
                    }
                }
            }
        }
        Node ErrN = getNode(doc, "/Root/Host/GetByWay/Err");
        if (ErrN != null) {
            listByway.set_ErrNo((getResultValue(ErrN)));
        }
        return listByway;
    }
    
    /**
     * Err 0 means success; because getResultValue also returns 0 for an empty or non-numeric Err,
     * such a reply counts as success too. Without an Err element the success flag is not set at
     * all.
     */
    public static StructSettingPosSuccess parseSetBypassSuccess(Document doc) {
        StructSettingPosSuccess stSettingPosSuccess = new StructSettingPosSuccess();      
        Node ErrN = getNode(doc, "/Root/Host/SetByWay/Err");
        if (ErrN != null) {
            stSettingPosSuccess.setErrNo(getResultValue(ErrN));
            if (getResultValue(ErrN) == 0) {
                stSettingPosSuccess.setSetSuccess(true);
            } else {
                stSettingPosSuccess.setSetSuccess(false);
            }          
        }
        Node PositonN = getNode(doc, "/Root/Host/SetByWay/Pos");
        if(PositonN != null) {           
            stSettingPosSuccess.setPosition(getResultValue(PositonN));           
        }        
        return stSettingPosSuccess;
    }
    
    /**
     * Builds a GetServ query whose empty fields are named by the string-array resource
     * GetCenterNetLabel, in resource order, followed by Err; editing that resource changes which
     * fields are requested. A Context is taken from MaApplication.getContext() to read it.
     */
    public static byte[] getCenterNet() {
        byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetCenterNetLabel);
        Document doc = getDocument();
        try {
            for(int i = 0; i < arrayLabel.length; ++i) {
                setXmlNodeEmpty(doc, "/Root/Host/GetServ/" + arrayLabel[i]);
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetServ/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Generic setter: writes one element per label in arrayLabel under
     * /Root/<secondLabel>/<thirdLabel>, taking each value from mapLabel, then an empty Err. Values
     * are written unchanged, so they must already be in the 'TYPE,params|value' form. Elements
     * follow arrayLabel order, and keys in mapLabel that are not in arrayLabel are ignored.
     */
    public static byte[] setSimplePara(String secondLabel, String thirdLabel, HashMap<String, String> mapLabel,
            String[] arrayLabel) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            for(int i = 0; i < arrayLabel.length; ++i) {
                setXmlNodeValue(doc, "/Root/" + secondLabel + "/" + thirdLabel + "/" + arrayLabel[i], mapLabel.get(arrayLabel[i]));
            }
            setXmlNodeEmpty(doc, "/Root/" + secondLabel + "/" + thirdLabel + "/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * True only when SetServ/Err exists and reads as 0; as with every getResultValue check, an
     * empty or non-numeric Err also reads as 0.
     */
    public static boolean parseSetCenterNetSuccess(Document doc) {
        Node ErrN = getNode(doc, "/Root/Host/SetServ/Err");
        if (ErrN != null && getResultValue(ErrN) == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Like getCenterNet, except that the Offset label, when the GetCenterTelLabel resource lists
     * it, carries the requested start index as 'S32,0,0|offset' instead of being empty, which lets
     * a caller page through the list.
     */
    public static byte[] getCenterTel(int offSet) {
        byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetCenterTelLabel);
        Document doc = getDocument();
        try {
            for(int i = 0; i < arrayLabel.length; ++i) {
                if(arrayLabel[i].equals("Offset")) {
                    setXmlNodeValue(doc, "/Root/Host/GetTel/Offset", "S32,0,0|"+ offSet);
                } else {
                    setXmlNodeEmpty(doc, "/Root/Host/GetTel/" + arrayLabel[i]);
                }
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetTel/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Returns null when the reply has no GetTel section; otherwise fills the enable flag, the user
     * code with its maximum length, the call count with its bounds and the phone list. Unlike
     * parseGetPhone, the offset is stored as received and no continue flag is computed here.
     */
    public static StructSettingCenterTel parseCenterTel(Document doc) {
        StructSettingCenterTel stCenterTel = null;
        Node listN = getNode(doc, "/Root/Host/GetTel");
        if (listN != null) {
            stCenterTel = new StructSettingCenterTel();
            Node nodeNetEn = getNode(doc, "/Root/Host/GetTel/En");
            if (nodeNetEn != null) {
                boolean bEn = getResultBoolValue(nodeNetEn);
                stCenterTel.setM_bTelEnable(bEn);
            }           
            Node nodeNum = getNode(doc, "/Root/Host/GetTel/Code");
            if (nodeNum != null) {
                stCenterTel.setM_userCode(getResult(nodeNum));
                // The maximum comes from the third token, so 'NUM,4,4|1234' gives 4.
                int maxLen = getResultMaxValue(nodeNum);
                stCenterTel.setM_codeMaxLen(maxLen);
            }
            Node nodeCnt = getNode(doc, "/Root/Host/GetTel/Cnt");
            if (nodeCnt != null) {
                stCenterTel.setM_callCnt(getResultValue(nodeCnt));
                int maxVal = getResultMaxValue(nodeCnt);
                stCenterTel.setM_numMax(maxVal);
                int minVal = getResultMinValue(nodeCnt);
                stCenterTel.setM_numMin(minVal);
            }
            
            //list
            Node nodeTotal = getNode(doc, "/Root/Host/GetTel/Total");
            if(nodeTotal != null) {
                stCenterTel.setM_total(getResultValue(nodeTotal));
            }
            Node nodeOffset = getNode(doc, "/Root/Host/GetTel/Offset");
            if(nodeOffset != null) {
                stCenterTel.setM_offset(getResultValue(nodeOffset));
            }
            Node nodeLn = getNode(doc, "/Root/Host/GetTel/Ln");
            if (nodeLn != null) {
                String strCount = getResult(nodeLn);
                if (strCount != null) {
                    // Ln must be numeric here, since parseInt is unguarded.
                    int s32Count = Integer.parseInt(strCount);
                    for (int i = 0; i < s32Count; i++) {
                        //获取list i
                        Node node = getNode(doc, "/Root/Host/GetTel/L" + i);    
                        stCenterTel.get_list().add(getResult(node));
                        
                        // The bounds are set once per entry, so after the loop the phone length
                        // limits are those of the last entry.
                        int maxLength = getResultMaxValue(node);
                        stCenterTel.setM_phoneMax(maxLength);
                        int minLength = getResultMinValue(node);
                        stCenterTel.setM_phoneMin(minLength);
                    }
                }
            }
            
            Node nodeErr = getNode(doc, "/Root/Host/GetTel/Err");
            if(nodeErr != null) {
                stCenterTel.setM_ErrNo(getResultValue(nodeErr));
            }
        }
        return stCenterTel;
    }
    
    /**
     * Sends the fixed-field variant of SetTel, marked by Type 'TYP,F|0': the enable flag as
     * 'BOL|T' or 'BOL|F', the user code as 'NUM,4,4|code' when given, and the call count. A null
     * userId leaves Code out of the message.
     */
    public static byte[] SetCenterTel(boolean bEnable, String userId, int callCnt) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetTel/Type", "TYP,F|0");
            setXmlNodeValue(doc, "/Root/Host/SetTel/En", "BOL|" + (bEnable ? "T" : "F"));
            if(userId != null) {
                setXmlNodeValue(doc, "/Root/Host/SetTel/Code", "NUM,4,4|" + userId);
            }
            setXmlNodeValue(doc, "/Root/Host/SetTel/Cnt", "S32,1,1|" + callCnt);
            setXmlNodeEmpty(doc, "/Root/Host/SetTel/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * List variant of SetTel, marked by Type 'TYP,L|1', writing one number at a position; the
     * declared length is teLNum.length(), so '5551234' becomes 'STR,7|5551234'. teLNum must not be
     * null, because its length is read.
     */
    public static byte[] SetCenterTelNum(int position, String teLNum) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetTel/Type", "TYP,L|1");
            setXmlNodeValue(doc, "/Root/Host/SetTel/Pos", "S32,1,1|"
                    + position);
            setXmlNodeValue(doc, "/Root/Host/SetTel/Num", "STR,"
                    + teLNum.length() + "|" + teLNum);
            setXmlNodeEmpty(doc, "/Root/Host/SetTel/Err");

            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * GetSys query built the same way as getCenterNet from the GetSystemSettingLabel resource.
     */
    public static byte[] getSystem() {
        byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetSystemSettingLabel);
        Document doc = getDocument();
        try {
            for (int i = 0; i < arrayLabel.length; ++i) {
                setXmlNodeEmpty(doc, "/Root/Host/GetSys/" + arrayLabel[i]);
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetSys/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Success test on SetSys/Err with the same 0 rule as parseSetCenterNetSuccess.
     */
    public static boolean parseSetSysIsSuccess(Document doc) {
        Node ErrN = getNode(doc, "/Root/Host/SetSys/Err");
        if (ErrN != null && getResultValue(ErrN) == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * GetNet query built from the GetNetLabel resource, each field empty.
     */
    public static byte[] getNetwork() {
        byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetNetLabel);
        Document doc = getDocument();
        try {
            for (int i = 0; i < arrayLabel.length; ++i) {
                setXmlNodeEmpty(doc, "/Root/Host/GetNet/" + arrayLabel[i]);
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetNet/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * GetPhone query from the GetPhoneLabel resource; as in getCenterTel, only the Offset field
     * carries a value.
     */
    public static byte[] getPhone(int offSet) {
        byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetPhoneLabel);
        Document doc = getDocument();
        try {
            for (int i = 0; i < arrayLabel.length; ++i) {
                if(arrayLabel[i].equals("Offset")) {
                    setXmlNodeValue(doc, "/Root/Host/GetPhone/Offset", "S32,0,0|"+ offSet);
                } else {
                    setXmlNodeEmpty(doc, "/Root/Host/GetPhone/" + arrayLabel[i]);
                }
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetPhone/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Returns null without a GetPhone section. Total, Offset and Ln follow the paging rule of
     * parseByWayList, but when more entries remain the struct's offset is overwritten with Offset
     * plus Ln, so afterwards getOffset gives the next start index, not the one received. Total 10,
     * Offset 0, Ln 5 leaves offset 5 with continue set.
     */
    public static StructSettingPhone parseGetPhone(Document doc) {
        StructSettingPhone stSettingPhone = null; 
        Node listN = getNode(doc, "/Root/Host/GetPhone");
        if (listN != null) {
            stSettingPhone = new StructSettingPhone();
            Node Total = getNode(doc, "/Root/Host/GetPhone/Total");
            if (Total != null) {
                stSettingPhone.setTotal(getResultValue(Total));
            }
            
            Node Offset = getNode(doc, "/Root/Host/GetPhone/Offset");
            int posOffset = 0;
            if (Offset != null) {
                posOffset = getResultValue(Offset);
                stSettingPhone.setOffset(posOffset);
            }
            
            Node Ln = getNode(doc, "/Root/Host/GetPhone/Ln");
            if (Ln != null) {
                // Ln goes through getResultValue here, so an unreadable count becomes 0 and the
                // loop is skipped.
                int length = getResultValue(Ln);
                if(length + posOffset < stSettingPhone.getTotal()) {
                    stSettingPhone.setM_bReqContinue(true);
                    stSettingPhone.setOffset(posOffset + length);
                } else {
                    stSettingPhone.setM_bReqContinue(false);
                }
                for(int i = 0; i < length; ++i) {
                    Node node = getNode(doc, "/Root/Host/GetPhone/L" + i);
                    stSettingPhone.getList().add(getResult(node));
                    // The maximum length is updated per entry, leaving the last entry's bound.
                    int maxPhone = getResultMaxValue(node);
                    stSettingPhone.setPhoneMaxLen(maxPhone);
                }
            }
            
            // RepeatCnt carries value, min and max, e.g. 'S32,1,5|3' gives 3 with bounds 1 and 5.
            Node nodeCnt = getNode(doc, "/Root/Host/GetPhone/RepeatCnt");
            if (nodeCnt != null) {
                stSettingPhone.setRepeatCall(getResultValue(nodeCnt));
                int minVal = getResultMinValue(nodeCnt);
                stSettingPhone.setRepeatMinVal(minVal);
                int maxVal = getResultMaxValue(nodeCnt);
                stSettingPhone.setRepeatMaxVal(maxVal);
            }
            
            Node nodeErr = getNode(doc, "/Root/Host/GetPhone/Err");
            if (nodeErr != null) {
                stSettingPhone.setErrNo(getResultValue(nodeErr));
            }
        }
        return stSettingPhone;
    }
    
    /**
     * List variant of SetPhone, marked by Type 'TYP,L|1': the position plus the number when telNum
     * is not null; with a null number only Type, Pos and Err are sent.
     */
    public static byte[] SetPhoneTypeList(int pos, String telNum) {            
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetPhone/Type", "TYP,L|1");
            setXmlNodeValue(doc, "/Root/Host/SetPhone/Pos", "S32,1,1|" + pos);
            if(telNum != null) {
                setXmlNodeValue(doc, "/Root/Host/SetPhone/Num", "STR," + telNum.length() + "|" + telNum);
            }   
            setXmlNodeEmpty(doc, "/Root/Host/SetPhone/Err");
            String xmlstr = getXml(new DOMSource(doc.getDocumentElement())); 
            buffer = xmlstr.getBytes("UTF8");          
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }      
        return buffer;
    }
    
    /**
     * Fixed-field variant of SetPhone, marked by Type 'TYP,F|0', carrying only the repeat call
     * count.
     */
    public static byte[] SetPhoneTypeF(int repeatCallCnt) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetPhone/Type", "TYP,F|0");
            setXmlNodeValue(doc, "/Root/Host/SetPhone/RepeatCnt", "S32,1,1|" + repeatCallCnt);
            setXmlNodeEmpty(doc, "/Root/Host/SetPhone/Err");    
            String xmlstr = getXml(new DOMSource(doc.getDocumentElement())); 
            buffer = xmlstr.getBytes("UTF8");          
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }      
        return buffer;
    }
    
    /**
     * True when SetPhone/Err exists and reads as 0.
     */
    public static boolean parseSetPhoneSuccess(Document doc) {       
        Node ErrN = getNode(doc, "/Root/Host/SetPhone/Err");
        if(ErrN != null && getResultValue(ErrN) == 0) {
            return true;
        }
        return false;
    }
    
    
    
    
    /**
     * GetVersion query built from the GetVersionLabel resource, each field empty.
     */
    public static byte[] getVersion() {
        byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetVersionLabel);
        Document doc = getDocument();
        try {
            for (int i = 0; i < arrayLabel.length; ++i) {
                setXmlNodeEmpty(doc, "/Root/Host/GetVersion/" + arrayLabel[i]);
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetVersion/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Generic paged string-list parser for the Host section named by getStr, such as a label read
     * with getHostThirdLabel. Returns null for a null label or a missing section. Paging and the
     * offset update match parseGetPhone; each present L<i> adds its value, missing ones are
     * skipped, and the number length bounds are overwritten per entry so the last one wins.
     */
    public static StructSettingWireless parseWireless(Document doc, String getStr) {
        StructSettingWireless stSettingWireless = null;
        if(getStr != null) {
            Node listN = getNode(doc, "/Root/Host/" + getStr);
            if (listN != null) {
                stSettingWireless = new StructSettingWireless();
                Node Total = getNode(doc, "/Root/Host/" + getStr + "/Total");
                if (Total != null) {
                    stSettingWireless.setTotal(getResultValue(Total));
                }
                
                Node Offset = getNode(doc, "/Root/Host/" + getStr + "/Offset");
                int posOffset = 0;
                if (Offset != null) {
                    posOffset = getResultValue(Offset);
                    stSettingWireless.setOffset(posOffset);
                }
                
                Node Ln = getNode(doc, "/Root/Host/" + getStr + "/Ln");
                if (Ln != null) {
                    int length = getResultValue(Ln);
                    if(length + posOffset < stSettingWireless.getTotal()) {
                        stSettingWireless.setM_bReqContinue(true);
                        stSettingWireless.setOffset(posOffset + length);
                    } else {
                        stSettingWireless.setM_bReqContinue(false);
                    }
                    for(int i = 0; i < length; ++i) {
                        Node node = getNode(doc, "/Root/Host/" + getStr + "/L" + i);
                        if(node != null) {
                            stSettingWireless.getList().add(getResult(node));
                            int MaxNum = getResultMaxValue(node);
                            stSettingWireless.setM_numMaxLen(MaxNum);
                            int MinNum = getResultMinValue(node);
                            stSettingWireless.setM_numMinLen(MinNum);
                        }
                    }
                }
                
                Node nodeErr = getNode(doc, "/Root/Host/" + getStr + "/Err");
                if (nodeErr != null) {
                    stSettingWireless.setErrNo(getResultValue(nodeErr));
                }
            }
        }
        return stSettingWireless;
    }
    
    /**
     * Pages the switch list like parseGetPhone and builds one switch per L<i> from its Name,
     * Status, Open and Close children. Names are passed through StringUtil.HexStringToGb2312, and
     * an empty name value becomes ''. An L<i> that cannot be found is skipped, so the struct may
     * hold fewer switches than Ln.
     */
    public static StructSettingSmart parseGetSwitchInfo(Document doc) {
        StructSettingSmart stSettingSmart = null;
        Node listN = getNode(doc, "/Root/Host/GetSwitchInfo");
        if (listN != null) {
            stSettingSmart = new StructSettingSmart();
            Node Total = getNode(doc, "/Root/Host/GetSwitchInfo/Total");
            if (Total != null) {
                stSettingSmart.setTotal(getResultValue(Total));
            }
            
            Node Offset = getNode(doc, "/Root/Host/GetSwitchInfo/Offset");
            int posOffset = 0;
            if (Offset != null) {
                posOffset = getResultValue(Offset);
                stSettingSmart.setOffset(posOffset);
            }
            
            Node Ln = getNode(doc, "/Root/Host/GetSwitchInfo/Ln");
            if (Ln != null) {
                int length = getResultValue(Ln);
                // The extra non-negative check stops paging when the values read back sum below
                // zero, e.g. Offset -1 with Ln 0.
                if(length + posOffset >= 0 && length + posOffset < stSettingSmart.getTotal()) {
                    stSettingSmart.setM_bReqContinue(true);
                    stSettingSmart.setOffset(posOffset + length);
                } else {
                    stSettingSmart.setM_bReqContinue(false);
                }
                
                for(int i = 0; i < length; ++i) {
                    String name = null;
                    int state = 0;
                    String openTime = null;
                    String closeTime = null;
                    NodeList nodeList = getNodeList(doc, "/Root/Host/GetSwitchInfo/L" + i);
                    if(nodeList != null) {
                        for (int j = 0; j < nodeList.getLength(); j++) {
                            if (nodeList.item(j).getNodeName()
                                    .equals("Name")) {
                                String tmp = getResult(nodeList.item(j));
                                // The name length limit comes from the 'STR,len|' prefix and is
                                // overwritten per entry.
                                stSettingSmart.setNameMaxLen(getResultStrLen(nodeList.item(j)));
                                if(tmp != null) {
                                    name = StringUtil.HexStringToGb2312(tmp);
                                } else {
                                    name ="";
                                }
                            } else if (nodeList.item(j).getNodeName()
                                    .equals("Status")) {
                                state = getResultValue(nodeList.item(j));
                            } else if (nodeList.item(j).getNodeName()
                                    .equals("Open")) {
                                openTime = getResult(nodeList.item(j));
                            } else if (nodeList.item(j).getNodeName()
                                    .equals("Close")) {
                                closeTime = getResult(nodeList.item(j));
                            } 
                        }
                        // Children missing from an entry leave their field at the null or 0 set
                        // above.
                        stSettingSmart.addSwitch(name,state,openTime,closeTime);
                    }
                }
            }
            
            Node nodeErr = getNode(doc, "/Root/Host/GetSwitchInfo/Err");
            if (nodeErr != null) {
                stSettingSmart.setErrNum(getResultValue(nodeErr));
            }
        }
        return stSettingSmart;
    }
    
    /**
     * Writes a position and an optional code under /Root/Host/<name>; returns null when name is
     * null. The code length is its character count, so 'A1B2' gives 'STR,4|A1B2'.
     */
    public static byte[] SetWireless(String name, int pos, String code) {
        byte[] buffer = null;
        if(name != null) {
            Document doc = getDocument();
            try {
                setXmlNodeValue(doc, "/Root/Host/" + name + "/Pos", "S32,1,1|" + pos);
                if(code != null) {
                    setXmlNodeValue(doc, "/Root/Host/" + name + "/Code", "STR," + code.length() + "|" + code);
                }
                setXmlNodeEmpty(doc, "/Root/Host/" + name + "/Err");
                buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");          
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }    
        }
        return buffer;
    }
    
    /**
     * Generic Host-section check: true when /Root/Host/<thirdNodeName>/Err exists and reads as 0.
     */
    public static boolean parseSetSuccess(Document doc, String thirdNodeName) {
        Node ErrN = getNode(doc, "/Root/Host/" + thirdNodeName + "/Err");
        if (ErrN != null && getResultValue(ErrN) == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Generic paged-list request for the Host section named thirdNodeName: empty Total and Ln,
     * Offset set to the start index, and an empty Err. parseGetListType reads the same layout
     * back.
     */
    public static byte[] getList(int offSet, String thirdNodeName) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeEmpty(doc, "/Root/Host/" + thirdNodeName + "/Total");
            setXmlNodeValue(doc, "/Root/Host/" + thirdNodeName + "/Offset", "S32,0,0|" + offSet);
            setXmlNodeEmpty(doc, "/Root/Host/" + thirdNodeName + "/Ln");
            setXmlNodeEmpty(doc, "/Root/Host/" + thirdNodeName + "/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");          
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Reads a paged list of plain strings from the layout getList requests; a null or empty label,
     * or a missing section, gives null. Paging and the offset update follow parseGetPhone. Each
     * value is stored as getResult returns it, so an entry with an empty value is stored as null.
     */
    public static StructSettingListString parseGetListType(Document doc, String thirdNodeName) {
        StructSettingListString stSettingListString = null;
        if(thirdNodeName != null && thirdNodeName.length() != 0) {
            Node listN = getNode(doc, "/Root/Host/" + thirdNodeName);
            if (listN != null) {
                stSettingListString = new StructSettingListString();
                Node Total = getNode(doc, "/Root/Host/" + thirdNodeName + "/Total");
                if (Total != null) {
                    stSettingListString.setTotal(getResultValue(Total));
                }
                
                Node Offset = getNode(doc, "/Root/Host/" + thirdNodeName + "/Offset");
                int posOffset = 0;
                if (Offset != null) {
                    posOffset = getResultValue(Offset);
                    stSettingListString.setOffset(posOffset);
                }
                
                Node Ln = getNode(doc, "/Root/Host/" + thirdNodeName + "/Ln");
                if (Ln != null) {
                    int length = getResultValue(Ln);
                    if(length + posOffset < stSettingListString.getTotal()) {
                        stSettingListString.setM_bReqContinue(true);
                        stSettingListString.setOffset(posOffset + length);
                    } else {
                        stSettingListString.setM_bReqContinue(false);
                    }
                    for(int i = 0; i < length; ++i) {
                        Node node = getNode(doc, "/Root/Host/" + thirdNodeName + "/L" + i);
                        String strContent = getResult(node);
                        stSettingListString.getM_list().add(strContent);
                    }
                }
                
                Node nodeErr = getNode(doc, "/Root/Host/" + thirdNodeName + "/Err");
                if (nodeErr != null) {
                    stSettingListString.setErrNum(getResultValue(nodeErr));
                }
            }
        }   
        return stSettingListString;
    }
    
    /**
     * Pages the zone list like parseGetPhone and adds one zone per L<i> from its Type, Voice and
     * Name children. Names are passed through StringUtil.HexStringToGb2312, and an empty name
     * value stays null.
     */
    public static StructSettingZoneArea parseGetZone(Document doc) {
        StructSettingZoneArea stSettingZoneArea = null;
        Node listN = getNode(doc, "/Root/Host/GetZone");
        if (listN != null) {
            stSettingZoneArea = new StructSettingZoneArea();
            Node Total = getNode(doc, "/Root/Host/GetZone/Total");
            if (Total != null) {
                stSettingZoneArea.setTotal(getResultValue(Total));
            }
            
            Node Offset = getNode(doc, "/Root/Host/GetZone/Offset");
            int posOffset = 0;
            if (Offset != null) {
                posOffset = getResultValue(Offset);
                stSettingZoneArea.setOffset(posOffset);
            }
            
            Node Ln = getNode(doc, "/Root/Host/GetZone/Ln");
            if (Ln != null) {
                int length = getResultValue(Ln);
                if(length + posOffset < stSettingZoneArea.getTotal()) {
                    stSettingZoneArea.setM_bReqContinue(true);
                    stSettingZoneArea.setOffset(posOffset + length);
                } else {
                    stSettingZoneArea.setM_bReqContinue(false);
                }
                
                for(int i = 0; i < length; ++i) {
                    int m_id = 0;
                    int m_areaType = 0;
                    int m_alarmVoice = 0;
                    String m_areaName = null;
                    
                    NodeList nodeList = getNodeList(doc, "/Root/Host/GetZone/L" + i);
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        // The zone id is the one-based absolute position, Offset plus index plus
                        // one, so with Offset 8 the first entry gets 9. It is set inside the child
                        // loop, so an entry with no children is added with id 0.
                        m_id = posOffset + i + 1; 
                        if (nodeList.item(j).getNodeName().equals("Type")) {
                            m_areaType = getResultValue(nodeList.item(j));
                        } else if (nodeList.item(j).getNodeName().equals("Voice")) {
                            m_alarmVoice = getResultValue(nodeList.item(j));
                        } else if (nodeList.item(j).getNodeName().equals("Name")) {
                            String tmp = getResult(nodeList.item(j));
                            stSettingZoneArea.setM_nameMaxLen(getResultStrLen(nodeList.item(j)));
                            if(tmp != null) {
                                m_areaName = StringUtil.HexStringToGb2312(tmp);
                            } else {
                                m_areaName = null;
                            }
                        } 
                    }
                    stSettingZoneArea.addZoneArea(m_id, m_areaType, m_alarmVoice, m_areaName);
                }
            }
            
            Node nodeErr = getNode(doc, "/Root/Host/GetZone/Err");
            if (nodeErr != null) {
                stSettingZoneArea.setErrNum(getResultValue(nodeErr));
            }
        }
        return stSettingZoneArea;
    }
    /**
     * Writes one zone: Pos, Type and Voice as 'TYP,NONE,|value', and, when given, the name
     * converted by StringUtil.toGb2312HexStr, declared with the length of that converted string
     * rather than of the original name.
     */
    public static byte[] SetZoneArea(int pos, int areaType, int voiceType, String name) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetZone/Pos", "S32,1,1|" + pos);
            setXmlNodeValue(doc, "/Root/Host/SetZone/Type", "TYP,NONE,|" + areaType);
            setXmlNodeValue(doc, "/Root/Host/SetZone/Voice", "TYP,NONE,|" + voiceType);
            if(name != null) {
                String strGBK = StringUtil.toGb2312HexStr(name);
                setXmlNodeValue(doc, "/Root/Host/SetZone/Name", "STR," + strGBK.length() + "|" + strGBK);      
            }
            setXmlNodeEmpty(doc, "/Root/Host/SetZone/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");          
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }    
        return buffer;
    }
    
    /**
     * Same paged request layout as getList, fixed to the GetRfid section.
     */
    public static byte[] getRfid(int offSet) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeEmpty(doc, "/Root/Host/GetRfid/Total");
            setXmlNodeValue(doc, "/Root/Host/GetRfid/Offset", "S32,0,0|" + offSet);
            setXmlNodeEmpty(doc, "/Root/Host/GetRfid/Ln");
            setXmlNodeEmpty(doc, "/Root/Host/GetRfid/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");          
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Pages the RFID list like parseGetPhone; each L<i> gives a type, a code kept as-is and a
     * message passed through StringUtil.HexStringToGb2312. The code and message length limits come
     * from their 'STR,len|' prefixes, the last entry winning.
     */
    public static StructSettingRfid parseGetRfid(Document doc) {
        StructSettingRfid stSettingRfid = null;     
        Node listN = getNode(doc, "/Root/Host/GetRfid");
        if (listN != null) {
            stSettingRfid = new StructSettingRfid();
            Node Total = getNode(doc, "/Root/Host/GetRfid/Total");
            if (Total != null) {
                stSettingRfid.setTotal(getResultValue(Total));
            }
            
            Node Offset = getNode(doc, "/Root/Host/GetRfid/Offset");
            int posOffset = 0;
            if (Offset != null) {
                posOffset = getResultValue(Offset);
                stSettingRfid.setOffset(posOffset);
            }
            
            Node Ln = getNode(doc, "/Root/Host/GetRfid/Ln");
            if (Ln != null) {
                int length = getResultValue(Ln);
                if(length + posOffset < stSettingRfid.getTotal()) {
                    stSettingRfid.setM_bReqContinue(true);
                    stSettingRfid.setOffset(posOffset + length);
                } else {
                    stSettingRfid.setM_bReqContinue(false);
                }
                for(int i = 0; i < length; ++i) {
                    int type = 0;
                    String code = null;
                    String msg = null;
                    NodeList nodeList = getNodeList(doc, "/Root/Host/GetRfid/L" + i);
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        if (nodeList.item(j).getNodeName().equals("Type")) {
                            type = getResultValue(nodeList.item(j));
                        } else if (nodeList.item(j).getNodeName().equals("Code")) {
                            code = getResult(nodeList.item(j));
                            stSettingRfid.setCodeMaxLen(getResultStrLen(nodeList.item(j)));
                        } else if (nodeList.item(j).getNodeName().equals("Msg")) {
                            String tmp = getResult(nodeList.item(j)); 
                            stSettingRfid.setMsgMaxLen(getResultStrLen(nodeList.item(j)));
                            if(tmp != null) {
                                msg = StringUtil.HexStringToGb2312(tmp);
                            } else {
                                msg = null;
                            }
                        } 
                    }
                    stSettingRfid.addRfid(type,code,msg);
                }
            }
            
            Node nodeErr = getNode(doc, "/Root/Host/GetRfid/Err");
            if (nodeErr != null) {
                stSettingRfid.setErrNum(getResultValue(nodeErr));
            }
        }
        return stSettingRfid;
    }
    
    /**
     * Writes one RFID entry: Pos and Type as 'S32,1,1|value', the code with its character count
     * when given, and the message when given in StringUtil.toGb2312HexStr form, declared with that
     * converted string's length.
     */
    public static byte[] SetRfid(int pos, String code, int type, String msg) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetRfid/Pos", "S32,1,1|" + pos);
            if(code != null) {
                setXmlNodeValue(doc, "/Root/Host/SetRfid/Code", "STR," + code.length() + "|" + code);
            }
            setXmlNodeValue(doc, "/Root/Host/SetRfid/Type", "S32,1,1|" + type);
            if(msg != null) {
                String strGBK = StringUtil.toGb2312HexStr(msg);
                setXmlNodeValue(doc, "/Root/Host/SetRfid/Msg", "STR," + strGBK.length() + "|" + strGBK);
            }
            setXmlNodeEmpty(doc, "/Root/Host/SetRfid/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");          
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }    
        return buffer;
    }
    
    /**
     * Pages the log like parseGetSwitchInfo, including its non-negative check, and adds one log
     * per L<i> with its Time, Area and Event values.
     */
    public static StructLogEvent parseGetLogEvent(Document doc) {
        StructLogEvent stLogEvent = null;
        Node listN = getNode(doc, "/Root/Host/GetLog");
        if (listN != null) {
            stLogEvent = new StructLogEvent();
            Node Total = getNode(doc, "/Root/Host/GetLog/Total");
            if (Total != null) {
                stLogEvent.setTotal(getResultValue(Total));
            }
            
            Node Offset = getNode(doc, "/Root/Host/GetLog/Offset");
            int posOffset = 0;
            if (Offset != null) {
                posOffset = getResultValue(Offset);
                stLogEvent.setOffset(posOffset);
            }
            
            Node Ln = getNode(doc, "/Root/Host/GetLog/Ln");
            if (Ln != null) {
                int length = getResultValue(Ln);
                if(length + posOffset >= 0 && length + posOffset < stLogEvent.getTotal()) {
                    stLogEvent.set_bReqContinue(true);
                    stLogEvent.setOffset(posOffset + length);
                } else {
                    stLogEvent.set_bReqContinue(false);
                }
                for(int i = 0; i < length; ++i) {
                    int area = 0;
                    String time = null;
                    String event = null;    
                    NodeList nodeList = getNodeList(doc, "/Root/Host/GetLog/L" + i);
                    // An entry is used only when it has exactly three child nodes; any other
                    // count, whitespace text nodes included, skips it, so the log may hold fewer
                    // items than Ln.
                    if(nodeList != null && nodeList.getLength() == 3) {
                        for (int j = 0; j < nodeList.getLength(); j++) {
                            if (nodeList.item(j).getNodeName().equals("Time")) {
                                time = getResult(nodeList.item(j));
                            } else if (nodeList.item(j).getNodeName().equals("Area")) {
                                area = getResultValue(nodeList.item(j));
                            } else if (nodeList.item(j).getNodeName().equals("Event")) {
                                event = getResult(nodeList.item(j));
                            }
                        }
                        stLogEvent.addLog(time,area,event);
                    }
                }
            }
            
            Node nodeErr = getNode(doc, "/Root/Host/GetLog/Err");
            if (nodeErr != null) {
                stLogEvent.setErrNum(getResultValue(nodeErr));
            }
            
        }
        return stLogEvent;
    }
    
    /**
     * GetSendby query from the GetSendbyLabel resource; when that resource lists Cid and cid is
     * not null, Cid carries 'STR,len|cid', otherwise it is left empty like the other fields.
     */
    public static byte[] getSendby(String cid) {
        byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetSendbyLabel);
        Document doc = getDocument();
        try {
            for (int i = 0; i < arrayLabel.length; ++i) {       
                if(arrayLabel[i].equals("Cid") && cid != null) {
                    setXmlNodeValue(doc, "/Root/Host/GetSendby/Cid","STR," + cid.length() + "|" + cid);
                } else {
                    setXmlNodeEmpty(doc, "/Root/Host/GetSendby/" + arrayLabel[i]);
                }
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetSendby/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");  
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * GetGprs query built from the GetGprsLabel resource, each field empty.
     */
    public static byte[] getAlarmGprs() {
        byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetGprsLabel);
        Document doc = getDocument();
        try {
            for (int i = 0; i < arrayLabel.length; ++i) {
                setXmlNodeEmpty(doc, "/Root/Host/GetGprs/" + arrayLabel[i]);
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetGprs/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * GetEmail query built from the GetEmailLabel resource, each field empty.
     */
    public static byte[] getEmail() {
    	byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetEmailLabel);
        Document doc = getDocument();
        try {
            for (int i = 0; i < arrayLabel.length; ++i) {
                setXmlNodeEmpty(doc, "/Root/Host/GetEmail/" + arrayLabel[i]);
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetEmail/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * GetTime query built from the GetTimeSettingLabel resource, each field empty.
     */
    public static byte[] getTimeSetting() {
        byte[] buffer = null;
        Context ctx = MaApplication.getContext();
        String[] arrayLabel = ctx.getResources().getStringArray(R.array.GetTimeSettingLabel);
        Document doc = getDocument();
        try {
            for (int i = 0; i < arrayLabel.length ; ++i) {
                setXmlNodeEmpty(doc, "/Root/Host/GetTime/" + arrayLabel[i]);
            }
            setXmlNodeEmpty(doc, "/Root/Host/GetTime/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Pages the GetDefense list like parseGetPhone; each L<i> gives a Def and an Undef value kept
     * as text, null when absent.
     */
    public static StructSettingTimeDefense parseGetTimeDefense(Document doc) {
        StructSettingTimeDefense stSettingTimeDefense = null;
        
        Node listN = getNode(doc, "/Root/Host/GetDefense");
        if (listN != null) {
            stSettingTimeDefense = new StructSettingTimeDefense();
            Node Total = getNode(doc, "/Root/Host/GetDefense/Total");
            if (Total != null) {
                stSettingTimeDefense.setTotal(getResultValue(Total));
            }
            
            Node Offset = getNode(doc, "/Root/Host/GetDefense/Offset");
            int posOffset = 0;
            if (Offset != null) {
                posOffset = getResultValue(Offset);
                stSettingTimeDefense.setOffset(posOffset);
            }
            
            Node Ln = getNode(doc, "/Root/Host/GetDefense/Ln");
            if (Ln != null) {
                int length = getResultValue(Ln);
                if(length + posOffset < stSettingTimeDefense.getTotal()) {
                    stSettingTimeDefense.setM_bReqContinue(true);
                    stSettingTimeDefense.setOffset(posOffset + length);
                } else {
                    stSettingTimeDefense.setM_bReqContinue(false);
                }
                for(int i = 0; i < length; ++i) {
                    NodeList nodeList = getNodeList(doc, "/Root/Host/GetDefense/L" + i);
                    String defTime = null;
                    String undefTime = null;
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        if (nodeList.item(j).getNodeName().equals("Def")) {
                            defTime = getResult(nodeList.item(j));
                        } else if (nodeList.item(j).getNodeName().equals("Undef")) {
                            undefTime = getResult(nodeList.item(j));
                        } 
                    }
                    stSettingTimeDefense.addTimeDefense(defTime, undefTime);
                }
            }
            
            Node nodeErr = getNode(doc, "/Root/Host/GetDefense/Err");
            if (nodeErr != null) {
                stSettingTimeDefense.setErrNo(getResultValue(nodeErr));
            }
        }
        return stSettingTimeDefense;
    }
    
    /**
     * Writes one entry under SetDefense: the position plus each time given, declared with its
     * character count, so '08:30' becomes 'STR,5|08:30'.
     */
    public static byte[] SetTimeDefense(int pos, String defTime, String undefTime) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetDefense/Pos", "S32,1,1|" + pos);
            if(defTime != null) {
                setXmlNodeValue(doc, "/Root/Host/SetDefense/Def", "STR," + defTime.length() + "|" + defTime);
            }
            if(undefTime != null) {
                setXmlNodeValue(doc, "/Root/Host/SetDefense/Undef", "STR," + undefTime.length() + "|" + undefTime);
            }
            setXmlNodeEmpty(doc, "/Root/Host/SetDefense/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");  
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Reads GetOverlapZone into a StructMutilList whose list holds one HashMap per L<i>, mapping
     * each child name to its raw text such as 'S32,1,1|3'; values are not split, so callers apply
     * getLabelResult or getStrResult to them. No continue flag is computed, and Total and Offset
     * are stored as received. Without Ln the list is never set on the struct.
     */
    public static StructMutilList paraZoneGroupList(Document document) {
        StructMutilList stList = new StructMutilList();
        List<Object> listZone = new ArrayList<Object>();
        
        Node nodeTotal = getNode(document, "/Root/Host/GetOverlapZone/Total");
        if(nodeTotal != null) {
            stList.setTotal(getResultValue(nodeTotal));
        }
        Node nodeOffset = getNode(document, "/Root/Host/GetOverlapZone/Offset");
        if(nodeOffset != null) {
            stList.setOffset(getResultValue(nodeOffset));
        }
        Node listN = getNode(document, "/Root/Host/GetOverlapZone/Ln");
        
        if (listN != null) {
            int s32Count = getResultValue(listN);
            for (int i = 0; i < s32Count; i++) {
                NodeList nodeList = getNodeList(document, "/Root/Host/GetOverlapZone/L" + i);
                HashMap<String, String> mapLabel = parseNodeList(nodeList);
                listZone.add(mapLabel);
            }
            stList.setList(listZone);
            return stList;
        } 
        return stList;
    }
    
    /**
     * Writes one overlap-zone entry with the position, both zones and the time, each in
     * 'S32,1,1|value' form.
     */
    public static byte[] setZoneGroup(int pos, int zone1, int zone2, int time) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetOverlapZone/Pos","S32,1,1|" + pos);
            setXmlNodeValue(doc, "/Root/Host/SetOverlapZone/Zone1","S32,1,1|" + zone1);
            setXmlNodeValue(doc, "/Root/Host/SetOverlapZone/Zone2","S32,1,1|" + zone2);
            setXmlNodeValue(doc, "/Root/Host/SetOverlapZone/Time","S32,1,1|" + time);
            setXmlNodeEmpty(doc, "/Root/Host/SetOverlapZone/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");  
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Writes one switch: Pos, an optional name converted by StringUtil.toGb2312HexStr, and
     * optional open and close times tagged 'HMA' with their character counts, so '07:00' becomes
     * 'HMA,5|07:00'.
     */
    public static byte[] setSwitchInfo(int pos, String name, String openTime, String closeTime) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/SetSwitchInfo/Pos","S32,1,1|" + pos);
            if(name != null) {
                String strGBK = StringUtil.toGb2312HexStr(name);
                setXmlNodeValue(doc, "/Root/Host/SetSwitchInfo/Name","STR," + strGBK.length() + "|" + strGBK);
            }
            if(openTime != null) {
                setXmlNodeValue(doc, "/Root/Host/SetSwitchInfo/Open","HMA," + openTime.length() + "|" + openTime);
            }
            if(closeTime != null) {
                setXmlNodeValue(doc, "/Root/Host/SetSwitchInfo/Close","HMA," + closeTime.length() + "|" + closeTime);
            }
            setXmlNodeEmpty(doc, "/Root/Host/SetSwitchInfo/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");  
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Switches one entry with Pos and En; as in setByway, bEnable is written verbatim after
     * 'BOL|'.
     */
    public static byte[] setOpSwitch(int position, String bEnable) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/OpSwitch/Pos", "S32,1,1|" + position);
            setXmlNodeValue(doc, "/Root/Host/OpSwitch/En", "BOL|" + bEnable);
            setXmlNodeEmpty(doc, "/Root/Host/OpSwitch/Err");
            String strXml = getXml(new DOMSource(doc.getDocumentElement()));
            buffer = strXml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Returns null without an OpSwitch section; otherwise copies the Pos, Status and Err numbers
     * into a StructSettingPosSuccess and, unlike parseSetBypassSuccess, leaves the success flag
     * untouched.
     */
    public static StructSettingPosSuccess parseSetOpSwitch(Document doc) {
        StructSettingPosSuccess stSettingPosSuccess = null;
        Node listN = getNode(doc, "/Root/Host/OpSwitch");
        if (listN != null) {
            stSettingPosSuccess = new StructSettingPosSuccess();
            Node PosN = getNode(doc, "/Root/Host/OpSwitch/Pos");
            if (PosN != null) {
                stSettingPosSuccess.setPosition(getResultValue(PosN));
            }
            
            Node StatusN = getNode(doc, "/Root/Host/OpSwitch/Status");
            if (StatusN != null) {
                stSettingPosSuccess.setStatus(getResultValue(StatusN));
            }
            
            Node nodeErr = getNode(doc, "/Root/Host/OpSwitch/Err");
            if (nodeErr != null) {
                stSettingPosSuccess.setErrNo(getResultValue(nodeErr));
            }
        }
        return stSettingPosSuccess;
    }
    
    /**
     * The WlsStudy request carries only an empty Err; parseWlsStudy reads Type, Num and Code from
     * the reply.
     */
    public static byte[] getWirelessStudy() {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeEmpty(doc, "/Root/Host/WlsStudy/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Returns null without a WlsStudy section; Num becomes the position, and Code keeps its text
     * plus its length limit from the 'STR,len|' prefix.
     */
    public static StructSettingWirelessAutoCode parseWlsStudy(Document doc) {
        StructSettingWirelessAutoCode stSettingWirelessAutoCode = null;
        Node listN = getNode(doc, "/Root/Host/WlsStudy");
        if (listN != null) {
            stSettingWirelessAutoCode = new StructSettingWirelessAutoCode();
            Node Type = getNode(doc, "/Root/Host/WlsStudy/Type");
            if (Type != null) {
                stSettingWirelessAutoCode.setType(getResultValue(Type));
            } 
            
            Node Num = getNode(doc, "/Root/Host/WlsStudy/Num");
            if (Num != null) {
                stSettingWirelessAutoCode.setPosition(getResultValue(Num));
            }
            
            Node Code = getNode(doc, "/Root/Host/WlsStudy/Code");
            if (Code != null) {
                stSettingWirelessAutoCode.setCode(getResult(Code));
                stSettingWirelessAutoCode.setCodeMaxLen(getResultStrLen(Code));
            }
            
            Node nodeErr = getNode(doc, "/Root/Host/WlsStudy/Err");
            if (nodeErr != null) {
                stSettingWirelessAutoCode.setErrNo(getResultValue(nodeErr));
            } 
            
        }
        return stSettingWirelessAutoCode;
    }
    
    /**
     * Writes back a studied entry: Type as 'TYP,NO|type', the position under Num, and the code
     * with its character count when present. The struct must not be null.
     */
    public static byte[] setWirelessSave(StructSettingWirelessAutoCode stWirelessAutoCode) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Host/WlsSave/Type", "TYP,NO|" + stWirelessAutoCode.getType());
            setXmlNodeValue(doc, "/Root/Host/WlsSave/Num", "S32,1,1|" + stWirelessAutoCode.getPosition());
            if(stWirelessAutoCode.getCode() != null) {
                setXmlNodeValue(doc, "/Root/Host/WlsSave/Code", "STR," + stWirelessAutoCode.getCode().length() + "|" + stWirelessAutoCode.getCode());
            }
            setXmlNodeEmpty(doc, "/Root/Host/WlsSave/Err");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }  
    
    /**
     * Returns the Err number under /Root/<secondLabel>/<thirdLabel>; a missing section, a missing
     * Err and an unreadable Err all give 0, the same as an Err of 0.
     */
    public static int parseErrNo(Document doc, String secondLabel,String thirdLabel) {
        int errNo = 0;
        Node listN = getNode(doc, "/Root/" + secondLabel + "/" + thirdLabel);
        if(listN != null) {
            Node nodeErr = getNode(doc, "/Root/" + secondLabel + "/" + thirdLabel + "/Err");
            if(nodeErr != null) {
                errNo = getResultValue(nodeErr);
            }
        }
        return errNo;
    }
    
    /**
     * Writes a single Plug/SetSta element holding 'BOL|' plus status; unlike the Host requests, no
     * Err element is added.
     */
    public static byte[] setSmartSwitchStatus(String status) {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeValue(doc, "/Root/Plug/SetSta","BOL|" + status);
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");  
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * Plug query made only of the empty GetSta element; parseBoolVal takes a path relative to
     * Root, so 'Plug/GetSta' addresses the same element.
     */
    public static byte[] getSmartSwitchStatus() {
        byte[] buffer = null;
        Document doc = getDocument();
        try {
            setXmlNodeEmpty(doc, "/Root/Plug/GetSta");
            buffer = getXml(new DOMSource(doc.getDocumentElement())).getBytes("UTF8");  
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    
    /**
     * label is a path below Root, searched as '//Root/<label>'; the result is true only when that
     * element's value is 'T', and false when it is missing.
     */
    public static boolean parseBoolVal(Document doc, String label) {
        boolean bResult = false;
        Node nBool = getNode(doc, "/Root/" + label);
        if(nBool != null) {
            bResult = getResultBoolValue(nBool);
        }
        return bResult;
    }
    
   /**
    * Collects the children of the third-level element, the first child of Root's first child, into
    * a map from element name to raw text such as 'S32,1,8|5'. Root's first children must be
    * elements, since a whitespace text node there would be taken instead. Later duplicate names
    * overwrite earlier ones, and elements without children map to null.
    */
   public static HashMap<String, String> paraThrid(Document document) {
       HashMap<String, String> mapHabel = new HashMap<String, String>();
       Element root = document.getDocumentElement();
       Node node = root.getChildNodes().item(0).getFirstChild();
       NodeList thridList = node.getChildNodes();
       for(int i = 0; i < thridList.getLength(); ++i) {
           String strLabel = thridList.item(i).getNodeName();
           String strValue = null;
           if(thridList.item(i).getFirstChild() != null) {
               strValue = thridList.item(i).getFirstChild().getNodeValue();
           }
           Log.d(TAG, "strLabel = " + strLabel + ", strValue = " + strValue);
           mapHabel.put(strLabel, strValue);
       }
       return mapHabel;
   }   
   
   /**
    * Same name-to-raw-text mapping as paraThrid for any NodeList, such as one returned by
    * getNodeList. Text nodes in the list would be stored under '#text'.
    */
   public static HashMap<String, String> parseNodeList(NodeList nodelist) {
       HashMap<String, String> mapHabel = new HashMap<String, String>();
       
       for (int i = 0; i < nodelist.getLength(); i++) {
           String strLabel = nodelist.item(i).getNodeName();
           String strValue = null;
           if(nodelist.item(i).getFirstChild() != null) {
               strValue = nodelist.item(i).getFirstChild().getNodeValue();
           }
           Log.d(TAG, "strLabel = " + strLabel + ", strValue = " + strValue);
           mapHabel.put(strLabel, strValue);
       }
       return mapHabel;
   }
   
   /**
    * Accepts either a DOM element or a String and returns its value after '|', so it serves both
    * Node values and the raw strings stored by parseNodeList. Elements are recognised by the
    * simple class name 'ElementImpl', which depends on the DOM implementation in use; any other
    * object type returns null.
    */
   public static String getLabelResult(Object object) {
       String strResult = null;
       if(object != null) {
           if(object.getClass().getSimpleName().equals("ElementImpl")) {
               Node node = (Node)object;
               String strValue = node.getFirstChild().getNodeValue();
               strResult = getStrResult(strValue);          
           } else if(object.getClass().getSimpleName().equals("String")){
               String strValue = (String)object;
               strResult = getStrResult(strValue);
           }
       }
       return strResult;
   }
   
   /**
    * String version of getResult: 'S32,1,8|5' gives '5', while 'STR,4|' and texts with more than
    * one '|' give null. strLabel must not be null.
    */
   public static String getStrResult(String strLabel) {
       String strResult = null;
       String[] arrayPara = strLabel.split("\\|");
       if(arrayPara.length == 2) {
           strResult = arrayPara[1];
       }    
       return strResult;
   }
   
   /**
    * Compares the Err text itself with '00', so 'S32,0,0|00' succeeds while 'S32,0,0|0' does not,
    * unlike the numeric checks such as parseSetSuccess.
    */
   public static boolean parseSetIsSuccess(Document doc, String secondNodeName, String thirdNodeName) {
       Node ErrN = getNode(doc, "/Root/" + secondNodeName +"/" + thirdNodeName + "/Err");
       if(ErrN != null && getResult(ErrN) != null && getResult(ErrN).equals("00")) {
           return true;
       }
       return false;
   }
}
