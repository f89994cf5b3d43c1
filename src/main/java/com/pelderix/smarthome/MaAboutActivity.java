/*
 * Shows a version name and offers three actions: going back, checking for updates through
 * UpdateManager, and sharing a fixed web page link through WeChat. The version name comes from the
 * package info for the name that MaApplication.getPreferencesName() returns. The share button is
 * hidden when MaApplication.isHadWeixinFunc() returns false. The back button and the back key both
 * close the screen with the same slide animation.
 */
package com.pelderix.smarthome;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.UpdateManager;
import com.android.ViewUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class MaAboutActivity extends MaBaseActivity{
	
	private final String TAG = "Activity_"+this.getClass().getSimpleName();
	   	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_update);    
        
        PackageManager packageManager = this.getPackageManager();
        
		try {
			// If no installed package matches the looked-up name, NameNotFoundException is caught,
			// and the version text keeps whatever the layout gives it.
			PackageInfo packInfo = packageManager.getPackageInfo(MaApplication.getPreferencesName(),0);
			// 设置页面UI
			TextView tvVersion = (TextView) findViewById(R.id.tv_version);
			tvVersion.setText(packInfo.versionName);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_update, m_clickListener);
		// The returned view is kept only so the share button can be hidden below.
		View viewShare = ViewUtil.setViewListenerEx(this, R.id.btn_share, m_clickListener);
		
		// 如果不支持微信,则隐藏分享按钮
		if(!MaApplication.isHadWeixinFunc()) {
			viewShare.setVisibility(View.GONE);
		}

    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A repeat count of 0 means only the first event of a held back key closes the screen. The
		// method returns false for every key and does not call the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){	
			this.finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}		
		return false;
	}
	
    public final View.OnClickListener m_clickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			final Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_back:
				MaAboutActivity.this.finish();
				MaAboutActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_update:
				UpdateManager manager = new UpdateManager(MaAboutActivity.this);
				manager.checkUpdate();
				break;
				
			case R.id.btn_share:

				// Type 0 sends to a single chat; any other value posts to the timeline instead.
				sendWxUrl(0);
				break;

			}
		}
	};
	
	/**
	 * Registers a WeChat API object and builds a webpage message titled with the app name and
	 * described by the update text. It sends the message as one request and then unregisters the
	 * API object in the same call.
	 */
	public void sendWxUrl(int nType) {
		
		// 第一步：注册APPID
		final IWXAPI ixwApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		ixwApi.registerApp("YOUR_WECHAT_APP_ID");
		WXWebpageObject txtObj = new WXWebpageObject();

		txtObj.webpageUrl = "http://www.vendor.example/cn/smarthome.htm";

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(txtObj);
		msg.title = getString(R.string.app_name);
		msg.description = getString(R.string.update_description);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// req.transaction 表示请求唯一标识 String 字段，主要用于第三方应用区分不同的请求
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 赋值发送类型
		if (nType == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession; // 发送给朋友
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline; // 发送到朋友圈
		}

		// 调用api接口发送数据到微信
		ixwApi.sendReq(req);

		ixwApi.unregisterApp(); // 解除注册
	}
    
    
}
