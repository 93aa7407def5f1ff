package lc.lcsdk.lc.v1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import lc.lcsdk.R;
import lc.lcsdk.lc.ApplicationLc;

/**
 * Asks whether to leave the game: Exit finishes the app's activities, Cancel closes this screen.
 */
public class AdsExitLc extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_exit);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationLc.getInstance().exit();
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
