/*
 * Adds a cache-first load to the refresh list: loadData shows the rows a synchronous request for
 * createParam() returns and asks for a network refresh only when that result is null.
 */
package qz.cn.com.oa.fragments;

import java.util.ArrayList;

import qz.cn.com.oa.util.AppUtils2;

public abstract class CacheAndRefreshListFragment<T> extends RefreshListFragment<T> {

    /**
     * 本地和网络数据都使用，子类需要实现createParam函数获取BasePageParam，通过这个参数实现功能
     */
    @Override
    protected void loadData() {
        ArrayList<T> cacheItems = loadCachedItems();
        if (cacheItems != null) {
            updateData(cacheItems);//显示缓存数据
        } else {
            refreshData();//缓存中没有数据，则直接刷新
        }
    }

    /**
     * 从本地缓存加载数据
     */
    protected ArrayList<T> loadCachedItems() {
        Object obj = AppUtils2.requestSync(baseActivity, createParam());
        ArrayList<T> cacheItems = new ArrayList<>();

        // Any result that is not an ArrayList gives an empty list.
        if (obj instanceof ArrayList) {
            return castRows(obj);
        }
        return cacheItems;
    }
}
