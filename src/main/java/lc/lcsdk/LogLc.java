package lc.lcsdk;

import android.util.Log;
import android.widget.EditText;

public class LogLc {
    public static EditText textView;

    public static void Log(String msg) {
        Log.d("LogLc", msg);
        if (textView != null) {
            textView.append(msg + "\n");
        }
    }
}
