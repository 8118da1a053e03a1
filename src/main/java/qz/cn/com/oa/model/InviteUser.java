/*
 * Holds one invitation application as plain fields with getters and setters and no logic. The
 * fields cover the applicant's account, name and enterprise, a review status code with its display
 * name, application and handling times as strings, and gender and avatar values.
 */
package qz.cn.com.oa.model;

public class InviteUser {
    private String UID;
    private String ID; //用户账号ID
    private String UserName; //用户姓名
    private String EnterpriseName; //企业名称
    private int Status; //0待审核，1审核通过，-1审核不通过
    /**
     * StatusName is separate from Status; nothing here keeps them in step, so setting one leaves
     * the other unchanged.
     */
    private String StatusName;
    /**
     * Dates are kept as plain strings, stored without parsing or format checks.
     */
    private String ApplyDate; //申请时间
    private String DealDate; //处理时间
    /**
     * Sex and HeaderPictrue are protected, unlike the other fields, so subclasses can read them
     * directly.
     */
    protected int Sex;
    protected String HeaderPictrue; //用户头像地址
    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getApplyDate() {
        return ApplyDate;
    }

    public void setApplyDate(String applyDate) {
        ApplyDate = applyDate;
    }

    public String getDealDate() {
        return DealDate;
    }

    public void setDealDate(String dealDate) {
        DealDate = dealDate;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getHeaderPictrue() {
        return HeaderPictrue;
    }

    public void setHeaderPictrue(String headerPictrue) {
        HeaderPictrue = headerPictrue;
    }

}
