/*
 * Empty subclass of StructHeader that the outgoing message classes extend.
 */
package com.network;

import com.tech.struct.StructHeader;

public class Request extends StructHeader
{
	public Request()
	{

	}

}
