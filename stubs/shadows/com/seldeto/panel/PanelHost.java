package com.seldeto.panel;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): the panel settings (XML /Root/Host).
 */
public class PanelHost
{
	public static void reset()
	{
	}

	public static int reqXml(long s64Handle, org.w3c.dom.Document doc)
	{
		return 0;
	}
}
