/*
 * Has no ApiRequest annotation of its own, so it is sent only through a subclass; the constructor
 * sets both fields, and the empty one leaves them null and 0.
 */
package qz.cn.com.oa.model.params;

/**
 * Base of the upload-token requests: Key is the file name and Expires the file size. Each
 * subclass carries its own ApiRequest path.
 */
public class GetQiniuTokenBaseParam extends BaseHttpParam {

    private String Key;

    private long Expires;

    public GetQiniuTokenBaseParam() {
    }

    public GetQiniuTokenBaseParam(String key, long expires) {
        Key = key;
        Expires = expires;
    }
}
