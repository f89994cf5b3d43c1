package com.network;

public class Request extends Header
{
	public Request()
	{

	}

}
