package lc.lcsdk;

import android.app.Activity;

public class PlayGameLc extends Activity {
}
