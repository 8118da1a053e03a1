/*
 * Holds one string id that is set only by the sole constructor; with no setter, it cannot change
 * afterwards.
 */
package qz.cn.com.oa.model;

public class IdModel {
    private String id;

    public IdModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
