/*
 * Empty marker interface that declares no methods or constants.
 */
package com.brivavan.engine.map;

public interface Map {

}
