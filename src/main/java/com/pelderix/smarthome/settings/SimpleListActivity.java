package com.pelderix.smarthome.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelderix.smarthome.R;

/**
 * Same list screen as SettingSimpleListActivity, but returns the chosen text and index
 */
public class SimpleListActivity extends SettingSimpleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clicked position indexes this array directly, so the rows shown must be in the same
        // order as STRING_LIST.
        final String[] selectors = getIntent().getStringArrayExtra("STRING_LIST");
        ListView lvSimpleList = (ListView) findViewById(R.id.lv_setting_system);
        lvSimpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // POSITION is handed back as received (0 if absent), while SEL_ITEM_POS carries
                // the row chosen here.
                intent.putExtra("POSITION", getIntent().getIntExtra("POSITION", 0));
                intent.putExtra("CONTENT", selectors[position]);
                intent.putExtra("EDIT_TYPE", 3);
                intent.putExtra("SEL_ITEM_POS", position);
                setResult(RESULT_OK, intent);
                finish();
                // This runs after finish() so the closing slide replaces the default animation.
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
    }
}
