// Stand-in for the old AdMob SDK, which no registry serves: an ad, as the listener's callbacks name it.
package com.google.ads;

public interface Ad {
}
