// Stand-in for the Audience Network ads SDK, which no registry here serves: no ad ever loads.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
