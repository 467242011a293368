/*
 * Maps a JSON object's "x" and "y" strings to a Position. It returns null when either one is
 * missing, empty or not a known keyword; for example, x "right" and y "top" give newPosition(2,
 * 0).
 */
package com.my.target;

import android.text.TextUtils;

import com.my.target.common.models.qrcta.Position;

import org.json.JSONObject;

public abstract class PositionParser {
    public static Position parsePosition(JSONObject jsonObject) {
        String posstr = jsonObject.optString("x");
        if (TextUtils.isEmpty(posstr)) return null;
        String posstrY = jsonObject.optString("y");
        if (TextUtils.isEmpty(posstrY)) return null;

        int posY = parseVertical(posstrY);
        if (posY < 0) return null;
        int posX = parseHorizontal(posstr);
        if (posX < 0) return null;

        return Position.newPosition(posX, posY);
    }

    /**
     * Matching is exact and case-sensitive, so "Top" yields -1; "center" maps to 1 on both axes.
     */
    private static int parseVertical(String v) {
        return switch (v) {
            case "top" -> 0;
            case "center" -> 1;
            case "bottom" -> 2;
            default -> -1;
        };
    }

    private static int parseHorizontal(String v) {
        return switch (v) {
            case "left" -> 0;
            case "center" -> 1;
            case "right" -> 2;
            default -> -1;
        };
    }
}
