/*
 * Static screen: onCreate only calls the superclass and sets the layout, so there is no state,
 * network or database work here.
 */
package com.talveto.talveto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows only the activity_admissions layout, whose title and text are strings.
 */
public class AdmissionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admissions);
    }
}
