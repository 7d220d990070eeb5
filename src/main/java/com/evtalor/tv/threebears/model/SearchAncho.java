/*
 * Serializable pair of id and name strings for one search result.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;

public class SearchAncho implements Serializable {
	public String id;
	public String name;

}
