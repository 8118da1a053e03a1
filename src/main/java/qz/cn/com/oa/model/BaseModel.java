/*
 * Adds no members to its parent; it only gives that envelope a name within this package.
 */
package qz.cn.com.oa.model;

/**
 * The same envelope {flag, msg, rows} as the HTTP layer's, for the models of this package that
 * extend it.
 */
public class BaseModel extends com.pelvevik.util.httputil.BaseModel {

    public BaseModel() {
    }
}
