package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's input tips (a vendor service): the places of the stand-in's own place list
 * (see PlaceList) that match the keyword, only in the query's city when it is limited to it,
 * answered on the main looper with code 1000 (success).
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.search(query.keyword, query.cityLimit ? query.city : null)) {
            tips.add(new Tip(place.name, new LatLonPoint(place.latitude, place.longitude)));
        }
        final InputtipsListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
