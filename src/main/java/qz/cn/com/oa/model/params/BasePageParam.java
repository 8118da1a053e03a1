/*
 * Adds skip and rows paging fields to BaseHttpParam, defaulting to 0 and 10; each constructor
 * overrides only the values it takes.
 */
package qz.cn.com.oa.model.params;

public class BasePageParam extends BaseHttpParam {
    
    private int skip = 0;
    
    private int rows = 10;

    public BasePageParam(){
    }

    /**
     * Keeps skip at 0, so new BasePageParam(20) gives skip 0 and rows 20.
     */
    public BasePageParam(int rows){
        this.rows = rows;
    }
    
    public BasePageParam(int skip, int rows){
        this.skip = skip;
        this.rows = rows;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
