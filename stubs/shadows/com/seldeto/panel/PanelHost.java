package com.seldeto.panel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): the panel settings (XML /Root/Host).
 * Each panel keeps its settings as typed values ("TYPE,a,b|value"), seeded from /panel/host.xml
 * (stubs/data), in sections named after the requests (GetServ / SetServ: Serv). A request is answered
 * (0xA106) with itself filled in: a Get with the value of each child it names and a page of the
 * section's list, a Set after checking and storing its values; Err "00", or "01" when refused.
 */
public class PanelHost
{
	private static final int PAGE = 4;
	private static final String OK = "00";
	private static final String REFUSED = "01";
	/** WlsStudy / WlsSave type: index in the app's R.array.WirelessType. */
	private static final String[] WIRELESS = {null, "Remote", "Sensor", "Switch"};

	private static final Map<String, Element> s_mapHost = new HashMap<String, Element>();
	private static Document s_docStudy;
	private static long s_hStudy;
	private static int s_s32PressedType;
	private static String s_strPressedCode;

	public static synchronized void reset()
	{
		s_mapHost.clear();
		s_docStudy = null;
		s_strPressedCode = null;
	}

	/** The settings of the panel strKey, loaded from the seed the first time. */
	private static Element host(String strKey)
	{
		Element host = s_mapHost.get(strKey);
		if (host == null)
		{
			try
			{
				host = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(PanelHost.class.getResourceAsStream("/panel/host.xml")).getDocumentElement();
			}
			catch (Exception e)
			{
				throw new RuntimeException("panel/host.xml", e);
			}
			strip(host);
			s_mapHost.put(strKey, host);
		}
		return host;
	}

	/** Drops the layout text and comments between elements: the app reads first children. */
	private static void strip(Element element)
	{
		for (Node node = element.getFirstChild(); node != null;)
		{
			Node next = node.getNextSibling();
			if (node instanceof Element)
			{
				strip((Element) node);
			}
			else if (node.getNodeType() == Node.COMMENT_NODE || node.getTextContent().trim().isEmpty())
			{
				element.removeChild(node);
			}
			node = next;
		}
	}

	private static Element current()
	{
		PanelSession.Device device = PanelSession.getCurrentDevice();
		return host(device == null ? "" : device.strKey);
	}

	public static synchronized int reqXml(long s64Handle, Document doc)
	{
		Element req = (Element) doc.getDocumentElement().getFirstChild().getFirstChild();
		String strLabel = req.getNodeName();
		if (strLabel.equals("WlsStudy"))
		{
			s_docStudy = doc;
			s_hStudy = s64Handle;
			if (s_strPressedCode != null)
			{
				study();
			}
			return 0;
		}
		answer(s64Handle, doc, strLabel.startsWith("Get") ? get(current(), req) : set(current(), req));
		return 0;
	}

	/**
	 * A detector, remote or switch of the type (1 remote, 2 sensor, 3 switch) sends its code: the panel
	 * answers the WlsStudy it waits on, or the next one.
	 */
	public static synchronized void pressDetector(int s32Type, String strCode)
	{
		s_s32PressedType = s32Type;
		s_strPressedCode = strCode;
		if (s_docStudy != null)
		{
			study();
		}
	}

	/** The panel of strKey logs an event (Contact ID code) of a zone (0 for none); GetLog lists it first. */
	public static synchronized void log(String strKey, String strCid, int s32Zone)
	{
		Element log = section(host(strKey), "Log");
		Element item = log.getOwnerDocument().createElement("L");
		add(item, "Time", "STR,19|" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date()));
		add(item, "Area", "S32,0,255|" + s32Zone);
		add(item, "Event", "STR,4|" + strCid);
		log.insertBefore(item, log.getFirstChild());
	}

	private static String get(Element host, Element req)
	{
		Element section = section(host, req, req.getNodeName().substring(3));
		List<Element> listItem = children(section, "L");
		for (Element child : children(req, null))
		{
			String strName = child.getNodeName();
			if (strName.equals("Total"))
			{
				child.setTextContent("S32,0,0|" + listItem.size());
			}
			else if (strName.equals("Ln"))
			{
				int s32Offset = Math.max(0, value(child(req, "Offset")));
				int s32Count = Math.max(0, Math.min(PAGE, listItem.size() - s32Offset));
				child.setTextContent("S32,0," + PAGE + "|" + s32Count);
				for (int i = 0; i < s32Count; i++)
				{
					Node item = req.getOwnerDocument().importNode(listItem.get(s32Offset + i), true);
					req.appendChild(req.getOwnerDocument().renameNode(item, null, "L" + i));
				}
			}
			else if (!strName.equals("Err") && child.getTextContent().isEmpty())
			{
				child.setTextContent(field(section, strName).getTextContent());
			}
		}
		return OK;
	}

	private static String set(Element host, Element req)
	{
		String strLabel = req.getNodeName();
		boolean bSave = strLabel.equals("WlsSave");
		String strName = bSave ? WIRELESS[Math.min(3, Math.max(0, value(child(req, "Type"))))]
				: strLabel.equals("OpSwitch") ? "SwitchInfo" : strLabel.substring(3);
		if (strName == null)
		{
			return REFUSED;
		}
		Element section = section(host, req, strName);
		Element target = section;
		Element pos = child(req, bSave ? "Num" : "Pos");
		if (pos != null)
		{
			List<Element> listItem = children(section, "L");
			int s32Pos = value(pos);
			if (s32Pos < 0 || s32Pos >= listItem.size())
			{
				return REFUSED;
			}
			target = listItem.get(s32Pos);
		}
		if (child(req, "En") != null && pos != null)
		{
			return turn(req, target);
		}
		// check every value first: a refused request changes nothing
		Map<Element, String> mapNew = new HashMap<Element, String>();
		if (pos != null && children(target, null).isEmpty())
		{
			Element code = child(req, bSave || child(req, "Code") != null ? "Code" : "Num");
			mapNew.put(target, check(target.getTextContent(), code == null ? "" : code.getTextContent()));
		}
		else
		{
			for (Element child : children(req, null))
			{
				if (child != pos && !child.getNodeName().equals("Err"))
				{
					Element stored = field(target, child.getNodeName());
					mapNew.put(stored, check(stored.getTextContent(), child.getTextContent()));
				}
			}
		}
		if (mapNew.containsValue(null) || (bSave && duplicate(host, result(child(req, "Code")))))
		{
			return REFUSED;
		}
		for (Map.Entry<Element, String> entry : mapNew.entrySet())
		{
			entry.getKey().setTextContent(entry.getValue());
		}
		return OK;
	}

	/** SetByWay (bit 0x04 bypassed, only for a zone in use) and OpSwitch (Status 1 on, 0 off). */
	private static String turn(Element req, Element target)
	{
		boolean bOn = "T".equals(result(child(req, "En")));
		boolean bSwitch = req.getNodeName().equals("OpSwitch");
		Element stored = bSwitch ? field(target, "Status") : target;
		int s32Value = value(stored);
		if (!bSwitch && (s32Value & 0x01) == 0)
		{
			return REFUSED;
		}
		s32Value = bSwitch ? (bOn ? 1 : 0) : bOn ? s32Value | 0x04 : s32Value & ~0x04;
		String strText = stored.getTextContent();
		stored.setTextContent(strText.substring(0, strText.indexOf('|') + 1) + s32Value);
		if (bSwitch)
		{
			add(req, "Status", stored.getTextContent());
		}
		return OK;
	}

	/** The stored value with the request's value in place, or null when its type refuses it. */
	private static String check(String strStored, String strReq)
	{
		String strValue = strReq.substring(strReq.indexOf('|') + 1);
		int s32Bar = strStored.indexOf('|');
		if (s32Bar < 0)
		{
			return strReq;
		}
		String[] arrayType = strStored.substring(0, s32Bar).split(",");
		try
		{
			String strType = arrayType[0];
			if (strType.equals("S32") && arrayType.length == 3)
			{
				int s32Value = Integer.parseInt(strValue);
				if (s32Value < Integer.parseInt(arrayType[1]) || s32Value > Integer.parseInt(arrayType[2]))
				{
					return null;
				}
			}
			else if (strType.equals("NUM"))
			{
				// an emptied fixed-length code is stored as zeros (a free slot)
				if (strValue.isEmpty())
				{
					strValue = new String(new char[Integer.parseInt(arrayType[1])]).replace('\0', '0');
				}
				if (!strValue.matches("[0-9]*") || strValue.length() < Integer.parseInt(arrayType[1])
						|| strValue.length() > Integer.parseInt(arrayType[2]))
				{
					return null;
				}
			}
			else if (strType.equals("BOL") && !strValue.matches("[TF]"))
			{
				return null;
			}
			else if (!strType.equals("TYP") && arrayType.length > 1 && strValue.length() > Integer.parseInt(arrayType[1]))
			{
				return null;
			}
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return strStored.substring(0, s32Bar + 1) + strValue;
	}

	/** Answers the waiting WlsStudy with the pressed code and the first free slot of its list. */
	private static void study()
	{
		Element req = (Element) s_docStudy.getDocumentElement().getFirstChild().getFirstChild();
		Element host = current();
		String strErr = OK;
		int s32Pos = -1;
		if (s_s32PressedType < 1 || s_s32PressedType >= WIRELESS.length)
		{
			strErr = "03";
		}
		else if (duplicate(host, s_strPressedCode))
		{
			strErr = REFUSED;
		}
		else
		{
			List<Element> listItem = children(section(host, WIRELESS[s_s32PressedType]), "L");
			for (int i = listItem.size() - 1; i >= 0; i--)
			{
				if (result(listItem.get(i)).equals("000000000"))
				{
					s32Pos = i;
				}
			}
			strErr = s32Pos < 0 ? "02" : OK;
		}
		add(req, "Type", "S32,0,3|" + s_s32PressedType);
		add(req, "Num", "S32,0,0|" + s32Pos);
		add(req, "Code", "STR,9|" + s_strPressedCode);
		answer(s_hStudy, s_docStudy, strErr);
		s_docStudy = null;
		s_strPressedCode = null;
	}

	/** Error 1 of WlsStudy / WlsSave: the code is learned already. */
	private static boolean duplicate(Element host, String strCode)
	{
		for (int i = 1; i < WIRELESS.length; i++)
		{
			for (Element item : children(section(host, WIRELESS[i]), "L"))
			{
				if (result(item).equals(strCode))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static void answer(long s64Handle, Document doc, String strErr)
	{
		Element req = (Element) doc.getDocumentElement().getFirstChild().getFirstChild();
		if (child(req, "Err") == null)
		{
			add(req, "Err", "");
		}
		child(req, "Err").setTextContent("S32,0,0|" + strErr);
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			PanelLink.nm(s64Handle, 0xA106, out.toByteArray());
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** The request's section; GetSendby / SetSendby keep one per Cid, starting from Sendby. */
	private static Element section(Element host, Element req, String strName)
	{
		Element cid = child(req, "Cid");
		if (strName.equals("Sendby") && cid != null)
		{
			Element section = child(host, "Sendby" + result(cid));
			if (section == null)
			{
				section = (Element) host.appendChild(host.getOwnerDocument().renameNode(
						section(host, strName).cloneNode(true), null, "Sendby" + result(cid)));
			}
			return section;
		}
		return section(host, strName);
	}

	private static Element section(Element host, String strName)
	{
		return field(host, strName);
	}

	/** The child of that name, made (a text of up to 32 characters) when the panel has none. */
	private static Element field(Element parent, String strName)
	{
		Element child = child(parent, strName);
		return child != null ? child : add(parent, strName, "STR,32|");
	}

	private static Element add(Element parent, String strName, String strText)
	{
		Element child = parent.getOwnerDocument().createElement(strName);
		child.setTextContent(strText);
		parent.appendChild(child);
		return child;
	}

	private static Element child(Element parent, String strName)
	{
		List<Element> list = children(parent, strName);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The element children, all or those named strName. */
	private static List<Element> children(Element parent, String strName)
	{
		List<Element> list = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element && (strName == null || node.getNodeName().equals(strName)))
			{
				list.add((Element) node);
			}
		}
		return list;
	}

	private static String result(Element element)
	{
		String strText = element == null ? "" : element.getTextContent();
		return strText.substring(strText.indexOf('|') + 1);
	}

	private static int value(Element element)
	{
		try
		{
			return Integer.parseInt(result(element));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
