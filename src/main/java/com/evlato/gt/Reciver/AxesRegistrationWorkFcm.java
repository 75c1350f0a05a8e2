/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.evlato.gt.Reciver;

public class AxesRegistrationWorkFcm {

}
