package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity, so AppCompat widgets and Snackbar find their
 * theme.
 */
public class BaseActivity extends AppCompatActivity {
}
