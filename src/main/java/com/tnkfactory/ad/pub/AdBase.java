/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.tnkfactory.ad.pub;

public abstract class AdBase {}
