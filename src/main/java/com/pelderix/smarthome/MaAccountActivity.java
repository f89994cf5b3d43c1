/*
 * Manages user accounts stored in the account table of MaDataBase. onCreate makes sure the table
 * exists and wires up the list, the buttons and a popup menu of account types. onResume queries
 * every account again and sets a new adapter, so the list reflects changes made in
 * MaCreateActivity. Tapping an account opens MaCreateActivity with its id and type. A long press
 * asks to delete it. The create button opens a dialog listing account types, and choosing one
 * opens MaCreateActivity for a new account. One item listener serves the account list, the popup
 * menu and the dialog list, and tells them apart by list id.
 */
package com.pelderix.smarthome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.adapter.AdapterAccount;
import com.adapter.AdapterAccountMenu;
import com.android.ButtonUtil;
import com.android.MaCustomDialog;
import com.database.MaDataBase;

public class MaAccountActivity extends Activity{
	


    private final String TAG = "smart_"+this.getClass().getSimpleName();
    
    private Button m_btnCreate;
    private PopupWindow m_popup;	
    private ListView m_lvMenu;
    private MaDataBase m_DataBase;
	/**
	 * These two constants choose which body CreatDialog(int, Cursor) builds.
	 */
	private final int DIALOG_DEL = 0;
	private final int DIALOG_MENU = 1;
	/**
	 * Holds the most recent custom dialog, so the type-list click handler can dismiss it.
	 */
	MaCustomDialog m_Dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ma_account);	
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定为竖屏	
		Log.d(TAG,"onCreate()");
		//初始化数据库
		m_DataBase = new MaDataBase(this);
		//选择数据表格
		m_DataBase.selectAccountTable(MaDataBase.TABLE_ACCOUNT);
		//如果不存在，则新建
		if(!m_DataBase.tabIsExist(MaDataBase.TABLE_ACCOUNT)){
			// The table is created only when tabIsExist reports it missing, so stored accounts
			// survive restarts.
			m_DataBase.createTable();
		}

		m_lvAccount = (ListView)findViewById(R.id.lv_account);		
		m_lvAccount.setOnItemClickListener(m_itemListener);
		m_lvAccount.setOnItemLongClickListener(m_itemLongListener);
		
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		m_btnCreate = ButtonUtil.setButtonListener(this, R.id.btn_create, m_clickListener);
		
		// The popup is built once here and reused.
		InitPopupSaveWindow();
	}

	private void InitPopupSaveWindow() {
		
		View view = getLayoutInflater().inflate(R.layout.popup_area_menu, null);
		m_lvMenu = (ListView) view.findViewById(R.id.lv_menu);
		
		AdapterAccountMenu AccountAdapter = new AdapterAccountMenu(this);
		m_lvMenu.setAdapter(AccountAdapter);		
		m_lvMenu.setOnItemClickListener(m_itemListener);
		
		m_popup = new PopupWindow(view);
		m_popup.setFocusable(true);			
		
		// 测量popup内容的大小
		m_popup.getContentView().measure(0, 0);
		// 这里我们布局用的是线性布局的,所以没有给线性布局设置监听,这里我整个布局都作为它的大小,所以
		LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.layout_menu);
		m_popup.setWidth(popLayout.getMeasuredWidth());
		m_popup.setHeight(LayoutParams.WRAP_CONTENT); // 高度随内容自适应
		
		// 此处有必要重新设置宽度，不然无法点击外面隐藏
		m_popup.setOutsideTouchable(true);
		// A PopupWindow relies on its background to handle outside touches, so an empty drawable
		// is set.
		m_popup.setBackgroundDrawable(new BitmapDrawable());// 设置空背景
		
	}

	
	AdapterAccount m_adapterAccount;
	private ListView m_lvAccount;
	
	@Override
	protected void onResume() {
		super.onResume();
		//从数据库获取列表信息
		Cursor cur = m_DataBase.fetchAllAccountData();
					
		// An empty cursor still gets an adapter, so the list clears when no accounts remain.
		if (null != cur && cur.getCount()>=0) {		

			final int layout = R.layout.item_common_h;
			// The from and to arrays pair by index: the type column feeds the icon and the account
			// column feeds the name.
			final String[] from = new String[] { 
					MaDataBase.KEY_USER_TYPE,
					MaDataBase.KEY_USER_ACCOUNT};			
			final int[] to = new int[] {R.id.iv_icon,
					R.id.tv_name};
			m_adapterAccount= new AdapterAccount(this, layout, cur, from, to);
			m_lvAccount.setAdapter(m_adapterAccount);
		}
	}
    
	View.OnClickListener m_clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				MaAccountActivity.this.finish();
				MaAccountActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);	
				break;
			case R.id.btn_create:
				// The type menu needs no row, so no cursor is passed.
				CreatDialog(DIALOG_MENU,null);
				break;				
			default:
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent startActivity = null;
			if(parent.getId() == R.id.lv_menu){

				//收起弹出菜单
				MaAccountActivity.this.m_popup.dismiss();
				startActivity = new Intent(MaAccountActivity.this , MaCreateActivity.class); 
				// Creation passes 0 as ACCOUNT_EDIT, while existing accounts pass their row id.
				// ACCOUNT_TYPE is the tapped menu position, so the third row gives type 2.
				startActivity.putExtra("ACCOUNT_EDIT", 0);
				startActivity.putExtra("ACCOUNT_TYPE", position);
				MaAccountActivity.this.startActivity(startActivity);
				MaAccountActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}else if(parent.getId() == R.id.lv_list){
				//收起弹出菜单
				MaAccountActivity.this.m_Dialog.dismiss();
				startActivity = new Intent(MaAccountActivity.this , MaCreateActivity.class); 
				startActivity.putExtra("ACCOUNT_EDIT", 0);
				startActivity.putExtra("ACCOUNT_TYPE", position);
				MaAccountActivity.this.startActivity(startActivity);
				MaAccountActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}else{
				  ListView listView = (ListView) parent;      
			        // The cast relies on the account adapter returning its cursor, moved to the
			        // tapped row, as the item.
			        Cursor cursor = (Cursor) listView.getItemAtPosition(position);  

			        final int mEditId = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
			        final int userType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_TYPE));
			        
					startActivity = new Intent(MaAccountActivity.this , MaCreateActivity.class);
					startActivity.putExtra("ACCOUNT_EDIT", mEditId);
					startActivity.putExtra("ACCOUNT_TYPE", userType);
					
					MaAccountActivity.this.startActivity(startActivity);
					MaAccountActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

			}
		}
	};
	
	AdapterView.OnItemLongClickListener  m_itemLongListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			ListView listView = (ListView) parent;      
	        // The same cursor is handed to the delete dialog. Returning true consumes the long
	        // press, so no click follows it.
	        Cursor cursor = (Cursor) listView.getItemAtPosition(position);  
	        
	        //弹出删除确认对话框
	        CreatDialog(DIALOG_DEL,cursor);
			return true;
		}
	}; 
	
	/**
	 * 创建用户确认删除对话框
	 */
	public void CreatDialog(Cursor pCursor){
		
		// This builds a system AlertDialog with the same delete confirmation as the DIALOG_DEL
		// branch below.
		final Cursor cursor = pCursor;
		AlertDialog.Builder builder = new AlertDialog.Builder(MaAccountActivity.this);
		LayoutInflater inflater = LayoutInflater.from(MaAccountActivity.this);
		
		builder.setTitle(R.string.all_tips);
		StringBuilder dialogMsg = new StringBuilder(getString(R.string.all_del));
		dialogMsg.append(cursor.getString((cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT))));
		builder.setMessage(dialogMsg.toString());		
		// The id is read now, because the list can move the shared cursor before the user
		// confirms.
		final int mEditId = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
		builder.setPositiveButton(R.string.all_decided,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// After deleting, all accounts are queried again and swapped into the adapter, so
				// the removed row disappears without waiting for onResume.
				m_DataBase.deleteAccountData(mEditId);
				Cursor mCursor = m_DataBase.fetchAllAccountData();
				m_adapterAccount.changeCursor(mCursor);
				m_adapterAccount.notifyDataSetChanged();				
				dialog.dismiss();				
			}
		});
		builder.setNegativeButton(R.string.all_cancel,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});	
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	
	/**
	 * Builds a MaCustomDialog whose body depends on nOption, stores it in m_Dialog and shows it at
	 * 80% of screen width. DIALOG_DEL needs a non-null cursor positioned on the account.
	 * DIALOG_MENU ignores the cursor.
	 */
	public void CreatDialog(int nOption, final Cursor pCursor){
		
		final Cursor cursor = pCursor;
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(MaAccountActivity.this);
		LayoutInflater inflater = LayoutInflater.from(MaAccountActivity.this);
		
		switch (nOption) {
		case DIALOG_DEL:

			builder.setTitle(R.string.all_tips);
			StringBuilder dialogMsg = new StringBuilder(getString(R.string.all_del));
			dialogMsg.append(cursor.getString((cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT))));
			builder.setMessage(dialogMsg.toString());
			final int mEditId = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
			
			builder.setPositiveButton(R.string.all_decided,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
					m_DataBase.deleteAccountData(mEditId);
					Cursor mCursor = m_DataBase.fetchAllAccountData();
					m_adapterAccount.changeCursor(mCursor);
					m_adapterAccount.notifyDataSetChanged();				
					dialog.dismiss();				
				}
			});
			builder.setNegativeButton(R.string.all_cancel,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			break;
		case DIALOG_MENU:
			builder.setTitle(R.string.all_tips);
			View layout = inflater.inflate(R.layout.dialog_list, null);
			builder.setView(layout);

			ListView lvMenu = (ListView) layout.findViewById(R.id.lv_list);
			AdapterAccountMenu AccountAdapter = new AdapterAccountMenu(this);
			lvMenu.setAdapter(AccountAdapter);		
			// The shared listener sees the lv_list id and takes the branch that dismisses m_Dialog
			// before opening MaCreateActivity.
			lvMenu.setOnItemClickListener(m_itemListener);			
			break;
		default:
			break;
		}	
		
		// Each call replaces m_Dialog, so only the latest dialog can be dismissed through it.
		m_Dialog = builder.create();
		m_Dialog.show(); 
		
		//设置dialog大小
		LayoutParams params = m_Dialog.getWindow().getAttributes();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		params.width = (int)(d.getWidth() * 0.8); // 宽度为屏幕的80%
		m_Dialog.getWindow().setAttributes(params);
	}
	
}
