/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvidor.Util;

public class Auto {

}
