/*
 * Serves as a menu screen with four buttons, each starting another activity through an explicit
 * Intent, and it keeps no state of its own. The first and last buttons both open
 * FizotryNyLamesaActivity.
 */
package org.quarivan.soronamasina;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import common.BaseActivity;

public class VavakaFisaoranaActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vavaka_fisaorana);

    Button button = findViewById(R.id.btn_fizotry_ny_lamesa);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each listener uses this activity as the Intent's context, so the new screen opens on top
        // of it and Back returns here.
        Intent intent = new Intent(VavakaFisaoranaActivity.this, FizotryNyLamesaActivity.class);
        startActivity(intent);
      }
    });

    button = findViewById(R.id.btn_sorona_masina_alahady_androfety);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the date list, which resumes at its saved start date or today.
        Intent intent = new Intent(VavakaFisaoranaActivity.this, DateListActivity.class);
        startActivity(intent);
      }
    });

    button = findViewById(R.id.btn_prefasy);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(VavakaFisaoranaActivity.this, PrefasyActivity.class);
        startActivity(intent);
      }
    });

    button = findViewById(R.id.btn_vavaka_fisaorana);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(VavakaFisaoranaActivity.this, FizotryNyLamesaActivity.class);
        startActivity(intent);
      }
    });

  }
}
