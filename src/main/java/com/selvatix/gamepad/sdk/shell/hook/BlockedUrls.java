package com.selvatix.gamepad.sdk.shell.hook;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The URL patterns whose launches ActivityStartHandler drops, one a line in the blocked_urls asset.
 */
public class BlockedUrls {
    public static List<String> patterns = new ArrayList<String>();

    public static void init(Context ctx) {
        List<String> loaded = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open("blocked_urls"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                loaded.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        patterns = loaded;
    }
}
