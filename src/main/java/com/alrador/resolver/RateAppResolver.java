/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.alrador.resolver;

public interface RateAppResolver {
}
