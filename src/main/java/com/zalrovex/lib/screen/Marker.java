/*
 * Empty interface with no members; types declaring it gain no methods.
 */
package com.zalrovex.lib.screen;

public interface Marker {

}
