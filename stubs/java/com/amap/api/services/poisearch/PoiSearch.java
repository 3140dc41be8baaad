/*
 * Stand-in for the AMap place-search SDK's PoiSearch (not served by any registry):
 * searches a small in-code table of places (roads, sights, restaurants in Beijing, Shanghai
 * and Guangzhou) by keyword and type, keeps those within the bound's radius of its centre
 * (haversine distance), sorts them by distance when asked, cuts out the asked page and
 * answers on the main thread with code 1000 (success).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
    public static final int CODE_SUCCESS = 1000;

    //内置地点表：名称、类型、纬度、经度
    private static final Object[][] PLACES = {
            {"长安街", "道路名", 39.9075, 116.3972},
            {"王府井大街", "道路名", 39.9140, 116.4105},
            {"中关村大街", "道路名", 39.9784, 116.3165},
            {"建国路", "道路名", 39.9087, 116.4600},
            {"天安门", "风景名胜", 39.9087, 116.3975},
            {"前门烤鸭店", "餐饮服务", 39.8990, 116.3980},
            {"南京东路", "道路名", 31.2380, 121.4800},
            {"淮海中路", "道路名", 31.2185, 121.4590},
            {"世纪大道", "道路名", 31.2300, 121.5300},
            {"外滩", "风景名胜", 31.2400, 121.4900},
            {"天河路", "道路名", 23.1370, 113.3270},
            {"北京路", "道路名", 23.1250, 113.2700},
    };

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Filters only the fixed PLACES table and always answers 1000. AMap's search instead queries
     * its online service and can report other codes.
     */
    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<>();
        for (Object[] p : PLACES) {
            String title = (String) p[0];
            String type = (String) p[1];
            if (!title.contains(query.keyword) || !type.contains(query.type)) {
                continue;
            }
            PoiItem item = new PoiItem(title, new LatLonPoint((Double) p[2], (Double) p[3]));
            if (bound == null || distance(bound.center, item.getLatLonPoint()) <= bound.radius) {
                found.add(item);
            }
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(bound.center, a.getLatLonPoint()), distance(bound.center, b.getLatLonPoint()));
                }
            });
        }
        //分页，页码从1开始
        int from = Math.min(found.size(), Math.max(0, query.pageNum - 1) * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    //两点间球面距离（米）
    static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class Query {
        final String keyword;
        final String type;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String type) {
            this.keyword = keyword == null ? "" : keyword;
            this.type = type == null ? "" : type;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
