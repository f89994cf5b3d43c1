/*
 * Builds the home screen module list for one device. The constructor picks one matching set of
 * three resources, names, descriptions and an icon array, from the login type, the device type
 * code and, for platform logins, the account type NetManage reports. getView then reads all three
 * arrays at the same position, so every set must have equal lengths. Nothing is chosen again after
 * construction, so a new device or login needs a new adapter.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderix.smarthome.R;
import com.seldeto.manage.NetManage;

/**
 * 首页的模块列表 Adapter
 */
public class AdapterIndexModule extends BaseAdapter {
	
	
	/** Context */
	private Context m_Context;
	
	/** Inflate */
	private LayoutInflater m_inflater;
	
	/** 模块名称  */
	private String[] m_strMoudle;
	
	/** 模块功能名称 */
	private String[] m_strMoudleDescription;
	
	/** 操作项图标 */
	private int[] m_iconIds;
	
	/**
	 * 
	 * @param s32DevType 设备类型
	 * @param s32LoginType 登录类型  0表示本地 其他表示平台
	 */
	public AdapterIndexModule(Context context, int s32DevType, int s32LoginType) {
		// s32LoginType 0 takes the local branch; any other value takes the platform branch.
		m_Context = context;
		
		m_inflater = LayoutInflater.from(m_Context);
		
		// Zero means no icon array has been chosen, and it stays zero only when no branch assigns
		// a resource set.
		int s32ArrayId = 0;
		
		//本地登录
		if ( 0 == s32LoginType ) {
			//云狗
			if ( 96 == s32DevType ) {
				s32ArrayId = R.array.IndexLocalGprsIcon;
				m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexLocalGprs);
				m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexLocalGprsDescription);
			} 
			//C130W
			else if ( 92 == s32DevType ) {
				s32ArrayId = R.array.IndexLocalHI3518C130WIcon;
				m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexLocalHI3518C130W);
				m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexLocalHI3518C130WDescription);
			}
			//E100W
			else if ( 93 == s32DevType ) {
				s32ArrayId = R.array.IndexLocalHI3518E100WIcon;
				m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexLocalHI3518E100W);
				m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexLocalHI3518E100WDescription);
			}
			// DVR本地登录设备类型
			else if ( 82 == s32DevType || 84 == s32DevType
					|| 86 == s32DevType || 87 == s32DevType
					|| 88 == s32DevType || 90 == s32DevType
					|| 91 == s32DevType || 97 == s32DevType
					|| 128 == s32DevType || 144 == s32DevType){
				// Ten device type codes share the DVR set, and the same ten codes recur in both
				// platform branches, so a new DVR code has to be added to all three lists.
				s32ArrayId = R.array.IndexLocalDvrIcon;
				m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexLocalDvr);
				m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexLocalDvrDescription);
			}
			//未知设备
			else {
				// Under local login every unmatched code falls back to the unknown device set, so
				// the arrays are never left null here.
				s32ArrayId = R.array.IndexUnknownDevIcon;
				m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexUnknownDev);
				m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexUnknownDevDescription);
			}
		}
		//平台登录
		else {
			// Account types below 5 use the Operate resource sets; 5 and above use the Cms sets.
			if ( NetManage.getSingleton().getCmsAccountType() < 5 ) {
				if ( 96 == s32DevType ) {
					// wifi/gprs 设备
					Log.i("TAG", "CHIP_TYPE_GPRS");
					s32ArrayId = R.array.IndexOperateGprsIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexOperateGprs);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexOperateGprsDescription);
				} 
				else if ( 92 == s32DevType ) {
					Log.i("TAG", "CHIP_TYPE_HI3518C_130W");
					//C130W设备
					s32ArrayId = R.array.IndexOperateHI3518C130WIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexOperateHI3518C130W);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexOperateHI3518C130WDescription);
				}
				else if ( 93 == s32DevType ) {
					Log.i("TAG", "CHIP_TYPE_HI3518E_100W");
					//E100W设备
					s32ArrayId = R.array.IndexOperateHI3518E100WIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexOperateHI3518E100W);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexOperateHI3518E100WDescription);
				}
				//DVR操作账户
				else  if ( 82 == s32DevType || 84 == s32DevType
						|| 86 == s32DevType || 87 == s32DevType
						|| 88 == s32DevType || 90 == s32DevType
						|| 91 == s32DevType || 97 == s32DevType
						|| 128 == s32DevType || 144 == s32DevType){
					// This chain has no else, so under account types below 5 a code outside 96,
					// 92, 93 and the DVR list leaves names, descriptions and icons null, and
					// getCount then reports 0.
					s32ArrayId = R.array.IndexOperateDvrIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexOperateDvr);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexOperateDvrDescription);
				}
				
			} else {
				
				if ( 96 == s32DevType ) {
					s32ArrayId = R.array.IndexCmsGprsIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexCmsGprs);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexCmsGprsDescription);
				}
				else if ( 0 == s32DevType ) {
					// Code 0 gets the unknown device set, the same result the final else gives any
					// other unmatched code.
					s32ArrayId = R.array.IndexUnknownDevIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexUnknownDev);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexUnknownDevDescription);
				}
				else if ( 92 == s32DevType ) {
					s32ArrayId = R.array.IndexCmsHI3518C130WIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexCmsHI3518C130W);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexCmsHI3518C130WDescription);
				}
				else if ( 93 == s32DevType ) {
					s32ArrayId = R.array.IndexCmsHI3518E100WIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexCmsHI3518E100W);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexCmsHI3518E100WDescription);
				}
				//DVR设备类型
				else  if ( 82 == s32DevType || 84 == s32DevType
						|| 86 == s32DevType || 87 == s32DevType
						|| 88 == s32DevType || 90 == s32DevType
						|| 91 == s32DevType || 97 == s32DevType
						|| 128 == s32DevType || 144 == s32DevType){
					s32ArrayId = R.array.IndexCmsDvrIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexCmsDvr);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexCmsDvrDescription);
				}
				else {
					s32ArrayId = R.array.IndexUnknownDevIcon;
					m_strMoudle = m_Context.getResources().getStringArray(R.array.IndexUnknownDev);
					m_strMoudleDescription = m_Context.getResources().getStringArray(R.array.IndexUnknownDevDescription);
				}
			}
		}
		
		// Resource ids are copied into a plain int array so the TypedArray can be released right
		// away; getResourceId gives 0 for an item that is not a resource reference.
		if ( 0 != s32ArrayId ) {
			TypedArray ar = context.getResources().obtainTypedArray(s32ArrayId);
			m_iconIds = new int[ar.length()];
			for ( int i = 0; i < ar.length(); i++ ) {
				m_iconIds[i] = ar.getResourceId(i, 0);
			}
			// The TypedArray must not be read after recycle, which is why its ids were copied
			// first.
			ar.recycle();
		}
		
	}
	

	@Override
	public int getCount() {
		// Null names means no resource set was chosen, shown as an empty list, so getView is never
		// asked for a row.
		return (m_strMoudle != null ? m_strMoudle.length : 0);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		// A new row is inflated per call and convertView is not reused.
		View v = m_inflater.inflate(R.layout.item_index_module, null);
		//设置图标
		ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
		//设置模块名称
		TextView tvText = (TextView) v.findViewById(R.id.tv_name);
		//设置模块功能名称
		TextView tvDescription = (TextView) v.findViewById(R.id.tv_description);
		
		// Icons, names and descriptions share one index, so an icon or description array shorter
		// than the name array throws here.
		ivIcon.setBackgroundResource(m_iconIds[position]);
		tvText.setText(m_strMoudle[position]);
		tvDescription.setText(m_strMoudleDescription[position]);
		return v;
	}

}
