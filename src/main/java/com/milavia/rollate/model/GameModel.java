/*
 * One long per item, a1 to a12, each 0 until set; GameTest expects sun bets under a3, cow under a5
 * and ball under a2.
 */
package com.milavia.rollate.model;

// The points placed on each of the 12 items
public class GameModel {
    public long a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12;
}
