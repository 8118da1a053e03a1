/*
 * Request for MobileService/Attendance/QuickSign, with replies typed as QuickSignModel, carrying
 * Lat and Lng as strings plus an int VocalPrintRate.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.bean.QuickSignModel;

@ApiRequest(path = "MobileService/Attendance/QuickSign",responseType = QuickSignModel.class)
public class QuickSignParam extends BaseHttpParam {

    /**
     * Lat and Lng are kept as String, so the caller chooses the number format.
     */
    private String Lat;
    private String Lng;
    private int VocalPrintRate;

    /**
     * This form leaves VocalPrintRate at 0; the three-argument constructor or setVocalPrintRate
     * sends another value.
     */
    public QuickSignParam(String lat, String lng) {
        Lat = lat;
        Lng = lng;
    }

    public QuickSignParam(String lat, String lng, int vocalPrintRate) {
        Lat = lat;
        Lng = lng;
        VocalPrintRate = vocalPrintRate;
    }

    public QuickSignParam() {
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public int getVocalPrintRate() {
        return VocalPrintRate;
    }

    public void setVocalPrintRate(int vocalPrintRate) {
        VocalPrintRate = vocalPrintRate;
    }
}
