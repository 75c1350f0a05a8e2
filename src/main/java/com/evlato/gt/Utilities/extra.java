/*
 * Declares an empty public class with no fields or methods.
 */
package com.evlato.gt.Utilities;

public class extra
{
}
