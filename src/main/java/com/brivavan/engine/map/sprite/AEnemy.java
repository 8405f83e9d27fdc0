/*
 * Enemy role kind that adds nothing to Role's behaviour.
 */
package com.brivavan.engine.map.sprite;

public class AEnemy extends Role{

}
