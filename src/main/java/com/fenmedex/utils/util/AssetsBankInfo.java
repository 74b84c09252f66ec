package com.fenmedex.utils.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Looks up the issuing bank of a card number by its first six digits (the BIN), in the asset file
 * bank_bin.txt: one "bin,bank name" pair per line, UTF-8.
 */
public class AssetsBankInfo {

    private static final String FILE = "bank_bin.txt";

    /**
     * The bank's name, or "" when the BIN is not listed or the file cannot be read.
     */
    public static String getNameOfBank(Context context, long bin6) {
        String bin = String.valueOf(bin6);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    int comma = line.indexOf(',');
                    if (comma > 0 && line.substring(0, comma).trim().equals(bin)) {
                        return line.substring(comma + 1).trim();
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            LogUtil.e("AssetsBankInfo", e.toString());
        }
        return "";
    }
}
