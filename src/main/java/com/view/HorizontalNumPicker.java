/*
 * Shows a horizontally swiped ViewPager whose pages are centered black TextView labels, either the
 * numbers 1 to n or strings from the caller. Construction builds the pager, attaches an inner
 * adapter that reads the shared m_listViews list, and seeds one page. setChannel and setText each
 * rebuild that list and then notify the adapter so the pager redraws. getNum reports the
 * zero-based index of the visible page.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalNumPicker extends LinearLayout
{ 
	private Context m_Context;
	
	private ViewPager m_ViewPager;
	/**
	 * The adapter reads this list directly, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<View> m_listViews;
	
	public HorizontalNumPicker(Context context) 
	{
		super(context);
		
		InitWidge(context);
	}

	public HorizontalNumPicker(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		InitWidge(context);
	}
	
	public HorizontalNumPicker(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);

		InitWidge(context);
	}
	
	private void InitWidge(Context context)
	{
		m_Context = context;
		
		m_listViews = new ArrayList<View>();
		
		m_ViewPager = new ViewPager(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		m_ViewPager.setLayoutParams(layoutParams);
	
		this.addView(m_ViewPager, layoutParams);

		AdapterViewPager adapter = new AdapterViewPager();
		m_ViewPager.setAdapter(adapter);
		
		this.setChannel(1);
	}

	/**
	 * Builds the labels "1" through nTotal, so 3 gives "1", "2", "3"; zero or a negative count
	 * leaves the pager with no pages.
	 */
	public void setChannel(int nTotal)
	{
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		m_listViews.clear();
		
		for (int i=0; i<nTotal; i++)
		{
			TextView tvLabel = new TextView(m_Context);
			tvLabel.setGravity(Gravity.CENTER);
			tvLabel.setLayoutParams(lp);
			tvLabel.setText(""+(i+1));
			tvLabel.setTextColor(Color.BLACK);

			m_listViews.add(tvLabel);
		}
		m_ViewPager.getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * Builds one label per array entry, in array order; a null array throws when its length is
	 * read.
	 */
	public void setText(String[] arrayStr)
	{
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		m_listViews.clear();
		
		for (int i=0; i<arrayStr.length; i++)
		{
			TextView tvLabel = new TextView(m_Context);
			tvLabel.setGravity(Gravity.CENTER);
			tvLabel.setLayoutParams(lp);
			tvLabel.setText(arrayStr[i]);
			tvLabel.setTextColor(Color.BLACK);

			m_listViews.add(tvLabel);
		}
		m_ViewPager.getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * The index starts at 0, so the page labelled "1" by setChannel reports 0.
	 */
	public int getNum()
	{
		return m_ViewPager.getCurrentItem();
	}
	
	private class AdapterViewPager extends PagerAdapter{

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return m_listViews.size();
        }

        /**
         * Each rebuild creates new views, so the old pages are not found in the list and get
         * POSITION_NONE, which makes the pager drop them on the next update.
         */
        @Override
        public int getItemPosition(Object object) {
            int nIndex = m_listViews.indexOf(object);
            return nIndex >= 0 ? nIndex : POSITION_NONE;
        }
  
        /**
         * The stored view itself serves as the page key, and isViewFromObject matches it by
         * identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(m_listViews.get(position), 0);
            return m_listViews.get(position);
        }
  
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==(object);
        }
  
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }
  
        @Override
        public Parcelable saveState() {
            return null;
        }
  
        @Override
        public void startUpdate(View container) {

        }
	}
}
