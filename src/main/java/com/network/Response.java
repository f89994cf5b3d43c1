package com.network;

public class Response extends Header
{

}
