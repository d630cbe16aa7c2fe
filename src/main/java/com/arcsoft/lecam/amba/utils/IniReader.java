/*
 * Parses an INI raw resource once, in the constructor, into a map from section name to key-value
 * map; getValue then only looks up. Key lines before the first section header are dropped. A
 * repeated section header replaces the earlier section, and a repeated key keeps the last value.
 * On a read error the parsing stops, and what was read so far stays.
 */
package com.arcsoft.lecam.amba.utils;

import android.content.Context;

import com.arcsoft.lecam.amba.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads an INI file from a raw resource: [section] headers, key=value lines, and comment lines
 * starting with ';' or '#'.
 */
public class IniReader {

    private final HashMap<String, HashMap<String, String>> sections = new HashMap<String, HashMap<String, String>>();

    public IniReader(Context context, int rawId) {
        InputStream in = context.getResources().openRawResource(rawId);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            HashMap<String, String> section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = new HashMap<String, String>();
                    // Section names are trimmed, so "[ net ]" is stored as "net".
                    sections.put(line.substring(1, line.length() - 1).trim(), section);
                } else if (section != null && line.indexOf('=') > 0) {
                    // The line splits at the first '=', so "a=b=c" gives key "a" and value "b=c";
                    // a line starting with '=' was already skipped.
                    int eq = line.indexOf('=');
                    section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            Log.e("IniReader", "read failed: " + e.getMessage());
        } finally {
            try {
                // The stream is closed even after a read error, and a failed close is ignored.
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /** The value of key in section, or null when either is absent. */
    public String getValue(String section, String key) {
        HashMap<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }
}
