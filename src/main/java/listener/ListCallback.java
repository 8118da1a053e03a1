/*
 * Callback with three hooks: a string list of chosen items, refresh, and load-more.
 */
package listener;

import java.util.ArrayList;

public interface ListCallback {
    void onDataLoaded(ArrayList<String> chosen);
    void onRefresh();
    void onLoadMore();
}
