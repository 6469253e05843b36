/*
 * Reads a UTF-8 JSON document from a stream, reads its header, checks the data version against the
 * application's supported range, and passes the array stored under a subclass-chosen key to the
 * subclass for storage. parse drives the order: parseHeader runs first and may set version, then
 * the range check decides whether parseArray runs at all. status holds the outcome of the last
 * parse and is reset to 1 at the start of each call, so getStatus only reflects a finished parse.
 */
package app.sync;

import android.content.Context;

import de.alrovik.braunschweig.BraunschweigApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.ImportSource;
import logging.AppLog;

public abstract class BaseParser implements ImportSource {

    /**
     * Kept across calls on the same instance: a document whose "version" is null or missing keeps
     * the value from an earlier parse, or 1 if there was none.
     */
    protected int version = 1;
    // 0 = parsed, 1 = read or parse error, 2 = unsupported data version
    private int status = 1;
    /**
     * Names the top-level array passed to parseArray; if it is missing, getJSONArray throws
     * JSONException, which parse reports as status 1.
     */
    private String key;

    public BaseParser(String key) {
        this.key = key;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean parse(Context context, InputStream is) {
        status = 1;
        boolean ret = false;
        StringBuilder out = new StringBuilder();

        try (BufferedReader rd = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = rd.readLine()) != null) {
                // readLine strips line ends, so a newline is added back; JSON treats it as
                // whitespace.
                out.append(line).append("\n");
            }

            is.close();

            JSONObject jobj = new JSONObject(out.toString());
            parseHeader(context, jobj);

            // Both bounds are inclusive; a JSONException thrown inside parseArray skips the status
            // and return updates, leaving status 1 and a false result.
            if (version >= BraunschweigApplication.minDataVersion && version <= BraunschweigApplication.maxDataVersion) {
                parseArray(context, jobj.getJSONArray(key));
                status = 0;
                ret = true;
            } else {
                status = 2;
            }

        } catch (IOException e) {
            AppLog.log("Error reading data %s", e.toString());
            AppLog.log("data: %s", out.toString());
            status = 1;
            e.printStackTrace();
        } catch (JSONException e) {
            AppLog.log("Error parsing data %s", e.toString());
            AppLog.log("data: %s", out.toString());
            status = 1;
            e.printStackTrace();
        }

        return ret;
    }


    protected void parseHeader(Context context, JSONObject jobj) throws JSONException {
        if (!jobj.isNull("version"))
            this.version = jobj.getInt("version");
    }

    protected abstract void parseArray(Context context, JSONArray array) throws JSONException;
}
