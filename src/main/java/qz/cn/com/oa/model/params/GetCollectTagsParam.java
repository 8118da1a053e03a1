/*
 * Fieldless request to the Collect/GetTags path, declaring TagModel as its response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TagModel;

@ApiRequest(path = "MobileService/Collect/GetTags",
        responseType = TagModel.class)
public class GetCollectTagsParam extends BaseHttpParam{

}
