package lc.lcsdk;

import static org.junit.Assert.assertEquals;

import android.util.Log;
import android.widget.EditText;

import com.selvatix.gamepad.sdk.shell.storage.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Test
    public void loggerTagsTheCallerAndLogLcWritesIntoTheTextView() {
        Logger.i("payload %s", "ready"); int line = new Throwable().getStackTrace()[0].getLineNumber();
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("kyx_LogTest").get(0);
        assertEquals(Log.INFO, item.type);
        assertEquals("(LogTest.java:" + line + ")#loggerTagsTheCallerAndLogLcWritesIntoTheTextView:[payload ready]", item.msg);

        LogLc.textView = new EditText(RuntimeEnvironment.getApplication());
        LogLc.Log("bought gem");
        assertEquals("bought gem", ShadowLog.getLogsForTag("LogLc").get(0).msg);
        assertEquals("bought gem\n", LogLc.textView.getText().toString());
    }
}
