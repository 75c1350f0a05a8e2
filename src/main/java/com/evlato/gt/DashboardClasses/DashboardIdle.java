/*
 * Empty class with no fields or methods; it holds no behavior.
 */
package com.evlato.gt.DashboardClasses;

public class DashboardIdle {

}
