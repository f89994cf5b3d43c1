/*
 * Shows the multi-login screen, adding only its layout to MaBaseActivity's setup.
 */
package com.pelderix.smarthome;

import android.os.Bundle;

public class MaMultiLoginActivity extends MaBaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_multi_login);
	}
}
