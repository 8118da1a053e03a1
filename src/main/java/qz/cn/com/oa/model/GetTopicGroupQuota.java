/*
 * Extends BaseModel with four read-only int counts: total, allotted, unallotted and created. Each
 * stays 0 until filled, since there are no setters.
 */
package qz.cn.com.oa.model;

public class GetTopicGroupQuota extends BaseModel {

    private int Sum;//总数
    private int Allot;//已分配数
    private int UnAllot;//未分配数
    private int Created;//创建数

    public int getSum() {
        return Sum;
    }

    public int getAllot() {
        return Allot;
    }

    public int getUnAllot() {
        return UnAllot;
    }

    public int getCreated() {
        return Created;
    }
}
