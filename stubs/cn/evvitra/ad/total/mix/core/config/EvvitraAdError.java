/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.config;

/** An error of the SDK: a numeric code as text and a description. */
public class EvvitraAdError {
    private final String code;
    private final String desc;

    public EvvitraAdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code=" + code + ", desc=" + desc;
    }
}
