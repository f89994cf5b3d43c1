package com.seldeto.panel;

/**
 * Part of the panel stand-in (see com.seldeto.api.ShadowNetCore): smart-home areas and devices (XML /Root/Home) and the linkage switches.
 */
public class PanelHome
{
	public static void reset()
	{
	}

	public static int NMGetSwitchStatus(long s64Handle, int status)
	{
		return 0;
	}

	public static int NMSetSwitchStatus(long s64Handle, int switchID, int status)
	{
		return 0;
	}

	public static int reqXml(long s64Handle, org.w3c.dom.Document doc)
	{
		return 0;
	}
}
