/*
 * Request to the Account/ChangeHeaderPictrue path that carries a File in oafile and declares Path
 * as its response type.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import java.io.File;

import qz.cn.com.oa.model.Path;

/**
 * 更换头像
 *
 */
@ApiRequest(path = "MobileService/Account/ChangeHeaderPictrue",
        responseType = Path.class)
public class ChangeHeaderPictrueParam extends BaseHttpParam {

    private File oafile;
    
    /**
     * Leaves oafile null until setOafile is called.
     */
    public ChangeHeaderPictrueParam(){
    }
    
    public ChangeHeaderPictrueParam(File oafile){
        this.oafile = oafile;
    }
    
    public File getOafile() {
        return oafile;
    }

    public void setOafile(File oafile) {
        this.oafile = oafile;
    }
}
