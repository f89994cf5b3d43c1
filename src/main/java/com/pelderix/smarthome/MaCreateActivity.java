/*
 * Shows a form for one login account and saves it to the account table. onCreate reads
 * ACCOUNT_EDIT (0 for a new account, otherwise a row id) and ACCOUNT_TYPE from the intent, then
 * hides the ip or uid section to match the type. It also makes sure the table exists and, when
 * editing, fills the fields from the stored row. The save button runs saveAccount, which checks
 * the input, inserts or updates the row and returns RESULT_OK; the back button closes the form
 * without setting a result.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.database.MaDataBase;
import com.network.MaAccount;

/**
 * Add or edit a saved login account (row of the account table)
 */
public class MaCreateActivity extends Activity {

	private final String TAG = "smart_" + getClass().getSimpleName();

	private MaDataBase m_DataBase;
	private int m_s32EditId;
	private int m_s32Type;

	private EditText m_edtAccount;
	private EditText m_edtId;
	private EditText m_edtPsw;
	private EditText m_edtIp;
	private EditText m_edtPort;
	private EditText m_edtUid;
	private CheckBox m_cbRemember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ma_create);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 0 is the default when the extra is absent, so a missing extra means a new account.
		m_s32EditId = getIntent().getIntExtra("ACCOUNT_EDIT", 0);
		m_s32Type = getIntent().getIntExtra("ACCOUNT_TYPE", 0);
		Log.d(TAG, "onCreate() edit = " + m_s32EditId + ", type = " + m_s32Type);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.all_account);
		m_edtAccount = (EditText) findViewById(R.id.edt_account);
		m_edtId = (EditText) findViewById(R.id.edt_id);
		m_edtPsw = (EditText) findViewById(R.id.edt_psw);
		m_edtIp = (EditText) findViewById(R.id.edt_ip);
		m_edtPort = (EditText) findViewById(R.id.edt_port);
		m_edtUid = (EditText) findViewById(R.id.edt_uid);
		m_cbRemember = (CheckBox) findViewById(R.id.cb_remember);
		// New accounts default to remembering the password; when editing, the stored row overrides
		// this below.
		m_cbRemember.setChecked(true);

		// P2P logs in by device uid, the other types by ip/domain and port
		if (m_s32Type == MaAccount.TYPE_P2P) {
			findViewById(R.id.layout_ip).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_uid).setVisibility(View.GONE);
		}

		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_save, m_clickListener);

		m_DataBase = new MaDataBase(this);
		m_DataBase.selectAccountTable(MaDataBase.TABLE_ACCOUNT);
		if (!m_DataBase.tabIsExist(MaDataBase.TABLE_ACCOUNT)) {
			m_DataBase.createTable();
		}

		// Only an edit fills the form; a row id that matches nothing leaves the defaults in place.
		if (m_s32EditId != 0) {
			Cursor cur = m_DataBase.fetchAccountData(m_s32EditId);
			if (cur.getCount() > 0) {
				m_edtAccount.setText(cur.getString(cur.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));
				m_edtId.setText(cur.getString(cur.getColumnIndex(MaDataBase.KEY_USER_ID)));
				m_edtPsw.setText(cur.getString(cur.getColumnIndex(MaDataBase.KEY_USER_PASSWORD)));
				m_cbRemember.setChecked(cur.getInt(cur.getColumnIndex(MaDataBase.KEY_USER_REMEMBER)) == 1);
				m_edtIp.setText(cur.getString(cur.getColumnIndex(MaDataBase.KEY_USER_IP)));
				// The port is an integer column, so it is shown as its decimal text.
				m_edtPort.setText(String.valueOf(cur.getInt(cur.getColumnIndex(MaDataBase.KEY_USER_PORT))));
				m_edtUid.setText(cur.getString(cur.getColumnIndex(MaDataBase.KEY_USER_UID)));
			}
			cur.close();
		}
	}

	private void saveAccount() {
		MaAccount account = new MaAccount();
		account.setAccount(m_edtAccount.getText().toString().trim());
		account.setId(m_edtId.getText().toString().trim());
		// The password is taken untrimmed, so spaces at either end stay part of it.
		account.setRemember(m_cbRemember.isChecked() ? 1 : 0);
		// the password is kept only when it is to be remembered
		account.setPsw(m_cbRemember.isChecked() ? m_edtPsw.getText().toString() : "");
		account.setType(m_s32Type);
		account.setIp(m_edtIp.getText().toString().trim());
		account.setUid(m_edtUid.getText().toString().trim());
		// The account and the id must be non-empty after trimming. For example, an id of only
		// spaces shows the input prompt and nothing is saved.
		if (account.getAccount().length() == 0 || account.getId().length() == 0) {
			Toast.makeText(this, getString(R.string.all_input), Toast.LENGTH_SHORT).show();
			return;
		}
		// P2P accounts skip the port, leaving it 0. For other types, "8080" becomes 8080, while an
		// empty field or "80a" throws NumberFormatException and shows the format error without
		// saving.
		if (m_s32Type != MaAccount.TYPE_P2P) {
			try {
				account.setPort(Integer.parseInt(m_edtPort.getText().toString().trim()));
			} catch (NumberFormatException e) {
				Toast.makeText(this, getString(R.string.all_set_format_err), Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// An edit id of 0 inserts a new row; any other value updates that row with every field
		// from the form.
		if (m_s32EditId == 0) {
			m_DataBase.insertAccountData(account);
		} else {
			m_DataBase.updateAccountData(m_s32EditId, account);
		}
		// Only a successful save sets RESULT_OK; the back button leaves the default
		// RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
		// This is called after finish() so the closing animation replaces the default one.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				saveAccount();
				break;
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			default:
				break;
			}
		}
	};
}
