// Stand-in for the RevMob ad SDK's full-screen ad, which no registry serves. MainActivity only
// declares a field of this type, so the class has no members.
package com.revmob.ads.fullscreen;

public class RevMobFullscreen {
}
