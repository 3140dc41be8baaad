/*
 * Loads province-to-city lists from a JSON asset once, on first use, and serves copies to callers.
 * getData is synchronized so concurrent first calls parse the file only once; a read failure
 * caches an empty map, so later calls return empty lists without retrying.
 */
package com.util;

import com.dralevel.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 省市数据，读自 assets/city.json（省名 -> 城市列表）
 */
public class City {

    private static LinkedHashMap<String, ArrayList<String>> data;

    private static synchronized LinkedHashMap<String, ArrayList<String>> getData() {
        if (data == null) {
            try (Reader reader = new InputStreamReader(MyApplication.getInstance().getAssets().open("city.json"), "UTF-8")) {
                // A LinkedHashMap keeps provinces in file order, which getProvince returns.
                data = new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, ArrayList<String>>>() {
                }.getType());
            } catch (IOException e) {
                data = new LinkedHashMap<>();
            }
        }
        return data;
    }

    public static ArrayList<String> getProvince() {
        return new ArrayList<>(getData().keySet());
    }

    /**
     * 省里的城市，未知的省为空列表
     */
    public static ArrayList<String> getCity(String province) {
        ArrayList<String> cities = getData().get(province);
        // Copies are returned so callers can change their lists without altering the cached data.
        return cities == null ? new ArrayList<String>() : new ArrayList<>(cities);
    }
}
