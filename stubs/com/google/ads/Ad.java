/*
 * Stand-in for the AdMob SDK's Ad (an ad service is not rebuilt): what AdListener reports on.
 */
package com.google.ads;

public interface Ad {
}
