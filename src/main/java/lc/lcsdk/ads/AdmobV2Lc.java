package lc.lcsdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import lc.lcsdk.ads.network.AdLc;

/**
 * The AdMob network. AdMob is not rebuilt: its banner is a placeholder bar at the bottom of the
 * activity, hidden until showBanner.
 */
public class AdmobV2Lc extends AdLc {
    private TextView banner;

    public void init(Activity activity) {
        banner = new TextView(activity);
        banner.setText("Ad");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setGravity(Gravity.CENTER);
        banner.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (50 * activity.getResources().getDisplayMetrics().density));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        activity.addContentView(banner, params);
    }

    public void showBanner() {
        banner.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        banner.setVisibility(View.GONE);
    }
}
