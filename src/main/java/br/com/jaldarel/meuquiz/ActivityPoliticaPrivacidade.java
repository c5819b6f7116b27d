/*
 * Shows the privacy-policy layout under a titled action bar whose up arrow finishes the activity.
 */
package br.com.jaldarel.meuquiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Shows the app's privacy policy; the up arrow closes the screen.
 */
public class ActivityPoliticaPrivacidade extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_politica_privacidade);

        getSupportActionBar().setTitle("Política de privacidade");
        // getSupportActionBar() is not null-checked, so the theme must supply an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Only the up arrow is consumed; other items fall through to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
