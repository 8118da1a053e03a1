/*
 * Adds a filter type and vol to the paging values of BasePageParam; the four-argument constructor
 * passes skip and rows to the parent before setting its own two.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.FavoriteItem;

/**
 * My favourites, paged. type is the ContentType to show (0 all); vol is a tag or a keyword.
 */
@ApiRequest(path = "MobileService/Collect/GetList", responseType = FavoriteItem.class)
public class GetCollectListParam extends BasePageParam {

    private int type;
    private String vol;

    public GetCollectListParam() {
    }

    public GetCollectListParam(int type, String vol, int skip, int rows) {
        super(skip, rows);
        this.type = type;
        this.vol = vol;
    }
}
