/*
 * Callback through which adapters hand an event to their host as two integers, a type and a loc.
 */
package com.adapter;

public interface AdapterListener {
	
	//界面相应的事件
	public void onAdapterCallBack(int type, int loc);
	
}
