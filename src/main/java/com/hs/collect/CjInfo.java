/*
 * Plain mutable bean filled through its setters and read back only through toString, which lists
 * every field in order. Nothing is checked, so an unset string prints as null and an unset number
 * as 0.
 */
package com.hs.collect;

/**
 * Creative details read from a loaded ad by CJInfoManager: c2 the click url, c3 and c4 the
 * waterfall counts, c5 to c7 the advertiser fields; "unKnow" or 0 where a value could not be read.
 */
public class CjInfo {
    private String c2;
    private int c3;
    private int c4;
    private String c5;
    private String c6;
    private String c7;

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public void setC3(int c3) {
        this.c3 = c3;
    }

    public void setC4(int c4) {
        this.c4 = c4;
    }

    public void setC5(String c5) {
        this.c5 = c5;
    }

    public void setC6(String c6) {
        this.c6 = c6;
    }

    public void setC7(String c7) {
        this.c7 = c7;
    }

    @Override
    public String toString() {
        return "CjInfo{c2=" + c2 + ", c3=" + c3 + ", c4=" + c4 + ", c5=" + c5 + ", c6=" + c6 + ", c7=" + c7 + "}";
    }
}
