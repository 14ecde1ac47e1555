package tv.athena.platform.components;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the maker's base activity of its platform components: a plain support-library activity.
 */
public class AeFragmentActivity extends AppCompatActivity {
}
