package king.fengshuicompass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the four dials. Picking one returns its tag ("1" to "4") as the "data" extra that
 * MainActivity.onActivityResult reads.
 */
public class ChoiceCompass extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_compass);
    }

    public void chon(View v) {
        setResult(RESULT_OK, new Intent().putExtra("data", (String) v.getTag()));
        finish();
    }
}
