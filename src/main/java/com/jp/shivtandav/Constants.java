/*
 * Tab titles; MainFragment shows each constant's name() as a page title.
 */
package com.jp.shivtandav;

public class Constants {

    public enum TAB {
        MUSIC,
        STUTI,
        AARTI,
        MANTRA,
        CHALISA
    }
}
