/*
 * Holds a list of HistoryMessage records together with a separate total count.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class GetMsgRecordsRes {

    /**
     * Total is set independently of Records, so it need not equal Records.size().
     */
    private int Total;    //总共的消息数量
    private ArrayList<HistoryMessage> Records;

    public int getTotal() {
        return Total;
    }

    public void setRecords(ArrayList<HistoryMessage> records) {
        this.Records = records;
    }

    public void setTotal(int total) {
        this.Total = total;
    }

    public ArrayList<HistoryMessage> getRecords() {
        return Records;
    }
}
