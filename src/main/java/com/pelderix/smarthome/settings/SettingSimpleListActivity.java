/*
 * Shows the strings passed in the launching intent as a one-choice list and marks the preselected
 * row. Tapping a row returns that row's index to the caller as the activity result. The back
 * button ends the screen with a cancelled result, so the caller gets either an index or nothing.
 */
package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderix.smarthome.MaBaseActivity;
import com.pelderix.smarthome.R;
import com.elrolix.adapter.MaSimpleEditAdapter;
import com.tech.struct.StructEditItem;

import java.util.ArrayList;
import java.util.List;

public class SettingSimpleListActivity extends MaBaseActivity {

    private String m_tile;

    private ListView m_lvSimpleList;

    MaSimpleEditAdapter m_simpleTextAdapter;

    List<StructEditItem> m_list;

    private String[] m_selectors;

    private int m_selectedPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system);
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_title);
        m_lvSimpleList = (ListView) findViewById(R.id.lv_setting_system);
        Intent intent = getIntent();
        // The title extra becomes the header text unchanged, even when it is null.
        m_tile = intent.getStringExtra("TITLE");
        tvHeadTitle.setText(m_tile);
        m_selectedPos = intent.getIntExtra("SEL_ITEM_POS", 0);
        m_list = new ArrayList<StructEditItem>();
        m_selectors = intent.getStringArrayExtra("STRING_LIST");
        if (m_selectors != null) {
            for (int i = 0; i < m_selectors.length; i++) {
                // Each caller string becomes one row with empty content and item type 8, so row i
                // matches index i of the caller's array.
                StructEditItem structEditItem = new StructEditItem(m_selectors[i], "", 8);
                m_list.add(structEditItem);
            }
        }
        
        // Highlights the preselected row only when the array exists and the index is below its
        // length.
        if (m_selectors != null && m_selectedPos < m_selectors.length) {
            m_list.get(m_selectedPos).setM_bSelected(true);
        }
        m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
        m_lvSimpleList.setAdapter(m_simpleTextAdapter);
        m_lvSimpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The reply is a fixed prefix plus the zero-based row index, so tapping the third
                // row returns "TYP,0|2".
                intent.putExtra("PARA", "TYP,0|" + position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Cancelling sends an empty intent, so the caller gets no index.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }
}
