/*
 * Launcher activity built on IabLc: super.onCreate binds billing, then it registers with
 * ApplicationLc and initializes AdsManager. Every lifecycle override calls super first and then
 * forwards the event to AdsManager.
 */
package lc.lcsdk;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import lc.lcsdk.lc.ApplicationLc;

public class MainActivity extends IabLc {

    /**
     * Static orientation for other code to read; it starts as portrait and onCreate replaces it
     * with the orientation the activity requested.
     */
    public static int main_orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Adds an EditText at top centre and hands it to LogLc.textView, where log output can appear.
     */
    private void addLog() {
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        LogLc.textView = new EditText(this);
        addContentView(LogLc.textView, param);
    }

    /**
     * super is not called, so the default back handling does not run; AdsManager alone decides
     * what back does.
     */
    @Override
    public void onBackPressed() {
        AdsManager.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The billing unbind in IabLc.onDestroy runs before the ads teardown.
        super.onDestroy();
        AdsManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdsManager.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AdsManager.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsManager.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        AdsManager.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AdsManager.onStop();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value kept is the one from getRequestedOrientation on the next line.
        main_orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        main_orientation = getRequestedOrientation();
        ApplicationLc.getInstance().addActivity(this);
        init();
    }

    private void init() {
        AdsManager.init(this);
    }

    /**
     * Wires button1 to button3 to interstitial, rewarded video and banner ads; it needs a content
     * view holding those ids, or findViewById returns null and setOnClickListener throws.
     */
    private void Test() {
        Button button1 = findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager.showInterstitialAd();
            }
        });
        Button button2 = findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager.showRewardedVideoAd();
            }
        });
        Button button3 = findViewById(R.id.button3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager.displayBanner();
            }
        });
    }
}
