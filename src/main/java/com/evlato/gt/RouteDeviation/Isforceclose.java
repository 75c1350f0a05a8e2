/*
 * Empty class with no fields or methods.
 */
package com.evlato.gt.RouteDeviation;

public class Isforceclose {
}
