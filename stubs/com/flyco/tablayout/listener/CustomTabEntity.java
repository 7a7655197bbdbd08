/* Stand-in for FlycoTabLayout's CustomTabEntity (the library is not served here). */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
