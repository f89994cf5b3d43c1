/*
 * Empty subclass of StructHeader; reply classes extend it and override readObject.
 */
package com.network;

import com.tech.struct.StructHeader;

public class Response extends StructHeader
{

}
