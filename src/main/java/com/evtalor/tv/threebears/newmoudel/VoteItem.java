package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

/**
 * One option of a vote (VoteDetail.option_list).
 */
public class VoteItem implements Serializable {
}
