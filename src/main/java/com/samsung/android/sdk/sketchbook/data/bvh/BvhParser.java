/*
 * Reads text BVH files one line at a time, from a class-path assets or res entry or from a file
 * path. Each load method opens a BufferedReader and reads the first line, so `line` always holds
 * the current trimmed line. expect checks that line against a token, splits it and moves on to the
 * next. A load method must run before expect, nextLine or close, and close ends the reading.
 * Because `line` and `br` are shared fields, one instance reads one file at a time.
 */
package com.samsung.android.sdk.sketchbook.data.bvh;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Objects;

public class BvhParser {
    public String line = "";
    public BufferedReader br;
    public Context mContext;

    public BvhParser(Context context) {
        this.mContext = context;
    }

    public void close() {
        try {
            br.close();
        } catch (IOException e) {
            // IO failures while closing are rethrown unchecked, so callers need no checked
            // handling.
            throw new RuntimeException(e);
        }
    }

    /**
     * Tabs become spaces before the check, so tab-indented lines split on the single-space
     * pattern: "OFFSET\t1 2 3" gives ["OFFSET","1","2","3"]. The line is consumed only when the
     * token matches.
     */
    public String[] expect(String token) {
        line = line.replace("\t", " ");
        if (!line.startsWith(token))
            throw new RuntimeException("Expected '" + token + "' token !");
        String[] result = line.split("\\ ");
        nextLine();
        return result;
    }

    public String getLine() {
        return line;
    }

    public void loadAsset(String fileName) {
        Objects.requireNonNull(fileName, "asset is null");
        try {
            // getResourceAsStream returns null for an absent entry. Wrapping null in
            // InputStreamReader throws NullPointerException, which the catch reports as
            // IllegalArgumentException naming the asset.
            InputStream mInputStream = mContext.getClass().getResourceAsStream("/assets/" + fileName);
            InputStreamReader isReader = new InputStreamReader(mInputStream);
            br = new BufferedReader(isReader);
            nextLine();
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(
                    String.format(Locale.US, "Failed to load bvh animation file (from asset) : %s", fileName));
        }
    }

    public void loadRes(String fileName) {
        Objects.requireNonNull(fileName, "resource is null");
        try {
            InputStream inputStream = mContext.getClass().getResourceAsStream("/res/" + fileName);
            InputStreamReader isReader = new InputStreamReader(inputStream);
            br = new BufferedReader(isReader);
            nextLine();
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(String.format(Locale.US, "Failed to load bvh animation file (from resource) : %s", fileName));
        }
    }

    public void loadStorage(String path) {
        Objects.requireNonNull(path, "resource is null");
        File file = new File(path);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader isReader = new InputStreamReader(fileInputStream);
            br = new BufferedReader(isReader);
            nextLine();
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(String.format(Locale.US, "Failed to load bvh animation file (from storage) : %s", path));
        }
    }

    public void nextLine() {
        try {
            line = br.readLine();
            // End of stream becomes an empty line instead of null, so a later expect fails with
            // its token message.
            if(line == null) line = "";
            line = line.trim();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }
}
