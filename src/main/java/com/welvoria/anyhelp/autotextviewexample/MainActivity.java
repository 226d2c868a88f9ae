package com.welvoria.anyhelp.autotextviewexample;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsListActivityResideMenu;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

/**
 * Search screen opened from the home toolbar. Typing two or more characters fills the dropdown
 * from the server through SuggestionAdapter; picking a suggestion stores it as the search and
 * opens the firm list, which then lists the search results instead of a category.
 */
public class MainActivity extends AppCompatActivity {

    private AutoCompleteTextView autoCompleteTextView;
    private MainActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvHeader = toolbar.findViewById(R.id.tv_header);
        ImageView imgBack = toolbar.findViewById(R.id.tootlbarbackIcon);
        tvHeader.setText("Search");
        imgBack.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        autoCompleteTextView.setThreshold(2);
        autoCompleteTextView.setAdapter(new SuggestionAdapter(this, autoCompleteTextView.getText().toString()));

        // The firm list reads both values from preferences: IsFromSearch makes it send
        // searchString in place of a category id.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String searchString = (String) parent.getItemAtPosition(position);
                PreferenceHelper.setBoolean(mContext, "IsFromSearch", true);
                PreferenceHelper.setValue(mContext, "UserSearchString", searchString);
                Intent intent = new Intent(mContext, DetailsListActivityResideMenu.class);
                startActivity(intent);
            }
        });
    }
}
