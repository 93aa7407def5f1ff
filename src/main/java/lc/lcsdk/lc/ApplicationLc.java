package lc.lcsdk.lc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities, so that leaving the game finishes them all.
 */
public class ApplicationLc {
    private static ApplicationLc instance = new ApplicationLc();
    private List<Activity> activities = new ArrayList<Activity>();

    public static ApplicationLc getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
