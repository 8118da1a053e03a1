/*
 * Request to the Schedule/CreateSchedule path built from an int type, a time string, a picture
 * string, a description and a topic ID, answered as IDdata.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import qz.cn.com.oa.model.IDdata;

@ApiRequest(path = "MobileService/Schedule/CreateSchedule",
        responseType = IDdata.class)
public class CreateTodoScheduleParam extends BaseHttpParam {

    private int Type;

    private String ScheduleTime;

    private String Picture;

    private String Describe;

    private String TopicID;

    /**
     * Leaves Type at 0 and all four Strings null.
     */
    public CreateTodoScheduleParam(){
    }

    /**
     * The time argument fills ScheduleTime; the four String arguments follow the order time,
     * picture, describe, topicID, and swapping any two still compiles.
     */
    public CreateTodoScheduleParam(int type, String time, String picture, String describe, String topicID){
        Type = type;
        ScheduleTime = time;
        Picture = picture;
        Describe = describe;
        TopicID = topicID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        ScheduleTime = scheduleTime;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }
}
