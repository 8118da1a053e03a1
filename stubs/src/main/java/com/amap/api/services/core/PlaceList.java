package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The place list of the AMap search stand-in (the vendor's search service is not reachable here):
 * a few well-known places with their administrative areas and street. Reverse geocoding takes the
 * nearest place within 50 km (naming it when it is within 1 km); input tips match names and
 * streets.
 */
public final class PlaceList {

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final double latitude;
        public final double longitude;

        Place(String name, String province, String city, String district, String street, double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** Province, city (when it differs), district and street, e.g. 北京市东城区东长安街. */
        public String area() {
            return province + (city.equals(province) ? "" : city) + district + street;
        }
    }

    private static final double AREA_METRES = 50000;
    private static final double NAMED_METRES = 1000;

    private static final Place[] PLACES = {
        new Place("天安门广场", "北京市", "北京市", "东城区", "东长安街", 39.903182, 116.397755),
        new Place("故宫博物院", "北京市", "北京市", "东城区", "景山前街", 39.916345, 116.397155),
        new Place("王府井", "北京市", "北京市", "东城区", "王府井大街", 39.914900, 116.410900),
        new Place("北京站", "北京市", "北京市", "东城区", "毛家湾胡同", 39.902900, 116.427100),
        new Place("国家图书馆", "北京市", "北京市", "海淀区", "中关村南大街", 39.943200, 116.323400),
        new Place("中关村", "北京市", "北京市", "海淀区", "中关村大街", 39.983600, 116.316400),
        new Place("北京西站", "北京市", "北京市", "丰台区", "莲花池东路", 39.894800, 116.321400),
        new Place("国贸", "北京市", "北京市", "朝阳区", "建国门外大街", 39.908800, 116.460500),
        new Place("人民广场", "上海市", "上海市", "黄浦区", "人民大道", 31.231700, 121.475200),
        new Place("外滩", "上海市", "上海市", "黄浦区", "中山东一路", 31.240000, 121.490000),
        new Place("陆家嘴", "上海市", "上海市", "浦东新区", "陆家嘴环路", 31.239700, 121.499800),
        new Place("西湖", "浙江省", "杭州市", "西湖区", "北山街", 30.259200, 120.148700),
        new Place("杭州东站", "浙江省", "杭州市", "上城区", "天城路", 30.290800, 120.212600),
    };

    private PlaceList() {
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The nearest place within 50 km, or null. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestMetres = AREA_METRES;
        for (Place place : PLACES) {
            double d = metres(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestMetres) {
                best = place;
                bestMetres = d;
            }
        }
        return best;
    }

    /** The address of a point: its area, and the nearest place's name when it is within 1 km; null beyond 50 km. */
    public static String address(double latitude, double longitude) {
        Place place = nearest(latitude, longitude);
        if (place == null) {
            return null;
        }
        boolean named = metres(latitude, longitude, place.latitude, place.longitude) <= NAMED_METRES;
        return place.area() + (named ? place.name : "");
    }

    /** Places whose name, district or street holds the keyword, in the city when one is given. */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        String cityName = city == null ? "" : city.trim().replaceAll("市$", "");
        for (Place place : PLACES) {
            if (!cityName.isEmpty() && !place.city.startsWith(cityName)) {
                continue;
            }
            if (place.name.toLowerCase(Locale.ROOT).contains(key) || place.district.contains(key)
                    || place.street.contains(key)) {
                found.add(place);
            }
        }
        return found;
    }
}
