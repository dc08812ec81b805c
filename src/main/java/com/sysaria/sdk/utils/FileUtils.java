/*
 * Reads a bundled asset as one JSON object: the stream is copied into memory in 1 KB chunks,
 * decoded as UTF-8 and parsed, while read and parse errors are logged and give null.
 */
package com.sysaria.sdk.utils;

import android.content.Context;

import com.sysaria.sdk.base.SGameLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

    /**
     * 读取 assets 下的文件并解析为 JSON；文件不存在或不是 JSON 时返回 null。
     */
    public static JSONObject getJSONObjectForFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding the whole buffer at once keeps multi-byte UTF-8 characters intact even when
            // they straddle two chunks.
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            SGameLog.e("read asset " + fileName + " failed: " + e.getMessage());
            return null;
        } finally {
            // Closes the stream on every path, including after a parse failure; an error while
            // closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
