/*
 * Keeps the chosen part's title, the script choice and the set indices in six private
 * shared-preference files, one key each, behind static methods so the menu and grid screens share
 * them. init must run with a Context before any other method, because every accessor uses the
 * static handles it fills. Writes go through apply, so the next read sees a value at once while
 * the disk write happens in the background.
 */
package com.gardevo.tm3law.w1000trial;

import android.content.Context;
import android.content.SharedPreferences;

class SettingsStore {

    static String PREF_SETS_START = "PREF_SETS_START";
    static String PREF_SETS_END = "PREF_SETS_END";
    static String PREF_SETS_TOP = "PREF_SETS_TOP";
    static String PREF_PART_TITLE = "PREF_PART_TITLE";
    static String PREF_LANG_TRAD = "PREF_LANG_TRAD";
    static String PREF_LANG_TITLE = "PREF_LANG_TITLE";
    private static SharedPreferences startPrefs, endPrefs, topPrefs,
            partTitlePrefs, langTitlePrefs, tradPrefs;

    static void init(Context context) {
        // Mode 0 is MODE_PRIVATE; each file is named after the single key it holds.
        startPrefs = context.getSharedPreferences(PREF_SETS_START, 0);
        endPrefs = context.getSharedPreferences(PREF_SETS_END, 0);
        topPrefs = context.getSharedPreferences(PREF_SETS_TOP, 0);
        partTitlePrefs = context.getSharedPreferences(PREF_PART_TITLE, 0);
        langTitlePrefs = context.getSharedPreferences(PREF_LANG_TITLE, 0);
        tradPrefs = context.getSharedPreferences(PREF_LANG_TRAD, 0);
    }

    static void setStartIndex(int index) {
        SharedPreferences.Editor editor = startPrefs.edit();
        editor.putInt(PREF_SETS_START, index);
        editor.apply();
    }

    static int getStartIndex() {
        // Falls back to 0 until the menu stores a part; the grid keeps this value between top and
        // end.
        return startPrefs.getInt(PREF_SETS_START, 0);

    }

    static void setEndIndex(int index) {
        SharedPreferences.Editor editor = endPrefs.edit();
        editor.putInt(PREF_SETS_END, index);
        editor.apply();
    }

    static int getEndIndex() {
        // Falls back to 9 when no end has been stored yet.
        return endPrefs.getInt(PREF_SETS_END, 9);
    }

    static void setTopIndex(int index) {
        SharedPreferences.Editor editor = topPrefs.edit();
        editor.putInt(PREF_SETS_TOP, index);
        editor.apply();
    }

    static int getTopIndex() {
        return topPrefs.getInt(PREF_SETS_TOP, 0);
    }

    static void setPartTitle(String title) {
        SharedPreferences.Editor editor = partTitlePrefs.edit();
        editor.putString(PREF_PART_TITLE, title);
        editor.apply();
    }

    static String getPartTitle() {
        return partTitlePrefs.getString(PREF_PART_TITLE, "第一段");
    }

    static void setLangTitle(String title) {
        SharedPreferences.Editor editor = langTitlePrefs.edit();
        editor.putString(PREF_LANG_TITLE, title);
        editor.apply();
    }

    static String getLangTitle() {
        return langTitlePrefs.getString(PREF_LANG_TITLE, "繁體");
    }

    static void setTraditional(boolean trad) {
        SharedPreferences.Editor editor = tradPrefs.edit();
        editor.putBoolean(PREF_LANG_TRAD, trad);
        editor.apply();
    }

    static boolean isTraditional() {
        // Falls back to true when nothing has been stored, so Grid16's first flip selects
        // simplified.
        return tradPrefs.getBoolean(PREF_LANG_TRAD, true);
    }

}
