/*
 * Re-indents JSON text for display. It parses the text with Gson, pretty-prints it, then prefixes
 * every line with a chosen number of tabs. Null or empty input gives an empty string.
 */
package com.sybetra.mpp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

final class JsonFormatter {

    static String prettyPrintJson(String json, int indentCount) {
        String prettyJson = "";

        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                JsonElement jsonElement = JsonParser.parseString(json);
                prettyJson = gson.toJson(jsonElement);

                StringBuilder out = new StringBuilder();
                for (int i = 0; i < indentCount; i++) {
                    out.append("\t");
                }
                // (?m) makes ^ match at each line start, so an indentCount of 2 puts two tabs
                // before every line.
                prettyJson = prettyJson.replaceAll("(?m)^", out.toString());
            } catch (JsonSyntaxException ex) {
                // Malformed input is returned unchanged, without the tab prefix.
                prettyJson = json;
            }
        }

        return prettyJson;
    }

}
