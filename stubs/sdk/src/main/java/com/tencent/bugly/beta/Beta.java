// Stand-in for Bugly's upgrade check (com.tencent.bugly:crashreport_upgrade 1.4.5 is served but built on the old
// support library): the version row's check finds no newer version.
package com.tencent.bugly.beta;

public class Beta {

    public static void checkUpgrade() {
    }
}
