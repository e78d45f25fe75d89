/*
 * Empty serializable value type, held by ReportInfo.
 */
package com.zaldetec.juggle.ad.funnel.report;

import java.io.Serializable;

public class Info implements Serializable {

    public Info() {
    }

}
