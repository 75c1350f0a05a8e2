/*
 * Declares an empty public class with no fields or methods.
 */
package com.evlato.gt.ExpensiveTollMap;

public class BussinessTxnModel_$$ExternalSynthetic0 {

}
