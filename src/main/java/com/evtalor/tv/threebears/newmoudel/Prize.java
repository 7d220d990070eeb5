package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

/**
 * Serializable prize; target_num and percent are ints while num and price stay strings.
 */
public class Prize  implements Serializable {
    public String title;
    public String image;
    public int target_num;


    public String num;
    public String winner;
    public String status;
    public String price;

    public int percent;

}
