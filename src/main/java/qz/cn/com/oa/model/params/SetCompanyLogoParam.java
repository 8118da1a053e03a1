/*
 * Request for MobileService/Enterprise/SetLogo carrying a java.io.File, with replies typed as
 * GetLogoRes.
 */
package qz.cn.com.oa.model.params;

import com.pelvevik.util.httputil.ApiRequest;

import java.io.File;

import qz.cn.com.oa.model.GetLogoRes;

/**
 *修改公司logo
 */
@ApiRequest(path = "MobileService/Enterprise/SetLogo",responseType = GetLogoRes.class)
public class SetCompanyLogoParam extends BaseHttpParam{
    /**
     * Only the File reference is held; the file is not opened or read here.
     */
    private File Logo;

    public SetCompanyLogoParam(File logo) {
        Logo = logo;
    }

    public SetCompanyLogoParam() {
    }

    public File getLogo() {
        return Logo;
    }

    public void setLogo(File logo) {
        Logo = logo;
    }
}
