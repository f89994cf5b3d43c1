/*
 * Builds a login request: a DOM tree with the user id and password is serialized to XML without a
 * declaration, then wrapped in a text frame. The frame is a literal header, a zero-padded length,
 * a random four-digit number, a fixed "0000" field, the XML, and the same random number again.
 * login is static and keeps no state between calls.
 */
package com.tech.xml;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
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

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlFactory {
    
    /**
     * Returns the framed string; each failure while building or serializing the XML is caught and
     * printed, and xmlWriter then stays null.
     */
    public static String login(String strId, String strPsw) {
        String xmlWriter = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Properties properties = new Properties();
            // With the declaration suppressed, the output starts directly with <Root>, so the
            // length field counts only the element markup.
            properties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperties(properties);
            OutputStream output = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(output);
            Element eleRoot = doc.createElement("Root");//写入根节点
            doc.appendChild(eleRoot);
            Element eleLogin = doc.createElement("Login");
            eleRoot.appendChild(eleLogin);
            Element eleId = doc.createElement("StrUserId");
            // Both values are stored as text after the literal prefix "STR,32|"; the serializer
            // escapes characters such as < or &.
            Node nodeId = doc.createTextNode("STR,32|" + strId) ;
            eleId.appendChild(nodeId);
            eleLogin.appendChild(eleId);
            Element elePsw = doc.createElement("StrPassword");
            Node nodeName = doc.createTextNode("STR,32|" + strPsw);
            elePsw.appendChild(nodeName);
            eleLogin.appendChild(elePsw);
            // StrDevVersion is appended with no content, so it is serialized as an empty element.
            Element eleVer = doc.createElement("StrDevVersion");
            eleLogin.appendChild(eleVer);
            DOMSource domSource = new DOMSource(doc.getDocumentElement());
            transformer.transform(domSource, result);  
            xmlWriter = output.toString();
        }catch(ParserConfigurationException e) {
            e.printStackTrace();
        } catch (DOMException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (Exception e){
        	e.printStackTrace();
        }
        /*
        报文格式：
        "!lmX" + xml长度(4位) + 随机数(4位) + "0000" + xml + 随机数(4位)
        */
        //生成随机数
		Random random = new Random();
		// nextInt(9999) yields 0 to 9998, and %04d pads it to four digits, so 7 becomes "0007".
		int s32Random = random.nextInt(9999);
		String strRand = String.format("%04d", s32Random);
		// The length field is the XML's character count padded to four digits; a count above 9999
		// prints with more digits.
		String strLen = String.format("%04d", xmlWriter.toString().length());

        // Example: a 120-character XML and a random 7 give "!lmX" + "0120" + "0007" + "0000" + xml
        // + "0007".
        return "!lmX" + strLen + strRand + "0000" + xmlWriter.toString() + strRand;
    }
    
}
