/*
 * Shows a compass dial that turns with the device's orientation sensor, with text for the current
 * heading and for its opposite direction, and lets the user pick another dial image from a chooser
 * screen. Each sensor reading rounds the heading, labels it with huong and phongthuy, and animates
 * the dial from its previous angle, kept in currentDegree. When online, it loads interstitial ads
 * from AdMob and Facebook at the same time. Both share one flag under a lock, so only the first ad
 * to finish loading is shown at startup. Pressing back asks to confirm exit and shows any
 * interstitial that has already loaded.
 */
package king.fengshuicompass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import king.fengshuicompass.applications.ui.ApplicationActivity;

public class MainActivity extends Activity implements
        SensorEventListener, InterstitialAdListener {

    TextView tvHeading;
    private ImageView image;
    /**
     * End angle of the last dial rotation, in degrees; it is always the negated last rounded
     * heading and is used to find where the next animation starts.
     */
    private float currentDegree = 0f;
    private SensorManager mSensorManager;
    TextView txtToa;
    Button btnChonLaban;
    RelativeLayout mainLayout;
    private InterstitialAd interstitial;
    private TextView txtMore;
    private TextView txt_privacy;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private SweetAlertDialog pDialog;
    /**
     * True while no startup ad has been shown; both ad listeners check it and clear it, and
     * onError and onBackPressed set it back to true.
     */
    private boolean isShowAdFirstTime = true;
    /**
     * Guards the check-and-clear of isShowAdFirstTime so that two ad callbacks cannot both show an
     * ad.
     */
    private static final Object lock = new Object();

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo gives null then,
     * and also when the network is present but neither connected nor connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed Facebook load reopens the flag so a later AdMob load can still be shown, and it
        // removes the loading dialog.
        isShowAdFirstTime = true;
        if (pDialog != null)
            pDialog.cancel();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (pDialog != null)
            pDialog.cancel();
        // Shows the Facebook ad only if AdMob has not already shown one; otherwise the loaded ad
        // is kept for onBackPressed.
        synchronized (lock) {
            if (isShowAdFirstTime) {
                interstitialAd.show();
                isShowAdFirstTime = false;
            }
        }
    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before activateApp, which logs through it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        setContentView(R.layout.activity_main);

        mainLayout = findViewById(R.id.linearLayoutid);
        image = findViewById(R.id.imageViewCompass);
        tvHeading = findViewById(R.id.tvHeading);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        txtToa = findViewById(R.id.txtToa);
        btnChonLaban = findViewById(R.id.btnChonLaBan);
        // Request code 1 here is the one onActivityResult checks to apply the chosen dial.
        btnChonLaban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, ChoiceCompass.class);
                startActivityForResult(i, 1);
            }
        });

        txtMore = findViewById(R.id.txt_more);
        txt_privacy = findViewById(R.id.txt_privacy);

        // Offline starts skip both the ad loads and the loading dialog, so the compass appears at
        // once.
        if (isOnline()) {
            loadInterstitialAd();
            synchronized (lock) {
                if (isShowAdFirstTime) {
                    pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText("Loading");
                    // The dialog cannot be dismissed by the user; only the Facebook ad callbacks
                    // cancel it.
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            }
        }

        runAnimation();
    }

    /**
     * Starts the scale animation on the "more" text and wires the two text links to their screens.
     */
    private void runAnimation() {
        Animation animationText = AnimationUtils.loadAnimation(this, R.anim.scale);
        txtMore.startAnimation(animationText);

        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ApplicationActivity.class);
                startActivity(intent);
            }
        });

        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // for the system's orientation sensor registered
        // listeners
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        // to stop the listener
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps an angle to one of eight direction labels in 45-degree sectors centred on 0, 45, 90 and
     * so on; for example 30 falls in 22.5 to 67.5, the second label.
     */
    public String huong(float a) {
        String s = "";
        // Values up to 380 count as the first sector, which covers the 360 produced by rounding
        // 359.5 or more; a negative angle matches no sector and gives an empty string.
        if (a > 337.5 && a <= 380 || a >= 0 && a < 22.5)
            s = s + "Bắc";
        else if (a >= 22.5 && a < 67.5)
            s = s + "Đông Bắc";
        else if (a >= 67.5 && a < 112.5)
            s = s + "Đông";
        else if (a >= 112.5 && a < 157.5)
            s = s + "Đông Nam";
        else if (a >= 157.5 && a < 202.5)
            s = s + "Nam";
        else if (a >= 202.5 && a < 247.5)
            s = s + "Tây Nam";
        else if (a >= 247.5 && a < 292.5)
            s = s + "Tây";
        else if (a >= 292.5 && a <= 337.5)
            s = s + "Tây Bắc";
        return s;

    }

    /**
     * Uses the same eight sectors and bounds as huong but returns a different label set, so both
     * texts always name the same sector.
     */
    public String phongthuy(float a) {
        String s = "";
        if (a > 337.5 && a <= 380 || a >= 0 && a < 22.5)
            s = s + "Khảm";
        else if (a >= 22.5 && a < 67.5)
            s = s + "Cấn";
        else if (a >= 67.5 && a < 112.5)
            s = s + "Chấn";
        else if (a >= 112.5 && a < 157.5)
            s = s + "Tốn";
        else if (a >= 157.5 && a < 202.5)
            s = s + "Ly";
        else if (a >= 202.5 && a < 247.5)
            s = s + "Khôn";
        else if (a >= 247.5 && a < 292.5)
            s = s + "Đoài";
        else if (a >= 292.5 && a <= 337.5)
            s = s + "Càn";
        return s;
    }

    /**
     * The heading is event.values[0] rounded to a whole degree, so 359.6 becomes 360 and is
     * handled by the first sector.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // get the angle around the z-axis rotated
        float degree = Math.round(event.values[0]);

        // toado is the opposite direction, 180 degrees away, kept in 0 to 359: a heading of 30
        // gives 210, and 200 gives 20.
        float toado = 0;
        if (degree>=180)
        {
            toado = (degree-180);
        }
        else {
            toado = 180 + degree;
        }
        // The rounded heading is shown as text each time the sensor reports.
        tvHeading.setText("Hướng " + phongthuy(degree) + "(" + huong(degree) + ") - " + Float.toString(degree) + "°");
        txtToa.setText("Tọa " + phongthuy(toado) + "(" + huong(toado) + ") - " + Float.toString(toado) + "°");

        // create a rotation animation (reverse turn degree degrees), starting from the current
        // angle taken within half a turn of the new one so that the dial turns the short way
        float from = -degree + ((currentDegree + degree) % 360 + 540) % 360 - 180;
        // With a previous heading of 350 (currentDegree -350) and a new heading of 10, from is -10
        // + ((-340 % 360 + 540) % 360) - 180 = -10 + 200 - 180 = 10, so the dial turns 20 degrees,
        // from 10 to -10, not 340.
        RotateAnimation ra = new RotateAnimation(from, -degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // how long the animation will take place
        ra.setDuration(210);
        // keep the end state after the animation
        ra.setFillAfter(true);
        // Start the animation
        image.startAnimation(ra);
        // Stores the end angle so the next reading starts from where this animation stops.
        currentDegree = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only results from the dial chooser are handled; any exception thrown while reading
            // the result leaves the dial and background unchanged.
            if (requestCode == 1) {
                String str = data.getStringExtra("data");
                // The "data" extra picks one of four dial images and a background colour; any
                // other value changes nothing.
                if (str.equals("1")) {
                    image.setImageResource(R.drawable.img12);
                    mainLayout.setBackgroundColor(Color.WHITE);
                } else if (str.equals("2")) {
                    image.setImageResource(R.drawable.laban231);
                    mainLayout.setBackgroundColor(Color.parseColor("#f5c6bc"));
                } else if (str.equals("3")) {
                    image.setImageResource(R.drawable.labanaaa470);
                    mainLayout.setBackgroundColor(Color.WHITE);
                } else if (str.equals("4")) {
                    image.setImageResource(R.drawable.laban470sss1);
                    mainLayout.setBackgroundColor(Color.WHITE);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Ad unit id passed to the AdMob interstitial in loadInterstitialAd.
     */
    public String AD_UNIT = "YOUR_ADMOB_AD_UNIT_ID";

    /**
     * Starts loading one AdMob and one Facebook interstitial; each listener shows its ad only
     * while isShowAdFirstTime is set.
     */
    private void loadInterstitialAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AD_UNIT);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a new ad after each one is closed, so onBackPressed has one ready.
                interstitial.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                synchronized (lock) {
                    // Clears the flag after showing, so the Facebook ad is not also shown when it
                    // loads.
                    if (isShowAdFirstTime) {
                        interstitial.show();
                        isShowAdFirstTime = false;
                    }
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries right away after a failed load, with the same request.
                interstitial.loadAd(adRequest);
                super.onAdFailedToLoad(errorCode);
            }

        });

        // This activity is the listener, so loading reaches onAdLoaded and onError above.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Loads the next Facebook ad as soon as one is displayed.
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Loads a new ad again once the shown one is dismissed.
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Reopening the flag lets the next ad from either network that finishes loading show at
        // once.
        isShowAdFirstTime = true;
        new AlertDialog.Builder(this)
                .setTitle("Exit application confirm")
                .setCancelable(false)
                .setMessage("Are you sure you want to close application?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

        // The Facebook ad comes first when both are loaded; AdMob is used only when Facebook has
        // none ready.
        if(interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
            interstitialAd.show();
        }
        else if (interstitial != null && interstitial.isLoaded()){
            interstitial.show();
        }
    }
}
