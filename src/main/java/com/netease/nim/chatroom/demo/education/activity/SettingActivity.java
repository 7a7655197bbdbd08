/*
 * Shows the video profile names as a single-choice list. A row's position is the profile index
 * stored under "pref_profile_index" in the default preferences, and the stored index is checked
 * when the screen opens. Each tap saves immediately; there is no confirm step.
 */
package com.netease.nim.chatroom.demo.education.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.agora.openlive.model.ConstantApp;

/**
 * Chooses the classroom's video profile: the index into ConstantApp.VIDEO_PROFILES is stored as
 * "pref_profile_index" in the default preferences.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Title and logo are set on the toolbar before it becomes the support action bar.
        toolbar.setTitle("设置");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String[] names = getResources().getStringArray(R.array.video_profile_names);
        ListView listView = findViewById(R.id.lv_profiles);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                java.util.Arrays.copyOf(names, ConstantApp.VIDEO_PROFILES.length)));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Index 2 is preselected when nothing has been saved yet.
        listView.setItemChecked(PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_profile_index", 2), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is saved as the profile index directly, which only works because the
                // rows were trimmed to VIDEO_PROFILES' length.
                PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit()
                        .putInt("pref_profile_index", position).apply();
            }
        });
    }
}
