/*
 * Holds a Key, a Logo string and a Name.
 */
package qz.cn.com.oa.model;

public class GetLogoRes {

    private String Key;
    private String Logo;
    /**
     * Name starts as an empty string while Key and Logo start null, so getName is the only getter
     * that is non-null by default.
     */
    private String Name = "";

    public void setName(String name) {
        Name = name;
    }

    public String getKey() {
        return Key;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getName() {
        return Name;
    }
}
