package com.talveto.talveto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows only the activity_fullportal layout. There is no toolbar, menu or data loading here.
 */
public class FullportalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullportal);
    }
}
