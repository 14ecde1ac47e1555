/*
 * Stand-in for the maker's base activity of its platform components: a plain support-library activity.
 */
package tv.athena.platform.components;

import android.support.v7.app.AppCompatActivity;

public class AeFragmentActivity extends AppCompatActivity {
}
