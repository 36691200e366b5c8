/*
 * Lists named int constants in one final class, one public static final field per name, sorted by
 * name as text. As compile-time constants, their values are copied into any class that reads them
 * when that class is compiled.
 */
package com.ixvovia.photogrid;

public final class FilterRes {

	public static final int antique = 2131099648;

    public static final int bright = 2131099649;

    public static final int circus = 2131099650;

    public static final int cocoa = 2131099651;

    public static final int dark = 2131099652;

    public static final int dew = 2131099653;

    public static final int ginkgo = 2131099654;

    public static final int gold = 2131099655;

    public static final int grape = 2131099656;

    public static final int harvest = 2131099658;

    public static final int latte = 2131099659;

    public static final int lomo = 2131099660;

    public static final int memo = 2131099661;

    public static final int morning = 2131099662;

    /**
     * natrual and natural are two separate fields with different values, 2131099663 and
     * 2131099664, so swapping one for the other changes the number passed.
     */
    public static final int natrual = 2131099663;

    public static final int natural = 2131099664;

    public static final int pink = 2131099665;

    public static final int purple = 2131099666;

    public static final int romance = 2131099667;

    public static final int story = 2131099668;

    public static final int time = 2131099669;

    public static final int vintage = 2131099670;

    public static final int vitality = 2131099671;

    public static final int warm = 2131099672;

    public static final int white = 2131099673;
}
