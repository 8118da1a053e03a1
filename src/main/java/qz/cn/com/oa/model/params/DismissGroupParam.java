/*
 * Fieldless request to the Message/DismissGroupData path, with TopicItem as the declared response
 * type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.TopicItem;

@ApiRequest(path = "MobileService/Message/DismissGroupData",
        responseType = TopicItem.class)
public class DismissGroupParam extends BaseHttpParam {

}
