/*
 * Robolectric tests of the main screen, the dial picker and the privacy screen, each building
 * MainActivity afresh through open(). Tests that depend on the device configure the shadowed
 * system services first, since the activity reads them while open() creates, starts and resumes
 * it. dialOf identifies the dial by the drawable resource it was inflated from, and textOf reads a
 * TextView's text, so assertions stay on what the user sees.
 */
package king.fengshuicompass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int dialOf(Activity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.imageViewCompass)).getDrawable()).getCreatedFromResId();
    }

    private static String textOf(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Object service(String name) {
        return RuntimeEnvironment.getApplication().getSystemService(name);
    }

    @Test
    public void opensWithDialAndLoadingDialogThatFacebookCancels() {
        MainActivity main = open();
        // Without a choice the dial is img12, and the loading dialog has been created but is no
        // longer showing once setup ends.
        assertEquals(R.drawable.img12, dialOf(main));
        assertNotNull(main.findViewById(R.id.txt_more).getAnimation());
        SweetAlertDialog loading = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading", loading.getTitleText());
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlineShowsNoDialog() {
        // The null active network has to be set before open(); the expected outcome is that no
        // dialog is created at all.
        shadowOf((ConnectivityManager) service(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void readingsWriteHeadingAndOppositeUntilPaused() {
        ShadowSensorManager sensors = shadowOf((SensorManager) service(Context.SENSOR_SERVICE));
        // The orientation sensor is registered before open() so the activity can find it and
        // attach its listener.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
        MainActivity main = open();
        // A heading of 30.2 is shown as 30.0, the opposite as 30 + 180 = 210, and the dial
        // animation ends at -30, turning against the heading.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] {30.2f, 0, 0}).setTimestamp(1).build());
        assertEquals("Hướng Cấn(Đông Bắc) - 30.0°", textOf(main, R.id.tvHeading));
        assertEquals("Tọa Khôn(Tây Nam) - 210.0°", textOf(main, R.id.txtToa));
        Object turn = main.findViewById(R.id.imageViewCompass).getAnimation();
        assertEquals(-30f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0f);
        // After onPause the activity is no longer a registered listener, so further readings stop
        // reaching the screen.
        main.onPause();
        assertFalse(sensors.hasListener(main));
    }

    @Test
    public void sectorsKeepTheirEdges() {
        MainActivity main = new MainActivity();
        // Pins edge values: 22.5 and 337.5 each land in the sector asserted here, 360 gives Bắc
        // and Khảm, and a negative angle yields empty strings from both methods.
        assertEquals("Đông Bắc", main.huong(22.5f));
        assertEquals("Cấn", main.phongthuy(22.5f));
        assertEquals("Tây Bắc", main.huong(337.5f));
        assertEquals("Càn", main.phongthuy(337.5f));
        assertEquals("Bắc", main.huong(360f));
        assertEquals("Khảm", main.phongthuy(360f));
        assertEquals("", main.huong(-1f));
        assertEquals("", main.phongthuy(-1f));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = open();
        main.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit application confirm", shadowOf(confirm).getTitle().toString());
        // Dialog button clicks post their handling to the main looper, so it is idled before
        // checking whether the activity is finishing.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void chosenDialShowsOnMainScreen() {
        ChoiceCompass choice = Robolectric.buildActivity(ChoiceCompass.class).setup().get();
        // Clicking the view tagged "2" must return RESULT_OK with "2" under "data"; that same
        // intent is later fed back to the main screen as the picker's result.
        choice.getWindow().getDecorView().findViewWithTag("2").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        Intent result = shadowOf(choice).getResultIntent();
        assertEquals("2", result.getStringExtra("data"));

        MainActivity main = open();
        main.findViewById(R.id.btnChonLaBan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChoiceCompass.class.getName(), started.intent.getComponent().getClassName());
        // Tag "2" selects the laban231 dial and a #f5c6bc background.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(R.drawable.laban231, dialOf(main));
        assertEquals(Color.parseColor("#f5c6bc"), ((ColorDrawable) main.findViewById(R.id.linearLayoutid).getBackground()).getColor());
        // A cancelled result carrying no data must leave the chosen dial in place.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.laban231, dialOf(main));
    }

    @Test
    public void privacyLinkShowsThePolicy() {
        MainActivity main = open();
        main.findViewById(R.id.txt_privacy).performClick();
        // The intent that the privacy link started is used to build PrivacyActivity, whose content
        // holds a scroll container whose first child shows the privacy_policy string.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
