/*
 * Pairs a date string with that day's to-do items; both are set once in the constructor, and the
 * getter hands back the same list object.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

/**
 * 某一天（date）和当天的待办列表。
 */
public class DayWithTodo {

    private String date;
    private ArrayList<TodoRemindItem> list;

    public DayWithTodo(String date, ArrayList<TodoRemindItem> list) {
        this.date = date;
        this.list = list;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<TodoRemindItem> getList() {
        return list;
    }
}
