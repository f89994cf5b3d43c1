/*
 * Reads the update URL from the preferences, falling back to a string resource, then fetches and
 * parses an XML file on a worker thread. getUpdateMessage turns the result into one of three
 * texts, and the main-thread Handler hands that text to showDialog. This keeps the network work
 * off the UI thread while the dialog is built on it.
 */
package com.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelderix.smarthome.MaApplication;
import com.pelderix.smarthome.R;

import org.w3c.dom.Document;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

// Asks the update server for the newest version and tells the user
public class UpdateManager {
	private final String TAG = "smart_" + getClass().getSimpleName();

	private Context m_context;
	/**
	 * The Handler is bound to the main looper, so posted work runs on the UI thread whichever
	 * thread posts it.
	 */
	private Handler m_handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		m_context = context;
	}

	public void checkUpdate() {
		SharedPreferences pref = m_context.getSharedPreferences(MaApplication.getPreferencesName(), 0);
		// The URL is read on the calling thread; the final copy is what the worker thread uses.
		final String strUrl = pref.getString("UpdateUrl", m_context.getString(R.string.update_url));
		new Thread() {
			@Override
			public void run() {
				final String strMsg = getUpdateMessage(strUrl);
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						showDialog(strMsg);
					}
				});
			}
		}.start();
	}

	/**
	 * Any failure, including a timeout, bad XML, a missing tag or a non-numeric versionCode, ends
	 * in the catch and returns the check-failed text.
	 */
	private String getUpdateMessage(String strUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(conn.getInputStream());
			conn.disconnect();
			int s32Code = Integer.parseInt(getTagText(doc, "versionCode"));
			int s32LocalCode = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0).versionCode;
			// Only a strictly higher server code counts as new; equal codes give the up-to-date
			// text.
			if (s32Code > s32LocalCode) {
				return m_context.getString(R.string.update_new_version, getTagText(doc, "versionName"), getTagText(doc, "url"));
			}
			return m_context.getString(R.string.update_latest);
		} catch (Exception e) {
			Log.e(TAG, "checkUpdate failed: " + e);
			return m_context.getString(R.string.update_check_fail);
		}
	}

	private String getTagText(Document doc, String strTag) {
		// Uses the first element with that tag anywhere in the document; if there is none, item(0)
		// is null and the call throws.
		return doc.getElementsByTagName(strTag).item(0).getTextContent().trim();
	}

	private void showDialog(String strMsg) {
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(m_context);
		builder.setTitle(R.string.update_title);
		builder.setMessage(strMsg);
		builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
