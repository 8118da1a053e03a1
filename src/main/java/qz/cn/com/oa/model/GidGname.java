/*
 * Pairs a group ID with its name; there is no empty constructor, so code building it must pass
 * both values, though setters may change them later.
 */
package qz.cn.com.oa.model;

/**
 * 收藏的话题：群组ID和群组名，以JSON保存为收藏内容。
 */
public class GidGname {
    private String gid;
    private String gname;

    public GidGname(String gid, String gname) {
        this.gid = gid;
        this.gname = gname;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }
}
