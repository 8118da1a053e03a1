/*
 * Holds an alias and a list of tags. setTags keeps the caller's list reference, so later edits to
 * that list show through getTags.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

public class PushModel {
    private String Alias;
    private ArrayList<String> Tags;

    public void setAlias(String Alias){
        this.Alias = Alias;
    }
    public void setTags(ArrayList<String> Tags){
        this.Tags = Tags;
    }
    public String getAlias(){
        return this.Alias;
    }
    public ArrayList<String> getTags() {
        return this.Tags;
    }
}
