// Stand-in for RongCloud IM's io.rong.common.ParcelUtils (the real SDK is not served here): the
// null-safe Parcel helpers that the app's own message types use in writeToParcel and their Parcel
// constructors. Each value goes through Parcel.writeValue/readValue, which keeps nulls.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, Object value) {
        out.writeValue(value);
    }

    public static String readFromParcel(Parcel in) {
        return (String) in.readValue(ParcelUtils.class.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    public static <T> T readFromParcel(Parcel in, Class<T> cls) {
        return (T) in.readValue(cls.getClassLoader());
    }

    public static int readIntFromParcel(Parcel in) {
        Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
        return value != null ? value : 0;
    }

    public static double readDoubleFromParcel(Parcel in) {
        Double value = (Double) in.readValue(Double.class.getClassLoader());
        return value != null ? value : 0;
    }
}
