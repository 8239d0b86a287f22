/*
 * Builds the start screen in code: the gallery titles are read from string resources into a plain
 * ListView, and a tap at position i starts the activity class at index i of the gallery table.
 */
package com.dalbeno.animalwallpapers1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the galleries by title, and a tap opens one.
 */
public class Dashboard extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Parallel to TITLES: entry i of each belongs to the same gallery, so both arrays must keep
     * the same length and order.
     */
    private static final Class<?>[] GALLERIES = { Gallery109004.class, Gallery109006.class,
            Gallery109007.class, Gallery109008.class, Gallery109009.class, Gallery109016.class };
    private static final int[] TITLES = { R.string.Gallery109004_activity_title,
            R.string.Gallery109006_activity_title, R.string.Gallery109007_activity_title,
            R.string.Gallery109008_activity_title, R.string.Gallery109009_activity_title,
            R.string.Gallery109016_activity_title };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        // No layout file: the list is the whole content view, which the dashboard test reads as
        // the content frame's first child.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, GALLERIES[position]));
    }
}
