/*
 * Shows the privacy layout, opened from the privacy link on the main compass screen.
 */
package king.fengshuicompass;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
    }
}
